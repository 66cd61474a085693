/*
 * Converts byte arrays to binary or hex text and parses hex text back into bytes. Each byte is
 * split into a high and a low 4-bit nibble, and each nibble, 0 to 15, indexes the shared lookup
 * strings.
 */
package com.torbeno.android.agm.lib.base.utils;

public class UtilNumBase {

	/** 表示4位二进制的0到F的字符 */
	private static String HEX_CHARS = "0123456789abcdef";

	/** 表示4位二进制的0到F所对应的2进制的表 */
	private static String[] BINARY_TABLE = { "0000", "0001", "0010", "0011", "0100", "0101", "0110", "0111", "1000",
			"1001", "1010", "1011", "1100", "1101", "1110", "1111" };

	/**
	 * 字节数组转换成二进制字符串
	 * 
	 * @param bytes
	 *            字节数组
	 * @return 二进制字符串
	 */
	public static String toBinaryString(byte[] bytes) {
		String binaryString = null;
		// A null or empty array gives null, not an empty string.
		if (null != bytes && bytes.length != 0) {
			int temp;
			StringBuilder builder = new StringBuilder();
			for (byte b : bytes) {
				// Masking before shifting keeps the index in 0..15 even for negative bytes: b = -1
				// (0xff) gives 240 >> 4 = 15, so "1111".
				temp = (b & 0xf0) >> 4;
				builder.append(BINARY_TABLE[temp]);
				temp = b & 0xf;
				builder.append(BINARY_TABLE[temp]);
			}
			binaryString = builder.toString();
		}
		return binaryString;
	}

	/**
	 * 字节数组转换为十六进制字符串
	 * 
	 * @param bytes
	 *            字节数组
	 * @return 十六进制字符串
	 */
	public static String toHexString(byte[] bytes) {
		String hex = null;
		if (null != bytes && bytes.length != 0) {
			StringBuilder builder = new StringBuilder();
			int temp;
			for (byte b : bytes) {
				temp = (b & 0xf0) >> 4;
				builder.append(String.valueOf(HEX_CHARS.charAt(temp)));
				temp = b & 0xf;
				builder.append(String.valueOf(HEX_CHARS.charAt(temp)));
			}
			hex = builder.toString();
		}
		return hex;
	}

	/**
	 * 十六进制表示的字符串转换为字节数组
	 * 
	 * @param hexString
	 *            十六进制字符串
	 * @return 字节数组
	 */
	public static byte[] hexToBytes(String hexString) {
		byte[] bytes = null;
		if (UtilString.isBlank(hexString)) {
			return bytes;
		} else {
			// Two characters make one byte; with an odd length the last character is dropped, so
			// "abc" yields one byte.
			bytes = new byte[hexString.length() / 2];
			byte temp;
			for (int i = 0; i < bytes.length; i++) {
				temp = (byte) HEX_CHARS.indexOf(hexString.charAt(i * 2));
				// For "3f": 3 << 4 = 48, OR 15 = 63. For "ff": 240 cast to byte is -16, OR 15 =
				// -1, the byte 0xff.
				temp = (byte) ((byte) (temp << 4) | (byte) HEX_CHARS.indexOf(hexString.charAt(i * 2 + 1)));
				bytes[i] = temp;
			}
			return bytes;
		}
	}
}
