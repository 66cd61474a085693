/*
 * Provides an activity with a tinted translucent status bar and a top area the subclass fills, and
 * reports each resume and pause to MobclickAgent under the activity's simple class name. initData
 * makes the status bar translucent and creates the tint manager. initFrame tints the bar, installs
 * the base layout and pads the root. It then runs the subclass hooks onConfirm and initTop, pads
 * the root again, and finally pads the content container below the custom top. A static helper
 * reports whether the device uses on-screen navigation keys.
 */
package com.torbeno.android.agm.lib.ui.base.defaults.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.LayoutRes;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.torbeno.android.agm.lib.ui.R;
import com.torbeno.android.agm.lib.ui.base.BaseUIActivity;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Method;

public abstract class BaseCustomTopActivity extends BaseUIActivity {

    private SystemBarTintManager tintManager;
    private boolean statusBarEnabled;
    private boolean navBarEnabled;
    private View customTop;

    /**
     * True after a custom top has padded the container; initFrame then skips its own default top
     * padding.
     */
    private boolean topPaddingApplied;
    /**
     * When true, the app bar root carries the status bar inset and applyCustomTopPadding adds that
     * inset to the container.
     */
    private boolean appBarStatusPadding;

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // The page name is the runtime subclass's simple name, so each concrete activity is
        // tracked separately; onPause ends the page under the same name.
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    @CallSuper
    @Override
    protected void initData(final Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Only status translucency is set here; the navigation flag changes only if a subclass
        // calls setNavBarTintEnabled.
        setStatusTranslucent(true);
        // Created here so the tint and padding setters in initFrame are not skipped by their null
        // checks.
        tintManager = new SystemBarTintManager(this);
    }

    @Override
    @CallSuper
    protected void initFrame() {
        // init the windows
        setStatusBarTintEnabled(true);
        setStatusBarColorRes(R.color.res_color_statusbar);
        // The layout must be in place before the padding step, which pads the root it finds by id.
        setRawContentViewRes(R.layout.res_activity_base_custom_top);
        // 设值padding
        setSystemBarsPadding(true);
        // 添加导航
        onConfirm();
        // 初始化top
        initTop();
        // initTop may have made the navigation bar translucent, which the bottom padding follows.
        applyPadding(statusBarEnabled, navBarEnabled);
        // 设值顶部paddingTop
        if (!topPaddingApplied) {
            // Runs only if no hook has already padded the container; with no custom top, nothing
            // happens.
            applyCustomTopPadding(true);
        }
        // call the super one
        super.initFrame();
    }

    public void setStatusBarTintEnabled(final boolean enabled) {
        if (tintManager == null) {
            return;
        }
        setStatusTranslucent(enabled);
        tintManager.setStatusBarTintEnabled(enabled);
    }

    public void setStatusBarColor(@ColorInt final int color) {
        if (tintManager == null) {
            return;
        }
        tintManager.setStatusBarTintColor(color);
        tintManager.setStatusBarAlpha((float) Color.alpha(color));
    }

    public void setStatusBarColorRes(@ColorRes final int colorRes) {
        setStatusBarColor(ContextCompat.getColor(this, colorRes));
    }

    public void setNavBarTintEnabled(final boolean enabled) {
        if (tintManager == null) {
            return;
        }
        // The flag and the tint change together. The root's bottom padding includes the navigation
        // bar height only once this tint is on and the padding is applied again.
        setNavTranslucent(enabled);
        tintManager.setNavigationBarTintEnabled(enabled);
    }

    public void setNavBarColor(@ColorInt final int color) {
        if (tintManager == null) {
            return;
        }

        tintManager.setNavigationBarTintColor(color);
        tintManager.setNavigationBarAlpha((float) Color.alpha(color));
    }

    public void setNavBarColorRes(@ColorRes final int colorRes) {
        setNavBarColor(ContextCompat.getColor(this, colorRes));
    }

    public void setSystemBarsPadding(final boolean enable) {
        statusBarEnabled = enable;
        navBarEnabled = enable;
        applyPadding(enable, enable);
    }

    public void setStatusBarPadding(final boolean enable) {
        statusBarEnabled = enable;
        applyPadding(enable, navBarEnabled);
    }

    public void setNavBarPadding(final boolean enable) {
        navBarEnabled = enable;
        applyPadding(statusBarEnabled, enable);
    }

    public void setCustomTopLayout(@LayoutRes int layoutResId) {
        if(layoutResId > 0){
            // Ids of 0 or less are ignored.
            View v = LayoutInflater.from(this).inflate(layoutResId, null);
            setCustomTop(v);
        }
    }

    /** 设置自定义的top部分 */
    public void setCustomTop(View top) {
        this.customTop = top;
        ((FrameLayout) findViewById(R.id.base_id_appbar_root)).addView(customTop, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
    }

    public void setCustomTopBackgroundColor(int color){
        ((FrameLayout) findViewById(R.id.base_id_appbar_root)).setBackgroundColor(color);
    }

    public void setCustomTopBackgroundColorRes(@ColorRes int colorResId){
        setCustomTopBackgroundColor(ContextCompat.getColor(this, colorResId));
    }

    /** 根据设置的自定义的topView和statusBar {@link #appBarStatusPadding} 自动调节paddingTop */
    public void applyCustomTopPadding(boolean enabled) {
        if (customTop != null) {
            topPaddingApplied = true;
            View container = findViewById(R.id.base_id_container);
            // A value of 0 is an unspecified measure spec for both sides, so the height is the
            // view's natural one. For example, a 120 px top plus a 50 px status bar inset gives a
            // container padding of 170.
            customTop.measure(0, 0);
            int top = 0;
            if (enabled) {
                top = customTop.getMeasuredHeight();
            }
            if (appBarStatusPadding) {
                top = top + tintManager.getConfig().getStatusBarHeight();
            }
            container.setPadding(0, top, 0, 0);
        }
    }

    /** 根据设置的自定义的topView和statusBar {@link #appBarStatusPadding} 自动调节paddingTop */
    public void setAppBarStatusPadding(boolean enabled) {
        // Ignored unless root status padding was turned off first with setStatusBarPadding(false),
        // since initFrame turns it on.
        if (tintManager != null && !statusBarEnabled) {
            appBarStatusPadding = enabled;
            View appBarRoot = findViewById(R.id.base_id_appbar_root);
            appBarRoot.setPadding(0, enabled ? tintManager.getConfig().getStatusBarHeight() : 0, 0, 0);
        }
    }

    // set translucent status mode on KitKat+
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setStatusTranslucent(boolean on) {
        final Window win = getWindow();
        final WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    // set translucent navigation mode on KitKat+
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setNavTranslucent(boolean on) {
        final Window win = getWindow();
        final WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * apply the padding to the view that holds the content
     *
     */
    private void applyPadding(final boolean applyStatusBar, final boolean applyNavBar) {
        if (tintManager == null) {
            return;
        }
        final int topPadding = applyStatusBar ? tintManager.getConfig().getStatusBarHeight() : 0;
        // The bottom inset counts only while navigation tint is on.
        final int bottomPadding = applyNavBar && tintManager.isNavBarTintEnabled() ? tintManager.getConfig().getNavigationBarHeight() : 0;

        final View contentView = findViewById(R.id.base_id_root);

        // 设值顶部
        contentView.setPadding(0, topPadding, 0, bottomPadding);

    }
    
    /**
     * 返回是否可以显示NavigationBar
     * @param context
     * @return
     */
    @SuppressLint("NewApi")
    public static boolean hasNavigationBar(Context context) {
        boolean hasSoftwareKeys = false;

        Resources resources = context.getResources();

        // Looks up the framework's boolean resource by name; an id of 0 means the platform does
        // not define it.
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id != 0) {
            boolean showNavigationBar = resources.getBoolean(id);
            // Check for any hidden keys
            String sNavBarOverride = getNavBarOverride();
            // A readable system property overrides the resource: "1" gives false and "0" gives
            // true. Any other value, including null, falls back to the resource.
            if ("1".equals(sNavBarOverride)) {
                hasSoftwareKeys = false;
            } else if ("0".equals(sNavBarOverride)) {
                hasSoftwareKeys = true;
            } else {
                hasSoftwareKeys = showNavigationBar;
            }
        } else {
            // Without the resource, a device that lacks a permanent menu key is reported as having
            // software keys.
            hasSoftwareKeys = !ViewConfiguration.get(context).hasPermanentMenuKey();
        }

        return hasSoftwareKeys;
    }
    
    // reads the "qemu.hw.mainkeys" system property on KitKat+
    private static String getNavBarOverride() {
        String sNavBarOverride = null;
        // Below API 19 the property is not read and null is returned.
        if (Build.VERSION.SDK_INT < 19) {
            return sNavBarOverride;

        }
        try {
            // SystemProperties is reached by reflection. Any failure leaves the result null, so
            // hasNavigationBar falls back to the resource value.
            Class c = Class.forName("android.os.SystemProperties");
            Method m = c.getDeclaredMethod("get", String.class);
            m.setAccessible(true);
            sNavBarOverride = (String) m.invoke(null, "qemu.hw.mainkeys");
        } catch (Throwable e) {
        }
        return sNavBarOverride;
    }
    
    /** Confirm what you will do in Activity#onCreate */
    protected abstract void onConfirm();

    /** 初始化top */
    protected abstract void initTop();
}
