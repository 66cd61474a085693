/*
 * Static helpers used across the app: reading package, process and manifest data, building a
 * device snapshot, showing toasts, adding URL query parameters, formatting prices, dates and
 * relative times, hiding the soft keyboard, and measuring or masking strings. getDeviceInfo is the
 * only method that keeps state. It fills the static mDeviceInfo on first use and returns that same
 * object afterwards, and it reuses getVersionCode, getVersionName and getAppChannel for some of
 * its fields. The time-unit constants set the bucket edges in getFormatDate.
 */
package com.obdedor.JiaBianSupermarket.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.StringRes;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.data.bean.DeviceInfo;
import com.obdedor.JiaBianSupermarket.system.constant.CstJiaBian;
import com.torbeno.android.agm.lib.base.utils.UtilDate;
import com.torbeno.android.agm.lib.base.utils.UtilDevice;
import com.torbeno.android.agm.lib.base.utils.UtilLog;
import com.torbeno.android.agm.lib.base.utils.UtilNetwork;
import com.torbeno.android.agm.lib.base.utils.UtilString;
import com.torbeno.android.agm.lib.ui.widget.toast.CustomTxtToast;
import com.tencent.mid.api.MidCallback;
import com.tencent.mid.api.MidService;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class UtilJiaBian {

	/**
	 * Millisecond units, each built from the one before, e.g. HOUR = 1000 × 60 × 60 = 3,600,000.
	 */
	public static final long SECOND = 1000;
	public static final long MINUTE = SECOND * 60;
	public static final long HOUR = MINUTE * 60;
	public static final long DAY = HOUR * 24;
	public static final long WEEK = DAY * 7;
	
	private static final String UNKNOWN = "unknown";

	/**
	 * Lazily built and shared by all callers; its device ID may be filled in later by an
	 * asynchronous callback.
	 */
	private static DeviceInfo mDeviceInfo;

	public static String getAppName(Context context) {
		PackageManager packageManager = context.getPackageManager();
		return context.getApplicationInfo().loadLabel(packageManager).toString();
	}

	public static String getProcessName(final Context context) {
		// Matches this process's pid against the running-process list and returns null when no
		// entry matches.
		int pid = android.os.Process.myPid();
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> process = am.getRunningAppProcesses();
		for (ActivityManager.RunningAppProcessInfo proc : process) {
			if (proc.pid == pid) {
				return proc.processName;
			}
		}
		return null;
	}

	public static String getTopPackageName(final Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Needs at least one running task, because get(0) throws on an empty list.
		ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
		return cn.getPackageName();
	}

	public static String getTopActivity(final Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
		return cn.getClassName();
	}

	public static String getMetaValue(Context context, String metaKey) {
		String st = "";
		ApplicationInfo ai = null;
		try {
			// Any failure, including a missing metaData bundle, is caught and printed, and the
			// initial default is returned; a key absent from the bundle gives null.
			ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			st = ai.metaData.getString(metaKey);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return st;
	}

	public static String getAppChannel(Context context) {
		String channelName = getMetaValue(context, "CHANNEL_META");
		// A blank channel value falls back to CstJiaBian.PROJECT.
		if (UtilString.isBlank(channelName)) {
			channelName = CstJiaBian.PROJECT;
		}
		return channelName;
	}

	public static String getWebUA(Context context) {
		WebView webview = new WebView(context);
		WebSettings settings = webview.getSettings();
		return settings.getUserAgentString();// 默认浏览器ua
	}

	public static String getLocale() {
		Locale locales = Locale.getDefault();
		// Joins language and country with a hyphen, e.g. zh and CN give zh-CN; a locale with no
		// country leaves a trailing hyphen.
		StringBuilder format = new StringBuilder(locales.getLanguage()).append("-").append(locales.getCountry());
		return format.toString();
	}

	public static int getVersionCode(Context context) {
		// Stays 0 when the package lookup throws.
		int versionCode = 0;
		try {
			PackageManager manager = context.getPackageManager();
			PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
			versionCode = info.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	public static String getVersionName(Context context) {
		// Kept as unknown when the lookup throws, and the exception is swallowed without logging.
		String name = UNKNOWN;
		try {
			PackageManager manager = context.getPackageManager();
			PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
			name = info.versionName;
		} catch (Exception e) {
		}
		return name;
	}

	public static DeviceInfo getDeviceInfo(Context ctx) {
		// Only the first call builds the snapshot, so later calls get the same object even with
		// another Context, and network fields reflect the state at that first call.
		if (mDeviceInfo != null) {
			return mDeviceInfo;
		}
		mDeviceInfo = new DeviceInfo();
		// Blank manufacturer, model, IMEI, Android ID and MAC values are each replaced with
		// unknown.
		if (UtilString.isBlank(Build.MANUFACTURER)) {
			mDeviceInfo.setManufacturer(UNKNOWN);
		} else {
			mDeviceInfo.setManufacturer(Build.MANUFACTURER);
		}

		if (UtilString.isBlank(Build.MODEL)) {
			mDeviceInfo.setModel(UNKNOWN);
		} else {
			mDeviceInfo.setModel(Build.MODEL);
		}

		// The SDK level is narrowed to short.
		mDeviceInfo.setSdk((short) Build.VERSION.SDK_INT);
		mDeviceInfo.setClient("Android" + Build.VERSION.RELEASE);
		mDeviceInfo.setDevice(UtilDevice.isTablet(ctx) ? "pad" : "phone");
		mDeviceInfo.setVersionCode(getVersionCode(ctx));
		mDeviceInfo.setVersionName(getVersionName(ctx));
		mDeviceInfo.setAppChannel(getAppChannel(ctx));

		String imei = UtilDevice.getImei(ctx);
		if (UtilString.isBlank(imei)) {
			imei = UNKNOWN;
		}
		mDeviceInfo.setImei(imei);

		String osId = UtilDevice.getAndroidID(ctx);
		if (UtilString.isBlank(osId)) {
			osId = UNKNOWN;
		}
		mDeviceInfo.setOsId(osId);

		String mac = UtilDevice.getMAC(ctx);
		if (UtilString.isBlank(mac)) {
			mac = UNKNOWN;
		}
		mDeviceInfo.setMac(mac);

		final String deviceId = MidService.getMid(ctx);
		// When MidService reports "0", an ID is requested asynchronously. The snapshot is returned
		// before onSuccess fills in its device ID, and onFail leaves the ID unset.
		if ("0".equals(deviceId)) {
			MidService.requestMid(ctx, new MidCallback() {
				@Override
				public void onSuccess(Object data) {
					mDeviceInfo.setDeviceId((String) data);
				}

				@Override
				public void onFail(int errCode, String msg) {
				}
			});
		} else {
			mDeviceInfo.setDeviceId(deviceId);
		}

		// 屏幕尺寸：宽x高
		UtilDevice.Device device = UtilDevice.getDevice(ctx);
		// Width then height, e.g. 1080x1920.
		mDeviceInfo.setSize(device.getWidth() + "x" + device.getHeight());
		mDeviceInfo.setNetType(UtilNetwork.getNetworkType(ctx).getValue());
		mDeviceInfo.setApnType(UtilNetwork.getApnType(ctx).getValue());
		mDeviceInfo.setIpAddress(UtilNetwork.getIpAddress(ctx));

		UtilLog.debug(mDeviceInfo.toString());
		return mDeviceInfo;
	}

	/**
	 * All toast overloads lead to the four-argument one, which resolves string resources through
	 * the context and defaults to Toast.LENGTH_SHORT.
	 */
	public static void toast(Context context, @StringRes int pId) {
		toast(context, context.getString(pId), Toast.LENGTH_SHORT);
	}

	public static void toast(Context context, String msg) {
		toast(context, msg, Toast.LENGTH_SHORT);
	}

	public static void toast(Context context, @StringRes int pId , int length) {
		toast(context, context.getString(pId), length);
	}

	public static void toast(Context context, String msg, int length) {
		CustomTxtToast.show(context, msg, length);
	}

	public static void startActivityByUri(Context context, Uri uri) {
	}

	/**
	 * 参数已存在时原样返回url,否则追加编码后的参数
	 * 
	 * @param url
	 * @param key
	 * @param value
	 * @return
	 */
	public static String addUrlParam(String url, String key, String value) {
		// A blank url or key returns url unchanged.
		if (UtilString.isBlank(url) || UtilString.isBlank(key)) {
			return url;
		}
		Uri uri = Uri.parse(url);
		Set<String> params = uri.getQueryParameterNames();
		for (String param : params) {
			if (param.equals(key)) {
				return url;
			}
		}
		try {
			// Only the value is URL-encoded and the key goes in raw. For example, a.com/p?x=1 with
			// key y and value "a b" gives a.com/p?x=1&y=a+b, because URLEncoder turns the space
			// into +.
			if (url.contains("?")) {
				return url + "&" + key + "=" + URLEncoder.encode(value, "UTF-8");
			} else {
				return url + "?" + key + "=" + URLEncoder.encode(value, "UTF-8");
			}
		} catch (Exception e) {
			// An encoding failure is logged, and the method falls through to return the original
			// url.
			UtilLog.error(e.getMessage());
		}
		return url;
	}

	public static String formatPrice(BigDecimal bdPrice) {
		// A null price returns this initial result.
		String resultPrice = "";
		if (bdPrice != null) {
			double price = bdPrice.doubleValue();
			int p = (int) price;
			// The pattern ###.00 always prints two decimals but drops a zero integer part, so 0.5
			// would give .50. The leading 0 makes it 0.50, while 12.5 gives 12.50.
			if (p != 0) {
				resultPrice = new DecimalFormat("###.00").format(price);
			} else {
				resultPrice = "0" + new DecimalFormat("###.00").format(price);
			}
		}
		return resultPrice;
	}

	public static String formatPriceInt(BigDecimal bdPrice) {
		// A null price returns "0".
		String resultPrice = "0";
		if (bdPrice != null) {
			double price = bdPrice.doubleValue();
			int p = (int) price;
			if (p != 0) {
				// The pattern ###.## prints at most two decimals and drops trailing zeros, e.g.
				// 12.50 gives 12.5 and 3.00 gives 3; both branches use the same pattern.
				resultPrice = new DecimalFormat("###.##").format(price);
			} else {
				resultPrice = new DecimalFormat("###.##").format(price);
			}
		}
		return resultPrice;
	}

	public static String formatPrice(double price) {
		String resultPrice = "";
		int p = (int) price;
		// Same zero-prefix rule as the BigDecimal overload, with no null case.
		if (p != 0) {
			resultPrice = new DecimalFormat("###.00").format(price);
		} else {
			resultPrice = "0" + new DecimalFormat("###.00").format(price);
		}
		return resultPrice;
	}

	public static String formatDate(Long time) {
		// A null time gives null instead of a formatted string.
		return (time != null) ? UtilDate.formatDate(time, "yyyy-MM-dd HH:mm:ss") : null;
	}

	public static void hideInputManager(Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Acts only when a view has focus, using that view's window token to close the keyboard.
		if (imm.isActive()) {
			View localView = activity.getCurrentFocus();
			if (localView != null) {
				IBinder binder = localView.getWindowToken();
				imm.hideSoftInputFromWindow(binder, 0);
			}
		}
	}

	/**
	 * 中国字符长度为2，英文字母长度为1
	 */
	public static int getChineseLength(String validateStr) {
		int valueLength = 0;
		// Each char from U+0391 to U+FFE5 counts as 2 and any other counts as 1, e.g. "ab中" gives
		// 1 + 1 + 2 = 4.
		String chinese = "[\u0391-\uFFE5]";
		/* 获取字段值的长度，如果含中文字符，则每个中文字符长度为2，否则为1 */
		for (int i = 0; i < validateStr.length(); i++) {
			/* 获取一个字符 */
			String temp = validateStr.substring(i, i + 1);
			/* 判断是否为中文字符 */
			if (temp.matches(chinese)) {
				/* 中文字符长度为2 */
				valueLength += 2;
			} else {
				/* 其他字符长度为1 */
				valueLength += 1;
			}
		}
		return valueLength;
	}

	/**
	 * 将手机号码中间部分使用****替换
	 *
	 * @param phone 传入的手机号码字符串
	 **/

	public static String phoneHide(String phone) {
		// Keeps the first three and last four characters, e.g. 12345678901 gives 123****8901. A
		// non-empty input needs at least four characters, or substring throws.
		if (!UtilString.isEmpty(phone)) {
			int length = phone.length();
			String start = phone.substring(0, 3);
			String end = phone.substring(length - 4, length);
			return start + "****" + end;
		}
		return phone;
	}

	public static String getFormatDate(Context ctx , long s , String format ){
		String backStr = "" ;
		// A zero timestamp returns the empty default without any formatting.
		if( s == 0 ){
			return backStr;
		}
		try {
			// The absolute date is set first, and it stays as the result when no bucket below
			// matches.
			backStr = UtilDate.formatDate(s, format);

			long now = System.currentTimeMillis();
			long ts  =  now - s;
			// Elapsed time picks a bucket. Under an hour, five minutes or less reads as just now
			// and anything longer shows minutes, e.g. 42. Under a day shows whole hours (3h59m
			// gives 3), one to two days reads as yesterday, and two days up to a week shows whole
			// days. Beyond a week, or exactly one week, keeps the date. A future timestamp gives a
			// negative elapsed time and falls into the just-now case.
			if (ts < HOUR) {
				// 一小时之内
				int min = (int) (ts / MINUTE);
				backStr = min <= 5 ? ctx.getString(R.string.common_time_just_now) : ctx.getString(R.string.common_time_min_before, min);
			} else if (ts >= HOUR && ts < DAY) {
				// 一小时至二十四小时之内
				int hour = (int) (ts / HOUR);
				backStr = ctx.getString(R.string.common_time_hour_before, hour);
			} else if (ts >= DAY && ts < DAY * 2) {
				// 二十四小时至四十八小时之内
				backStr = ctx.getString(R.string.common_time_yesterday);
			} else if (ts >= DAY * 2 && ts < WEEK) {
				// 四十八小时至一周之内
				int day = (int) (ts / DAY);
				backStr = ctx.getString(R.string.common_time_day_before, day);
			} else if (ts > WEEK){
				// 一周之前
				backStr = UtilDate.formatDate(s, format);
			}
		} catch (Exception e) {
			// Formatting or resource failures are logged, and whatever backStr held at that point
			// is returned.
			UtilLog.error(e.getLocalizedMessage());
		}
		return backStr;
	}

}
