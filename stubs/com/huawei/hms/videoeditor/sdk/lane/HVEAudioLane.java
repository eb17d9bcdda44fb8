/*
 * Stand-in for the video editor kit's audio lane (com.huawei.hms.videoeditor.sdk.lane).
 */
package com.huawei.hms.videoeditor.sdk.lane;

import com.huawei.hms.videoeditor.sdk.HVETimeLine;

public class HVEAudioLane extends HVELane {
    public HVEAudioLane(HVETimeLine timeLine, int index) {
        super(timeLine, index);
    }
}
