/*
 * Shows a video in a dialog. onCreateView reads the path and size from the fragment arguments and
 * hands them to Screen. Screen wraps a VideoView in AndroidView and lays a close image over it.
 * onCreateDialog turns off cancelling, so the close image is the way out. onActivityCreated sets
 * the window animation once the dialog exists.
 */
package com.evlevel.videoeditor

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.VideoView
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.fragment.app.DialogFragment

class df_videoplayer : DialogFragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        Log.e("notification", "onCreate called")
        // requireArguments throws if the fragment has no arguments. A missing "videoPath" gives
        // null, while missing sizes read as 0.
        val videoPath = requireArguments().getString("videoPath")
        val mediaDisplayHeight = requireArguments().getInt("mediaDisplayHeight")
        val mediaDisplayWidth = requireArguments().getInt("mediaDisplayWidth")
        return ComposeView(requireContext()).apply {
            setContent {
                // The null check runs inside setContent, so a null path still opens the dialog,
                // only with nothing in it.
                if (videoPath != null) {
                    Log.e("videoPath", "not null")
                    Screen(videoPath, mediaDisplayWidth, mediaDisplayHeight)
                }
                else{
                    Log.e("videoPath", "null")
                }
            }
        }
    }

    @Composable
    fun Screen(videoPath: String, mediaDisplayWidth:Int, mediaDisplayHeight:Int) {
        Surface(color = Color.LightGray) {
            Box(contentAlignment = Alignment.TopStart) {
                Log.e("fifth Box", "entered")
                // The factory lambda runs when the view is first created, not on each
                // recomposition, so the path, size and start() are applied once.
                AndroidView(factory = {
                    VideoView(application.appContext).apply {
                        Log.e("VideoView", "created")
                        Log.e("mediaDisplayWidth", mediaDisplayWidth.toString())
                        Log.e("mediaDisplayHeight", mediaDisplayHeight.toString())
                        setVideoPath(videoPath)
                        // ViewGroup.LayoutParams takes pixels, so callers must pass pixel sizes,
                        // not dp.
                        layoutParams = ViewGroup.LayoutParams(mediaDisplayWidth, mediaDisplayHeight)
                        // Looping is set once the media is prepared, so playback restarts from the
                        // beginning each time it ends.
                        setOnPreparedListener { mp ->
                            mp.isLooping = true
                        }
                        // Calling start() before preparation is allowed, because VideoView begins
                        // playing once the file is ready.
                        start()
                    }})
                // The image is placed after the AndroidView in the same Box, so it draws over the
                // video. Size comes before padding, so the icon is 20dp inside a 40dp tap area.
                Image(
                    painter = painterResource(R.drawable.button_close),
                    contentDescription = "",
                    modifier = Modifier
                        .size(40.dp)
                        .align(Alignment.TopEnd)
                        .padding(10.dp)
                        .clickable {

                            // Closes the dialog, which then reaches onDismiss below.
                            this@df_videoplayer.dismiss()
                        }
                )
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // With cancelable off, back press and outside taps never close the dialog; only the close
        // image's dismiss() does.
        // Set on the fragment, which applies its own flag to the dialog after this returns.
        isCancelable = false
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // By this point the dialog exists. The style's enter and exit animations are applied to
        // its window.
        dialog!!.window?.attributes?.windowAnimations = R.style.DialogAnimation
    }
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        Log.e("dfNoti", "onDismiss called")
    }
}
