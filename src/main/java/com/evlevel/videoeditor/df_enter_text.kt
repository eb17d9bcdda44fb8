/*
 * Hosts the watermark text-entry dialog: a DialogFragment reads existingText, oldTextColor and ID
 * from its arguments and renders a Compose screen whose text and colour state start from them. The
 * text field, colour swatch, done and close buttons use small function objects that share that
 * state, and the picker also shares four channel refs. The done action reports to the TextListener
 * set through initListener, and the picker needs parentActivity, which onAttach captures.
 */
package com.evlevel.videoeditor

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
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
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.DialogFragment
import kotlin.jvm.internal.Ref
import kotlin.math.roundToInt

/**
 * Neither the back button nor an outside tap cancels it; see onCreateDialog.
 */
class df_enter_text : DialogFragment() {

    /**
     * Receives the done result; if it is still null when done is pressed, the dialog just closes.
     */
    var textListener: TextListener? = null
    /**
     * Assigned in onAttach and used as the colour picker's context, so it must not be read before
     * attachment.
     */
    lateinit var parentActivity: Activity
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        Log.e("notification", "onCreate called")
        // Without arguments, all three values are null and nothing is shown.
        val existingText = arguments?.getString("existingText")
        // Bundle.getLong yields 0 for an absent key, which Screen treats as no previous colour.
        val oldTextColor = arguments?.getLong("oldTextColor")
        val ID = arguments?.getString("ID")
        //untuk set composable
        return ComposeView(requireContext()).apply {
            this.setContent {
                // A missing ID or missing arguments leaves the dialog empty.
                if (oldTextColor != null && ID != null) {
                    Screen(existingText, oldTextColor, ID)
                }
            }
        }
    }

    /**
     * Builds the dialog's text and colour state and wraps screenContent in a light-grey surface.
     */
    @Composable
    fun Screen(
        existingText: String?,
        oldTextColor: Long,
        ID: String
    ) {
        // shared with the color picker, which updates them
        val textWatermarkAlpha = Ref.IntRef()
        // Channels start at opaque red, the default color below, unless a previous color is given.
        textWatermarkAlpha.element = 255
        val textWatermarkColorR = Ref.IntRef()
        textWatermarkColorR.element = 255
        val textWatermarkColorG = Ref.IntRef()
        textWatermarkColorG.element = 0
        val textWatermarkColorB = Ref.IntRef()
        textWatermarkColorB.element = 0
        // A non-zero oldTextColor is read as ARGB, and each float channel is scaled by 255 and
        // rounded; for example, 0xFF00FF00 gives alpha 255, red 0, green 255 and blue 0.
        if (oldTextColor != 0L) {
            textWatermarkAlpha.element = (Color(oldTextColor).alpha * 255).roundToInt()
            textWatermarkColorR.element = (Color(oldTextColor).red * 255).roundToInt()
            textWatermarkColorG.element = (Color(oldTextColor).green * 255).roundToInt()
            textWatermarkColorB.element = (Color(oldTextColor).blue * 255).roundToInt()
        }
        // Both states are remembered across recompositions and hold what the done action reports.
        val watermarkText = remember { mutableStateOf("") }
        val watermarkTextColorHex =
            remember { mutableStateOf(0xffff0000) }//merah untuk default color
        // A null existingText leaves the field empty.
        if (existingText != null) {
            watermarkText.value = existingText
        }
        // The default opaque red gives way to the previous colour when one was passed.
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
        // Set on the fragment, which applies its own flag to the dialog after this returns.
        isCancelable = false
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    /**
     * Must be called before done is pressed for the result to reach a listener.
     */
    fun initListener(listener: TextListener) {
        this.textListener = listener
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Sets the window's enter and exit animations from the DialogAnimation style; the
        // assertion throws if the fragment has no dialog.
        dialog!!.window?.attributes?.windowAnimations = R.style.DialogAnimation
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host context is not an Activity.
        parentActivity = context as Activity
    }
}

/**
 * The text-entry dialog's content: the text field (in the chosen colour), the colour button
 * showing the current colour, and the done and close buttons.
 */
@Composable
internal fun screenContent(
    watermarkText: MutableState<String>,
    watermarkTextColorHex: MutableState<Long>,
    fragment: df_enter_text,
    textWatermarkAlpha: Ref.IntRef,
    textWatermarkColorR: Ref.IntRef,
    textWatermarkColorG: Ref.IntRef,
    textWatermarkColorB: Ref.IntRef,
    existingText: String?,
    oldTextColor: Long,
    ID: String
) {
    Column(
        modifier = Modifier.padding(25.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text("请输入水印文字", color = Color.DarkGray, fontSize = 18.sp)
        Spacer(modifier = Modifier.height(15.dp))
        // Each keystroke is written back through WatermarkTextChangeAction, and the text is drawn
        // in the chosen colour, so a pick recolours it at once.
        TextField(
            value = watermarkText.value,
            onValueChange = WatermarkTextChangeAction(watermarkText),
            textStyle = TextStyle(color = Color(watermarkTextColorHex.value), fontSize = 18.sp)
        )
        Spacer(modifier = Modifier.height(20.dp))
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text("颜色", color = Color.DarkGray)
            Spacer(modifier = Modifier.width(10.dp))
            // Round swatch filled with the current colour; tapping it opens the picker, whose
            // callback updates watermarkTextColorHex and therefore this swatch.
            Box(
                modifier = Modifier
                    .size(36.dp)
                    .clip(RoundedCornerShape(50))
                    .background(Color(watermarkTextColorHex.value))
                    .border(1.dp, Color.DarkGray, RoundedCornerShape(50))
                    .clickable(
                        onClick = WatermarkColorPicker(
                            fragment,
                            textWatermarkAlpha,
                            textWatermarkColorR,
                            textWatermarkColorG,
                            textWatermarkColorB,
                            watermarkTextColorHex
                        )
                    )
            )
        }
        Spacer(modifier = Modifier.height(20.dp))
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Reports through the listener and then dismisses.
            OutlinedButton(
                onClick = WatermarkDoneAction(
                    existingText,
                    fragment,
                    oldTextColor,
                    ID,
                    watermarkText,
                    watermarkTextColorHex
                ),
                content = { Text("完成") }
            )
            Spacer(modifier = Modifier.width(25.dp))
            // Dismisses without calling the listener.
            OutlinedButton(onClick = WatermarkDismissAction(fragment), content = { Text("关闭") })
        }
    }
}
