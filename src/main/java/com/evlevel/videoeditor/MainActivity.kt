/*
 * Drives the app's one activity through a terms gate, a home page that opens the HMS video editor,
 * and a result flow for the exported file. onCreate shows only the agreement dialog until TinyDB's
 * isTermsAgreed equals "true". After that it sets up the Kuaishou API, the editor's credentials
 * and the ad loader, then branches on the "mediaPath" extra. Without the extra it shows the home
 * page, requests an ad and registers the export callback; that callback relaunches this activity
 * with the extra, so the second branch measures the file and scales it for display.
 * ExportFinishedScreen lays out the result and passes the file to WeChat, Douyin or Kuaishou.
 */
package com.evlevel.videoeditor

import android.Manifest
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import android.os.Bundle
import android.os.Environment
import android.text.TextUtils
import android.util.Log
import android.view.WindowManager
import android.widget.SearchView
import android.widget.VideoView
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.app.ActivityCompat
import androidx.core.content.FileProvider
import com.bytedance.sdk.open.aweme.base.MediaContent
import com.bytedance.sdk.open.aweme.base.VideoObject
import com.bytedance.sdk.open.aweme.share.Share
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdLoadType
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAppDownloadListener
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.evlevel.videoeditor.ui.theme.VideoEditorTheme
import com.huawei.hms.videoeditor.ui.api.MediaApplication
import com.huawei.hms.videoeditor.ui.api.MediaExportCallBack
import com.huawei.hms.videoeditor.ui.api.MediaInfo
import com.huawei.hms.videoeditor.ui.api.VideoEditorLaunchOption
import com.kwai.opensdk.sdk.model.base.OpenSdkConfig
import com.kwai.opensdk.sdk.model.postshare.PostShareMediaInfo
import com.kwai.opensdk.sdk.model.postshare.SinglePictureEdit
import com.kwai.opensdk.sdk.model.postshare.SingleVideoEdit
import com.kwai.opensdk.sdk.openapi.IKwaiOpenAPI
import com.kwai.opensdk.sdk.openapi.KwaiOpenAPI
import java.io.File
import java.util.ArrayList
import kotlin.math.roundToInt
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Converts dp to px by multiplying by the system display density and truncating toward zero: at
 * density 3.0, 10.toPx() is 30, and at 2.75, 7.toPx() is 19 (19.25 cut down). The density comes
 * from Resources.getSystem(), not from the activity's own resources.
 */
fun Int.toPx(): Int { return (this * Resources.getSystem().displayMetrics.density).toInt() }

/**
 * Inverse of toPx, also truncating: at density 2.75, 100.toDp() is 36 (from 36.36). A round trip
 * through toPx and toDp can therefore come back one unit smaller.
 */
fun Int.toDp(): Int { return (this / Resources.getSystem().displayMetrics.density).toInt() }

/**
 * Compares only the text after the last dot, case-sensitively, against four extensions. So
 * "clip.png" is an image, while "clip.PNG" and "clip.mp4" are not. A path with no dot is compared
 * whole. Every caller in this activity treats anything this rejects as a video.
 */
fun String.isImage():Boolean{
    return substringAfterLast(".") == "jpg"||
            substringAfterLast(".") == "jpeg"||
            substringAfterLast(".") == "gif"||
            substringAfterLast(".") == "png"
}

/**
 * Its fields are plain properties, not Compose state, so assigning one does not by itself
 * recompose any of the composables declared here.
 */
class MainActivity : AppCompatActivity() {
    /**
     * Tag for every log line written by loadAd and its listeners.
     */
    val TAG = "Ad"
    /**
     * Set false when an ad object arrives and true once its video is cached, by either
     * onFullScreenVideoCached overload.
     */
    private var mIsLoaded = false
    /**
     * Created in onCreate's agreed branch before loadAd runs. loadAd dereferences it with !!, so
     * calling loadAd before that assignment would throw.
     */
    private var mTTAdNative: TTAdNative? = null
    private var mttFullVideoAd: TTFullScreenVideoAd? = null
    private var mHasShowDownloadActive = false

    /**
     * Assigned only by kuaiShouInit, which runs in onCreate's agreed branch. Both Kuaishou edit
     * methods read it, so neither may run before that call.
     */
    lateinit var mKwaiOpenAPI: IKwaiOpenAPI   // 快手分享
    /**
     * Created first in onCreate. Its isTermsAgreed value decides whether any SDK is set up, and
     * onCreate writes isFirstRun as "false" on every launch.
     */
    lateinit var tinyDB : TinyDB
    /**
     * Reassigned on each tap of the copy button in ExportFinishedScreen.
     */
    lateinit var myClipboard: ClipboardManager

    /**
     * Rewritten by requestPermission to 1 for "video" and 2 for any other argument.
     * onRequestPermissionsResult matches on those same two values.
     */
    var PERMISSION_REQUEST_CODE = 1

    val SELECT_VIDEO_FILE = 1

    var selectedMediaFilePath: String = ""  //选中的视频文件路径
    var moveInward = false //提前明确移动单位，图片、文字除法的问题
    var textMoveInward = false //提前明确移动单位，图片、文字除法的问题

    /**
     * Public storage directories, resolved once when the activity object is constructed.
     */
    val pictureFilePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
    val DCIMFilePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
    val moviesFilePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES)
    val sdcardDCIMPath = "/sdcard/DCIM"

    var chooseFileList = ArrayList<File>()  //选择文件列表
    var chooseVideoFilePreliminaryList = ArrayList<File>()  //初步筛选的视频文件列表
    var chooseImageFilePreliminaryList = ArrayList<File>()  //初步筛选的图片文件列表

    lateinit var watermarkBitmap: Bitmap
    var imageOffset = Offset(0f, 0f)  // 记录图片水印的偏移量
    var panLast = Offset(0f, 0f)  // 记录手势的停留位置 For right and bottom constraints
    var imageSize = IntSize(0, 0)  // process image size, record the size of the image bitmap

    /**
     * onStop and onDestroy dismiss this instance when it is added. The export notification that
     * onCreate shows is a separate local instance of the same class.
     */
    val dfNotification = df_notification()
    /**
     * lateinit: onPause and onResume touch it only after an isInitialized check, so both do
     * nothing until it is assigned.
     */
    lateinit var videoView: VideoView

    /**
     * Pixel size of the file at mediaPath, with width and height swapped for videos rotated 90 or
     * 270 degrees. Both stay 0 unless onCreate's mediaPath branch ran.
     */
    var mediaWidth = 0
    var mediaHeight = 0
    /**
     * mediaWidth and mediaHeight times mediaDisplayProportion, rounded. ExportFinishedScreen sizes
     * its image preview at two-thirds of these values.
     */
    var mediaDisplayWidth = 0  //视频显示宽度
    var mediaDisplayHeight = 0  // 视频显示高度
    var reachedBorder = ""  // 抵达水印图片的边界
    var textReachedBorder = ""  // 抵达水印文字的边界
    var isZoomUserInduced = false // 图片缩放状态

    var textOffset = Offset(0f, 0f)  // 记录文字水印的偏移量
    /**
     * Default text colour is mid-grey, 127 on each channel, with alpha 255 for full opacity.
     */
    var textWatermarkColorB = 127
    var textWatermarkColorG = 127
    var textWatermarkColorR = 127
    var textWatermarkAlpha = 255
    var textWatermarkZoom = 1f
    var watermarkTextSize = 18.sp

    var watermarkTextGlobal = ""
    var imageWatermarkZoom = 1f

    /**
     * Starts at 1f and keeps its current value when onCreate's size chain matches no branch.
     */
    var mediaDisplayProportion = 1f  // 媒体显示比例
    var originalMediaFileNameWOExtension = ""
    var filteredChooseImageList = ArrayList<File>()  //筛选后的图片文件列表

    var watermarkList = ArrayList<watermark>()
    lateinit var searchView: SearchView   //视频文件浏览界面的搜索框

    val dfAgreement = df_agreement()


    /**
     * Set from MediaInfo.mediaPath in the export-success callback and sent on in the Intent.
     * onCreate's own mediaPath is a local val that shadows this field.
     */
    lateinit var mediaPath: String

    /**
     * Steps run in a fixed order: TinyDB must exist before the terms check, and kuaiShouInit, the
     * editor key and license, and createAdNative all run before either branch uses them. Until the
     * flag equals "true", nothing past the agreement dialog runs. isFirstRun and the
     * keep-screen-on flag are still set on both paths.
     */
    @ExperimentalFoundationApi
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Log.e("MainActivity", "onCreate called")

        tinyDB = TinyDB(applicationContext)

        try {
            // Only the exact string "true" counts as agreement; any other stored value shows the
            // agreement dialog.
            if (tinyDB.getString("isTermsAgreed") != "true") {
                // No setContent runs in this branch, so the activity has no Compose content behind
                // the dialog.
                dfAgreement.show(supportFragmentManager, "agreement")
            } else {

                kuaiShouInit()

                // The HMS editor gets its key and license here, before launchEditorActivity is
                // reached from the start button or from onRequestPermissionsResult.
                MediaApplication.getInstance().setApiKey(AppUtils.API_Key_Huawei)
                MediaApplication.getInstance().setLicenseId(AppUtils.License_ID_Huawei)

                // TTAdManagerHolder.get() returns the ad SDK's manager. application.onCreate
                // initialises that SDK under the same isTermsAgreed check, so it has already run
                // by this point.
                mTTAdNative = TTAdManagerHolder.get().createAdNative(applicationContext)

                // A non-null "mediaPath" extra marks the relaunch made by the export callback
                // below. A plain launch, and the Intent of the return-home button, carry no
                // extras.
                if (getIntent().getExtras()?.getString("mediaPath") != null) {

                    Log.e("mediaPath", "not null")

                    // Read again from the same extras into a local that shadows the mediaPath
                    // field; the field is left unassigned on this path.
                    val mediaPath = getIntent().getExtras()?.getString("mediaPath")

                    Log.e("mediaPath", mediaPath.toString())

                    // Videos are measured from their metadata. Anything isImage accepts is decoded
                    // as a bitmap instead.
                    if (!mediaPath!!.isImage()) {

                        Log.e("mediaPath", mediaPath)

                        val retriever = MediaMetadataRetriever()

                        retriever.setDataSource(mediaPath)

                        // Rotation is read first so a clip stored sideways is measured upright. A
                        // 1920x1080 stream tagged 90 gives mediaWidth 1080 and mediaHeight 1920,
                        // while 0 and 180 keep the stream's order.
                        val rotation = Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION))

                        if (rotation == 90 || rotation == 270) {
                            mediaHeight = Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH))
                            mediaWidth = Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT))

                        } else {
                            mediaWidth = Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH))
                            mediaHeight = Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT))
                        }
                        // Frees the retriever's native resources once the needed values are read.
                        retriever.release()
                    } else {
                        // Images take their size from the decoded bitmap's width and height, with
                        // no rotation handling.
                        mediaWidth = BitmapFactory.decodeFile(mediaPath).width
                        mediaHeight = BitmapFactory.decodeFile(mediaPath).height
                    }

                    // The first matching branch wins, so order matters: width 1920 is checked
                    // before any height rule, giving 0.5 for both 1920x1080 and 1920x3000. If no
                    // branch matches, the factor keeps its previous value, which is 1f on the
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
                        // The width-only thresholds run largest first: a 3840-wide frame fails
                        // this branch's 4000 and stops at 0.2 below, never reaching the 2500 or
                        // 1920 rules.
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
                        // The height-only rules from here are reached only by sizes that every
                        // width rule skipped. A 400x1920 image, for example, lands here at 0.6667.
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

                    // Worked cases: 1080x1920 takes 0.6667 and shows at 720x1280; 3840x2160 takes
                    // 0.2 and shows at 768x432; 640x480 takes 1.25 and shows at 800x600. 1100x1500
                    // matches no branch and keeps the current factor.
                    mediaDisplayHeight = (mediaHeight * mediaDisplayProportion).roundToInt()
                    mediaDisplayWidth = (mediaWidth * mediaDisplayProportion).roundToInt()

                    // A local instance, separate from the dfNotification field that onStop and
                    // onDestroy check. Its title and the checkmark drawable are passed as bundle
                    // arguments before it is added.
                    val dfNotification = df_notification()

                    val bundle = Bundle()
                    bundle.putString("title", "\u89c6\u9891\u5bfc\u51fa\u5b8c\u6210\uff01")

                    bundle.putInt("image", R.drawable.checkmark)
                    dfNotification.arguments = bundle
                    val transaction = supportFragmentManager.beginTransaction()
                    transaction.add(dfNotification, "export finished")
                    // onCreate already runs on the main thread, where runOnUiThread executes the
                    // block at once. The fragment is therefore committed synchronously, and the
                    // state-loss variant commits even after the state has been saved.
                    runOnUiThread {
                        transaction.commitNowAllowingStateLoss()
                    }

                    // Starts only after the size fields are set and the notification is committed.
                    // GlobalScope is tied to no lifecycle, so the coroutine is not cancelled when
                    // the activity goes away.
                    GlobalScope.launch {
                        delayedMediaShow(dfNotification, this@MainActivity, mediaPath)
                    }

                } else {

                    // Runs after mTTAdNative was created above. mIsExpress starts false, so the
                    // slot without an express view size is requested.
                    loadAd(AppUtils.pangleInterstitialAdCodeId)

                    setContent {
                        VideoEditorTheme {
                            MainActivityHomepageContent(this)
                        }
                    }

                    Log.e("mediaPath", "null")

                    // Registered on the shared MediaApplication instance, which keeps it for every
                    // export, including those started from the home page's button.
                    val mediaExportCallBack: MediaExportCallBack = object : MediaExportCallBack {
                        override fun onMediaExportSuccess(mediaInfo: MediaInfo) {
                            // The path is kept in the field, then sent as the "mediaPath" extra to
                            // a new MainActivity, whose onCreate takes the measuring branch above.
                            mediaPath = mediaInfo.mediaPath

                            val intent = Intent(applicationContext, MainActivity::class.java)
                            intent.putExtra("mediaPath", mediaPath)

                            startActivity(intent)

                        }

                        override fun onMediaExportFailed(errorCode: Int) {
                            // Failures are only logged and start no Intent.
                            Log.e("onMediaExportFailed", "called")
                        }
                    }

                    MediaApplication.getInstance()
                        .setOnMediaExportCallBack(mediaExportCallBack)

                    // Asks for storage permission as soon as the home page is set up. The answer
                    // comes back under code 1, and onRequestPermissionsResult then opens the
                    // editor.
                    if (ActivityCompat.checkSelfPermission(
                            this,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                        ) != PackageManager.PERMISSION_GRANTED
                    ) {
                        requestPermission("video")
                    }
                }
            }

            // Runs on both the agreement path and the agreed path.
            tinyDB.putString("isFirstRun", "false")

            // Keeps the screen on while this window is visible.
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
        // The code chosen here returns as requestCode in onRequestPermissionsResult. Read and
        // write storage are asked for together in one request.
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


    /**
     * Result screen for an exported file. It shows the path with a copy button, then either a play
     * button and three share targets for a video, or a scaled preview and two share targets for an
     * image. The return-home button follows in both cases.
     */
    @ExperimentalFoundationApi
    @Composable
    fun ExportFinishedScreen(mediaPath: String)
    {
        Log.e("ExportFinishedScreen", "called")
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight()
                .fillMaxSize(),
            contentAlignment = Alignment.TopStart
        )
        {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxHeight()
                    .fillMaxSize(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            )
            {
                Text("视频导出成功！", color = Color.Gray, fontSize = 20.sp)
                Spacer(modifier = Modifier.height(10.dp))
                Text("文件路径：", color = Color.Gray, fontSize = 16.sp)

                Spacer(modifier = Modifier.height(10.dp))
                // The path sits in a 200dp LazyRow that scrolls sideways, so a long path is not
                // cut off. The box beside it puts the same string on the clipboard as plain text.
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Center
                )
                {
                    // shows the exported file path
                    LazyRow(
                        modifier = Modifier
                            .background(Color.Gray)
                            .width(200.dp),
                        content = {
                            item { Text(mediaPath) }
                        }
                    )

                    Spacer(modifier = Modifier.width(10.dp))
                    Box(
                        modifier = Modifier
                            .height(30.dp)
                            .width(40.dp)
                            .clip(RoundedCornerShape(20))
                            .background(Color.Gray).clickable {
                                // The clipboard service is fetched on each tap. The confirmation
                                // dialog is made non-cancelable, so back presses and outside taps
                                // do not close it.
                                myClipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                                val myClip = ClipData.newPlainText("mediaPath", mediaPath)
                                myClipboard.setPrimaryClip(myClip)
                                val nDialog = df_notification()
                                val args = Bundle()
                                args.putString("title", "文件路径\n已复制到剪贴板")
                                nDialog.isCancelable = false
                                nDialog.arguments = args
                                nDialog.show(supportFragmentManager, "path pasted")
                                GlobalScope.launch { nDialog.awaitAndDismiss() }
                            },
                        contentAlignment = Alignment.TopStart
                    )
                    {
                        Text("复制", color = Color.White, modifier = Modifier.align(Alignment.Center))
                    }
                }
                Spacer(modifier = Modifier.height(30.dp))
                // isImage decides the layout below. Videos get a play button, which opens a system
                // viewer through playVideoAction, plus WeChat, Douyin and Kuaishou. Images get a
                // preview plus WeChat and Kuaishou.
                if (!mediaPath.isImage())
                {
                    // 播放视频
                    Box(
                        modifier = Modifier
                            .height(40.dp)
                            .width(140.dp)
                            .clip(RoundedCornerShape(20))
                            .background(Color(0xffB663D9))
                            .clickable(
                                onClick = playVideoAction(mediaPath, ::startActivity)
                            ),
                        contentAlignment = Alignment.TopStart
                    )
                    {
                        Row(
                            modifier = Modifier
                                .padding(10.dp)
                                .align(Alignment.Center),
                            horizontalArrangement = Arrangement.Center,
                            verticalAlignment = Alignment.CenterVertically
                        )
                        {
                            Image(
                                painter = painterResource(id = R.drawable.play),
                                contentDescription = "",
                                modifier = Modifier.size(30.dp)
                            )
                            Spacer(modifier = Modifier.width(5.dp))
                            Text("播放视频", color = Color.White)
                        }
                    }
                } else
                {
                    val bitmap = BitmapFactory.decodeFile(mediaPath)
                    // The preview is two-thirds of the display size, converted from px to dp. A
                    // 720x1280 display size at density 3.0 gives 480x854 px and then 160x284 dp;
                    // with the size fields still 0 the image has zero size.
                    Image(
                        bitmap = bitmap.asImageBitmap(),
                        contentDescription = "",
                        modifier = Modifier
                            .width(
                                (mediaDisplayWidth * 0.667).roundToInt().toDp().dp
                            )
                            .height(
                                (mediaDisplayHeight * 0.667).roundToInt().toDp().dp
                            ),
                    )
                }
                Spacer(modifier = Modifier.height(15.dp))
                Column(
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.Center
                )
                {
                    // 发送到微信
                    Box(
                        modifier = Modifier
                            .height(40.dp)
                            .width(140.dp)
                            .clip(RoundedCornerShape(20))
                            .background(Color(0xffB663D9))
                            .clickable(
                                onClick = wechatShareAction(mediaPath, ::startActivity)
                            ),
                        contentAlignment = Alignment.TopStart
                    )
                    {
                        Row(
                            modifier = Modifier
                                .padding(10.dp)
                                .align(Alignment.Center),
                            horizontalArrangement = Arrangement.Center,
                            verticalAlignment = Alignment.CenterVertically
                        )
                        {
                            Image(
                                painter = painterResource(id = R.drawable.wechat),
                                contentDescription = "",
                                modifier = Modifier.size(30.dp)
                            )
                            Spacer(modifier = Modifier.width(5.dp))
                            Text("发送到微信", color = Color.White)
                        }
                    }

                    if (!mediaPath.isImage())
                    {
                        Spacer(modifier = Modifier.height(15.dp))
                        // 发送到抖音
                        Box(
                            modifier = Modifier
                                .height(40.dp)
                                .width(140.dp)
                                .clip(RoundedCornerShape(20))
                                .background(Color(0xffB663D9))
                                .clickable {
                                    // Kotlin's `or` on Booleans evaluates both operands, so both
                                    // the lite and the full Douyin package are checked. Either one
                                    // present sends the file through douyinShare; otherwise a
                                    // notice dialog is shown.
                                    if (AppUtils.isPackageInstalled("com.ss.android.ugc.aweme.lite", packageManager)
                                        or
                                        AppUtils.isPackageInstalled("com.ss.android.ugc.aweme", packageManager)
                                    )
                                    {
                                        douyinShare(mediaPath)
                                    } else
                                    {
                                        // Built like the copy confirmation, but with a title and a
                                        // body text, and shown under the same "path pasted" tag.
                                        val nDialog = df_notification()
                                        val args = Bundle()
                                        args.putString("title", "温馨提示")
                                        args.putString("text", "您没有安装抖音")
                                        nDialog.isCancelable = false
                                        nDialog.arguments = args
                                        nDialog.show(supportFragmentManager, "path pasted")
                                        GlobalScope.launch { nDialog.awaitAndDismiss() }
                                    }
                                },
                            contentAlignment = Alignment.TopStart
                        )
                        {
                            Row(
                                modifier = Modifier
                                    .padding(10.dp)
                                    .align(Alignment.Center),
                                horizontalArrangement = Arrangement.Center,
                                verticalAlignment = Alignment.CenterVertically
                            )
                            {
                                Image(
                                    painter = painterResource(id = R.drawable.douyin),
                                    contentDescription = "",
                                    modifier = Modifier.size(30.dp)
                                )
                                Spacer(modifier = Modifier.width(5.dp))
                                Text("发送到抖音", color = Color.White)
                            }
                        }

                        Spacer(modifier = Modifier.height(15.dp))
                        // 发送到快手
                        Box(
                            modifier = Modifier
                                .height(40.dp)
                                .width(140.dp)
                                .clip(RoundedCornerShape(20))
                                .background(Color(0xffB663D9))
                                .clickable {
                                    // Kuaishou is accepted under either of its two package names,
                                    // and both are checked the same way as Douyin's.
                                    if (AppUtils.isPackageInstalled("com.smile.gifmaker", packageManager)
                                        or
                                        AppUtils.isPackageInstalled("com.kuaishou.nebula", packageManager)
                                    )
                                    {
                                        // Both files are the exported path and the private flag is
                                        // false. kuaishouEditSingleVideo therefore sends the plain
                                        // absolute path and skips the FileProvider route.
                                        val kuaishouShareParam = ShareParam(
                                            File(mediaPath),
                                            File(mediaPath),
                                            false
                                        )
                                        kuaishouEditSingleVideo(kuaishouShareParam)
                                    } else
                                    {
                                        val nDialog = df_notification()
                                        val args = Bundle()
                                        args.putString("title", "温馨提示")
                                        args.putString("text", "您没有安装快手")
                                        nDialog.isCancelable = false
                                        nDialog.arguments = args
                                        nDialog.show(supportFragmentManager, "path pasted")
                                        GlobalScope.launch { nDialog.awaitAndDismiss() }
                                    }
                                },
                            contentAlignment = Alignment.TopStart
                        )
                        {
                            Row(
                                modifier = Modifier
                                    .padding(10.dp)
                                    .align(Alignment.Center),
                                horizontalArrangement = Arrangement.Center,
                                verticalAlignment = Alignment.CenterVertically
                            )
                            {
                                Image(
                                    painter = painterResource(id = R.drawable.kuaishou),
                                    contentDescription = "",
                                    modifier = Modifier.size(30.dp)
                                )
                                Spacer(modifier = Modifier.width(5.dp))
                                Text("发送到快手", color = Color.White)
                            }
                        }

                    } else
                    {
                        Spacer(modifier = Modifier.height(15.dp))

                        // For images, the Kuaishou button goes through kuaishouShareAction, which
                        // sends a picture-edit request instead of the video one.
                        Box(
                            modifier = Modifier
                                .height(40.dp)
                                .width(140.dp)
                                .clip(RoundedCornerShape(20))
                                .background(Color(0xffB663D9))
                                .clickable(
                                    onClick = kuaishouShareAction(mediaPath, ::startActivity)
                                ),
                            contentAlignment = Alignment.TopStart
                        )
                        {
                            Row(
                                modifier = Modifier
                                    .padding(10.dp)
                                    .align(Alignment.Center),
                                horizontalArrangement = Arrangement.Center,
                                verticalAlignment = Alignment.CenterVertically
                            )
                            {
                                Image(
                                    painter = painterResource(id = R.drawable.kuaishou),
                                    contentDescription = "",
                                    modifier = Modifier.size(30.dp)
                                )
                                Spacer(modifier = Modifier.width(5.dp))
                                Text("发送到快手", color = Color.White)
                            }
                        }
                    }
                }

                // 返回首页
                Spacer(modifier = Modifier.height(15.dp))
                // Starts a new MainActivity without the "mediaPath" extra, so its onCreate takes
                // the home-page branch.
                Box(
                    modifier = Modifier
                        .height(40.dp)
                        .width(140.dp)
                        .clip(RoundedCornerShape(20))
                        .background(Color(0xffB663D9))
                        .clickable { startActivity(Intent(applicationContext, MainActivity::class.java)) },
                    contentAlignment = Alignment.TopStart
                )
                {
                    Row(
                        modifier = Modifier
                            .padding(10.dp)
                            .align(Alignment.Center),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically
                    )
                    {
                        Image(
                            painter = painterResource(id = R.drawable.exit),
                            contentDescription = "",
                            modifier = Modifier.size(30.dp)
                        )
                        Spacer(modifier = Modifier.width(5.dp))
                        Text("返回首页", color = Color.White)
                    }
                }
            }
        }
    }


    /**
     * Must run before either Kuaishou edit method, since both read mKwaiOpenAPI. The API is built
     * on the application context with the config below, and its event listener only logs each
     * response.
     */
    fun kuaiShouInit() {
        mKwaiOpenAPI = KwaiOpenAPI(applicationContext)
        val openSdkConfig = OpenSdkConfig.Builder()
            .setGoToMargetAppNotInstall(true)
            .setGoToMargetAppVersionNotSupport(true)
            .setSetNewTaskFlag(true)
            .setSetClearTaskFlag(true)
            .setShowDefaultLoading(false)
            .build()
        mKwaiOpenAPI.setOpenSdkConfig(openSdkConfig)
        mKwaiOpenAPI.addKwaiAPIEventListerer { resp ->
            Log.d("kuaishou", "resp is $resp")
        }
    }

    /**
     * Builds one SingleVideoEdit request per call. The session id comes from the shared API
     * object, both Kuaishou platforms are listed, and the asset list holds exactly one path. That
     * path is the album file's absolute path, unless the private flag is set and the private file
     * exists; then a non-empty FileProviderUtil result replaces it. An empty result keeps the
     * album path.
     */
    fun kuaishouEditSingleVideo(param: ShareParam) {
        val platformArray = arrayListOf("nebula_app", "kwai_app")

        // Create the request
        val req = SingleVideoEdit.Req()
        // The session id ties this request to the API object set up in kuaiShouInit.
        req.sessionId = mKwaiOpenAPI.openAPISessionId
        req.transaction = "SingleVideoEdit"
        req.setPlatformArray(platformArray.toTypedArray()) // set the platform list

        // Parse the file & construct the sharing medium info
        req.mediaInfo = PostShareMediaInfo()
        val assets = ArrayList<String>()
        var localPath: String = param.albumFile.getAbsolutePath()
        if (param.isUserPrivateFile && param.privateFile != null && param.privateFile.exists()) {
            val shareUrl: String =
                FileProviderUtil.generateFileUriPath(this@MainActivity, param.privateFile, req, mKwaiOpenAPI)
            if (!TextUtils.isEmpty(shareUrl)) {
                localPath = shareUrl
            }
        }
        assets.add(localPath)
        req.mediaInfo.mMultiMediaAssets = assets

        // [debug]
        printShareFilePath(req.mediaInfo.mMultiMediaAssets)
        // Tag and extra info are set to empty strings explicitly, and mDisableFallback is left
        // false.
        req.mediaInfo.mTag = ""
        req.mediaInfo.mDisableFallback = false
        req.mediaInfo.mExtraInfo = ""
        req.thirdExtraInfo = ""

        // Trigger the share and editing
        mKwaiOpenAPI.sendReq(req, this@MainActivity)
    }

    /**
     * Same steps as kuaishouEditSingleVideo, but with a SinglePictureEdit request and transaction
     * name. Only the request type differs, so a change to the asset logic in one has to be
     * repeated in the other to keep them alike.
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
        var localPath = param.albumFile.absolutePath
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
        // Codes 1 and 2 come from requestPermission and both build the same option with start mode
        // 1 to open the HMS editor. Any other code does nothing.
        when (requestCode) {
            1 -> {
                val videoEditorLaunchOption = VideoEditorLaunchOption.Builder()
                    .setStartMode(1)
                    .build()
                MediaApplication.getInstance().launchEditorActivity(this, videoEditorLaunchOption)
            }

            2 -> {
                val videoEditorLaunchOption = VideoEditorLaunchOption.Builder()
                    .setStartMode(1)
                    .build()
                MediaApplication.getInstance().launchEditorActivity(this, videoEditorLaunchOption)
            }

            else -> {}
        }
    }

    /**
     * Pauses before super, and onResume restarts before super. Once videoView is assigned,
     * playback follows the activity's visibility.
     */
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
        Log.e("onStop", "called")
        // The isAdded check skips dismiss when the field's dialog is not currently attached.
        if (dfNotification.isAdded) {
            dfNotification.dismiss()
        }
        super.onStop()
    }

    override fun onDestroy() {
        Log.e("onDestroy", "called")
        super.onDestroy()
        // Here super runs first and the dialog is dismissed afterwards, the reverse of onStop's
        // order.
        if (dfNotification.isAdded) {
            dfNotification.dismiss()
        }
    }

    /**
     * Logs each asset path of a Kuaishou request under the "kuaishou" tag.
     */
    private fun printShareFilePath(pathList: ArrayList<String>) {
        for (path in pathList) {
            Log.e("kuaishou", "path is $path")
        }
    }


    /**
     * 首页：标题、功能说明和开始按钮
     */
    @ExperimentalFoundationApi
    @Composable
    fun Homepage() {
        // Static home screen: icon and title, a feature list, then one start button. It reads no
        // activity field.
        val TAG = "Homepage"
        Log.e(TAG, "Homepage called")

        val fontSize = 30.sp
        val modifier: Modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight()
            .fillMaxSize()


        Box(
            modifier,
            contentAlignment = Alignment.TopStart,
        ) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top
                , horizontalAlignment = Alignment.CenterHorizontally
            )
            {
                Spacer(modifier = Modifier.height(70.dp))
                Row(
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Image(
                        painter = painterResource(id = R.drawable.icon),
                        contentDescription = "",
                        modifier=Modifier.size(50.dp),
                    )
                    Spacer(modifier = Modifier.width(10.dp))
                    Text(
                        text = "视频编辑免费",
                        color = Color.White,
                        fontSize = fontSize
                    )
                }
                Spacer(modifier = Modifier.height(100.dp))
                Column(
                    horizontalAlignment = Alignment.Start//按开始位置

                ) {
                    Text(
                        text = "功能全面的视频编辑和制作工具，完全免费\n\n- 支持视频的分割和变速\n- 支持给视频添加动画和滤镜效果\n- 支持给视频添加自定义音轨\n- 支持给视频添加各种贴纸和文字水印\n- 支持把静态图片转换成视频\n- 支持调整视频的长宽比例\n- 支持把视频导出成1080p超高清格式",
                        color = Color.Gray,
                    )
                }
                Spacer(modifier = Modifier.height(100.dp))



                // With storage permission already granted, the button opens the HMS editor in
                // start mode 1 directly. Without it, the request goes out with code 1, and
                // onRequestPermissionsResult opens the editor once the dialog returns.
                button("开始使用", R.drawable.checkmark, null) {
                    Log.e("TAG", "start button clicked")
                    // 未获得读取存储权限时先申请权限，否则直接启动编辑器
                    if (ActivityCompat.checkSelfPermission(this@MainActivity, Manifest.permission.READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED
                    ) {
                        this@MainActivity.requestPermission("video")
                    }   else {
                        val option = VideoEditorLaunchOption.Builder()
                            .setStartMode(1)
                            .build()
                        MediaApplication.getInstance().launchEditorActivity(this@MainActivity, option)
                    }

                }
            }
        }


    }

    // Rounded, clickable pill holding an image and an optional label.
    @Composable
    fun button(buttonText: String, buttonImageID: Int, buttonWidth:Int?, onClick: () -> Unit) {
        // With buttonWidth null, the pill wraps its content with 15dp padding on the sides and
        // 12dp above and below. With a width, it is fixed at that many dp with 15dp padding all
        // round. clip comes before background so the colour is rounded, and padding comes after so
        // it sits inside the coloured area.
        val boxModifier =
            if (buttonWidth==null){
                Modifier
                    .clip(RoundedCornerShape(50))
                    .background(MaterialTheme.colors.primary)
                    .padding(horizontal = 15.dp, vertical = 12.dp)
            }else {
                Modifier
                    .clip(RoundedCornerShape(50))
                    .background(MaterialTheme.colors.primary)
                    .width(buttonWidth.dp)
                    .padding(15.dp)
            }

        Box(
            modifier = boxModifier
                .clickable(
                    onClick = onClick
                ),
            contentAlignment = Alignment.TopStart,
        ) {
            Row(
                Modifier.align(Alignment.Center),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Image(
                    painter = painterResource(id = buttonImageID),
                    contentDescription = "",
                    modifier = Modifier.size(20.dp)
                )
                // An empty label draws the icon alone, without the 10dp spacer.
                if (buttonText != "") {
                    Spacer(Modifier.width(10.dp))
                    Text(
                        text = buttonText,
                        color = MaterialTheme.colors.onPrimary,
                        fontSize = 16.sp
                    )
                }
            }
        }
    }

    /**
     * Starts false and decides which of the two AdSlot builders loadAd uses.
     */
    private var mIsExpress = false //是否请求模板广告


    /**
     * Sends one video to Douyin. The path is canonicalised, resolving dots and links, and becomes
     * the only entry of a VideoObject. DouYinOpenApiFactory is initialised in application.onCreate
     * only when the terms flag is "true".
     */
    fun douyinShare(filePath: String) {
        val douyinOpenApi =
            DouYinOpenApiFactory.create(this)
        val share = Share.Request()
        val mediaContent = MediaContent()
        // 支持设置单个视频
        val videoObject = VideoObject()
        val videoArray = ArrayList<String>()
        val absolutePath = File(filePath).canonicalPath
        Log.e("filePath", filePath)
        Log.e("absolutePath", absolutePath)
        videoArray.add(absolutePath)
        videoObject.mVideoPaths = videoArray
        mediaContent.mMediaObject = videoObject
        share.mMediaContent = mediaContent
        douyinOpenApi.share(share)
    }

    /**
     * Click handler of the play button: a viewer Intent for the file, through the app's
     * FileProvider.
     */
    fun playVideoAction(path: String, startActivity: (Intent) -> Unit): () -> Unit = {
        val uri = FileProvider.getUriForFile(this, "$packageName.EvlevelFileProvider", File(path))
        val intent = Intent(Intent.ACTION_VIEW)
        intent.setDataAndType(uri, "video/*")
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        startActivity(intent)
    }

    /**
     * Click handler of the WeChat button: the send Intent of AppUtils.sendFileToWechat, addressed
     * to WeChat.
     */
    fun wechatShareAction(path: String, startActivity: (Intent) -> Unit): () -> Unit = {
        val intent = AppUtils.wechatShareIntent(File(path), this, if (path.isImage()) "image/*" else "video/*")
        if (intent != null) {
            // With the package set, only WeChat can receive the Intent. A null Intent from
            // AppUtils means the tap does nothing.
            intent.setPackage("com.tencent.mm")
            startActivity(intent)
        }
    }

    /**
     * Click handler of the image's Kuaishou button: the picture goes to Kuaishou's editor through
     * the Kuaishou SDK, which starts the app itself.
     */
    fun kuaishouShareAction(path: String, startActivity: (Intent) -> Unit): () -> Unit = {
        kuaishouEditPicture(ShareParam(File(path), File(path), false))
    }

    /**
     * Requests one full-screen video ad for codeId. Results arrive later through the listener,
     * which stores the ad and updates mIsLoaded. It uses mTTAdNative, so it must follow
     * createAdNative in onCreate.
     */
    @ExperimentalFoundationApi
    private fun loadAd(codeId: String) {
        //step5:create TTAdNative AdSlot, set the ad page request parameters, and pass in the ad code ID and other parameters
        val adSlot: AdSlot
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
                // Load errors are only logged, and mIsLoaded keeps its previous value.
                Log.e(TAG, "Callback --> onError: $code, $message")

            }


            //callback for video stream loading success
            override fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd) {
                Log.e(TAG, "Callback --> onFullScreenVideoAdLoad")
                mttFullVideoAd = ad
                // Reset to false when the ad arrives. Only the cached callbacks set it true, so a
                // true value means the video is stored locally as well as loaded.
                mIsLoaded = false
                // The interaction and download listeners below only log; none of their callbacks
                // changes any field.
                ad.setFullScreenVideoAdInteractionListener(object :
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
                // Both cached overloads set the same flag, whichever one the SDK calls.
                mIsLoaded = true
            }

            //local video caching is completed, with the cached ad
            override fun onFullScreenVideoCached(ad: TTFullScreenVideoAd) {
                Log.e(TAG, "onFullScreenVideoCached called 2")
                mIsLoaded = true
            }
        })
    }
}
