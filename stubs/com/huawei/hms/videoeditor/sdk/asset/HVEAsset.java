/*
 * Stand-in for the video editor kit's timeline asset (com.huawei.hms.videoeditor.sdk.asset): a file
 * placed on a lane from a start to an end time (ms).
 */
package com.huawei.hms.videoeditor.sdk.asset;

import com.huawei.hms.videoeditor.sdk.lane.HVELane;

import java.util.UUID;

public class HVEAsset {
    public enum HVEAssetType {
        VIDEO, AUDIO, TEMPLATE
    }

    private final String uuid = UUID.randomUUID().toString();

    private final HVEAssetType type;

    private final String path;

    private final long startTime;

    private final long endTime;

    private HVELane lane;

    public HVEAsset(HVEAssetType type, String path, long startTime, long endTime) {
        this.type = type;
        this.path = path;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public HVEAssetType getType() {
        return type;
    }

    public String getUuid() {
        return uuid;
    }

    public String getPath() {
        return path;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public HVELane getLane() {
        return lane;
    }

    public int getLaneIndex() {
        return lane == null ? -1 : lane.getIndex();
    }

    /** Called by the lane that takes or drops this asset. */
    public void setLane(HVELane lane) {
        this.lane = lane;
    }
}
