/*
 * Formats a millisecond timestamp as text using a pattern the caller supplies.
 */
package com.torbeno.android.agm.lib.base.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具类
 */
public class UtilDate {

	/**
	 * 毫秒时间按格式输出, 如 formatDate(0L, "yyyy-MM-dd") 在东八区为 "1970-01-01"
	 */
	public static String formatDate(long time, String format) {
		// A new formatter is built on each call, in the default locale and time zone, so no
		// instance is shared between calls.
		return new SimpleDateFormat(format, Locale.getDefault()).format(new Date(time));
	}
}
