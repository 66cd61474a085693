/*
 * Shows messages through one shared Toast, created on first use with the application context.
 * Later calls only replace its text and show it again. showToast does this only when
 * CstJiaBian.ISDEBUG is true; show always does.
 */
package com.obdedor.JiaBianSupermarket.system.global;

import android.widget.Toast;

import com.obdedor.JiaBianSupermarket.system.constant.CstJiaBian;

public class ToastUtil {
    private static Toast toast;

    public static void showToast(String s) {
        if (CstJiaBian.ISDEBUG) {
            if (toast == null) {
                toast = Toast.makeText(JiaBianApplication.appContext, s, Toast.LENGTH_LONG);
            }
            toast.setText(s);
            toast.show();
        }
    }
    public static void show(String s){
        if (toast == null)
            toast = Toast.makeText(JiaBianApplication.appContext, s, Toast.LENGTH_LONG);
        toast.setText(s);
        toast.show();
    }

}
