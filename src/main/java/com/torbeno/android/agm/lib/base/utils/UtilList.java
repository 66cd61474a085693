package com.torbeno.android.agm.lib.base.utils;

import java.util.List;

/**
 * List工具类
 */
public class UtilList {

	/**
	 * 元素个数, null 时为 0
	 */
	public static int getCount(List<?> list) {
		return (list == null) ? 0 : list.size();
	}

	/**
	 * null 或没有元素
	 */
	public static boolean isEmpty(List<?> list) {
		return list == null || list.isEmpty();
	}

	/**
	 * 不为 null 且至少有一个元素
	 */
	public static boolean isNotEmpty(List<?> list) {
		return !isEmpty(list);
	}

	/**
	 * 不为 null (可以没有元素)
	 */
	public static boolean isNotNull(List<?> list) {
		return list != null;
	}
}
