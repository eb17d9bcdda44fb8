package com.evlevel.videoeditor

import android.Manifest
import android.content.pm.PackageManager
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.app.ActivityCompat
import com.huawei.hms.videoeditor.ui.api.MediaApplication
import com.huawei.hms.videoeditor.ui.api.MediaExportCallBack
import com.huawei.hms.videoeditor.ui.api.MediaInfo
import com.huawei.hms.videoeditor.ui.api.VideoEditorLaunchOption

class MainActivity : AppCompatActivity() {

    /**
     * 首页：标题、功能说明和开始按钮
     */
    @ExperimentalFoundationApi
    @Composable
    fun Homepage() {
        val TAG = "Homepage"
        // Runs on every composition of Homepage, not only the first, because it sits directly in
        // the composable body.
        Log.e(TAG, "Homepage called")

        // Applies only to the title; the feature list below keeps the default text size.
        val fontSize = 30.sp
        val modifier: Modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight()
            .fillMaxSize()


        Box(
            modifier,
            contentAlignment = Alignment.TopStart,
        ) {
            // Fills the width and centers each child horizontally: the title row, the feature
            // block and the button.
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
                // This Column wraps its content, so the outer Column centers the block as a whole
                // while its lines stay start-aligned.
                Column(
                    horizontalAlignment = Alignment.Start//按开始位置

                ) {
                    Text(
                        text = "功能全面的视频编辑和制作工具，完全免费\n\n- 支持视频的分割和变速\n- 支持给视频添加动画和滤镜效果\n- 支持给视频添加自定义音轨\n- 支持给视频添加各种贴纸和文字水印\n- 支持把静态图片转换成视频\n- 支持调整视频的长宽比例\n- 支持把视频导出成1080p超高清格式",
                        color = Color.Gray,
                    )
                }
                Spacer(modifier = Modifier.height(100.dp))



                button("开始使用", R.drawable.checkmark, null) {
                    Log.e("TAG", "start button clicked")
                    val callBack: MediaExportCallBack = object : MediaExportCallBack {
                        override fun onMediaExportSuccess(mediaInfo: MediaInfo) {
                            Log.e("TAG", "export success: " + mediaInfo.mediaPath)
                        }

                        override fun onMediaExportFailed(errorCode: Int) {
                            Log.e("TAG", "export failed: $errorCode")
                        }
                    }
                    // Registered before the permission check, so it is already set whenever this
                    // click reaches the editor launch. Both handlers only log: the exported path
                    // on success, the error code on failure.
                    MediaApplication.getInstance().setOnMediaExportCallBack(callBack)
                    // 未获得读取存储权限时先申请权限，否则直接启动编辑器
                    if (ActivityCompat.checkSelfPermission(this@MainActivity, Manifest.permission.READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED
                    ) {
                        // This branch does not launch the editor; only the else branch does. When
                        // permission is missing, this click ends after the request.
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

}
