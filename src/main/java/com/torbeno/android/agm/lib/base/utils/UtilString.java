/*
 * Null-tolerant string checks for emptiness and blankness, a mainland mobile number match, and
 * masking of a phone number's middle digits.
 */
package com.torbeno.android.agm.lib.base.utils;

import java.util.regex.Pattern;

/**
 * 字符串工具类
 */
public class UtilString {

	/** 中国大陆手机号: 1开头, 第二位3-9, 共11位数字 */
	private static final Pattern MOBILE_NUMBER = Pattern.compile("^1[3-9]\\d{9}$");

	/**
	 * null 或长度为 0
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	public static boolean isNotEmpty(String str) {
		return !isEmpty(str);
	}

	/**
	 * null、长度为 0 或只有空白字符
	 */
	public static boolean isBlank(String str) {
		// trim only strips characters up to U+0020, so " \t\n" is blank but a full-width space
		// U+3000 is not.
		return str == null || str.trim().length() == 0;
	}

	public static boolean isNotBlank(String str) {
		return !isBlank(str);
	}

	/**
	 * null 转为空字符串, 其他原样返回
	 */
	public static String nullToEmpty(String str) {
		return (str == null) ? "" : str;
	}

	/**
	 * 是否手机号码, 如 "13812345678"
	 */
	public static boolean isMobileNumber(String str) {
		// matches() must cover the whole string, so the 12-digit "138123456789" fails.
		return str != null && MOBILE_NUMBER.matcher(str).matches();
	}

	/**
	 * 隐藏手机号中间四位, 如 "13812345678" 变为 "138****5678"; 不足 11 位时原样返回
	 */
	public static String hidePhone(String phone) {
		if (phone == null || phone.length() < 11) {
			return phone;
		}
		// substring(7) keeps everything after the seventh character, so a 12-character input keeps
		// its last five. The characters are not checked to be digits.
		return phone.substring(0, 3) + "****" + phone.substring(7);
	}
}
