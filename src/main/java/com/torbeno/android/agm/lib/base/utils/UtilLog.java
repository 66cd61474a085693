/*
 * Thin wrappers over android.util.Log and System.out, all under one fixed tag. Each call reads the
 * same global flag, so changing the flag takes effect on the next call.
 */
package com.torbeno.android.agm.lib.base.utils;

import android.util.Log;

import com.torbeno.android.agm.lib.base.constant.CstBase;

/**
 * 日志工具类. 只有 CstBase.logEnabled 为 true 时才输出.
 */
public class UtilLog {

	private static final String TAG = "UtilLog";

	public static void debug(String msg) {
		if (CstBase.logEnabled) {
			// String.valueOf turns a null message into the text "null", so the Log call always
			// receives a string.
			Log.d(TAG, String.valueOf(msg));
		}
	}

	public static void info(String msg) {
		if (CstBase.logEnabled) {
			Log.i(TAG, String.valueOf(msg));
		}
	}

	public static void error(String msg) {
		if (CstBase.logEnabled) {
			Log.e(TAG, String.valueOf(msg));
		}
	}

	/**
	 * 详细日志 (verbose)
	 */
	public static void log(String msg) {
		if (CstBase.logEnabled) {
			Log.v(TAG, String.valueOf(msg));
		}
	}

	/**
	 * 输出到标准输出
	 */
	public static void print(String msg) {
		if (CstBase.logEnabled) {
			// println prints "null" for a null message itself, so no conversion is needed here.
			System.out.println(msg);
		}
	}
}
