/*
 * Click listener that drops repeat taps arriving within 700 ms of the previous tap and hands the
 * others to the subclass's onDoubleClick.
 */
package com.obdedor.JiaBianSupermarket.ui.Interface;

import android.view.View;

/**
 * Desc : 防止双击的事件.
 */

public abstract class OnDoubleFilterClickEvent implements View.OnClickListener {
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
        // Its own static timestamp is shared by all instances of this class but is separate from
        // OnDoubleClickEvent's, so the two filters never block each other.
        if (System.currentTimeMillis() - lastClickTime < 700) {
            isClick = true;
        } else {
            isClick = false;
        }
        lastClickTime = System.currentTimeMillis();
        return isClick;
    }

    public abstract void onDoubleClick(View view);
}
