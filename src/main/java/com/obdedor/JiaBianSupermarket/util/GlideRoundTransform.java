/*
 * Center-crops the source into the requested output size, reusing a pooled bitmap when one is
 * free, then paints the cropped bitmap through a shader onto a second bitmap shaped as a rounded
 * rectangle. The corner radius is fixed in pixels at construction and is part of the cache id, so
 * images rounded with different radii are cached apart.
 */
package com.obdedor.JiaBianSupermarket.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

/**
 * Glide 圆角: crops the image to fill the target (center crop), then rounds all four corners by
 * the radius given in dp.
 */
public class GlideRoundTransform extends BitmapTransformation {

    /**
     * Corner radius in pixels, e.g. 4 dp on a density-2.0 screen gives 8.0.
     */
    private float radius;

    public GlideRoundTransform(Context context, int dp) {
        super(context);
        // Uses the system display metrics rather than those of the passed context; a fractional
        // result stays a float.
        this.radius = Resources.getSystem().getDisplayMetrics().density * dp;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // A source with a null config falls back to ARGB_8888 so the pool lookup has a concrete
        // config.
        Bitmap.Config config = toTransform.getConfig() != null ? toTransform.getConfig() : Bitmap.Config.ARGB_8888;
        Bitmap recycled = pool.get(outWidth, outHeight, config);
        Bitmap bitmap = TransformationUtils.centerCrop(recycled, toTransform, outWidth, outHeight);
        // If centerCrop returned a bitmap other than the pooled candidate, the candidate went
        // unused; it goes back to the pool, or is recycled if the pool refuses it.
        if (recycled != null && recycled != bitmap && !pool.put(recycled)) {
            recycled.recycle();
        }
        return roundCrop(pool, bitmap, radius);
    }

    static Bitmap roundCrop(BitmapPool pool, Bitmap source, float radius) {
        if (source == null) {
            return null;
        }
        // The output is always ARGB_8888 because the area outside the rounded corners must be
        // transparent.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        // The rect equals the source size, so the shader maps source pixels one to one and CLAMP
        // tiling never shows.
        canvas.drawRoundRect(rectF, radius, radius, paint);
        return result;
    }

    @Override
    public String getId() {
        // Math.round means radii less than half a pixel apart can share an id, e.g. 7.6 and 8.4
        // both give the suffix 8.
        return getClass().getName() + Math.round(radius);
    }
}
