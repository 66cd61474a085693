/*
 * Sets up an activity with a tinted translucent status bar, a top area the subclass fills, and a
 * TabLayout bound to a ViewPager that pages one fragment per tab. initFrame runs in a fixed order.
 * First come the tints and the layout, status bar padding on the root, onConfirm for the custom
 * top, initContent, and padding of the content container below the top. Then come the tab layout
 * lookup, initTabs, a new FragmentTabAdapter over the tab list, binding, custom tab views, the
 * selection listener and the pending tab index. The add-tab methods work only once the tab layout
 * has been found, so tabs must be added from initTabs or later, and each tab's fragment is created
 * when the tab is added.
 */
package com.torbeno.android.agm.lib.ui.base.defaults.activity;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.StringRes;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.torbeno.android.agm.lib.base.utils.UtilList;
import com.torbeno.android.agm.lib.base.utils.UtilString;
import com.torbeno.android.agm.lib.ui.R;
import com.torbeno.android.agm.lib.ui.base.BaseUIActivity;
import com.torbeno.android.agm.lib.ui.base.BaseUIFragment;
import com.torbeno.android.agm.lib.ui.base.FragmentTab;
import com.torbeno.android.agm.lib.ui.base.FragmentTabAdapter;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseCustomTabActivity extends BaseUIActivity {

    private SystemBarTintManager tintManager;
    /**
     * These record the last padding choice per bar, so each single-bar setter can re-apply the
     * other side unchanged.
     */
    private boolean statusBarEnabled;
    private boolean navBarEnabled;
    /**
     * The view placed in the app bar root; its measured height sets the container's top padding.
     */
    private View customTop;

    /**
     * Created by the first add-tab call, so the list stays null until a tab is added.
     */
    private List<FragmentTab> tabs;

    private ViewPager viewPager;
    private TabLayout tabLayout;
    /**
     * This is kept even before viewPager exists, so a selectTab call from onConfirm or initTabs
     * takes effect at the end of initFrame.
     */
    private int currentIndex;
    /**
     * The caller's listener, kept so initFrame can wrap and register it once the tab layout
     * exists.
     */
    private TabLayout.OnTabSelectedListener tabSelectedListener;

    /**
     * Set once applyCustomTopPadding has run with a custom top, so initFrame does not overwrite a
     * padding chosen by the subclass.
     */
    private boolean topPaddingApplied;
    /**
     * True when the app bar root carries the status bar inset, in which case applyCustomTopPadding
     * adds that height as well.
     */
    private boolean appBarStatusPadding;

    @CallSuper
    @Override
    protected void initData(final Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        setStatusTranslucent(true);
        setNavTranslucent(true);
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
        // This clears the navigation translucency set in initData.
        setNavBarTintEnabled(false);
        // The status bar padding after this line needs the layout's root. It pads the top by the
        // status bar height and, with navBarEnabled still false, leaves the bottom at 0.
        setRawContentViewRes(R.layout.res_activity_base_custom_tab);
        // 设值padding
        setStatusBarPadding(true);
        // 添加导航
        onConfirm();
        // 初始化content
        initContent();
        // 设值顶部paddingTop
        if (!topPaddingApplied) {
            // Runs only if onConfirm or initContent did not already pad the container. With a
            // custom top it pads by the top's natural height; without one it does nothing.
            applyCustomTopPadding(true);
        }
        // 初始化tabs
        tabLayout = (TabLayout) findViewById(R.id.base_id_appbar_tabs);
        // The tab layout is assigned just before initTabs because every add-tab method returns
        // early while it is null.
        initTabs();
        // 设值adapter
        viewPager = (ViewPager) findViewById(R.id.base_id_content_viewpager);
        // The adapter is built here over the list that initTabs filled; reloadTabs is the other
        // place that builds one.
        viewPager.setAdapter(new FragmentTabAdapter(getSupportFragmentManager(), this, tabs));
        // 设值给tab
        tabLayout.setupWithViewPager(viewPager);
        // set custom view
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            // Tabs added with a view get that view as the tab's custom view, and the others are
            // left as binding made them. After the loop, the stored listener is wrapped and
            // registered even when it is null, and the index stored by any earlier selectTab call
            // is applied.
            if (tabs.get(i).getTabView() != null) {
                tabLayout.getTabAt(i).setCustomView(tabs.get(i).getTabView());
            }
        }
        // 设值tabselected listener
        setOnTabSelectedListener(tabSelectedListener);
        // 选中current index
        selectTab(currentIndex);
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
        // The bar alpha comes from the alpha channel of the same colour int.
        tintManager.setStatusBarAlpha((float) Color.alpha(color));
    }

    public void setStatusBarColorRes(@ColorRes final int colorRes) {
        setStatusBarColor(ContextCompat.getColor(this, colorRes));
    }

    public void setNavBarTintEnabled(final boolean enabled) {
        if (tintManager == null) {
            return;
        }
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

    /**
     * Each padding setter records its side and re-applies both sides, so the other side keeps its
     * last requested value.
     */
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
        // Ids of 0 or less are ignored; the inflated view has no parent until setCustomTop adds
        // it.
        if(layoutResId > 0){
            View v = LayoutInflater.from(this).inflate(layoutResId, null);
            setCustomTop(v);
        }
    }

    /** 设置自定义的top部分 */
    public void setCustomTop(View top) {
        // Each call adds one more child to the app bar root, and customTop, along with the padding
        // that depends on it, refers only to the latest.
        this.customTop = top;
        ((FrameLayout) findViewById(R.id.base_id_appbar_root)).addView(customTop, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
    }

    public void setCustomTopBackgroundColor(int color){
        FrameLayout tabBarRoot = (FrameLayout) findViewById(R.id.base_id_appbar_root);
        tabBarRoot.setBackgroundColor(color);
    }

    public void setCustomTopBackgroundColorRes(@ColorRes int colorResId){
        setCustomTopBackgroundColor(ContextCompat.getColor(this, colorResId));
    }

    /** 根据设置的自定义的topView和statusBar {@link #appBarStatusPadding} 自动调节paddingTop */
    public void applyCustomTopPadding(boolean enabled) {
        if (customTop != null) {
            topPaddingApplied = true;
            View container = findViewById(R.id.base_id_container);
            // A value of 0 encodes an unspecified measure spec for both sides, so the height read
            // below is the view's natural height, not its laid-out one.
            customTop.measure(0, 0);
            int top = 0;
            if (enabled) {
                top = customTop.getMeasuredHeight();
            }
            // Example: a top measuring 150 px with a 60 px status bar and appBarStatusPadding on
            // gives a container padding of 210. With enabled false, the same case gives 60.
            if (appBarStatusPadding) {
                top = top + tintManager.getConfig().getStatusBarHeight();
            }
            container.setPadding(0, top, 0, 0);
        }
    }

    /** 根据设置的自定义的topView和statusBar {@link #appBarStatusPadding} 自动调节paddingTop */
    public void setAppBarStatusPadding(boolean enabled) {
        // Takes effect only when the root has no status bar padding, which initFrame turns on;
        // setStatusBarPadding(false) must come first, or the call is ignored and the flag keeps
        // its value. Called from onConfirm or initContent, it also adds the inset to the container
        // padding applied later in initFrame.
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
        // Unlike the neighbouring activities, the bottom inset here does not check navigation
        // tint: it is the navigation bar height whenever it is requested.
        final int topPadding = applyStatusBar ? tintManager.getConfig().getStatusBarHeight() : 0;
        final int bottomPadding = applyNavBar ? tintManager.getConfig().getNavigationBarHeight() : 0;

        final View contentView = findViewById(R.id.base_id_root);

        // 设值顶部
        contentView.setPadding(0, topPadding, 0, bottomPadding);

    }

    /**
     * 选中某个Tab
     *
     * @param index tab对应的index
     */
    public void selectTab(int index) {
        // The index is stored even when it is out of range or the pager does not exist yet; only a
        // valid index moves the pager.
        currentIndex = index;
        if (viewPager != null && index >= 0 && index < viewPager.getAdapter().getCount()) {
            viewPager.setCurrentItem(index);
        }
    }

    /** 获取当前选中的Tab. RetValue：从0开始的索引 */
    public int getSelectedTabPosition() {
        // Before initFrame finds the tab layout, this reports 0.
        return tabLayout == null ? 0 : tabLayout.getSelectedTabPosition();
    }
    
    /** 获取当前选中的Tab. */
    public FragmentTab getSelectedTab() {
        // Looks up the list by the tab layout's selected position, which is 0 before the tab
        // layout exists.
        return tabs.get(getSelectedTabPosition());
    }

    /** 设置tab选中change监听器 */
    public void setOnTabSelectedListener(final TabLayout.OnTabSelectedListener listener) {
        tabSelectedListener = listener;
        if (tabLayout != null) {
            // The wrapper moves the pager to the selected position before forwarding, so the pager
            // follows tab clicks even when the caller passes null. Called before initFrame finds
            // the tab layout, this method only stores the listener.
            tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    viewPager.setCurrentItem(getSelectedTabPosition());
                    if (listener != null) {
                        listener.onTabSelected(tab);
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    if (listener != null) {
                        listener.onTabUnselected(tab);
                    }
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                    if (listener != null) {
                        listener.onTabReselected(tab);
                    }
                }
            });
        }
    }

    /**
     * Set the tab mode. You can use
     * {@link TabLayout#MODE_FIXED} or {@link TabLayout#MODE_SCROLLABLE}
     *
     * @param mode TabLayout.MODE_FIXED or TabLayout.MODE_SCROLLABLE
     * @see TabLayout#setTabMode(int)
     */
    public void setTabMode(@TabLayout.Mode int mode) {
        // Both tab-style setters do nothing before initFrame finds the tab layout, so they belong
        // in initTabs or later.
        if (tabLayout != null) {
            tabLayout.setTabMode(mode);
        }
    }

    /** Set the tab gravity. You can use {@link TabLayout#GRAVITY_CENTER} or {@link TabLayout#GRAVITY_FILL} */
    public void setTabGravity(@TabLayout.TabGravity int gravity) {
        if (tabLayout != null) {
            tabLayout.setTabGravity(gravity);
        }
    }

    /** 设置某一个tab的标题 */
    public void setTabTitle(int position, String title){
        if (tabLayout != null) {
            // The list entry and the visible tab are bounds-checked separately, so a position
            // valid in only one of them is still applied there.
            if(UtilList.getCount(tabs) > position){
                tabs.get(position).setTitle(title);
            }
            if(tabLayout.getTabCount() > position){
                tabLayout.getTabAt(position).setText(title);
            }
        }
    }

    /** 设置某一个tab的标题 */
    public void setTabTitleRes(int position, @StringRes int titleResId){
        setTabTitle(position, getString(titleResId));
    }
    
    /** 清空所有tab */
    public void clearTabs(){
        if (tabLayout != null) {
            // Empties both the tab layout and the list; to show a new set, add tabs and call
            // reloadTabs, which builds a new adapter.
            tabLayout.removeAllTabs();
            if(UtilList.isNotEmpty(tabs)){
                tabs.clear();
            }
        }
    }

    /** 初始化Tab */
    protected abstract void initTabs();

    /** 重新加载tab布局 */
    public void reloadTabs(){
        // Needs a tab layout and at least one tab. It rebinds the pager to a fresh adapter over
        // the current list, reapplies the custom views and resets the selection to the first tab.
        if (tabLayout != null && UtilList.isNotEmpty(tabs)) {
            viewPager.setAdapter(new FragmentTabAdapter(getSupportFragmentManager(), this, tabs));
            tabLayout.setupWithViewPager(viewPager);
            for (int i = 0; i < tabLayout.getTabCount(); i++) {
                if (tabs.get(i).getTabView() != null) {
                    tabLayout.getTabAt(i).setCustomView(tabs.get(i).getTabView());
                }
            }
            currentIndex = 0;
            viewPager.setCurrentItem(currentIndex);
        }
    }

    /** 添加Tab */
    public void addTabByTitleRes(@StringRes int titleResId, int iconResId, Class<? extends BaseUIFragment> cls){
        addTabByTitle(getString(titleResId), iconResId, cls, null);
    }

    public void addTabByTitle(String title, int iconResId, Class<? extends BaseUIFragment> cls){
        addTabByTitle(title, iconResId, cls, null);
    }
    
    /** 添加Tab */
    public void addTabByTitleRes(@StringRes int titleResId, int iconResId, Class<? extends BaseUIFragment> cls, Bundle args){
        addTabByTitle(getString(titleResId), iconResId, cls, args);
    }

    public void addTabByTitle(String title, int iconResId, Class<? extends BaseUIFragment> cls, Bundle args){
        if (tabLayout != null) {
            // A title rejected by UtilString.isNotEmpty adds no tab.
            if (UtilString.isNotEmpty(title)) {
                // instantiate one in the advance
                final BaseUIFragment fragment = (BaseUIFragment) Fragment.instantiate(this, cls.getName(), args);
                if(tabs == null){
                    tabs = new ArrayList<FragmentTab>(4);
                }
                FragmentTab tab = new FragmentTab();
                tab.setTitle(title);
                tab.setFragment(fragment);
                tab.setIconRes(iconResId);
                tabs.add(tab);
            }
        }
    }

    /** 添加Tab: 自定义的样式一定要自己实现，在{@link TabLayout.Tab}。{@link TabLayout}、{@link ViewPager}会自动处理选择和fragment的加载 */
    public void addTabByView(View view, Class<? extends BaseUIFragment> cls, Bundle args){
        if(tabLayout != null){
            // instantiate one in the advance
            final BaseUIFragment fragment = (BaseUIFragment) Fragment.instantiate(this, cls.getName(), args);
            if(tabs == null){
                tabs = new ArrayList<FragmentTab>(4);
            }
            FragmentTab tab = new FragmentTab();
            tab.setFragment(fragment);
            tab.setTabView(view);
            tabs.add(tab);
        }
    }

    /** Confirm what you will do in Activity#onCreate */
    protected abstract void onConfirm();

    /** 初始化content */
    protected abstract void initContent();
}
