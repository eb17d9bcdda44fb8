/*
 * Stand-in for the video editor kit's common helpers (com.huawei.hms.videoeditor.ui.common.utils).
 */
package com.huawei.hms.videoeditor.ui.common.utils;

import android.content.Context;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hms.videoeditor.ui.common.view.decoration.GridSpacingItemDecoration;

import java.math.BigDecimal;
import java.math.RoundingMode;

public final class CommonUtils {
    private CommonUtils() {
    }

    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }

    /** a / b, rounded half up to the given number of decimals. */
    public static double divide(double a, double b, int scale) {
        return BigDecimal.valueOf(a).divide(BigDecimal.valueOf(b), scale, RoundingMode.HALF_UP).doubleValue();
    }

    /** A list divider of the given height in dp and colour. */
    public static RecyclerView.ItemDecoration getItemDecoration(Context context, int heightDp, int colorId) {
        return new GridSpacingItemDecoration(0, DensityUtil.dp2Px(context, heightDp),
            ContextCompat.getColor(context, colorId));
    }
}
