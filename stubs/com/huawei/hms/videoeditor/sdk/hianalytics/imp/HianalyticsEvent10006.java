/*
 * Stand-in for the video editor kit's material-use analytics event: a no-op, the stand-in reports
 * no analytics.
 */
package com.huawei.hms.videoeditor.sdk.hianalytics.imp;

import com.huawei.hms.videoeditor.sdk.materials.network.response.MaterialsCutContent;

public final class HianalyticsEvent10006 {
    public static void postEvent(MaterialsCutContent content, boolean success, int errorCode) {
    }
}
