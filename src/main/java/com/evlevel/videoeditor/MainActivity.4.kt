package com.evlevel.videoeditor

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.ExperimentalFoundationApi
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
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.io.File
import kotlin.math.roundToInt
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class MainActivity : AppCompatActivity() {

    /**
     * The opt-in annotation makes every caller of this composable opt in to the experimental
     * foundation API as well.
     */
    @ExperimentalFoundationApi
    @Composable
    fun ExportFinishedScreen(mediaPath: String)
    {
        // This runs on every recomposition, not only when the screen first appears, so it can log
        // more than once per export.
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
                                // The clipboard service is looked up on each tap and stored in the
                                // activity property before use.
                                myClipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                                val myClip = ClipData.newPlainText("mediaPath", mediaPath)
                                myClipboard.setPrimaryClip(myClip)
                                // The same dialog setup appears in all three places. Arguments are
                                // attached before show(), so the fragment can read "title" (and
                                // "text" where it is set) when it is created.
                                val nDialog = df_notification()
                                val args = Bundle()
                                args.putString("title", "文件路径\n已复制到剪贴板")
                                // With cancelling turned off, back presses and outside touches are
                                // ignored. The only way the dialog closes is through
                                // awaitAndDismiss in the coroutine below.
                                nDialog.isCancelable = false
                                nDialog.arguments = args
                                nDialog.show(supportFragmentManager, "path pasted")
                                GlobalScope.launch { nDialog.awaitAndDismiss() }
                            },
                        contentAlignment = Alignment.TopStart
                    )
                    {
                        // The label is centred by its own align modifier, because the Box's
                        // contentAlignment is TopStart.
                        Text("复制", color = Color.White, modifier = Modifier.align(Alignment.Center))
                    }
                }
                Spacer(modifier = Modifier.height(30.dp))
                // isImage decides the layout. Videos get a play button and three share targets.
                // Images are decoded and drawn inline and get two share targets.
                if (!isImage(mediaPath))
                {
                    // 播放视频
                    Box(
                        modifier = Modifier
                            .height(40.dp)
                            .width(140.dp)
                            .clip(RoundedCornerShape(20))
                            .background(Color(4290143193))
                            .clickable(
                                onClick = playVideoAction(mediaPath, ::startActivity)
                            ),
                        contentAlignment = Alignment.TopStart
                    )
                    {
                        // Every button in this screen uses the same structure: a 40dp by 140dp
                        // rounded Box holding a padded, centred Row with a 30dp icon, a 5dp gap
                        // and a white label.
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
                    // The file is decoded again on every recomposition of this branch.
                    val bitmap = BitmapFactory.decodeFile(mediaPath)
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
                            .background(Color(4290143193))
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

                    // Only videos get the two buttons below. Each one checks for the target app at
                    // click time rather than at composition time.
                    if (!isImage(mediaPath))
                    {
                        Spacer(modifier = Modifier.height(15.dp))
                        // 发送到抖音
                        Box(
                            modifier = Modifier
                                .height(40.dp)
                                .width(140.dp)
                                .clip(RoundedCornerShape(20))
                                .background(Color(4290143193))
                                .clickable {
                                    // `or` on Booleans does not short-circuit, so both package
                                    // lookups always run. The share starts if either package is
                                    // installed.
                                    if (AppUtils.isPackageInstalled("com.ss.android.ugc.aweme.lite", packageManager)
                                        or
                                        AppUtils.isPackageInstalled("com.ss.android.ugc.aweme", packageManager)
                                    )
                                    {
                                        douyinShare(mediaPath)
                                    } else
                                    {
                                        // If neither package is present, a notice is shown instead
                                        // of attempting the share.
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
                                .background(Color(4290143193))
                                .clickable {
                                    // This is the same install check as above, with a different
                                    // pair of packages. Both lookups run because of the
                                    // non-short-circuit `or`.
                                    if (AppUtils.isPackageInstalled("com.smile.gifmaker", packageManager)
                                        or
                                        AppUtils.isPackageInstalled("com.kuaishou.nebula", packageManager)
                                    )
                                    {
                                        // The same File is passed for both file arguments of
                                        // ShareParam, and the flag is false.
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
                        // For images, this button needs no install check. The click handler comes
                        // from kuaishouShareAction, like the WeChat button.
                        Spacer(modifier = Modifier.height(15.dp))

                        Box(
                            modifier = Modifier
                                .height(40.dp)
                                .width(140.dp)
                                .clip(RoundedCornerShape(20))
                                .background(Color(4290143193))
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
                Box(
                    modifier = Modifier
                        .height(40.dp)
                        .width(140.dp)
                        .clip(RoundedCornerShape(20))
                        .background(Color(4290143193))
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

}
