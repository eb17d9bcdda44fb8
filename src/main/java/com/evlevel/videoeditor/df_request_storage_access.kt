/*
 * Shows a dialog, drawn with Compose, that asks the user to turn on all-files access before
 * picking files. onCreateView hosts a ComposeView that renders RequestScreen, and onCreateDialog
 * makes the dialog impossible to cancel. onActivityCreated then sets the window's animation style.
 * The first button opens the system settings screen for all-files access and dismisses; the second
 * only dismisses, and onDismiss clears response either way.
 */
package com.evlevel.videoeditor

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.content.DialogInterface
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.DialogFragment

class df_request_storage_access : DialogFragment() {
    /**
     * Public and mutable, so callers can read or set it; onDismiss resets it each time the dialog
     * closes.
     */
    var response = "";
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // The dialog body is Compose content rather than an inflated layout; requireContext throws
        // if the fragment is not attached.
        return ComposeView(requireContext()).apply {
            setContent {
                RequestScreen()
            }
        }
    }

    @Composable
    fun RequestScreen() {
        Box(
            contentAlignment = Alignment.TopStart,
        ) {
            // align(Center) places the column itself inside the Box, overriding the Box's TopStart
            // alignment for this child.
            Column(
                modifier = Modifier
                    .padding(30.dp)
                    .align(Alignment.Center),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    "温馨提示",
                    color = Color.Black,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Bold
                )
                Spacer(modifier = Modifier.height(20.dp))
                Text(
                    "由于安卓新版本系统的限制，\n您选择文件之前需要\n先打开水印APP的\n全部文件访问权限，\n否则我们无法帮您选择文件。\n",
                    color = Color.Black,
                    fontSize = 16.sp
                )
                Spacer(modifier = Modifier.height(20.dp))
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // FLAG_ACTIVITY_NEW_TASK lets the settings screen start from a context that is
                    // not an activity. The dialog is dismissed right after launching, so it is
                    // already gone when the user comes back.
                    OutlinedButton(
                        onClick = {
                            val intent =
                                Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
                            intent.flags = (Intent.FLAG_ACTIVITY_NEW_TASK);
                            application.appContext.startActivity(intent);
                            dismiss();
                        },
                        content = { Text("立即前往") }
                    )
                    Spacer(modifier = Modifier.width(25.dp))
                    // Only closes the dialog, with no settings opened.
                    OutlinedButton(
                        onClick = {
                            dismiss()
                        },
                        content = { Text("返回我的下载") }
                    )
                }
            }
        }
    }

    /**
     * Because cancelling is disabled, this runs only after one of the two buttons calls dismiss.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog);
        Log.e("batch notice", "onDismiss called");
        response = "";
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Back and outside taps are both disabled, so the dialog closes only through one of its
        // two buttons.
        // Set on the fragment, which applies its own flag to the dialog after this returns.
        isCancelable = false
        dialog.setCanceledOnTouchOutside(false)
        return dialog;
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The dialog already exists here because onCreateDialog ran first. The !! throws if this
        // fragment is ever shown without a dialog.
        dialog!!.window?.attributes?.windowAnimations = R.style.DialogAnimation  // 添加动画
    }
}
