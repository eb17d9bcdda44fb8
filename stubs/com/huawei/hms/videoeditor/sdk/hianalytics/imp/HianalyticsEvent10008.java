/*
 * Stand-in for the video editor kit's column-load analytics event: a no-op, the stand-in reports
 * no analytics.
 */
package com.huawei.hms.videoeditor.sdk.hianalytics.imp;

public final class HianalyticsEvent10008 {
    public static void postEvent(long startTime, long endTime, int type, boolean success, int errorCode) {
    }
}
