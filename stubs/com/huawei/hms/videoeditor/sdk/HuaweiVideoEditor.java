/*
 * Stand-in for the video editor kit's editor engine (com.huawei.hms.videoeditor.sdk): holds the
 * timeline. There is no renderer: playing moves the playhead to the start of the range.
 */
package com.huawei.hms.videoeditor.sdk;

public class HuaweiVideoEditor {
    private final HVETimeLine timeLine = new HVETimeLine();

    public HVETimeLine getTimeLine() {
        return timeLine;
    }

    public HistoryManager getHistoryManager() {
        return timeLine.getHistoryManager();
    }

    public void playTimeLine(long startTime, long endTime) {
        timeLine.setCurrentTime(startTime);
    }

    public void pauseTimeLine() {
    }
}
