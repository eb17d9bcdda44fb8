/*
 * Shows a help dialog, drawn with Compose, that explains the text-watermark controls and offers a
 * checkbox for not showing the help automatically again. onCreateDialog builds a dialog that back
 * press and outside taps cannot cancel. onCreateView then returns a ComposeView that hosts Screen.
 * onActivityCreated adds a window animation once the dialog exists. The checkbox state is read
 * from TinyDB under "helpTextDisplayNoMore" when Screen first composes, and is written back only
 * when the close box is tapped.
 */
package com.evlevel.videoeditor

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.app.Dialog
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
import androidx.compose.foundation.BorderStroke
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.DialogFragment

class df_help_text() : DialogFragment() {
    /**
     * Built when the fragment is constructed, from application.appContext. Screen reads this
     * instance for the checkbox's start state, and the close box writes the choice through it.
     */
    val tinyDB = TinyDB(application.appContext)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        Log.e("notification", "onCreate called")

        // Each value is null when no arguments Bundle was set. The title and text are also null
        // when their key is missing.
        val title = arguments?.getString("title")
        val text = arguments?.getString("text")
        // Bundle.getInt returns 0 for a missing key, so image is null only when arguments itself
        // is null.
        val image = arguments?.getInt("image")

        // requireContext is valid here because the view is created while the fragment is attached.
        return ComposeView(requireContext()).apply {
            setContent {
                Screen(title,text,image)
            }
        }
    }

    @Composable
    fun Screen(title: String?, text: String?, image: Int?) {
        // remember keeps the state across recompositions, so the stored value is read only once.
        // After that, toggles live only in memory until the close box saves them.
        var displayNoMore by remember {
            // Only the exact string "true" starts the box checked. A missing key or any other
            // stored value starts it unchecked.
            mutableStateOf(tinyDB.getString("helpTextDisplayNoMore")=="true")
        }
        Surface(color = Color.LightGray) {
            Box(Modifier.padding(25.dp, 35.dp)) {
                Column(
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.Center,
                    modifier = Modifier.align(Alignment.Center)
                ){
                    Text(text = "文字水印操作说明", color = Color.DarkGray, fontSize = 20.sp)
                    Spacer(modifier = Modifier.height(10.dp))
                    Divider(color = Color.DarkGray)

                    Spacer(modifier = Modifier.height(10.dp))
                    Text(text = "手指按住文字然后拖动，可调整文字水印的位置", color = Color.DarkGray)
                    Spacer(modifier = Modifier.height(10.dp))
                    Divider(color = Color.DarkGray)

                    Spacer(modifier = Modifier.height(10.dp))
                    // clip comes before padding, so the rounded shape covers the outer bounds. The
                    // Int 20 is a percentage of the shorter side.
                    Row(Modifier.clip(RoundedCornerShape(20)).padding(10.dp), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
                        Image(painter = painterResource(R.drawable.zoom), contentDescription = "", modifier = Modifier.size(20.dp))
                        Spacer(modifier = Modifier.width(15.dp))
                        // The fixed 60dp width lines up the description column in all three rows,
                        // whatever each label's length.
                        Text(text = "调整\n大小", Modifier.width(60.dp), color = Color.DarkGray)
                        Spacer(modifier = Modifier.width(15.dp))
                        Text(text = "按住此按钮然后上下拖动，可调整文字水印的大小", color = Color.DarkGray)
                    }
                    Spacer(modifier = Modifier.height(10.dp))
                    Divider(color = Color.DarkGray)

                    Spacer(modifier = Modifier.height(10.dp))
                    Row(Modifier.clip(RoundedCornerShape(20)).padding(10.dp), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
                        Image(painter = painterResource(R.drawable.changetext), contentDescription = "", modifier = Modifier.size(20.dp))
                        Spacer(modifier = Modifier.width(15.dp))
                        Text(text = "修改\n文字", Modifier.width(60.dp), color = Color.DarkGray)
                        Spacer(modifier = Modifier.width(15.dp))
                        Text(text = "按下此按钮可修改水印文字和文字颜色及透明度", color = Color.DarkGray)
                    }
                    Spacer(modifier = Modifier.height(10.dp))
                    Divider(color = Color.DarkGray)

                    Spacer(modifier = Modifier.height(10.dp))
                    Row(Modifier.clip(RoundedCornerShape(20)).padding(10.dp), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
                        Image(painter = painterResource(R.drawable.close), contentDescription = "", modifier = Modifier.size(20.dp))
                        Spacer(modifier = Modifier.width(15.dp))
                        Text(text = "删除\n水印", Modifier.width(60.dp), color = Color.DarkGray)
                        Spacer(modifier = Modifier.width(15.dp))
                        Text(text = "按下此按钮可删除水印", color = Color.DarkGray)
                    }
                    Spacer(modifier = Modifier.height(10.dp))
                    Divider(color = Color.DarkGray)

                    Spacer(modifier = Modifier.height(20.dp))
                    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
                        // The checkbox and the label next to it both write the same displayNoMore
                        // state.
                        Checkbox(checked = displayNoMore, onCheckedChange = {displayNoMore = it }, Modifier.border(
                            BorderStroke(1.dp, Color.LightGray)), colors = CheckboxDefaults.colors(checkedColor = Color(0xffff9000)))
                        Spacer(modifier = Modifier.width(7.dp))
                        // Tapping the label flips the state, so it acts as a second hit area for
                        // the checkbox.
                        Text(text = "不再自动显示此说明", modifier = Modifier.clickable { displayNoMore=!displayNoMore }, color = Color(0xffff0000))
                    }

                    Spacer(modifier = Modifier.height(25.dp))

                    // clip comes before background, so the gray fill takes the rounded shape. The
                    // box is the dialog's only exit, since cancelling is turned off.
                    Box(Modifier.clip(RoundedCornerShape(20)).background(Color.Gray).height(35.dp).width(80.dp).clickable {
                        // Booleans become the strings "true" or "false", which matches the "true"
                        // comparison used when reading. Saving runs before dismiss, so the choice
                        // is stored even though the dialog closes right away.
                        tinyDB.putString("helpTextDisplayNoMore",displayNoMore.toString())
                        dismiss()
                    }) {
                        Text(text = "关闭", modifier = Modifier.align(Alignment.Center), color = Color.White)
                    }
                }

            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Blocking back-press cancel keeps users from leaving without going through the close
        // button, which is where the preference is saved.
        // Set on the fragment, which applies its own flag to the dialog after this returns.
        isCancelable = false
        // This blocks the other cancel path, so a tap outside the window no longer closes the
        // dialog.
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // dialog is set by this point because onCreateDialog has already run. The window can be
        // null, in which case the animation assignment is skipped.
        dialog!!.window?.attributes?.windowAnimations = R.style.DialogAnimation
    }
}
