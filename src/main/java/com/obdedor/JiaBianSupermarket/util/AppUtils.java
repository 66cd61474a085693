package com.obdedor.JiaBianSupermarket.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.List;

/**
 * Soft-keyboard hiding and installed-app checks.
 */
public class AppUtils {

    /** Package of the Sina Weibo client. */
    private static final String WEIBO_PACKAGE = "com.sina.weibo";

    /**
     * Hides the soft keyboard that the given field opened.
     */
    public static void hideKeyboard(Context context, EditText editText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    public static void hideSoftInput(Context context, EditText editText) {
        hideKeyboard(context, editText);
    }

    /**
     * Called once a code field is complete: the keyboard goes away.
     */
    public static void onInActive(Context context, EditText editText) {
        hideKeyboard(context, editText);
    }

    /**
     * Whether the Sina Weibo client is installed on the device.
     */
    public static boolean isWeiboInstalled(Activity activity) {
        PackageManager pm = activity.getPackageManager();
        List<PackageInfo> packages = pm.getInstalledPackages(0);
        if (packages != null) {
            for (PackageInfo info : packages) {
                if (WEIBO_PACKAGE.equals(info.packageName)) {
                    return true;
                }
            }
        }
        return false;
    }
}
