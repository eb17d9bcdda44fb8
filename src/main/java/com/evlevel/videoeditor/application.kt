/*
 * Application subclass that stores the app context for global use and, once the terms flag in
 * TinyDB is "true", starts the ad SDK and the Douyin share API. appContext has to be set first,
 * because TTAdManagerHolder.init and df_prompt_update's packageName field both read it.
 * adjustDisplayScale is a separate helper that snaps a configuration's densityDpi to one of three
 * values.
 */
package com.evlevel.videoeditor

import android.app.Application
import android.content.Context
import android.content.res.Configuration
import android.os.StrictMode
import android.util.Log
import android.view.WindowManager
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory
import com.bytedance.sdk.open.douyin.DouYinOpenConfig

class application : Application() {

    override fun onCreate() {
        super.onCreate()
        // Set before anything else, since TTAdManagerHolder.init reads it straight away.
        appContext = applicationContext
        val tinyDB = TinyDB(appContext)
        // Without agreement neither SDK starts; MainActivity makes the same check and shows its
        // agreement dialog.
        if(tinyDB.getString("isTermsAgreed")=="true"){
            Log.e("isTermsAgreed","true")
            TTAdManagerHolder.init(this)
            //  初始化抖音分享api获取抖音分享接口
            val openConfig = DouYinOpenConfig(AppUtils.douyinClientKey)
            DouYinOpenApiFactory.init(openConfig)
        }
        else{
            Log.e("isTermsAgreed","not true")
        }

        // Installs a VM policy built with no detection or penalty options, replacing any VM policy
        // set earlier.
        StrictMode.setVmPolicy(StrictMode.VmPolicy.Builder()
            .build())
    }

    /**
     * Maps densityDpi onto buckets: 485 and up becomes 500, 300 to 484 becomes 300, 100 to 299
     * becomes 200, and below 100 is left alone. For example, 440 becomes 300 and 490 becomes 500.
     * A null configuration changes nothing.
     */
    fun adjustDisplayScale(configuration: Configuration?) {//更改屏幕分辨率
        if(configuration != null){
            val metrics = resources.displayMetrics
            val wm = getSystemService(WINDOW_SERVICE) as WindowManager
            // Refreshes metrics in place from the default display before the old values are
            // logged.
            wm.defaultDisplay.getMetrics(metrics)
            Log.e("old densityDpi",configuration.densityDpi.toString())
            Log.e("old metrics.density",metrics.density.toString())
            Log.e("old scaledDensity",metrics.scaledDensity.toString())
            Log.e("TAG", "adjustDisplayScale: ${configuration.densityDpi}")
            if(configuration.densityDpi>=485){
                Log.e("display","6 inch")
                configuration.densityDpi = 500
            }
            else if(configuration.densityDpi>=300){
                Log.e("display","5.5 inch")
                configuration.densityDpi = 300
            }
            else if(configuration.densityDpi>=100){
                Log.e("display","4 inch")
                configuration.densityDpi = 200
            }
            metrics.scaledDensity = configuration.densityDpi * metrics.density

            // Applies the changed configuration and metrics to this application's resources.
            resources.updateConfiguration(configuration, metrics)
            Log.e("densityDpi",configuration.densityDpi.toString())
            Log.e("metrics.density",metrics.density.toString())
            Log.e("scaledDensity",metrics.scaledDensity.toString())
        }
    }

    companion object {
        lateinit   var appContext: Context
    }
}
