/*
 * Stand-in for the video editor kit's timeline lane (com.huawei.hms.videoeditor.sdk.lane): the
 * assets on one lane, in order.
 */
package com.huawei.hms.videoeditor.sdk.lane;

import com.huawei.hms.videoeditor.sdk.HVETimeLine;
import com.huawei.hms.videoeditor.sdk.asset.HVEAsset;

import java.util.ArrayList;
import java.util.List;

public class HVELane {
    private final HVETimeLine timeLine;

    private final int index;

    private final List<HVEAsset> assets = new ArrayList<>();

    public HVELane(HVETimeLine timeLine, int index) {
        this.timeLine = timeLine;
        this.index = index;
    }

    public HVETimeLine getTimeLine() {
        return timeLine;
    }

    public int getIndex() {
        return index;
    }

    public List<HVEAsset> getAssets() {
        return assets;
    }

    public void appendAsset(HVEAsset asset) {
        assets.add(asset);
        asset.setLane(this);
    }

    public void removeAsset(HVEAsset asset) {
        assets.remove(asset);
        asset.setLane(null);
    }

    /** Puts the new asset in the old one's place. */
    public void replaceAsset(HVEAsset old, HVEAsset asset) {
        assets.set(assets.indexOf(old), asset);
        old.setLane(null);
        asset.setLane(this);
    }
}
