/*
 * Click listener that drops rapid repeat taps: onClick passes a tap on to the subclass's
 * onDoubleClick only when at least 500 ms have passed since the previous tap.
 */
package com.obdedor.JiaBianSupermarket.ui.Interface;

import android.view.View;

public abstract class OnDoubleClickEvent implements View.OnClickListener {
    //上次点击的时间
    private static long lastClickTime;

    @Override
    public void onClick(View v) {
        if (!isDoubleClick()) {
            onDoubleClick(v);
        }
    }

    private boolean isDoubleClick() {
        boolean isClick;
        // The first tap always passes, because lastClickTime starts at 0 and the current time is
        // far beyond 500 ms.
        if (System.currentTimeMillis() - lastClickTime < 500) {
            isClick = true;
        } else {
            isClick = false;
        }
        // Updated on every tap, dropped ones included, so taps 400 ms apart keep being dropped
        // after the first one. The field is static, so one window is shared by every instance.
        lastClickTime = System.currentTimeMillis();
        return isClick;
    }

    /**
     * Receives only taps that pass the filter; despite its name it runs for an ordinary single
     * tap.
     */
    public abstract void onDoubleClick(View view);
}
