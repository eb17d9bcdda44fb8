/*
 * Initialises the ad SDK at most once per process and hands out its manager. application.onCreate
 * calls init when the terms are agreed, and init passes the stored application context to doInit.
 * MainActivity later calls get() to create its ad loader, so init has to come first. sInit is set
 * as soon as TTAdSdk.init is called, whatever its callback reports, so a failed start is not
 * retried.
 */
package com.evlevel.videoeditor

import android.content.Context
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdManager
import com.bytedance.sdk.openadsdk.TTAdSdk

object TTAdManagerHolder {
    private const val TAG = "TTAdManagerHolder"
    private var sInit = false

    fun get(): TTAdManager {
        return TTAdSdk.getAdManager()
    }

    fun init(context: Context) {
        doInit(application.appContext)
    }

    //step1:接入网盟广告sdk的初始化操作
    private fun doInit(context: Context) {
        if (!sInit) {
            TTAdSdk.init(context, buildConfig(context),object : TTAdSdk.InitCallback{
                override fun success() {

                }

                override fun fail(code: Int, msg: String) {

                }

            }
            )
            sInit = true
        }
    }

    private fun buildConfig(context: Context): TTAdConfig {
        return TTAdConfig.Builder()
            .appId(AppUtils.pangleAppId)
            .useTextureView(false) //使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
            .allowShowNotify(true) //是否允许sdk展示通知栏提示
            .debug(true) //测试阶段打开，可以通过日志排查问题，上线时去除该调用
            .directDownloadNetworkType(
                TTAdConstant.NETWORK_STATE_WIFI,
                TTAdConstant.NETWORK_STATE_3G
            ) //允许直接下载的网络状态集合
            .supportMultiProcess(true) //是否支持多进程，true支持
            .needClearTaskReset()
            .build()
    }
}
