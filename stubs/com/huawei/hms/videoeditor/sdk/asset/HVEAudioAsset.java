/*
 * Stand-in for the video editor kit's audio asset (com.huawei.hms.videoeditor.sdk.asset): an asset
 * with fade-in and fade-out times (ms).
 */
package com.huawei.hms.videoeditor.sdk.asset;

import com.huawei.hms.videoeditor.sdk.lane.HVEAudioLane;

public class HVEAudioAsset extends HVEAsset {
    private int fadeInTimeMs;

    private int fadeOutTimeMs;

    public HVEAudioAsset(String path, long startTime, long endTime) {
        super(HVEAssetType.AUDIO, path, startTime, endTime);
    }

    public int getFadeInTimeMs() {
        return fadeInTimeMs;
    }

    public int getFadeOutTimeMs() {
        return fadeOutTimeMs;
    }

    /** Sets both fade times as one undoable action on the lane's timeline. */
    public boolean setFadeEffectAction(HVEAudioLane lane, int fadeInMs, int fadeOutMs) {
        if (lane != getLane()) {
            return false;
        }
        fadeInTimeMs = fadeInMs;
        fadeOutTimeMs = fadeOutMs;
        lane.getTimeLine().getHistoryManager().record("fade");
        return true;
    }
}
