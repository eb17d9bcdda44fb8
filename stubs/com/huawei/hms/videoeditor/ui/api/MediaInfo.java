/*
 * Stand-in for the video editor kit's exported-media description (com.huawei.hms.videoeditor.ui.api).
 */
package com.huawei.hms.videoeditor.ui.api;

public class MediaInfo {
    private final String mMediaPath;

    public MediaInfo(String mediaPath) {
        mMediaPath = mediaPath;
    }

    public String getMediaPath() {
        return mMediaPath;
    }
}
