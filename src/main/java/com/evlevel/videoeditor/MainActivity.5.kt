package com.evlevel.videoeditor

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.widget.VideoView
import androidx.appcompat.app.AppCompatActivity
import com.huawei.hms.videoeditor.ui.api.MediaApplication
import com.huawei.hms.videoeditor.ui.api.VideoEditorLaunchOption
import com.kwai.opensdk.sdk.model.base.OpenSdkConfig
import com.kwai.opensdk.sdk.model.postshare.PostShareMediaInfo
import com.kwai.opensdk.sdk.model.postshare.SinglePictureEdit
import com.kwai.opensdk.sdk.model.postshare.SingleVideoEdit
import com.kwai.opensdk.sdk.openapi.KwaiOpenAPI

class MainActivity : AppCompatActivity() {
    lateinit var videoView: VideoView

    // kuaishou related
    private val dfNotification: df_notification = df_notification()

    fun kuaiShouInit() {
        // Uses the application context so the API does not hold a reference to this activity.
        mKwaiOpenAPI = KwaiOpenAPI(applicationContext)
        val openSdkConfig = OpenSdkConfig.Builder()
            .setGoToMargetAppNotInstall(true)
            .setGoToMargetAppVersionNotSupport(true)
            .setSetNewTaskFlag(true)
            .setSetClearTaskFlag(true)
            .setShowDefaultLoading(false)
            .build()
        mKwaiOpenAPI.setOpenSdkConfig(openSdkConfig)
        // Responses are only logged; no result is passed back to the caller.
        mKwaiOpenAPI.addKwaiAPIEventListerer { resp ->
            Log.d("kuaishou", "resp is $resp")
        }
    }

    fun kuaishouEditSingleVideo(param: ShareParam) {
        val platformArray = arrayListOf("nebula_app", "kwai_app")

        // Create the request
        val req = SingleVideoEdit.Req()
        // The session id comes from the shared API instance, so kuaiShouInit must have run before
        // any share request.
        req.sessionId = mKwaiOpenAPI.openAPISessionId
        req.transaction = "SingleVideoEdit"
        req.setPlatformArray(platformArray.toTypedArray()) // set the platform list

        // Parse the file & construct the sharing medium info
        req.mediaInfo = PostShareMediaInfo()
        val assets = ArrayList<String>()
        // Defaults to the album file; the private file's URI replaces it only when the flag is
        // set, the file exists and a non-empty URI comes back.
        var localPath: String = param.albumFile.getAbsolutePath()
        if (param.isUserPrivateFile && param.privateFile != null && param.privateFile.exists()) {
            val shareUrl: String =
                FileProviderUtil.generateFileUriPath(this@MainActivity, param.privateFile, req, mKwaiOpenAPI)
            if (!TextUtils.isEmpty(shareUrl)) {
                localPath = shareUrl
            }
        }
        // The request always carries exactly one asset.
        assets.add(localPath)
        req.mediaInfo.mMultiMediaAssets = assets

        // [debug]
        printShareFilePath(req.mediaInfo.mMultiMediaAssets)
        req.mediaInfo.mTag = ""
        req.mediaInfo.mDisableFallback = false
        req.mediaInfo.mExtraInfo = ""
        req.thirdExtraInfo = ""

        // Trigger the share and editing
        mKwaiOpenAPI.sendReq(req, this@MainActivity)
    }

    /**
     * Same flow as kuaishouEditSingleVideo, but builds a picture edit request.
     */
    fun kuaishouEditPicture(param: ShareParam) {
        // Platform list
        val platformArray =
            arrayListOf("nebula_app", "kwai_app")
        // Create the request
        val req = SinglePictureEdit.Req()
        req.sessionId = mKwaiOpenAPI.openAPISessionId
        req.transaction = "SinglePictureEdit"
        req.setPlatformArray(platformArray.toTypedArray()) // set the platform list

        // Parse the file & construct the sharing medium info
        req.mediaInfo = PostShareMediaInfo()
        val assets = ArrayList<String>()
        var localPath = param.getAlbumFile().getAbsolutePath()
        // An empty URI from generateFileUriPath keeps the album path.
        if (param.isUserPrivateFile && param.privateFile != null && param.privateFile.exists()) {
            val shareUrl = FileProviderUtil.generateFileUriPath(
                this@MainActivity,
                param.privateFile,
                req,
                mKwaiOpenAPI
            )
            if (!TextUtils.isEmpty(shareUrl)) {
                localPath = shareUrl
            }
        }
        assets.add(localPath)
        req.mediaInfo.mMultiMediaAssets = assets

        // [debug]
        printShareFilePath(req.mediaInfo.mMultiMediaAssets)
        req.mediaInfo.mTag = ""
        req.mediaInfo.mDisableFallback = false
        req.mediaInfo.mExtraInfo = ""
        req.thirdExtraInfo = ""

        // Trigger the share and editing
        mKwaiOpenAPI.sendReq(req, this@MainActivity)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String?>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Request codes 1 and 2 launch the editor with the same start mode; any other code is
        // ignored.
        when (requestCode) {
            1 -> {
                val videoEditorLaunchOption = VideoEditorLaunchOption.Builder()
                    .setStartMode(1)
                    .build()
                MediaApplication.getInstance().launchEditorActivity(this, videoEditorLaunchOption)
            }

            2 -> {
                val videoEditorLaunchOption1 = VideoEditorLaunchOption.Builder()
                    .setStartMode(1)
                    .build()
                MediaApplication.getInstance().launchEditorActivity(this, videoEditorLaunchOption1)
            }

            else -> {}
        }
    }

    override fun onPause() {
        /**
         * Video playback-related integrations
         */
        if (::videoView.isInitialized) {
            videoView.pause()
        } //Pause the video playback
        super.onPause()
    }

    override fun onResume() {
        /**
         * Video playback-related integrations
         */
        if (::videoView.isInitialized) {
            videoView.start()
        } //Restart video playback
        super.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    override fun onStop() {
        // kuaishou related
        Log.e("onStop", "called")
        // dismiss runs only while dfNotification is added.
        if (dfNotification.isAdded) {
            dfNotification.dismiss()
        }
        super.onStop()
    }

    override fun onDestroy() {
        Log.e("onDestroy", "called")
        super.onDestroy()
        // kuaishou related
        if (dfNotification.isAdded) {
            dfNotification.dismiss()
        }
    }

    /**
     * Logs each path at error level so it shows under the default log filter.
     */
    private fun printShareFilePath(pathList: ArrayList<String>) {
        for (path in pathList) {
            Log.e("kuaishou", "path is $path")
        }
    }
}
