/*
 * Sets up a full-screen activity whose status bar is translucent and tinted, with the content root
 * padded so the content starts below the status bar. initFrame sets the window flag, creates the
 * tint manager, applies the tint colour and installs the base layout. Only then does it pad the
 * layout's root, before handing over to the parent's initFrame. The tint manager must exist before
 * the tint and padding methods run, since each of them returns early while it is null.
 */
package com.torbeno.android.agm.lib.ui.base.defaults.activity;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.view.Window;
import android.view.WindowManager;

import com.torbeno.android.agm.lib.ui.R;
import com.torbeno.android.agm.lib.ui.base.BaseUIActivity;
import com.readystatesoftware.systembartint.SystemBarTintManager;

public abstract class BaseCustomFullActivity extends BaseUIActivity{

    private boolean statusBarEnabled;
    private boolean navBarEnabled;
    private SystemBarTintManager tintManager;

    @Override
    protected void initFrame() {
        // setWindow
        setTranslucentStatus(true);
        tintManager = new SystemBarTintManager(this);
        setStatusBarTintEnabled(true);
        setStatusBarColorRes(R.color.main_gray_color_4);
        // The layout must be set before the padding step, because applyPadding looks up its root
        // view by id.
        setRawContentViewRes(R.layout.res_activity_base_full);
        // set the paddings
        setSystemBarsPadding(true);
        super.initFrame();
    }

    /**
     * set the system bars' padding
     * @param enable
     */
    public void setSystemBarsPadding(final boolean enable) {
        statusBarEnabled = enable;
        navBarEnabled = enable;
        applyPadding(enable, enable);
    }

    /**
     * apply the padding of the system bars
     * @param applyStatusBar
     * @param applyNavBar
     */
    private void applyPadding(final boolean applyStatusBar, final boolean applyNavBar) {
        if (tintManager == null) {
            return;
        }
        // The top inset is the status bar height from the manager's config. The bottom inset is
        // the navigation bar height only when navigation tint is on, and 0 otherwise.
        final int topPadding = applyStatusBar ? tintManager.getConfig().getStatusBarHeight() : 0;
        final int bottomPadding = applyNavBar && tintManager.isNavBarTintEnabled() ? tintManager.getConfig().getNavigationBarHeight() : 0;
        findViewById(R.id.base_id_root).setPadding(0, topPadding, 0, bottomPadding);
    }

    // set translucent status mode on KitKat+
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(final boolean on) {
        final Window win = getWindow();
        final WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            // OR sets only the translucent-status bit and AND with its complement clears only that
            // bit, so every other window flag keeps its value.
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    // set tint enabled to status bar
    public void setStatusBarTintEnabled(final boolean enabled) {
        if (tintManager == null) {
            return;
        }
        setTranslucentStatus(enabled);
        tintManager.setStatusBarTintEnabled(enabled);
    }

    // configure tint color of status bar
    public void setStatusBarColor(@ColorInt final int color) {
        if (tintManager == null) {
            return;
        }
        tintManager.setStatusBarTintColor(color);
        // The bar alpha is taken from the alpha channel of the same colour int.
        tintManager.setStatusBarAlpha((float) Color.alpha(color));
    }

    public void setStatusBarColorRes(@ColorRes final int colorRes) {
        setStatusBarColor(ContextCompat.getColor(this, colorRes));
    }
}
