/*
 * Shrinks a bitmap proportionally so its longer side fits a fixed pixel limit.
 */
package com.torbeno.android.agm.lib.base.utils;

import android.graphics.Bitmap;

/**
 * 图片工具类
 */
public class UtilBitmap {

	/** 处理后图片长边的最大像素 */
	private static final int MAX_SIDE = 480;

	/**
	 * 按比例缩小到长边不超过 MAX_SIDE; null 或已经足够小时原样返回
	 */
	public static Bitmap processBitmap(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int side = Math.max(width, height);
		if (side <= MAX_SIDE) {
			return bitmap;
		}
		// For 960x720, scale is 480/960 = 0.5, giving 480x360. Math.max(1, ...) keeps a very thin
		// side from rounding to 0 pixels.
		float scale = (float) MAX_SIDE / side;
		return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(width * scale)),
				Math.max(1, Math.round(height * scale)), true);
	}
}
