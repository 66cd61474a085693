/*
 * Shows messages through one shared Toast, created lazily on the application context. A new
 * message replaces the text of the current toast instead of queuing another.
 */
package com.obdedor.JiaBianSupermarket.util;

import android.widget.Toast;

import com.obdedor.JiaBianSupermarket.system.global.JiaBianApplication;
import com.torbeno.android.agm.lib.base.constant.CstBase;

public class ToastUtil {

    private static Toast toast;

    /**
     * Shows nothing unless CstBase.logEnabled is true.
     */
    public static void showDebugToast(String content) {
        if (CstBase.logEnabled) {
            if(toast == null) {
                // LENGTH_LONG is fixed when the toast is first made and applies to every later
                // message.
                toast = Toast.makeText(JiaBianApplication.appContext, content, Toast.LENGTH_LONG);
            }
            toast.setText(content);
            toast.show();
        }
    }

    public static void showToast(String content) {
        if(toast == null) {
            toast = Toast.makeText(JiaBianApplication.appContext, content, Toast.LENGTH_LONG);
        }
        toast.setText(content);
        toast.show();
    }
}
