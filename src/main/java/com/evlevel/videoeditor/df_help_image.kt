/*
 * Shows a non-cancelable Compose help dialog for the image watermark gestures, with a checkbox the
 * user can tick to stop it being shown automatically. onCreateView reads the fragment arguments
 * and hosts Screen in a ComposeView. Screen seeds the checkbox from the TinyDB key
 * "helpImageDisplayNoMore" and writes the choice back only when the close box is tapped, then
 * dismisses. onCreateDialog blocks back press and outside taps. onActivityCreated sets the window
 * animation style once the dialog exists.
 */
package com.evlevel.videoeditor

import android.app.Dialog
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Checkbox
import androidx.compose.material.CheckboxDefaults
import androidx.compose.material.Divider
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.DialogFragment

class df_help_image : DialogFragment()
{
    /**
     * Built when the fragment object is constructed, before it is attached, so it takes its
     * context from application.appContext rather than the fragment; that context must already be
     * set whenever the system creates or recreates this fragment.
     */
    val tinyDB:TinyDB = TinyDB(application.appContext)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?
                             ): View
    {
        // Runs on every view creation, including when the view is rebuilt after a configuration
        // change.
        Log.e("notification", "onCreate called")

        // Each value is nullable because arguments may be null. Bundle.getInt returns 0 for a
        // missing key, so image is null only when there is no bundle at all; a bundle without
        // "image" yields 0.
        val title       = arguments?.getString("title")
        val text        = arguments?.getString("text")
        val image       = arguments?.getInt("image")

        // requireContext is safe to call here because onCreateView only runs while the fragment is
        // attached.
        return ComposeView(requireContext()).apply {
            setContent {
                Screen(title, text, image)
            }
        }
    }

    @Composable
    fun Screen(title: String?, text: String?, image: Int?)
    {
        // Re-read on every recomposition, but only the first read matters, because remember below
        // keeps its initial value after that.
        val storedDisplayNoMore = tinyDB.getString("helpImageDisplayNoMore")
        // Only the exact string "true" counts as checked; any other stored value leaves the box
        // unchecked.
        val curDisplayNoMore = storedDisplayNoMore == "true"
        // Holds the checkbox state for this showing only. Nothing is persisted until the close box
        // is tapped, so toggling and then leaving some other way saves nothing.
        var displayNoMore by remember{mutableStateOf(curDisplayNoMore)}


        Surface(color = Color.LightGray)
        {
            Box(modifier = Modifier.padding(horizontal = 25.dp, vertical = 35.dp))
            {
                // The Column is centred inside the Box, which keeps 25dp of horizontal and 35dp of
                // vertical padding from the dialog edges.
                Column(modifier = Modifier.align(Alignment.Center),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally)
                {
                    Text(text="图片水印操作说明", color = Color.DarkGray, fontSize = 20.sp)
                    // Sections are separated by the same pattern throughout: a 10dp spacer, a
                    // divider, then another 10dp spacer.
                    Spacer(modifier = Modifier.height(10.dp))
                    Divider(color = Color.DarkGray)
                    Spacer(modifier = Modifier.height(10.dp))

                    //位置
                    Text(text="手指按住图片然后拖动，可调整图片水印的位置",
                         color = Color.DarkGray)

                    Spacer(modifier = Modifier.height(10.dp))
                    Divider(color = Color.DarkGray)
                    Spacer(modifier = Modifier.height(10.dp))

                    //大小
                    Row(modifier = Modifier
                        .clip(RoundedCornerShape(20))
                        .padding(10.dp), verticalAlignment = Alignment.CenterVertically)
                    {
                        // Each gesture row pairs a 20dp icon with a label and a description. The
                        // icon mirrors the on-screen control that the row describes.
                        Image(painter = painterResource(id=R.drawable.zoom),
                              contentDescription="",
                              modifier = Modifier.size(20.dp))

                        Spacer(modifier = Modifier.width(15.dp))

                        // The fixed 60dp label width lines up the description column across the
                        // three rows. The "\n" splits the two-word label onto two lines so it fits
                        // that width.
                        Text(text="调整\n大小", modifier = Modifier.width(60.dp),
                            color = Color.DarkGray)

                        Spacer(modifier = Modifier.width(15.dp))

                        Text(text="按住此按钮然后上下拖动，可调整水印图片的大小",
                            color = Color.DarkGray)
                    }

                    Spacer(modifier = Modifier.height(10.dp))
                    Divider(color = Color.DarkGray)
                    Spacer(modifier = Modifier.height(10.dp))

                    //透明度
                    Row(modifier = Modifier
                        .clip(RoundedCornerShape(20))
                        .padding(10.dp), verticalAlignment = Alignment.CenterVertically)
                    {
                        Image(painter = painterResource(id=R.drawable.transparency),
                            contentDescription="",
                            modifier = Modifier.size(20.dp))

                        Spacer(modifier = Modifier.width(15.dp))

                        Text(text="透明度", modifier = Modifier.width(60.dp),
                            color = Color.DarkGray)

                        Spacer(modifier = Modifier.width(15.dp))

                        Text(text="按住此按钮然后上下拖动，可修改图片的透明度",
                            color = Color.DarkGray)
                    }

                    Spacer(modifier = Modifier.height(10.dp))
                    Divider(color = Color.DarkGray)
                    Spacer(modifier = Modifier.height(10.dp))

                    //删除水印
                    Row(modifier = Modifier
                        .clip(RoundedCornerShape(20))
                        .padding(10.dp), verticalAlignment = Alignment.CenterVertically)
                    {
                        Image(painter = painterResource(id=R.drawable.close),
                            contentDescription="",
                            modifier = Modifier.size(20.dp))

                        Spacer(modifier = Modifier.width(15.dp))

                        Text(text="删除\n水印", modifier = Modifier.width(60.dp),
                            color = Color.DarkGray)

                        Spacer(modifier = Modifier.width(15.dp))

                        Text(text="按下此按钮可删除水印",
                            color = Color.DarkGray)
                    }

                    Spacer(modifier = Modifier.height(10.dp))
                    Divider(color = Color.DarkGray)
                    Spacer(modifier = Modifier.height(20.dp))

                    //checkbox
                    Row(verticalAlignment = Alignment.CenterVertically)
                    {
                        // Only the checked colour is overridden; the unchecked and disabled
                        // colours keep the Material defaults.
                        val checkBoxColor = CheckboxDefaults.colors(checkedColor = Color(0xFFFF9000))
                        // Both the box and the label next to it write to the same displayNoMore
                        // state, so they can never disagree.
                        Checkbox(checked = displayNoMore,
                                 onCheckedChange = {displayNoMore = it},
                                 colors = checkBoxColor,
                                 modifier = Modifier.border(BorderStroke(1.dp, Color.LightGray)))

                        Spacer(modifier = Modifier.width(7.dp))


                        // Makes the label a second tap target that flips the checkbox, the same as
                        // tapping the box itself.
                        Text(text="不再自动显示此说明",
                             color = Color(0xFFFF0000),
                             modifier = Modifier.clickable{displayNoMore = !displayNoMore})
                    }

                    Spacer(modifier = Modifier.height(25.dp))

                    //关闭按钮
                    Box(modifier = Modifier
                            .clip(RoundedCornerShape(20))
                            .background(Color.Gray)
                            .height(35.dp)
                            .width(80.dp)
                            .clickable{tinyDB.putString("helpImageDisplayNoMore", displayNoMore.toString())
                                       dismiss()})
                    {
                        Text(text="关闭",
                            modifier = Modifier.align(Alignment.Center),
                            color = Color.White)
                    }
                }
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog
    {
        // The base implementation creates the dialog that will host the view returned by
        // onCreateView.
        val dlg= super.onCreateDialog(savedInstanceState)

        // Back press and outside taps are both disabled, so the dialog can only be closed through
        // the close button, which is also where the preference is saved.
        // Set on the fragment, which applies its own flag to the dialog after this returns.
        isCancelable = false
        dlg.setCanceledOnTouchOutside(false)

        return dlg
    }


    override fun onActivityCreated(savedInstanceState: Bundle?)
    {
        super.onActivityCreated(savedInstanceState)
        // Runs after onCreateDialog, so the dialog already exists here. The animation style is set
        // on its window before the dialog is shown, so the style applies to both its enter and
        // exit transitions.
        dialog!!.window?.attributes?.windowAnimations = R.style.DialogAnimation
    }

}
