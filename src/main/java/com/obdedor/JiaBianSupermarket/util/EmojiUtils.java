package com.obdedor.JiaBianSupermarket.util;

import android.content.Context;

import com.obdedor.JiaBianSupermarket.system.global.JiaBianApplication;

/**
 * Finds the drawable of an emoji key as it appears in comment HTML image sources (the file name,
 * with or without its extension).
 */
public class EmojiUtils {

    /**
     * The drawable resource named like the key, or 0 when the app has none.
     */
    public static Integer getEmojiResId(String key) {
        Context context = JiaBianApplication.getContext();
        String name = key;
        int dot = name.lastIndexOf('.');
        if (dot > 0) {
            name = name.substring(0, dot);
        }
        int resId = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        if (resId == 0) {
            resId = context.getResources().getIdentifier(name, "mipmap", context.getPackageName());
        }
        return resId;
    }
}
