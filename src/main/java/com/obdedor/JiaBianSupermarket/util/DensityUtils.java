package com.obdedor.JiaBianSupermarket.util;

import android.content.Context;

/**
 * dp to pixel conversion by the display density of the given context.
 */
public class DensityUtils {

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int dp2px(Context context, float dpValue) {
        return dip2px(context, dpValue);
    }
}
