/*
 * Click handler for the done button. With no existing text it reports a new entry under a new id;
 * otherwise it reports a change carrying the old text, old colour and ID. It then closes the
 * dialog.
 */
package com.evlevel.videoeditor

import android.util.Log
import androidx.compose.runtime.MutableState

internal class WatermarkDoneAction(
    private val existingText: String?,
    private val fragment: df_enter_text,
    private val oldTextColor: Long,
    private val ID: String,
    private val watermarkText: MutableState<String>,
    private val watermarkTextColorHex: MutableState<Long>,
) :
    Function0<Unit> {
    override fun invoke() {
        // Only the empty string counts as new text; a null existingText goes to the change branch.
        if (existingText == "") {
            val newId = AppUtils.randomString(10L)
            Log.e("existingText", "empty")
            // With no listener set, nothing is reported, but the dialog still closes below.
            fragment.textListener?.onTextEntered(
                watermarkText.value,
                watermarkTextColorHex.value,
                newId
            )
        } else {
            Log.e("existingText", "not empty")
            Log.e("existingText", existingText.toString())
            fragment.textListener?.onTextChanged(
                watermarkText.value,
                existingText.toString(),
                watermarkTextColorHex.value,
                oldTextColor,
                ID
            )
        }
        fragment.dismiss()
    }
}
