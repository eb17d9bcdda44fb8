package com.evlevel.videoeditor

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.DialogFragment
import kotlin.jvm.internal.Ref
import kotlin.math.roundToInt

/**
 * Dialog for entering or editing watermark text and color; results go through textListener.
 */
class df_enter_text : DialogFragment() {

    var textListener: TextListener? = null
    lateinit var parentActivity: Activity
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        Log.e("notification", "onCreate called")
        val existingText = arguments?.getString("existingText")
        // getLong returns 0 when the key is absent, so 0 means no previous color.
        val oldTextColor = arguments?.getLong("oldTextColor")
        val ID = arguments?.getString("ID")
        //untuk set composable
        return ComposeView(requireContext()).apply {
            this.setContent {
                // Nothing is drawn when there are no arguments, since ID then is null.
                if (oldTextColor != null && ID != null) {
                    Screen(existingText, oldTextColor, ID)
                }
            }
        }
    }

    @Composable
    fun Screen(
        existingText: String?,
        oldTextColor: Long,
        ID: String
    ) {
        // shared with the color picker, which updates them
        val textWatermarkAlpha = Ref.IntRef()
        // Channels start at 255, opaque white, unless a previous color is given.
        textWatermarkAlpha.element = 255
        val textWatermarkColorR = Ref.IntRef()
        textWatermarkColorR.element = 255
        val textWatermarkColorG = Ref.IntRef()
        textWatermarkColorG.element = 255
        val textWatermarkColorB = Ref.IntRef()
        textWatermarkColorB.element = 255
        if (oldTextColor != 0L) {
            // Compose channels are floats in 0..1; scaled back to 0..255 for the picker, e.g. 0.5
            // becomes 128.
            textWatermarkAlpha.element = (Color(oldTextColor).alpha * 255).roundToInt()
            textWatermarkColorR.element = (Color(oldTextColor).red * 255).roundToInt()
            textWatermarkColorG.element = (Color(oldTextColor).green * 255).roundToInt()
            textWatermarkColorB.element = (Color(oldTextColor).blue * 255).roundToInt()
        }
        val watermarkText = remember { mutableStateOf("") }
        val watermarkTextColorHex =
            remember { mutableStateOf(0xffff0000) }//merah untuk default color
        // This runs on every recomposition, so a non-null existingText overwrites typed text each
        // time.
        if (existingText != null) {
            watermarkText.value = existingText
        }
        // A nonzero previous color replaces the red default, again on every recomposition.
        if (oldTextColor != 0L) {
            Log.e("oldTextColor", "not null or 0")
            Log.e("oldTextColor", oldTextColor.toString())
            watermarkTextColorHex.value = oldTextColor
        }
        Surface(color = Color.LightGray) {
            screenContent(
                watermarkText,
                watermarkTextColorHex,
                this,
                textWatermarkAlpha,
                textWatermarkColorR,
                textWatermarkColorG,
                textWatermarkColorB,
                existingText,
                oldTextColor,
                ID
            )
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Not cancelable, so the dialog closes only through the done or dismiss actions.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    fun initListener(listener: TextListener) {
        this.textListener = listener
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Throws if no dialog exists, as when shown as a plain fragment.
        val window: Window? = this.dialog!!.window
        window?.attributes?.windowAnimations = R.style.DialogAnimation
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Fails unless the host context is an Activity; the color picker needs it.
        parentActivity = context as Activity
    }
}
