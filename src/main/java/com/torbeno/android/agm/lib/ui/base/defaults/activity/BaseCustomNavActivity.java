/*
 * Gives an activity a tinted translucent status bar and a subclass-supplied navigation view whose
 * tabs switch fragments. initData sets both window translucency flags and creates the tint
 * manager. initFrame sets the tints, installs the base layout and pads its root, then calls
 * onConfirm, where the subclass must hand over its nav view, and then initTabs, where it registers
 * tabs against views inside that nav. Each tab records a fragment class, arguments and a clickable
 * view; selecting a tab detaches the current fragment and attaches, or first adds, the chosen one
 * in the content root. The nav container is hidden whenever the retry, progress or empty state is
 * shown.
 */
package com.torbeno.android.agm.lib.ui.base.defaults.activity;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TabHost;

import com.torbeno.android.agm.lib.base.utils.UtilLog;
import com.torbeno.android.agm.lib.ui.R;
import com.torbeno.android.agm.lib.ui.base.BaseUIActivity;
import com.torbeno.android.agm.lib.ui.base.BaseUIFragment;
import com.torbeno.android.agm.lib.ui.base.FragmentTab;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 * 支持自定义某个区域为导航栏，使用时请注意：
 * 1. 在实现{@link BaseCustomNavActivity#onConfirm()}方法的时候，
 * 在设值了内容和导航栏的根容器之后，一定要调用{@link #setCustomNav(View)}方法。
 * 2. 在调用{@link #setCustomNav(View)}后调用{@link #initTabs()}接口来添加Tabs。
 * </pre>
 *
 */
public abstract class BaseCustomNavActivity extends BaseUIActivity {

    private SystemBarTintManager tintManager;
    /**
     * These hold the last requested padding choice for each bar, so the single-bar setters can
     * re-apply the other side unchanged.
     */
    private boolean statusBarEnabled;
    private boolean navBarEnabled;
    /**
     * Holds the view given to setCustomNav; while it is null, every addTab call does nothing.
     */
    private View customNav;
    private View navContainer;

    /**
     * Called with the chosen tab's generated title after a switch; the TabHost type is used here
     * only as a callback shape.
     */
    private TabHost.OnTabChangeListener tabChangeListener;

    /**
     * Tabs are kept in registration order, and a tab's list index is the index its click listener
     * passes to selectTab.
     */
    private List<FragmentTab> tabs;
    /**
     * The tab whose fragment is attached now; it stays null until a first tab's fragment has been
     * created.
     */
    private FragmentTab currentTab;

    @CallSuper
    @Override
    protected void initData(final Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        setStatusBarTranslucent(true);
        setNavBarTranslucent(true);
        // Created here in initData, ahead of initFrame, so the tint and padding setters called
        // there are not skipped by their null checks.
        tintManager = new SystemBarTintManager(this);
        tabs = new ArrayList<FragmentTab>(4);
    }

    @Override
    @CallSuper
    protected void initFrame() {
        setStatusBarTintEnabled(true);
        setStatusBarColorRes(R.color.res_color_statusbar);
        // This clears the navigation translucency flag set in initData. With navigation tint off,
        // applyPadding leaves the bottom padding at 0.
        setNavBarTintEnabled(false);
        setRawContentViewRes(R.layout.res_activity_base_custom_nav);

        // Looked up after the layout is set, since the view only exists from then on; the
        // show-state overrides below hide and show it.
        navContainer = findViewById(R.id.base_id_container);
        // Padding is applied before onConfirm, from the tint state set just above: status bar
        // height on top and nothing at the bottom. onConfirm must call setCustomNav before
        // initTabs runs, because the tab methods ignore calls while no nav view is set.
        setSystemBarsPadding(true);
        // 添加导航
        onConfirm();
        // 初始化Tabs
        initTabs();
        // call the super one
        super.initFrame();
    }


    public void setStatusBarTintEnabled(final boolean enabled) {
        if (tintManager == null) {
            return;
        }
        setStatusBarTranslucent(enabled);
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
        setNavBarTranslucent(enabled);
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

    /**
     * Changes only the top side and re-applies the bottom from navBarEnabled. For example, after
     * setSystemBarsPadding(true), calling setStatusBarPadding(false) gives a top padding of 0 and
     * keeps the navigation bar height at the bottom if navigation tint is on.
     */
    public void setStatusBarPadding(final boolean enable) {
        statusBarEnabled = enable;
        applyPadding(enable, navBarEnabled);
    }

    public void setNavBarPadding(final boolean enable) {
        navBarEnabled = enable;
        applyPadding(statusBarEnabled, enable);
    }

    public void setCustomNavLayout(@LayoutRes int layoutResId) {
        // A resource id of 0 or less is ignored. The view is inflated without a parent, and
        // setCustomNav then gives it full width and wrap-content height.
        if(layoutResId > 0){
            View v = LayoutInflater.from(this).inflate(layoutResId, null);
            setCustomNav(v);
        }
    }

    /** 设置自定义的导航栏 */
    public void setCustomNav(@NonNull View v) {
        // Only a ViewGroup is accepted; any other view is logged and is neither stored nor added.
        // Each accepted call adds another child to the nav root, and customNav then refers to the
        // latest one.
        if(v instanceof ViewGroup){
            customNav = v;
            ((FrameLayout) findViewById(R.id.base_id_navbar_custom_root)).addView(v, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        }else{
            UtilLog.error("Custom nav isn't a ViewGroup!");
        }
    }

    public void setCustomNavBackgroundColor(int color){
        // The colour goes on the frame that hosts the custom nav, not on the nav view itself.
        FrameLayout tabBarRoot = (FrameLayout) findViewById(R.id.base_id_navbar_custom_root);
        tabBarRoot.setBackgroundColor(color);
    }

    public void setCustomNavBackgroundColorRes(@ColorRes int colorResId){
        setCustomNavBackgroundColor(ContextCompat.getColor(this, colorResId));
    }

    // set status bar translucent
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setStatusBarTranslucent(boolean enabled) {
        final Window win = getWindow();
        final WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (enabled) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    // set navigation bar translucent
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setNavBarTranslucent(boolean enabled) {
        final Window win = getWindow();
        final WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
        if (enabled) {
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
        // Each side counts only when the caller asks for it and that bar's tint is enabled;
        // otherwise it is 0. With the defaults from initFrame, this gives the status bar height on
        // top and 0 at the bottom.
        final int topPadding = (applyStatusBar && tintManager.isStatusBarTintEnabled()) ? tintManager
                .getConfig().getStatusBarHeight() : 0;
        final int bottomPadding = (applyNavBar && tintManager.isNavBarTintEnabled()) ? tintManager
                .getConfig().getNavigationBarHeight() : 0;

        // This lookup needs the layout from setRawContentViewRes; before that there is no root
        // view to pad.
        final View contentView = findViewById(R.id.base_id_root);
        contentView.setPadding(0, topPadding, 0, bottomPadding);
    }

    /** 添加Tab */
    public void addTabById(@IdRes int viewId, @NonNull Class<? extends BaseUIFragment> cls){
        // Both short forms pass null arguments to the fragment.
        addTabById(viewId, cls, null);
    }

    public void addTabByView(@NonNull View tabView, @NonNull Class<? extends BaseUIFragment> cls){
        addTabByView(tabView, cls, null);
    }
    
    /** 添加Tab */
    public void addTabById(@IdRes int viewId, @NonNull Class<? extends BaseUIFragment> cls, Bundle args){
        if(customNav != null){
            // The id is searched only inside the custom nav view, not in the whole activity
            // layout.
            addTabByView(customNav.findViewById(viewId), cls, args);
        }
    }

    public void addTabByView(@NonNull View tabView, @NonNull Class<? extends BaseUIFragment> cls, Bundle args){
        if(customNav != null){
            final FragmentTab tab = new FragmentTab();
            // The title is the fragment class name plus the list size before this add; for
            // example, a tab for class a.B added when two tabs exist gets "a.B2". Titles therefore
            // stay distinct even when a class repeats, and the title serves both as the fragment's
            // tag and as the key getSelectedTabIndex matches on.
            tab.setTitle(cls.getName() + tabs.size());
            tab.setFragmentClass(cls);
            tab.setArgs(args);
            tab.setTabView(tabView);
            // The tab is stored before its fragment is made. A tab whose fragment fails to
            // instantiate keeps its slot, and selectTab tries to create that fragment again.
            tabs.add(tab);
            try{
                // The first tab whose fragment can be created becomes current and its fragment is
                // added at once. Later tabs start unselected and get their fragments lazily in selectTab.
                if(currentTab == null){
                    BaseUIFragment f = (BaseUIFragment) tab.getFragmentClass().newInstance();
                    f.setArguments(tab.getArgs());
                    tab.setFragment(f);
                    currentTab = tab;
                    tab.getTabView().setSelected(true);
                    getSupportFragmentManager().beginTransaction().add(getContentRootId(), f, tab.getTitle()).commit();
                }else{
                    tab.getTabView().setSelected(false);
                }
            }catch (InstantiationException e){
                e.printStackTrace();
            } catch (IllegalAccessException e){
                e.printStackTrace();
            }
            // Read after the add, so this is the new tab's position; the click listener captures
            // it as a fixed index.
            final int index = tabs.size() - 1;
            tabView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(index);
                }
            });
        }
    }

    /***
     * 选中某个Tab
     * @param index tab对应的index
     */
    public void selectTab(int index){
        // Indexes outside the list, and the tab already shown, are ignored.
        if(index >= 0 && index < tabs.size()){
            final int currentIndex = getSelectedTabIndex();
            if(currentIndex != index){
                final FragmentTab tab = tabs.get(index);
                // choose the tab
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                // A missing fragment is created now. If creation fails, the method returns before
                // the transaction begun above is committed, so neither the tabs nor currentTab
                // change.
                if(tab.getFragment() == null){
                    try{
                        BaseUIFragment f = (BaseUIFragment) tab.getFragmentClass().newInstance();
                        f.setArguments(tab.getArgs());
                        tab.setFragment(f);
                    }catch (InstantiationException e){
                        e.printStackTrace();
                        return;
                    } catch (IllegalAccessException e){
                        e.printStackTrace();
                        return;
                    }
                    // A new fragment is added to the content root with the tab's title as its tag,
                    // while an existing one is attached again. Detaching the current fragment
                    // keeps its instance in its tab for a later switch back.
                    ft.detach(currentTab.getFragment()).add(getContentRootId(), tab.getFragment(), tab.getTitle()).commit();
                }else{
                    ft.detach(currentTab.getFragment()).attach(tab.getFragment()).commit();
                }
                // switch the tabs
                currentTab = tab;
                
                // currentIndex was read before currentTab changed, so it still points at the tab
                // being left.
                tabs.get(currentIndex).getTabView().setSelected(false);
                tab.getTabView().setSelected(true);
                if(tabChangeListener != null){
                    tabChangeListener.onTabChanged(tab.getTitle());
                }
            }
        }
    }

    /** 获取当前选中的Tab */
    public int getSelectedTabIndex(){
        // Searches by title and falls back to 0 when no tab matches; because the generated titles
        // differ, the first match is the current tab.
        int index = 0;
        final int size = tabs.size();
        for(int i = 0; i < size; i++){
            if(tabs.get(i).getTitle().equals(currentTab.getTitle())){
                index = i;
                break;
            }
        }
        return index;
    }
    
    /** set tab change listener */
    public void setOnTabChangeListener(TabHost.OnTabChangeListener listener){
        // Only one listener is kept: a later call replaces the earlier one, and null turns
        // notification off.
        tabChangeListener = listener;
    }

    /** Confirm what you will do in Activity#onCreate */
    protected abstract void onConfirm();

    /** 初始化Tab */
    protected abstract void initTabs();

    @Override
    public void showRetryState(boolean showRetry) {
        // The nav container is hidden while the retry state shows and shown again otherwise; the
        // null check covers calls made before initFrame finds it.
        super.showRetryState(showRetry);
        if (showRetry) {
            if (navContainer != null) {
                navContainer.setVisibility(View.GONE);
            }
        } else {
            if (navContainer != null) {
                navContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void showProgress(boolean showProgress) {
        // Like showRetryState, each of these three overrides sets the container from its own flag
        // only, so the last call among them decides whether the nav is visible.
        super.showProgress(showProgress);
        if (showProgress) {
            if (navContainer != null) {
                navContainer.setVisibility(View.GONE);
            }
        } else {
            if (navContainer != null) {
                navContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void showEmptyState(boolean showEmpty) {
        // Showing the empty state hides the nav; clearing it shows the nav again, regardless of
        // the other two states.
        super.showEmptyState(showEmpty);
        if (showEmpty) {
            if (navContainer != null) {
                navContainer.setVisibility(View.GONE);
            }
        } else {
            if (navContainer != null) {
                navContainer.setVisibility(View.VISIBLE);
            }
        }
    }
}
