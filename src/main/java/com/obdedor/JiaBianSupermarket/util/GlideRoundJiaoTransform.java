package com.obdedor.JiaBianSupermarket.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Glide 圆角: rounds the four corners of the whole image (no cropping) by the radius given in dp.
 */
public class GlideRoundJiaoTransform extends BitmapTransformation {

    private float radius;

    public GlideRoundJiaoTransform(Context context, int dp) {
        super(context);
        this.radius = Resources.getSystem().getDisplayMetrics().density * dp;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return GlideRoundTransform.roundCrop(pool, toTransform, radius);
    }

    @Override
    public String getId() {
        return getClass().getName() + Math.round(radius);
    }
}
