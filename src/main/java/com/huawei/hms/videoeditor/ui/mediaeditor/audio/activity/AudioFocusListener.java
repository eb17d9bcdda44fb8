package com.huawei.hms.videoeditor.ui.mediaeditor.audio.activity;

import android.media.AudioManager;

import com.huawei.hms.videoeditor.sdk.util.SmartLog;

/**
 * Notes audio focus changes; playback itself is paused and resumed by the list screen.
 */
class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    @Override
    public void onAudioFocusChange(int focusChange) {
        SmartLog.i("AudioFocusListener", "audio focus change: " + focusChange);
    }
}
