/*
 * Stand-in for the video editor kit's timeline (com.huawei.hms.videoeditor.sdk): a video lane, audio
 * lanes, a text-template lane, the playhead (ms) and the edit history.
 */
package com.huawei.hms.videoeditor.sdk;

import com.huawei.hms.videoeditor.sdk.asset.HVEAsset;
import com.huawei.hms.videoeditor.sdk.lane.HVEAudioLane;
import com.huawei.hms.videoeditor.sdk.lane.HVELane;

import java.util.ArrayList;
import java.util.List;

public class HVETimeLine {
    private final HistoryManager historyManager = new HistoryManager();

    private final HVELane videoLane = new HVELane(this, 0);

    private final List<HVEAudioLane> audioLanes = new ArrayList<>();

    private final HVELane templateLane = new HVELane(this, 0);

    private long currentTime;

    public HistoryManager getHistoryManager() {
        return historyManager;
    }

    public HVELane getVideoLane() {
        return videoLane;
    }

    public HVELane getTemplateLane() {
        return templateLane;
    }

    public HVEAudioLane getAudioLane(int index) {
        return index >= 0 && index < audioLanes.size() ? audioLanes.get(index) : null;
    }

    public HVEAudioLane appendAudioLane() {
        HVEAudioLane lane = new HVEAudioLane(this, audioLanes.size());
        audioLanes.add(lane);
        return lane;
    }

    /** Every lane: the video lane, the audio lanes, then the template lane. */
    public List<HVELane> getLanes() {
        List<HVELane> lanes = new ArrayList<>();
        lanes.add(videoLane);
        lanes.addAll(audioLanes);
        lanes.add(templateLane);
        return lanes;
    }

    public HVEAsset getAsset(String uuid) {
        for (HVELane lane : getLanes()) {
            for (HVEAsset asset : lane.getAssets()) {
                if (asset.getUuid().equals(uuid)) {
                    return asset;
                }
            }
        }
        return null;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }
}
