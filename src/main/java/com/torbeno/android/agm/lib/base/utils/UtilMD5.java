/*
 * Computes MD5 digests as lowercase hex text, either of a string's bytes in a given encoding or of
 * a file's contents. Both paths hash with MessageDigest and format the 16-byte result through
 * UtilNumBase.toHexString.
 */
package com.torbeno.android.agm.lib.base.utils;

import java.io.FileInputStream;
import java.security.MessageDigest;

/**
 * MD5运算类
 * 
 */
public class UtilMD5 {

	/**
	 * MD5运算
	 * 
	 * @param source
	 *            源数据
	 * @return String
	 */
	public static String md5(final String source) {
		// UTF-8 is used when no encoding is given.
		return md5(source, "UTF-8");
	}

	/**
	 * MD5运算
	 * 
	 * @param source
	 *            源数据
	 * @param encode
	 *            编码
	 * @return String
	 */
	public static String md5(final String source, String encode) {
		String md5 = null;
		if (null != source) {
			try {
				MessageDigest digest = MessageDigest.getInstance("MD5");
				// An unknown encoding makes getBytes throw; the handler below catches it and md5
				// stays null.
				md5 = UtilNumBase.toHexString(digest.digest(source.getBytes(encode)));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return UtilString.nullToEmpty(md5);
	}

	/**
	 * 得到文件MD5
	 * 
	 * @param path
	 *            文件路径
	 * @return String 返回32位16进制的MD5值
	 */
	public static String md5File(String path) {
		String md5 = null;
		if (UtilFile.isFile(path)) {
			FileInputStream input = null;
			try {
				MessageDigest messageDigest = MessageDigest.getInstance("MD5");
				input = new FileInputStream(path);
				int lenth = 0;
				byte[] buff = new byte[8192];
				// The file is streamed through the digest in 8192-byte chunks, so it is never held
				// in memory whole.
				while ((lenth = input.read(buff)) != -1) {
					messageDigest.update(buff, 0, lenth);
				}
				md5 = UtilNumBase.toHexString(messageDigest.digest());
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				UtilStream.closeInputStream(input);
			}
		}
		return UtilString.nullToEmpty(md5);
	}

}
