/*
 * Text-field change handler that stores each edit in the shared compose state.
 */
package com.evlevel.videoeditor

import androidx.compose.runtime.MutableState

internal class WatermarkTextChangeAction(private val watermarkText: MutableState<String>) :
    Function1<String, Unit> {
    override fun invoke(it: String) {
        watermarkText.value = it
    }
}
