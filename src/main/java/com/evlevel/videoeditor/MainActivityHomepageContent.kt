package com.evlevel.videoeditor

import androidx.compose.runtime.Composable

@Composable
internal fun MainActivityHomepageContent(activity: MainActivity) {
    // Thin composable wrapper so content can be set without exposing Homepage directly.
    activity.Homepage()
}
