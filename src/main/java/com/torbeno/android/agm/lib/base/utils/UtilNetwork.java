/*
 * Classifies the active connection reported by ConnectivityManager: whether it is connected, its
 * generation if it is mobile, and wap or net by access point name. It also finds the device's
 * first non-loopback IPv4 address. The three connection checks share one private lookup, and each
 * returns its NONE answer when no connected network exists. Both enums carry a lowercase string
 * form for callers that need text.
 */
package com.torbeno.android.agm.lib.base.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

/**
 * 网络工具类
 */
public class UtilNetwork {

	/**
	 * 网络类型
	 */
	public enum NetworkType {
		/**
		 * getValue gives the short text, e.g. MOBILE_4G.getValue() is "4g".
		 */
		NONE("none"), WIFI("wifi"), MOBILE_2G("2g"), MOBILE_3G("3g"), MOBILE_4G("4g"), OTHER("other");

		private final String value;

		NetworkType(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}
	}

	/**
	 * 接入点类型: 移动网络按接入点名称分为 wap 与 net
	 */
	public enum ApnType {
		NONE("none"), WIFI("wifi"), WAP("wap"), NET("net"), OTHER("other");

		private final String value;

		ApnType(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}
	}

	/**
	 * Returns null when the connectivity service is missing or no network is active.
	 */
	private static NetworkInfo getActiveNetworkInfo(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return (manager == null) ? null : manager.getActiveNetworkInfo();
	}

	/**
	 * 当前是否有可用的网络连接
	 */
	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		// An active network may still be connecting, so isConnected is checked as well.
		return info != null && info.isConnected();
	}

	public static NetworkType getNetworkType(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		if (info == null || !info.isConnected()) {
			return NetworkType.NONE;
		}
		// Wi-Fi is settled first, because getSubtype only names a radio technology for
		// TYPE_MOBILE.
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return NetworkType.WIFI;
		}
		// Other non-mobile types go to OTHER without their subtype being read.
		if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
			return NetworkType.OTHER;
		}
		// Subtypes map to a radio generation. Any subtype not listed, including an unknown one,
		// falls to OTHER.
		switch (info.getSubtype()) {
			case TelephonyManager.NETWORK_TYPE_GPRS:
			case TelephonyManager.NETWORK_TYPE_EDGE:
			case TelephonyManager.NETWORK_TYPE_CDMA:
			case TelephonyManager.NETWORK_TYPE_1xRTT:
			case TelephonyManager.NETWORK_TYPE_IDEN:
				return NetworkType.MOBILE_2G;
			case TelephonyManager.NETWORK_TYPE_UMTS:
			case TelephonyManager.NETWORK_TYPE_EVDO_0:
			case TelephonyManager.NETWORK_TYPE_EVDO_A:
			case TelephonyManager.NETWORK_TYPE_EVDO_B:
			case TelephonyManager.NETWORK_TYPE_HSDPA:
			case TelephonyManager.NETWORK_TYPE_HSUPA:
			case TelephonyManager.NETWORK_TYPE_HSPA:
			case TelephonyManager.NETWORK_TYPE_HSPAP:
			case TelephonyManager.NETWORK_TYPE_EHRPD:
			case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
				return NetworkType.MOBILE_3G;
			// LTE is the only subtype counted as 4G.
			case TelephonyManager.NETWORK_TYPE_LTE:
				return NetworkType.MOBILE_4G;
			default:
				return NetworkType.OTHER;
		}
	}

	public static ApnType getApnType(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		if (info == null || !info.isConnected()) {
			return ApnType.NONE;
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return ApnType.WIFI;
		}
		// For a mobile network the extra info holds the access point name. When it is null the
		// result is OTHER.
		String apn = info.getExtraInfo();
		if (apn != null) {
			// Lowercasing lets "CMWAP" match as well as "cmwap".
			apn = apn.toLowerCase();
			// e.g. "cmwap", "uniwap", "3gwap" are wap; "cmnet", "uninet", "3gnet" are net
			if (apn.contains("wap")) {
				// "wap" is checked before "net", so a name containing both, such as "netwap",
				// counts as WAP.
				return ApnType.WAP;
			}
			if (apn.contains("net")) {
				return ApnType.NET;
			}
		}
		// Also reached for a connected non-Wi-Fi network whose name matches neither word.
		return ApnType.OTHER;
	}

	/**
	 * 本机第一个非回环 IPv4 地址, 没有时为 null
	 */
	public static String getIpAddress(Context context) {
		try {
			// getNetworkInterfaces returns null when there are no interfaces, which the loop
			// condition handles.
			Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
			while (interfaces != null && interfaces.hasMoreElements()) {
				Enumeration<InetAddress> addresses = interfaces.nextElement().getInetAddresses();
				while (addresses.hasMoreElements()) {
					InetAddress address = addresses.nextElement();
					// IPv6 addresses are skipped. The first match in the order the system lists
					// interfaces wins.
					if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
						return address.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			// Socket errors are printed, and the method then returns null.
			e.printStackTrace();
		}
		return null;
	}
}
