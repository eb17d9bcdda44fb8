package com.evlevel.videoeditor

import androidx.compose.runtime.Composable

@Composable
internal fun MainActivityHomepageContent(activity: MainActivity) {
    // Thin composable wrapper that shows the activity's home page.
    activity.Homepage()
}
