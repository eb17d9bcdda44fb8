/*
 * Opens a colour-picker dialog that starts from the current watermark alpha and RGB channels. When
 * a colour is picked, it writes the channels back into the shared refs. It also stores the colour
 * as an unsigned ARGB long in the compose state, which recolours the text field and the swatch.
 */
package com.evlevel.videoeditor

import android.graphics.Color
import android.util.Log
import androidx.compose.runtime.MutableState
import com.pes.androidmaterialcolorpickerdialog.ColorPicker
import kotlin.jvm.internal.Ref

/**
 * Serves as a click handler, and each invocation builds a new picker from the values the refs hold
 * at that moment.
 */
internal class WatermarkColorPicker(
    private val fragment: df_enter_text,
    private val textWatermarkAlpha: Ref.IntRef,
    private val textWatermarkColorR: Ref.IntRef,
    private val textWatermarkColorG: Ref.IntRef,
    private val textWatermarkColorB: Ref.IntRef,
    private val watermarkTextColorHex: MutableState<Long>,
) :
    Function0<Unit> {
    override fun invoke() {
        val colorPicker = ColorPicker(
            fragment.parentActivity,
            textWatermarkAlpha.element,
            textWatermarkColorR.element,
            textWatermarkColorG.element,
            textWatermarkColorB.element
        )
        // The picker closes itself once a colour is chosen, so no explicit dismiss is needed.
        colorPicker.enableAutoClose()
        colorPicker.setCallback { color ->
            // posti the color picked
            textWatermarkColorR.element = Color.red(color)
            textWatermarkColorG.element = Color.green(color)
            textWatermarkColorB.element = Color.blue(color)
            textWatermarkAlpha.element = Color.alpha(color)
            // Formats the ARGB int as eight hex digits and parses them as unsigned, e.g. -16776961
            // becomes 0xFF0000FF; color.toLong() would keep it negative.
            watermarkTextColorHex.value =
                "#%08X".format(color).replace("#", "").toLong(16)
            Log.e(
                "color chosen", watermarkTextColorHex.value.toString()
            )
        }
        colorPicker.show()
    }
}
