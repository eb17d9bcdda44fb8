/*
 * Stand-in for the video editor kit's density helper (com.huawei.hms.videoeditor.ui.common.utils).
 */
package com.huawei.hms.videoeditor.ui.common.utils;

import android.content.Context;

public final class DensityUtil {
    private DensityUtil() {
    }

    public static int dp2Px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
