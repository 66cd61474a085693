/*
 * Reads device facts from a Context: the screen's pixel size, whether the screen layout counts as
 * tablet-sized, and hardware and settings identifiers. The IMEI and MAC reads catch any exception,
 * print it and return null instead of throwing.
 */
package com.torbeno.android.agm.lib.base.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

/**
 * 设备信息工具类
 */
public class UtilDevice {

	/**
	 * 屏幕尺寸 (像素)
	 */
	public static class Device {
		/**
		 * Filled only by getDevice; Device has no setters.
		 */
		private int width;
		private int height;

		public int getWidth() {
			return width;
		}

		public int getHeight() {
			return height;
		}
	}

	public static Device getDevice(Context context) {
		// Both values are in pixels and come from the resources' current display metrics.
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		Device device = new Device();
		device.width = metrics.widthPixels;
		device.height = metrics.heightPixels;
		return device;
	}

	/**
	 * 屏幕至少为 large 时视为平板
	 */
	public static boolean isTablet(Context context) {
		// Masks out the size bits of screenLayout. The size constants rise from small to xlarge,
		// so both large and xlarge count as a tablet.
		return (context.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	/**
	 * 手机的 IMEI (电话设备号); 没有权限或取不到时为 null
	 */
	@SuppressLint({"MissingPermission", "HardwareIds"})
	public static String getImei(Context context) {
		try {
			TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			return (manager == null) ? null : manager.getDeviceId();
		} catch (Exception e) {
			// A SecurityException from getDeviceId, thrown when the permission is missing, is also
			// handled here.
			e.printStackTrace();
			return null;
		}
	}

	@SuppressLint("HardwareIds")
	public static String getAndroidID(Context context) {
		// The value is read directly from secure settings, and exceptions are not caught here.
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/**
	 * WLAN 的 MAC 地址; 取不到时为 null
	 */
	@SuppressLint({"MissingPermission", "HardwareIds"})
	public static String getMAC(Context context) {
		try {
			// Takes the WifiManager from the application context rather than the caller's, so it
			// is not tied to a short-lived activity.
			WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = (manager == null) ? null : manager.getConnectionInfo();
			return (info == null) ? null : info.getMacAddress();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
