/*
 * Stand-in for the video editor kit's language helper (com.huawei.hms.videoeditor.common.utils).
 */
package com.huawei.hms.videoeditor.common.utils;

import java.util.Locale;

public final class LanguageUtils {
    private LanguageUtils() {
    }

    public static boolean isZh() {
        return "zh".equals(Locale.getDefault().getLanguage());
    }
}
