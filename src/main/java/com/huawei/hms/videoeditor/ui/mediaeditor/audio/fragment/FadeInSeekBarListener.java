package com.huawei.hms.videoeditor.ui.mediaeditor.audio.fragment;

import com.huawei.hms.videoeditor.ui.mediaeditor.preview.view.MySeekBar;

/**
 * Applies the fades and plays the clip when the fade-in bar is let go.
 */
class FadeInSeekBarListener implements MySeekBar.SeekBarListener {
    private final FadeInAndOutFragment fragment;

    FadeInSeekBarListener(FadeInAndOutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSeekFinished() {
        fragment.applyFadeEffect();
    }
}
