package com.evlevel.videoeditor

import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.ExperimentalFoundationApi

import com.bytedance.sdk.open.aweme.base.MediaContent
import com.bytedance.sdk.open.aweme.base.VideoObject
import com.bytedance.sdk.open.aweme.share.Share
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdLoadType
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAppDownloadListener
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd

import java.io.File
import java.util.ArrayList

class MainActivity : AppCompatActivity() {
    private var mTTAdNative: TTAdNative? = null

    private var mttFullVideoAd: TTFullScreenVideoAd? = null
    private var mIsExpress = false //是否请求模板广告


    /**
     * Builds a share request for the video at filePath and hands it to the Douyin open API.
     */
    fun douyinShare(filePath: String) {
        val douyinOpenApi =
            DouYinOpenApiFactory.create(this)
        val share = Share.Request()
        val mediaContent = MediaContent()
        // 支持设置单个视频
        val videoObject = VideoObject()
        val videoArray = ArrayList<String>()
        // The canonical path resolves "." and ".." segments and symbolic links, so the share
        // request gets a resolved file path. It throws IOException if the path cannot be resolved.
        val absolutePath = File(filePath).canonicalPath
        Log.e("filePath", filePath)
        Log.e("absolutePath", absolutePath)
        videoArray.add(absolutePath)
        // The list always holds exactly one path, so each call shares a single video.
        videoObject.mVideoPaths = videoArray
        mediaContent.mMediaObject = videoObject
        share.mMediaContent = (mediaContent)
        douyinOpenApi.share(share)
    }

    @ExperimentalFoundationApi
    private fun loadAd(codeId: String) {
        //step5:create TTAdNative AdSlot, set the ad page request parameters, and pass in the ad code ID and other parameters
        val adSlot: AdSlot
        // mIsExpress selects template rendering, which needs an accepted view size. Self-rendering
        // sets only the code ID and load type.
        adSlot = if (mIsExpress) {//The template rendering parameters of the full-screen video are set as follows
            AdSlot.Builder()
                .setCodeId(codeId)
                .setAdLoadType(TTAdLoadType.LOAD)
                //expected template ad size in dp; for full-screen video any value above 0 is enough
                .setExpressViewAcceptedSize(500f, 500f)
                .build()
        } else { //self-rendering parameters for full-screen video ads
            AdSlot.Builder()
                .setCodeId(codeId)
                .setAdLoadType(TTAdLoadType.LOAD)
                .build()
        }
        //step6:Request for the advertisement
        mTTAdNative!!.loadFullScreenVideoAd(adSlot, object : TTAdNative.FullScreenVideoAdListener {

            //callback for video stream request failure
            override fun onError(code: Int, message: String) {
                Log.e(TAG, "Callback --> onError: $code, $message")

            }


            //callback for video stream loading success
            override fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd) {
                Log.e(TAG, "Callback --> onFullScreenVideoAdLoad")
                // The ad is kept in a field so it outlives this callback and can be shown later.
                mttFullVideoAd = ad
                // Cleared on every fresh load, so the ad counts as ready only after one of the
                // cache callbacks below sets it to true. A loaded but uncached ad stays marked not
                // ready.
                mIsLoaded = false
                mttFullVideoAd!!.setFullScreenVideoAdInteractionListener(object :
                    TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
                    override fun onAdShow() {
                        Log.d(TAG, "Callback --> FullVideoAd show")
                    }

                    override fun onAdVideoBarClick() {
                        Log.d(TAG, "Callback --> FullVideoAd bar click")
                    }

                    override fun onAdClose() {
                        Log.d(TAG, "Callback --> FullVideoAd close")
                    }

                    override fun onVideoComplete() {
                        Log.d(TAG, "Callback --> FullVideoAd complete")
                    }

                    override fun onSkippedVideo() {
                        Log.d(TAG, "Callback --> FullVideoAd skipped")
                    }
                })
                ad.setDownloadListener(object : TTAppDownloadListener {
                    override fun onIdle() {
                    }

                    override fun onDownloadActive(totalBytes: Long, currBytes: Long, fileName: String?, appName: String?) {
                        Log.d(TAG, "onDownloadActive")
                    }

                    override fun onDownloadPaused(totalBytes: Long, currBytes: Long, fileName: String?, appName: String?) {
                        Log.d(TAG, "onDownloadPaused")
                    }

                    override fun onDownloadFailed(totalBytes: Long, currBytes: Long, fileName: String?, appName: String?) {
                        Log.d(TAG, "onDownloadFailed")
                    }

                    override fun onDownloadFinished(totalBytes: Long, fileName: String?, appName: String?) {
                        Log.d(TAG, "onDownloadFinished")
                    }

                    override fun onInstalled(fileName: String?, appName: String?) {
                        Log.d(TAG, "onInstalled")
                    }
                })
            }


            //video has been cached locally
            override fun onFullScreenVideoCached() {
                Log.e(TAG, "onFullScreenVideoCached called 1")
                mIsLoaded = true
            }

            //local video caching is completed, with the cached ad
            override fun onFullScreenVideoCached(ad: TTFullScreenVideoAd) {
                // Both cache overloads set the same flag, so readiness does not depend on which
                // one is delivered.
                Log.e(TAG, "onFullScreenVideoCached called 2")
                mIsLoaded = true
            }
        })
    }


}
