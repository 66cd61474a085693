/*
 * Base activity that shows content above a FragmentTabHost tab bar and tints the system bars with
 * SystemBarTintManager. Subclasses queue tabs with addTab from onConfirm or initData. initFrame
 * then sets up the host on the content root and turns each queued FragmentTab into a host tab with
 * an inflated indicator, or adds one EmptyFragment tab with no label when none were queued. The
 * tab-change listener and current index are stored when set, so values given before the host
 * exists are applied at the end of initFrame. The retry, progress and empty states hide the tab
 * container.
 */
package com.torbeno.android.agm.lib.ui.base.defaults.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.torbeno.android.agm.lib.base.utils.UtilList;
import com.torbeno.android.agm.lib.base.utils.UtilString;
import com.torbeno.android.agm.lib.ui.R;
import com.torbeno.android.agm.lib.ui.base.BaseUIActivity;
import com.torbeno.android.agm.lib.ui.base.BaseUIFragment;
import com.torbeno.android.agm.lib.ui.base.FragmentTab;
import com.torbeno.android.agm.lib.ui.base.defaults.fragment.BaseFullFragment;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity built around a FragmentTabHost. Tabs collected with addTab during onConfirm or initData
 * become host tabs in initFrame.
 */
public abstract class BaseNavActivity extends BaseUIActivity {
    private SystemBarTintManager             tintManager;
    private View                             tabContainer;
    private FragmentTabHost                  tabHost;
    private boolean                          topInset, bottomInset;
    private List<FragmentTab>                tabs;
    /**
     * Requested tab index, 0 by default; every setCurrentTab updates it, even with an out-of-range
     * value, and initFrame applies it.
     */
    private int                              currentTabIndex;
    /**
     * Kept so that a listener set before initFrame can be attached once the host exists.
     */
    private TabHost.OnTabChangeListener      tabChangeListener;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setStatusFlag(true);
        setNavFlag(true);
        tintManager = new SystemBarTintManager(this);
        // tabs must exist before initFrame, so that addTab can be called from onConfirm and
        // initData.
        tabs = new ArrayList<FragmentTab>(4);
    }

    @Override
    protected void initFrame() {
        // The bars are configured before the layout is set, using tintManager from initViews: the
        // status bar is tinted and the navigation bar is not.
        setStatusBarEnabled(true);
        setStatusBarColorRes(R.color.res_color_statusbar);
        setNavBarEnabled(false);
        setRawContentViewRes(R.layout.res_activity_base_nav);

        // This is the view that the retry, progress and empty state overrides hide and show.
        tabContainer = findViewById(R.id.base_id_container);

        // Must follow setRawContentViewRes, because applyBarPadding looks up base_id_root.
        setPaddingInsets(true);
        onConfirm();
        initData();

        // The host is looked up only after the hooks, so addTab calls made in them just fill the
        // list.
        tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        // Tab fragments are placed in base_id_content_root through the activity's support fragment
        // manager.
        tabHost.setup(this, getSupportFragmentManager(),
                R.id.base_id_content_root);
        tabHost.getTabWidget().setDividerDrawable(null);

        if (UtilList.isNotEmpty(tabs)) {
            for (int i = 0; i < tabs.size(); ++i) {
                // Each tag is the class name plus the list index, so one class can back several
                // tabs; for example, class com.x.A at positions 0 and 2 gets the tags com.x.A0 and
                // com.x.A2.
                FragmentTab FragmentTab = tabs.get(i);
                tabHost.addTab(
                        tabHost.newTabSpec(
                                FragmentTab.getFragmentClass().getName()
                                        + i)
                        .setIndicator(
                                createTabIndicator(
                                        FragmentTab.getTitle(),
                                        FragmentTab.getIconRes())),
                                        FragmentTab.getFragmentClass(),
                                        FragmentTab.getArgs());
            }
        } else {
            // With no queued tabs the host still gets one EmptyFragment tab, whose null label
            // hides the text view. tabs stays empty, so the bounds check in setCurrentTab keeps
            // every index from reaching the host.
            tabHost.addTab(
                    tabHost.newTabSpec(EmptyFragment.class.getName())
                    .setIndicator(
                            createTabIndicator(
                                    null,
                                    R.drawable.res_color_white_rect_btn_normal)),
                                    EmptyFragment.class,
                                    null);
        }

        // Applies the values stored while tabHost was still null; the default index 0 selects the
        // first tab.
        setOnTabChangeListener(tabChangeListener);
        setCurrentTab(currentTabIndex);

        super.initFrame();
    }

    protected abstract void onConfirm();

    protected abstract void initData();

    /**
     * Looks up base_id_root, so it works only after initFrame has set the layout.
     */
    public void setRootFitsSystemWindows(boolean fitsSystemWindows) {
        findViewById(R.id.base_id_root)
                .setFitsSystemWindows(fitsSystemWindows);
    }

    public void setStatusBarEnabled(boolean enabled) {
        if (tintManager != null) {
            setStatusFlag(enabled);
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

    public void setNavBarEnabled(boolean enabled) {
        if (tintManager != null) {
            setNavFlag(enabled);
            tintManager.setNavigationBarTintEnabled(enabled);
        }
    }

    public void setNavBarColor(int color) {
        if (tintManager != null) {
            tintManager.setNavigationBarTintColor(color);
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

    public void setTopInset(boolean topInset) {
        this.topInset = topInset;
        applyBarPadding(topInset, bottomInset);
    }

    public void setBottomInset(boolean bottomInset) {
        this.bottomInset = bottomInset;
        applyBarPadding(topInset, bottomInset);
    }

    public void addTab(@StringRes int textId, @DrawableRes int iconId,
            Class<? extends BaseUIFragment> fragmentBeanClz) {
        // Resolves the string resource now; args default to null.
        addTab(getString(textId), iconId, fragmentBeanClz, null);
    }

    public void addTab(@StringRes int textId, @DrawableRes int iconId,
            Class<? extends BaseUIFragment> fragmentBeanClz, Bundle args) {
        addTab(getString(textId), iconId, fragmentBeanClz, args);
    }

    public void addTab(String text, @DrawableRes int iconId,
            Class<? extends BaseUIFragment> fragmentBeanClz) {
        addTab(text, iconId, fragmentBeanClz, null);
    }

    /**
     * This only appends to the list. Before initFrame the tab is built automatically. After that,
     * call clearTabs, then addTab, then refreshTabs, because refreshTabs adds every listed tab
     * again.
     */
    public void addTab(String text, @DrawableRes int iconId,
            Class<? extends BaseUIFragment> fragmentBeanClz, Bundle args) {
        FragmentTab newTab = new FragmentTab();
        newTab.setTitle(text);
        newTab.setIconRes(iconId);
        newTab.setFragmentClass(fragmentBeanClz);
        newTab.setArgs(args);
        // The list position becomes the tab index used by setCurrentTab and setTabDotVisibility,
        // and it is part of the tab's tag.
        tabs.add(newTab);
    }

    /**
     * tabIndex counts the tab views in the widget, and an index with no child view is skipped. The
     * dot comes from the indicator layout inflated by createTabIndicator.
     */
    public void setTabDotVisibility(int tabIndex, int visibility) {
        if (tabHost != null) {
            View tab = tabHost.getTabWidget().getChildTabViewAt(tabIndex);
            if (tab != null) {
                tab.findViewById(R.id.base_id_tab_dot).setVisibility(
                        visibility);
            }
        }
    }

    /**
     * Does nothing until the host exists, so tabs queued before initFrame are kept.
     */
    public void clearTabs() {
        if (tabHost != null) {
            // Both the host tabs and the list are emptied, so a following addTab and refreshTabs
            // starts again from index 0.
            tabHost.clearAllTabs();
            if (UtilList.isNotEmpty(tabs)) {
                tabs.clear();
            }
        }
    }

    /**
     * Adds a host tab for every listed tab, with the same tag scheme as initFrame; unlike
     * initFrame, it adds no EmptyFragment placeholder when the list is empty.
     */
    public void refreshTabs() {
        if (tabHost != null && UtilList.isNotEmpty(tabs)) {
            for (int i = 0; i < tabs.size(); ++i) {
                FragmentTab FragmentTab = tabs.get(i);
                tabHost.addTab(
                        tabHost.newTabSpec(
                                FragmentTab.getFragmentClass().getName()
                                        + i)
                        .setIndicator(
                                createTabIndicator(
                                        FragmentTab.getTitle(),
                                        FragmentTab.getIconRes())),
                                        FragmentTab.getFragmentClass(),
                                        FragmentTab.getArgs());
            }
        }
    }

    /**
     * The index is stored even when it is out of range or the host is missing, so initFrame can
     * apply it later. Out-of-range values never reach the host.
     */
    public void setCurrentTab(int index) {
        this.currentTabIndex = index;

        // The bound is the size of the tabs list, not the host's tab count; for example, with
        // three queued tabs, index 3 or -1 is stored but not applied.
        if (tabHost != null && index >= 0 && index < tabs.size()) {
            tabHost.setCurrentTab(index);
        }
    }

    public int getCurrentTab() {
        // Reads the host rather than currentTabIndex, so before initFrame it returns 0 whatever
        // index was requested.
        return tabHost != null ? tabHost.getCurrentTab() : 0;
    }

    /**
     * The listener is stored so initFrame can attach it when it was set before the host existed.
     */
    public void setOnTabChangeListener(
            TabHost.OnTabChangeListener tabChangeListener) {
        this.tabChangeListener = tabChangeListener;

        if (tabHost != null) {
            tabHost.setOnTabChangedListener(tabChangeListener);
        }
    }

    @Override
    public void showRetryState(boolean isShow) {
        super.showRetryState(isShow);
        // Hides tabContainer while the retry view shows; the progress and empty overrides below do
        // the same.
        if (isShow) {
            if (tabContainer != null) {
                tabContainer.setVisibility(View.GONE);
            }
        } else {
            if (tabContainer != null) {
                tabContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void showProgress(boolean isShow) {
        super.showProgress(isShow);
        if (isShow) {
            if (tabContainer != null) {
                tabContainer.setVisibility(View.GONE);
            }
        } else {
            if (tabContainer != null) {
                tabContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void showEmptyState(boolean isShow) {
        super.showEmptyState(isShow);
        if (isShow) {
            if (tabContainer != null) {
                tabContainer.setVisibility(View.GONE);
            }
        } else {
            if (tabContainer != null) {
                tabContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Sets or clears only the translucent status bit, then writes the whole attribute set back to
     * the window.
     */
    private void setStatusFlag(boolean enabled) {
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
     * Pads base_id_root by the status bar height on top and the navigation bar height at the
     * bottom, each only when its flag is true and its tint is enabled; this is skipped before
     * tintManager exists.
     */
    private void applyBarPadding(boolean topInset, boolean bottomInset) {
        if (tintManager != null) {
            int top, bottom;
            top = (topInset) && tintManager.isStatusBarTintEnabled() ? tintManager.getConfig().getStatusBarHeight()
                    : 0;
            bottom = (bottomInset) && tintManager.isNavBarTintEnabled() ? tintManager
                    .getConfig().getNavigationBarHeight() : 0;
            findViewById(R.id.base_id_root).setPadding(0, top, 0, bottom);
        }
    }

    /**
     * Resolves the string resource, then builds the same view as createTabIndicator.
     */
    private View getTabIndicator(@StringRes int textResId,
            @DrawableRes int iconResId) {
        return createTabIndicator(getString(textResId), iconResId);
    }

    /**
     * Inflates a fresh indicator on each call, without a parent. The icon is set as the image
     * view's background, and a null or empty label hides the text view so only the icon shows.
     */
    private View createTabIndicator(String text, @DrawableRes int iconResId) {
        View tabIndicator = LayoutInflater.from(this).inflate(
                R.layout.res_layout_base_navbar_tab_indicator,
                null);
        ImageView imageView = (ImageView) tabIndicator
                .findViewById(R.id.base_id_tab_img);
        imageView.setBackgroundResource(iconResId);
        TextView textView = (TextView) tabIndicator
                .findViewById(R.id.base_id_tab_text);
        if (UtilString.isEmpty(text)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(text);
        }
        return tabIndicator;
    }

    /**
     * Placeholder used when no tabs were queued, with both hooks empty. It is public and static so
     * the tab host can create it by class through its no-argument constructor.
     */
    public static class EmptyFragment extends BaseFullFragment {
        @Override
        protected void initView() {

        }

        @Override
        protected void initLayout() {

        }
    }
}
