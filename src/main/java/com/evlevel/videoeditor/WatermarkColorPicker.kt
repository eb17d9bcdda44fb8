package com.evlevel.videoeditor

import android.graphics.Color
import android.util.Log
import androidx.compose.runtime.MutableState
import com.pes.androidmaterialcolorpickerdialog.ColorPicker
import kotlin.jvm.internal.Ref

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
        // The picker opens with the last chosen channels, so reopening keeps the previous pick.
        val cp: ColorPicker = ColorPicker(
            fragment.parentActivity,
            textWatermarkAlpha.element,
            textWatermarkColorR.element,
            textWatermarkColorG.element,
            textWatermarkColorB.element
        )
        cp.enableAutoClose()
        cp.setCallback { i ->
            // posti the color picked
            textWatermarkColorR.element = Color.red(i)
            textWatermarkColorG.element = Color.green(i)
            textWatermarkColorB.element = Color.blue(i)
            textWatermarkAlpha.element = Color.alpha(i)
            // Formats the ARGB int as eight hex digits and parses them as unsigned, e.g. -16776961
            // becomes 0xFF0000FF; i.toLong() would keep it negative.
            watermarkTextColorHex.value =
                "#%08X".format(i).replace("#", "").toLong(16)
            Log.e(
                "color chosen", watermarkTextColorHex.value.toString()
            )
        }
        cp.show()
    }
}
