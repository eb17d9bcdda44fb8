/*
 * Stand-in for the video editor kit's import-timing analytics event: a no-op, the stand-in reports
 * no analytics.
 */
package com.huawei.hms.videoeditor.sdk.hianalytics.imp;

public final class HianalyticsEvent10003 {
    public static HianalyticsEvent10003 create(String path) {
        return new HianalyticsEvent10003();
    }

    public static void delete(String path) {
    }

    public void setStartImportTime(long time) {
    }

    public void setContentId(String contentId) {
    }
}
