package com.evlevel.videoeditor

import android.content.ClipboardManager
import android.graphics.Bitmap
import android.os.Environment
import android.widget.SearchView
import android.widget.VideoView
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.sp
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.kwai.opensdk.sdk.openapi.IKwaiOpenAPI
import java.io.File
import java.util.ArrayList

class MainActivity : AppCompatActivity() {
    val TAG = "Ad"
    private var mIsLoaded = false
    private var mTTAdNative: TTAdNative? = null
    private var mttFullVideoAd: TTFullScreenVideoAd? = null
    private var mHasShowDownloadActive = false

    lateinit var mKwaiOpenAPI: IKwaiOpenAPI   // 快手分享
    lateinit var tinyDB : TinyDB
    lateinit var myClipboard: ClipboardManager

    /**
     * Shares the value 1 with SELECT_VIDEO_FILE. Permission results arrive in
     * onRequestPermissionsResult, not onActivityResult, so the two codes are read in different
     * callbacks.
     */
    var PERMISSION_REQUEST_CODE = 1

    val SELECT_VIDEO_FILE = 1

    var selectedMediaFilePath: String = ""  //选中的视频文件路径
    var moveInward = false //提前明确移动单位，图片、文字除法的问题
    var textMoveInward = false //提前明确移动单位，图片、文字除法的问题

    /**
     * These directories are resolved when the activity object is constructed, before onCreate
     * runs.
     */
    val pictureFilePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
    val DCIMFilePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
    val moviesFilePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES)
    val sdcardDCIMPath = "/sdcard/DCIM"

    var chooseFileList = ArrayList<File>()  //选择文件列表
    var chooseVideoFilePreliminaryList = ArrayList<File>()  //初步筛选的视频文件列表
    var chooseImageFilePreliminaryList = ArrayList<File>()  //初步筛选的图片文件列表

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var watermarkBitmap: Bitmap
    var imageOffset = Offset(0f, 0f)  // 记录图片水印的偏移量
    var panLast = Offset(0f, 0f)  // 记录手势的停留位置 For right and bottom constraints
    var imageSize = IntSize(0, 0)  // process image size, record the size of the image bitmap

    val dfNotification = df_notification()
    lateinit var videoView: VideoView

    var mediaPath = ""  //媒体路径
    var mediaWidth = 0
    var mediaHeight = 0
    var mediaDisplayWidth = 0  //视频显示宽度
    var mediaDisplayHeight = 0  // 视频显示高度
    var reachedBorder = ""  // 抵达水印图片的边界
    var textReachedBorder = ""  // 抵达水印文字的边界
    var isZoomUserInduced = false // 图片缩放状态

    var textOffset = Offset(0f, 0f)  // 记录文字水印的偏移量
    /**
     * The default text watermark colour is opaque mid-grey: red, green and blue are each 127, and
     * alpha is 255.
     */
    var textWatermarkColorB = 127
    var textWatermarkColorG = 127
    var textWatermarkColorR = 127
    var textWatermarkAlpha = 255
    /**
     * A zoom of 1f leaves the text watermark at watermarkTextSize, unscaled.
     */
    var textWatermarkZoom = 1f
    var watermarkTextSize = 18.sp

    var watermarkTextGlobal = ""
    /**
     * A zoom of 1f draws the image watermark at its bitmap size.
     */
    var imageWatermarkZoom = 1f

    var mediaDisplayProportion = 1f  // 媒体显示比例
    var originalMediaFileNameWOExtension = ""
    var filteredChooseImageList = ArrayList<File>()  //筛选后的图片文件列表

    var watermarkList = ArrayList<watermark>()
    lateinit var searchView: SearchView   //视频文件浏览界面的搜索框

    val dfAgreement = df_agreement()
    val mIsExpress = true
}
