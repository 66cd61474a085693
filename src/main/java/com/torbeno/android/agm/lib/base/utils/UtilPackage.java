/*
 * Wraps PackageManager queries and system intents for apps on the device. Queries check whether a
 * package is installed or carries the system flag, and list installed packages, optionally split
 * by that flag. Install, uninstall and launch only start an activity; their true result means the
 * request was sent, not that it finished.
 */
package com.torbeno.android.agm.lib.base.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * 安装包基础类工具
 * 
 */
public class UtilPackage {

	/**
	 * 应用是否安装
	 * 
	 * @param context
	 *            上下文
	 * @param packageName
	 *            包名
	 * @return boolean 已安装true,未安装false
	 */
	public static boolean isInstalled(Context context, String packageName) {
		boolean isInstalled = false;
		if (null != context && !UtilString.isEmpty(packageName)) {
			PackageManager pm = context.getPackageManager();
			try {
				// With flags 0 this only checks that the package exists; a missing package throws
				// NameNotFoundException, which leaves isInstalled false.
				pm.getPackageInfo(packageName, 0);
				isInstalled = true;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		return isInstalled;
	}

	/**
	 * 安装应用
	 * 
	 * @param context
	 *            上下文
	 * @param path
	 *            应用的APK安装包路径
	 * @return boolean 已启动安装true,否则false
	 */
	public static boolean installApk(Context context, String path) {
		boolean isSuccess = false;
		// getFileSize returns -1 for a path that is not an existing regular file, so missing,
		// directory and zero-byte paths are all rejected here.
		if (null != context && UtilFile.getFileSize(path) > 0) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.parse("file://" + path), "application/vnd.android.package-archive");
			// NEW_TASK lets the installer start from a context that is not an Activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			isSuccess = true;
		}
		return isSuccess;
	}

	/**
	 * 卸载应用
	 * 
	 * @param context
	 *            上下文
	 * @param packageName
	 *            应用包名
	 * @return boolean 已启动卸载true,否则false
	 */
	public static boolean uninstall(Context context, String packageName) {
		boolean isSuccess = false;
		// The delete screen is requested only for a package isInstalled finds.
		if (null != context && !UtilString.isEmpty(packageName) && isInstalled(context, packageName)) {
			Uri packageURI = Uri.parse("package:" + packageName);
			context.startActivity(new Intent(Intent.ACTION_DELETE, packageURI));
			isSuccess = true;
		}
		return isSuccess;
	}

	/**
	 * 启动应用
	 * 
	 * @param context
	 *            上下文
	 * @param packageName
	 *            应用包名
	 */
	public static void launchApp(Context context, String packageName) {
		if (null != context && !UtilString.isEmpty(packageName)) {
			try {
				// Any exception from the lookup or from starting the activity is caught and
				// printed, so the caller gets no failure signal.
				Intent mainIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
				context.startActivity(mainIntent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 应用是否是系统应用
	 * 
	 * @param context
	 *            上下文
	 * @param packageName
	 *            应用包名
	 * @return boolean
	 */
	public static boolean isSystemPackage(Context context, String packageName) {
		return isSystemApp(context, packageName);
	}

	/**
	 * 当前应用是否是系统应用
	 * 
	 * @param context
	 *            上下文
	 * @return boolean
	 */
	public static boolean isSelfSystemApp(final Context context) {
		// Checks the calling app by its own package name.
		return isSystemApp(context, context.getPackageName());
	}

	/**
	 * 应用是否是系统应用
	 * 
	 * @param context
	 *            上下文
	 * @param packageName
	 *            应用包名
	 * @return boolean
	 */
	public static boolean isSystemApp(Context context, String packageName) {
		boolean isSystemApp = false;
		if (context != null && !UtilString.isEmpty(packageName)) {
			try {
				ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(packageName, 0);
				// FLAG_SYSTEM is a single bit, so the masked value is either 0 or positive.
				if (applicationInfo != null && (applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0) {
					isSystemApp = true;
				}
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		return isSystemApp;
	}

	/**
	 * 已安装的应用
	 * 
	 * @param context
	 *            上下文
	 * @return List<PackageInfo>
	 */
	public static List<PackageInfo> getInstalledPackages(Context context) {
		List<PackageInfo> packagesArray = null;
		if (null != context) {
			// Returns null when context is null, otherwise whatever the package manager lists.
			packagesArray = context.getPackageManager().getInstalledPackages(0);
		}
		return packagesArray;
	}

	/**
	 * 得到非系统的应用列表
	 * 
	 * @param context
	 *            上下文
	 * @return List<PackageInfo>
	 */
	public static List<PackageInfo> getNonSystemPackages(Context context) {
		List<PackageInfo> packagesList = null;
		if (null != context) {
			// The full list is filtered into a new list of packages without the system bit; the
			// result is empty if none match and null only for a null context.
			packagesList = context.getPackageManager().getInstalledPackages(0);
			List<PackageInfo> userPackagesList = new ArrayList<PackageInfo>();
			if (UtilList.isNotEmpty(packagesList)) {
				for (PackageInfo packageInfo : packagesList) {
					if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
						userPackagesList.add(packageInfo);
					}
				}
			}
			packagesList = userPackagesList;
		}
		return packagesList;
	}

	/**
	 * 得到系统应用列表
	 * 
	 * @param context
	 *            上下文
	 * @return List<PackageInfo>
	 */
	public static List<PackageInfo> getSystemPackages(Context context) {
		List<PackageInfo> packagesList = null;
		if (null != context) {
			packagesList = context.getPackageManager().getInstalledPackages(0);
			List<PackageInfo> systemPackagesList = new ArrayList<PackageInfo>();
			if (UtilList.isNotEmpty(packagesList)) {
				for (PackageInfo packageInfo : packagesList) {
					// The mirror of getNonSystemPackages: it keeps the packages whose system bit
					// is set.
					if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0) {
						systemPackagesList.add(packageInfo);
					}
				}
			}
			packagesList = systemPackagesList;
		}
		return packagesList;
	}
}
