/*
 * Wraps Compose content in MaterialTheme. It picks a colour palette from the dark-mode flag and
 * supplies this package's Typography and Shapes.
 */
package com.evlevel.videoeditor.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material.MaterialTheme
import androidx.compose.material.darkColors
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Both palettes set the same overrides, so switching mode only changes the colours left at their
 * darkColors or lightColors defaults.
 */
private val DarkColorPalette = darkColors(
    primary = Color(0xffB663D9),
    primaryVariant = Purple700,
    secondary = Teal200,
    background = Color(0xffE7E7E7),
    onPrimary = Color(0xffF0F0F0)

)

private val LightColorPalette = lightColors(
    primary = Color(0xffB663D9),
    primaryVariant = Purple700,
    secondary = Teal200,
    background = Color(0xffE7E7E7),
    onPrimary = Color(0xffF0F0F0)

)

@Composable
fun VideoEditorTheme(darkTheme: Boolean = isSystemInDarkTheme(), content: @Composable() () -> Unit) {
    val colors = if (darkTheme) {
        DarkColorPalette
    } else {
        LightColorPalette
    }

    MaterialTheme(
        colors = colors,
        typography = Typography,
        shapes = Shapes,
        content = content
    )
}
