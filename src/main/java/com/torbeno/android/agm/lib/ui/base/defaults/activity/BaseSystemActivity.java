/*
 * Base activity for a plain screen under tinted system bars. initViews turns on the translucent
 * status and navigation flags and creates the tint manager. initFrame tints the status bar with
 * the default color, turns off navigation tint, installs the layout, pads the root and calls
 * onConfirm before handing off to the parent. The setters skip their work while the tint manager
 * is null.
 */
package com.torbeno.android.agm.lib.ui.base.defaults.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.view.Window;
import android.view.WindowManager;

import com.torbeno.android.agm.lib.ui.R;
import com.torbeno.android.agm.lib.ui.base.BaseUIActivity;
import com.readystatesoftware.systembartint.SystemBarTintManager;

public abstract class BaseSystemActivity extends BaseUIActivity {
    private SystemBarTintManager tintManager;
    private boolean              topInset, bottomInset;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setStatusBarFlag(true);
        setNavFlag(true);
        tintManager = new SystemBarTintManager(this);
    }

    @Override
    protected void initFrame() {
        setStatusBarEnabled(true);
        setStatusBarColorRes(R.color.res_color_statusbar);
        setNavBarEnabled(false);
        setRawContentViewRes(R.layout.res_activity_base_system);
        // Comes after setRawContentViewRes, because applyBarPadding looks up base_id_root; with
        // the bar states above, the top gets the status bar height and the bottom 0.
        setPaddingInsets(true);
        onConfirm();
        super.initFrame();
    }

    protected abstract void onConfirm();

    public void setStatusBarEnabled(boolean enabled) {
        if (tintManager != null) {
            setStatusBarFlag(enabled);
            tintManager.setStatusBarTintEnabled(enabled);
        }
    }

    public void setStatusBarColor(int color) {
        if (tintManager != null) {
            tintManager.setStatusBarTintColor(color);
            tintManager.setStatusBarAlpha((float) Color.alpha(color));
        }
    }

    public void setStatusBarColorRes(@ColorRes int colorRes) {
        setStatusBarColor(ContextCompat.getColor(this, colorRes));
    }

    /**
     * Tints with a drawable resource instead of a color and sets no alpha here.
     */
    public void setStatusBarDrawable(@DrawableRes int drawable) {
        if (tintManager != null) {
            tintManager.setStatusBarTintResource(drawable);
        }
    }

    public void setNavBarEnabled(boolean enabled) {
        if (tintManager != null) {
            setNavFlag(enabled);
            tintManager.setNavigationBarTintEnabled(enabled);
        }
    }

    public void setNavBarColor(int color) {
        if (tintManager != null) {
            tintManager.setNavigationBarTintColor(color);
            // The alpha is the color's top byte as a float, 0 to 255; an opaque color gives
            // 255.0f.
            tintManager.setNavigationBarAlpha((float) Color.alpha(color));
        }
    }

    public void setNavBarColorRes(@ColorRes int colorRes) {
        setNavBarColor(ContextCompat.getColor(this, colorRes));
    }

    public void setPaddingInsets(boolean insets) {
        topInset = insets;
        bottomInset = insets;
        applyBarPadding(insets, insets);
    }

    /**
     * Replaces only the top flag and reapplies the padding with the stored bottom flag.
     */
    public void setTopInset(boolean topInset) {
        this.topInset = topInset;
        applyBarPadding(topInset, bottomInset);
    }

    public void setBottomInset(boolean bottomInset) {
        this.bottomInset = bottomInset;
        applyBarPadding(topInset, bottomInset);
    }

    /**
     * Reads, changes and writes back the window flags, so only the translucent status bit changes.
     */
    private void setStatusBarFlag(boolean enabled) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        if (enabled) {
            winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        } else {
            winParams.flags &= ~WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }
        win.setAttributes(winParams);
    }

    private void setNavFlag(boolean enabled) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        if (enabled) {
            winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
        } else {
            winParams.flags &= ~WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
        }
        win.setAttributes(winParams);
    }

    /**
     * A side is padded only when its flag is true and its bar tint is enabled; for example, with
     * navigation tint off, the bottom padding is 0 even if bottomInset is true.
     */
    private void applyBarPadding(boolean topInset, boolean bottomInset) {
        if (tintManager != null) {
            int top, bottom;
            top = (topInset) && tintManager.isStatusBarTintEnabled() ? tintManager.getConfig().getStatusBarHeight()
                    : 0;
            bottom = (bottomInset) && tintManager.isNavBarTintEnabled() ? tintManager.getConfig().getNavigationBarHeight()
                    : 0;
            findViewById(R.id.base_id_root).setPadding(0, top, 0, bottom);
        }
    }
}
