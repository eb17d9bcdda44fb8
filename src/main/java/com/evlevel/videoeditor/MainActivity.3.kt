package com.evlevel.videoeditor

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import android.os.Bundle
import android.util.Log
import android.view.WindowManager
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import androidx.core.app.ActivityCompat
import com.bytedance.sdk.openadsdk.TTAdNative
import com.evlevel.videoeditor.ui.theme.VideoEditorTheme
import com.huawei.hms.videoeditor.ui.api.MediaApplication
import com.huawei.hms.videoeditor.ui.api.MediaExportCallBack
import com.huawei.hms.videoeditor.ui.api.MediaInfo
import kotlin.math.roundToInt
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class MainActivity : AppCompatActivity() {

    /**
     * Only the export callback assigns this field. The local mediaPath read from the intent extras
     * shadows it inside the branch below.
     */
    lateinit var mediaPath: String
    private var PERMISSION_REQUEST_CODE = 0
    private var mediaWidth = 0
    private var mediaHeight = 0
    private var mediaDisplayHeight = 0
    private var mediaDisplayWidth = 0
    private var mediaDisplayProportion = 0f
    private val dfAgreement: df_agreement = df_agreement()
    private var mTTAdNative: TTAdNative? = null
    var mIsLoaded = false
    var mIsExpress = false
    var mHasShowDownloadActive = false

    @ExperimentalFoundationApi
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Log.e("MainActivity", "onCreate called")

        tinyDB = TinyDB(applicationContext)

        try {
            // Only the exact stored string "true" skips the agreement dialog. A missing or other
            // value shows the dialog and skips all SDK, ad and UI setup in this call.
            if (tinyDB.getString("isTermsAgreed") != "true") {
                dfAgreement.show(supportFragmentManager, "agreement")
            } else {

                kuaiShouInit()

                MediaApplication.getInstance().setApiKey(g.API_Key_Huawei)
                MediaApplication.getInstance().setLicenseId(g.License_ID_Huawei)

                mTTAdNative = TTAdManagerHolder.get().createAdNative(applicationContext)

                // A non-null "mediaPath" extra means this instance was started by the export
                // callback, so it shows the result instead of the editor UI.
                if (getIntent().getExtras()?.getString("mediaPath") != null) {

                    Log.e("mediaPath", "not null")

                    val mediaPath = getIntent().getExtras()?.getString("mediaPath")

                    Log.e("mediaPath", mediaPath.toString())

                    // Images take their size from the decoded bitmap, and everything else is read
                    // as video metadata.
                    if (!isImage(mediaPath!!)) {

                        Log.e("mediaPath", mediaPath)

                        val retriever = MediaMetadataRetriever()

                        retriever.setDataSource(mediaPath)

                        val rotation = Integer.valueOf(retriever.extractMetadata(24))

                        // At a rotation of 90 or 270 the two size keys are read crossed, so
                        // mediaWidth and mediaHeight describe the frame as displayed.
                        if (rotation == 90 || rotation == 270) {
                            mediaHeight = Integer.valueOf(retriever.extractMetadata(18))
                            mediaWidth = Integer.valueOf(retriever.extractMetadata(19))

                        } else {
                            mediaWidth = Integer.valueOf(retriever.extractMetadata(18))
                            mediaHeight = Integer.valueOf(retriever.extractMetadata(19))
                        }
                        // The retriever holds native resources until released, so release it once
                        // the sizes are read.
                        retriever.release()
                    } else {
                        mediaWidth = BitmapFactory.decodeFile(mediaPath).width
                        mediaHeight = BitmapFactory.decodeFile(mediaPath).height
                    }

                    // The first matching branch wins, so order matters: width 1920 is checked
                    // before any height rule, giving 0.5 for both 1920x1080 and 1920x3000. If no
                    // branch matches, the factor keeps its previous value, which is 0f on the
                    // first run.
                    if (mediaWidth == 1920) {
                        mediaDisplayProportion = 0.5f
                    } else if (mediaWidth == 1280 && mediaHeight == 720) {
                        mediaDisplayProportion = 0.9f
                    } else if (mediaWidth == 1080 && mediaHeight <= 1920) {
                        mediaDisplayProportion = 0.6667f
                    } else if (mediaWidth == 1080 && mediaHeight > 1920) {
                        mediaDisplayProportion = 0.5f
                    } else if (mediaWidth == 720) {
                        mediaDisplayProportion = 1f
                    } else if (mediaWidth > 1080 && mediaWidth < 1920 && mediaHeight <= 1280) {
                        mediaDisplayProportion = 0.5f
                    } else if (mediaWidth < 1080 && mediaWidth >= 1000 && mediaHeight <= 1280) {
                        mediaDisplayProportion = 0.9f
                    } else if (mediaWidth < 1080 && mediaWidth >= 720 && mediaHeight <= 1280) {
                        mediaDisplayProportion = 1f
                    } else if (mediaWidth < 1080 && mediaWidth >= 720 && mediaHeight > 1280) {
                        mediaDisplayProportion = 0.6667f
                    } else if (mediaWidth < 720 && mediaWidth >= 500 && mediaHeight <= 900) {
                        mediaDisplayProportion = 1.25f
                    } else if (mediaWidth < 720 && mediaWidth >= 500 && mediaHeight > 900) {
                        mediaDisplayProportion = 1f
                    } else if (mediaWidth < 500 && mediaWidth > 250 && mediaHeight <= 500) {
                        mediaDisplayProportion = 2f
                    } else if (mediaWidth <= 250 && mediaHeight <= 500) {
                        mediaDisplayProportion = 3f
                    } else if (mediaWidth >= 4000) {
                        mediaDisplayProportion = 0.15f
                    } else if (mediaWidth >= 3500) {
                        mediaDisplayProportion = 0.2f
                    } else if (mediaWidth >= 3000) {
                        mediaDisplayProportion = 0.25f
                    } else if (mediaWidth >= 2500) {
                        mediaDisplayProportion = 0.3f
                    } else if (mediaWidth > 1920) {
                        mediaDisplayProportion = 0.4f
                    } else if (mediaHeight == 1920) {
                        mediaDisplayProportion = 0.6667f
                    } else if (mediaHeight == 1280) {
                        mediaDisplayProportion = 1.5f
                    } else if (mediaHeight == 720) {
                        mediaDisplayProportion = 2f
                    } else if (mediaHeight < 1280) {
                        mediaDisplayProportion = 2.0f
                    } else if (mediaHeight > 1600 && mediaHeight < 1920) {
                        mediaDisplayProportion = 0.6667f
                    } else if (mediaHeight > 1920 && mediaHeight < 2200) {
                        mediaDisplayProportion = 0.571f
                    } else if (mediaHeight >= 2200) {
                        mediaDisplayProportion = 0.4f
                    }

                    // Example: 1280x720 gives a factor of 0.9, so the display size is 1152x648. A
                    // factor of 0f gives 0x0.
                    mediaDisplayHeight = (mediaHeight * mediaDisplayProportion).roundToInt()
                    mediaDisplayWidth = (mediaWidth * mediaDisplayProportion).roundToInt()

                    val dfNotification = df_notification()

                    val bundle = Bundle()
                    bundle.putString("title", "\u89c6\u9891\u5bfc\u51fa\u5b8c\u6210\uff01")

                    bundle.putInt("image", R.drawable.checkmark)
                    dfNotification.arguments = bundle
                    val transaction = supportFragmentManager.beginTransaction()
                    transaction.add(dfNotification, "export finished")
                    // commitNow attaches the fragment before the coroutine below is launched with
                    // it. Allowing state loss lets the commit go through even if state was already
                    // saved.
                    runOnUiThread {
                        transaction.commitNowAllowingStateLoss()
                    }

                    // This coroutine is not tied to this activity's lifecycle. The activity and
                    // fragment are passed in explicitly.
                    GlobalScope.launch {
                        mainActivityOnCreate2(dfNotification, this@MainActivity, mediaPath)
                    }

                } else {

                    // The ad is loaded only on the editor path, never on the export-result path.
                    loadAd(g.pangleInterstitialAdCodeId)

                    setContent {
                        VideoEditorTheme {
                            MainActivityContent(this)
                        }
                    }

                    Log.e("mediaPath", "null")

                    // Registered on the shared MediaApplication instance, so a later registration
                    // replaces this one.
                    val mediaExportCallBack: MediaExportCallBack = object : MediaExportCallBack {
                        override fun onMediaExportSuccess(mediaInfo: MediaInfo) {
                            mediaPath = mediaInfo.mediaPath

                            val intent = Intent(applicationContext, MainActivity::class.java)
                            intent.putExtra("mediaPath", mediaPath)

                            // This relaunches MainActivity with the exported path, which then
                            // takes the result branch above.
                            startActivity(intent)

                        }

                        override fun onMediaExportFailed(errorCode: Int) {
                            Log.e("onMediaExportFailed", "called")
                        }
                    }

                    MediaApplication.getInstance()
                        .setOnMediaExportCallBack(mediaExportCallBack)

                    // Asks only when read access is missing. The request also asks for write
                    // access.
                    if (ActivityCompat.checkSelfPermission(
                            this,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                        ) != PackageManager.PERMISSION_GRANTED
                    ) {
                        requestPermission("video")
                    }
                }
            }

            // This is written on every create, including while the agreement is still pending.
            tinyDB.putString("isFirstRun", "false")

            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } catch (e: Throwable) {
            throw e
        }
    }

    @ExperimentalFoundationApi
    @Preview
    @Composable
    fun DefaultPreview() {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    fun requestPermission(fromWhich: String) {
        // Request code 1 marks a request from "video", and 2 marks any other caller.
        PERMISSION_REQUEST_CODE = if (fromWhich == "video") 1 else 2
        ActivityCompat.requestPermissions(
            this,
            arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ),
            PERMISSION_REQUEST_CODE
        )
    }

}
