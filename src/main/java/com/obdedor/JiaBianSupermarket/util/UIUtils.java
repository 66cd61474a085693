package com.obdedor.JiaBianSupermarket.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.obdedor.JiaBianSupermarket.system.global.JiaBianApplication;

/**
 * Resource look-ups and inflation through the application context, for code that has no
 * Context of its own at hand.
 */
public class UIUtils {

    public static Context getContext() {
        return JiaBianApplication.getContext();
    }

    public static Resources getResources() {
        return getContext().getResources();
    }

    public static String getString(int id) {
        return getResources().getString(id);
    }

    public static String getStringById(int id) {
        return getString(id);
    }

    public static int getColor(int id) {
        return getResources().getColor(id);
    }

    public static Drawable getDrawable(int id) {
        return getResources().getDrawable(id);
    }

    /**
     * Inflates with no parent, so the root's layout params are the caller's to set.
     */
    public static View inflate(int layoutId) {
        return View.inflate(getContext(), layoutId, null);
    }

    public static int dip2px(int dip) {
        float density = getResources().getDisplayMetrics().density;
        return (int) (dip * density + 0.5f);
    }
}
