package com.huawei.hms.videoeditor.ui.mediaeditor.audio.fragment;

import com.huawei.hms.videoeditor.ui.mediaeditor.VideoClipsActivity;

/**
 * Closes the fade panel's work when the editor screen is backed out of, and lets the screen close
 * the panel.
 */
class FadePanelClipsListener implements VideoClipsActivity.ClipsListener {
    private final FadeInAndOutFragment fragment;

    FadePanelClipsListener(FadeInAndOutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onClipsEvent(int clipEvent) {
        fragment.onBackPressed();
        return false;
    }
}
