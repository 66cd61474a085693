package com.torbeno.android.agm.lib.base.utils;

/**
 * 数组工具类
 */
public class UtilArray {

	/**
	 * 数组长度, null 时为 0
	 */
	public static int getLength(String[] array) {
		return (array == null) ? 0 : array.length;
	}
}
