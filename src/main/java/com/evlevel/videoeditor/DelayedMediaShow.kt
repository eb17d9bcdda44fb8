/*
 * Waits three seconds, closes the notification dialog, then replaces the activity's content with
 * the themed export-finished screen for mediaPath.
 */
package com.evlevel.videoeditor

import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import com.evlevel.videoeditor.ui.theme.VideoEditorTheme
import kotlinx.coroutines.delay

suspend fun delayedMediaShow(
    dfNotification: df_notification,
    activity: MainActivity,
    mediaPath: String
) {
    delay(3000)
    dfNotification.dismissAllowingStateLoss()
    // setContent is posted to the UI thread because the coroutine may resume on a different thread
    // after the delay.
    activity.runOnUiThread {
        activity.setContent { mediaPathContent(mediaPath, activity) }
    }
}

/**
 * The export-finished screen for mediaPath, in the app's theme.
 */
@Composable
fun mediaPathContent(mediaPath: String, activity: MainActivity) {
    VideoEditorTheme {
        activity.ExportFinishedScreen(mediaPath)
    }
}
