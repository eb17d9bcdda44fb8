/*
 * Click handler that closes the text dialog without reporting anything.
 */
package com.evlevel.videoeditor

internal class WatermarkDismissAction(private val fragment: df_enter_text) : Function0<Unit> {
    override fun invoke() {
        fragment.dismiss()
    }
}
