/*
 * Stand-in for the video editor kit's download event (com.huawei.hms.videoeditor.ui.common.bean):
 * the content being downloaded, the row it was started for, the row selected before and the
 * progress in percent.
 */
package com.huawei.hms.videoeditor.ui.common.bean;

import com.huawei.hms.videoeditor.sdk.materials.network.response.MaterialsCutContent;

public class DownloadEvent {
    private final int previousPosition;

    private final int position;

    private final MaterialsCutContent content;

    private int progress;

    public DownloadEvent(int previousPosition, int position, MaterialsCutContent content) {
        this.previousPosition = previousPosition;
        this.position = position;
        this.content = content;
    }

    public int getPreviousPosition() {
        return previousPosition;
    }

    public int getPosition() {
        return position;
    }

    /** The stand-in's lists have no header rows, so a row's data position is its adapter position. */
    public int getDataPosition() {
        return position;
    }

    public MaterialsCutContent getContent() {
        return content;
    }

    public String getContentId() {
        return content.getContentId();
    }

    public int getProgress() {
        return progress;
    }

    public DownloadEvent withProgress(int progress) {
        this.progress = progress;
        return this;
    }
}
