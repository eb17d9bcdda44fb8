/*
 * Stand-in for the video editor kit's layout-direction helper (com.huawei.hms.videoeditor.ui.common.utils).
 */
package com.huawei.hms.videoeditor.ui.common.utils;

import android.text.TextUtils;
import android.view.View;

import java.util.Locale;

public final class LayoutDirectionUtils {
    private LayoutDirectionUtils() {
    }

    public static boolean isRtl() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }
}
