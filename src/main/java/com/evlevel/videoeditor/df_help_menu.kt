/*
 * Shows a small help menu as a dialog, with its layout drawn by Jetpack Compose inside a
 * ComposeView. Two buttons each open a further help dialog, df_help_image or df_help_text, and
 * then close this menu; a third button only closes it. onCreateView reads the title, text and
 * image arguments and passes them to Screen. onCreateDialog stops the dialog from closing on back
 * press or outside touch, and onActivityCreated then sets the window's enter and exit animation.
 */
package com.evlevel.videoeditor

import android.app.Dialog
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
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
import androidx.compose.ui.unit.dp
import androidx.fragment.app.DialogFragment

class df_help_menu : DialogFragment() {
    val tinyDB = TinyDB(application.appContext)
    @Composable
    fun Screen(title: String?, text: String?, image: Int?) {
        var notifyadd by remember { mutableStateOf(false) }

        Surface(color = Color.LightGray) {
            Box(modifier = Modifier.padding(horizontal = 25.dp, vertical = 35.dp)) {
                Column(
                    modifier = Modifier.align(Alignment.Center),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {

                    // The next dialog is shown through parentFragmentManager rather than this
                    // fragment's child manager, because child fragments are removed along with
                    // this menu when it is dismissed on the following line.
                    Box(
                        modifier = Modifier
                            .clip(RoundedCornerShape(20))
                            .background(Color(0xFF30A0FF))
                            .height(35.dp)
                            .width(150.dp)
                            .clickable(onClick = {
                                df_help_image().show(parentFragmentManager,"help text")
                                this@df_help_menu.dismiss()
                            })
                    ) {
                        Text(
                            "图片水印操作说明",
                            color = Color.White,
                            modifier = Modifier.align(Alignment.Center)
                        )
                    }
                    Spacer(modifier = Modifier.height(20.dp))
                    // Works like the first button but opens df_help_text, under the same tag "help
                    // text", so both help dialogs share one tag.
                    Box(
                        modifier = Modifier
                            .clip(RoundedCornerShape(20))
                            .background(Color(0xFF30A0FF))
                            .height(35.dp)
                            .width(150.dp)
                            .clickable(onClick = {
                                df_help_text().show(parentFragmentManager,"help text")
                                this@df_help_menu.dismiss()
                            })
                    ) {
                        Text(
                            "文字水印操作说明",
                            color = Color.White,
                            modifier = Modifier.align(Alignment.Center)
                        )
                    }

                    Spacer(modifier = Modifier.height(20.dp))
                    // The only button that closes the menu without opening anything else, drawn in
                    // gray instead of blue to set it apart.
                    Box(
                        modifier = Modifier
                            .clip(RoundedCornerShape(20))
                            .background(Color.Gray)
                            .height(35.dp)
                            .width(150.dp)
                            .clickable(onClick = {
                                this@df_help_menu.dismiss()
                            })
                    ) {
                        Text(
                            "关闭",
                            color = Color.White,
                            modifier = Modifier.align(Alignment.Center)
                        )
                    }
                }
            }
        }

    }

    /**
     * When the fragment has no arguments bundle, all three values are null; when a bundle exists
     * but has no "image" key, getInt returns 0 rather than null, so image is 0 in that case.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        Log.e("notification","onCreate called")

        val title = this.arguments?.getString("title")
        val text = this.arguments?.getString("text")
        val image = this.arguments?.getInt("image")
        // requireContext throws if the fragment is not attached; setContent composes Screen once
        // the view is attached to a window.
        return ComposeView(requireContext()).apply {
            setContent {
                Screen(title, text, image)
            }
        }
    }

   override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog: Dialog = super.onCreateDialog(savedInstanceState)
        // Back press is ignored and outside touches are turned off below, so the menu closes only
        // through one of its three buttons.
        // Set on the fragment, which applies its own flag to the dialog after this returns.
        isCancelable = false
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // Runs after onCreateDialog, so the dialog already exists at this point; if the window or
        // its attributes are null, the safe calls skip the animation and the dialog opens without
        // it.
        super.onActivityCreated(savedInstanceState)
        // dialog!! throws if this fragment is used without a dialog.
        dialog!!.window?.attributes?.windowAnimations = R.style.DialogAnimation
    }
}
