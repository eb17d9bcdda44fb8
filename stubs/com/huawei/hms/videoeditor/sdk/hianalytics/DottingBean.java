/*
 * Stand-in for the video editor kit's analytics timing record (com.huawei.hms.videoeditor.sdk.hianalytics):
 * a no-op, the stand-in reports no analytics.
 */
package com.huawei.hms.videoeditor.sdk.hianalytics;

public final class DottingBean {
    private static final DottingBean INSTANCE = new DottingBean();

    public static DottingBean getInstance() {
        return INSTANCE;
    }

    public void setRequestSuccessTime(long time) {
    }
}
