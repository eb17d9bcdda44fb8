package com.evlevel.videoeditor

import androidx.activity.compose.setContent
import kotlinx.coroutines.delay

suspend fun delayedMediaShow(
    dfNotification: df_notification,
    activity: MainActivity,
    mediaPath: String
) {
    delay(3000)
    // Dismissal allows state loss because this runs after a delay, possibly once the activity
    // state is saved.
    dfNotification.dismissAllowingStateLoss()
    activity.runOnUiThread {
        activity.setContent { mediaPathContent(mediaPath, activity) }
    }
}
