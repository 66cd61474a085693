/*
 * Base activity that places its screen inside a DrawerLayout with optional left and right drawer
 * panels, tints the system bars with SystemBarTintManager, and swaps fragments in the content
 * root. initViews turns on the translucent status and navigation flags and creates the tint
 * manager and tab list. initFrame then sets up the bars, installs the drawer layout, locks both
 * drawers closed, pads the root and calls the subclass hooks before handing off to the parent.
 * Fragments shown through switchFragment are kept as FragmentTab entries keyed by class name, and
 * each switch detaches the current one and then attaches or adds the target. The retry, progress
 * and empty states hide the whole drawer layout while they show.
 */
package com.torbeno.android.agm.lib.ui.base.defaults.activity;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.torbeno.android.agm.lib.ui.R;
import com.torbeno.android.agm.lib.ui.base.BaseUIActivity;
import com.torbeno.android.agm.lib.ui.base.BaseUIFragment;
import com.torbeno.android.agm.lib.ui.base.FragmentTab;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class BaseDrawerActivity extends BaseUIActivity {
    /**
     * The tint setters and applyBarPadding skip their work while this is null, but
     * applyContentPadding uses it without a check.
     */
    private SystemBarTintManager tintManager;
    private DrawerLayout         drawerLayout;
    /**
     * Containers inside the drawer layout that receive views from addDrawerView; the side is
     * chosen only by Gravity.LEFT or Gravity.RIGHT.
     */
    private FrameLayout          leftNavContainer;
    private FrameLayout          rightNavContainer;
    /**
     * Stored inset choices, so setTopInset and setBottomInset can change one side and reapply the
     * other side unchanged; applyContentPadding reads bottomInset too.
     */
    private boolean              topInset, bottomInset;
    /**
     * The tab whose fragment is attached now; null until the first successful switchFragment.
     */
    private FragmentTab          currentTab;
    /**
     * Every tab shown so far, in first-shown order. Entries are never removed, so their fragments
     * stay in the fragment manager, detached rather than removed.
     */
    private List<FragmentTab>    tabs;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // tintManager and tabs are created here. Every tint setter is a no-op until this runs.
        // switchFragment and getCurrentTabIndex use tabs without a null check, so they must not run
        // before this point.
        super.initViews(savedInstanceState);
        setStatusFlag(true);
        setNavFlag(true);
        tintManager = new SystemBarTintManager(this);
        tabs = new ArrayList<FragmentTab>(4);
    }

    @Override
    protected void initFrame() {
        // These bar calls rely on tintManager from initViews and run before the layout is set,
        // because they only touch the window and the tint manager. The screen starts with a tinted
        // status bar and an untinted navigation bar.
        setStatusBarEnabled(true);
        setStatusBarColorRes(R.color.res_color_statusbar);
        setNavBarEnabled(false);
        setRawContentViewRes(R.layout.res_activity_base_drawer);

        // These lookups must follow setRawContentViewRes, because the views come from the drawer
        // layout it installs.
        drawerLayout = (DrawerLayout) findViewById(R.id.base_id_drawer_layout);
        leftNavContainer = (FrameLayout) findViewById(R.id.base_id_nav_left);
        rightNavContainer = (FrameLayout) findViewById(R.id.base_id_nav_right);
        // Both drawers start locked closed, and addDrawerView unlocks only the side it fills, so a
        // side with no content cannot be swiped open.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        // This runs after the layout is set, because applyBarPadding looks up base_id_root. With
        // the bar states above, it pads the top by the status bar height and the bottom by 0.
        setPaddingInsets(true);
        // onConfirm and initData run after the drawer views are found, so subclasses may call
        // addDrawerView or switchFragment from them.
        onConfirm();
        initData();
        super.initFrame();
    }

    protected abstract void onConfirm();

    protected abstract void initData();

    public void setStatusBarEnabled(boolean enabled) {
        if (tintManager != null) {
            setStatusFlag(enabled);
            tintManager.setStatusBarTintEnabled(enabled);
        }
    }

    public void setStatusBarColor(int color) {
        if (tintManager != null) {
            tintManager.setStatusBarTintColor(color);
            // Color.alpha gives the top byte, 0 to 255, which is passed as a float; for example
            // 0x80FF0000 gives 128.0f and an opaque color gives 255.0f.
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
            // The alpha comes from the top byte of the color in the same way as in
            // setStatusBarColor.
            tintManager.setNavigationBarAlpha((float) Color.alpha(color));
        }
    }

    public void setNavBarColorRes(@ColorRes int colorRes) {
        setNavBarColor(ContextCompat.getColor(this, colorRes));
    }

    /**
     * Stores the same flag for top and bottom, then pads the root; a side gets padding only if its
     * flag is true and its bar tint is enabled.
     */
    public void setPaddingInsets(boolean insets) {
        topInset = insets;
        bottomInset = insets;
        applyBarPadding(insets, insets);
    }

    /**
     * Changes only the top flag and reapplies both sides, reusing the stored bottom flag.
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
     * Pads base_id_content_root rather than base_id_root. The top depends on isView and the status
     * bar tint, and the bottom on the stored bottomInset and the navigation bar tint. For example,
     * with isView true, status tint on and navigation tint off, the top is the status bar height
     * and the bottom is 0. tintManager is used without a null check, so call this only after
     * initViews.
     */
    public void applyContentPadding(boolean isView) {
        int top, bottom;
        top = isView && tintManager.isStatusBarTintEnabled() ? tintManager.getConfig().getStatusBarHeight()
                : 0;
        bottom = (bottomInset) && tintManager.isNavBarTintEnabled() ? tintManager
                .getConfig().getNavigationBarHeight() : 0;
        findViewById(R.id.base_id_content_root).setPadding(0, top, 0, bottom);
    }

    public void openDrawer(int gravity) {
        if (drawerLayout != null) {
            drawerLayout.openDrawer(gravity);
        }
    }

    public void closeDrawer(int gravity) {
        if (drawerLayout != null) {
            drawerLayout.closeDrawer(gravity);
        }
    }

    public boolean isDrawerOpen(int gravity) {
        return drawerLayout != null && drawerLayout.isDrawerOpen(gravity);
    }

    public void addDrawerLayout(int drawerLayoutResId, int gravity) {
        // Resource ids of 0 or below are ignored. The layout is inflated without a parent, so
        // addDrawerView supplies the match-parent size.
        if (drawerLayoutResId > 0) {
            addDrawerView(
                    LayoutInflater.from(this).inflate(drawerLayoutResId, null),
                    gravity);
        }
    }

    /**
     * Only exact Gravity.LEFT or Gravity.RIGHT is handled; START, END or any other value adds
     * nothing. Each call appends another view to that side's container and unlocks that side,
     * leaving the other side's lock mode unchanged.
     */
    public void addDrawerView(@NonNull View drawerView, int gravity) {
        if (gravity == Gravity.LEFT) {
            if (leftNavContainer != null && drawerView != null) {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.LEFT);
                leftNavContainer.addView(drawerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
        } else if (gravity == Gravity.RIGHT) {
            if (rightNavContainer != null && drawerView != null) {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.RIGHT);
                rightNavContainer.addView(drawerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
        }
    }

    /**
     * DrawerLayout keeps one listener set this way, so a new call replaces the previous one.
     */
    public void setDrawerListener(DrawerLayout.DrawerListener listener) {
        if (drawerLayout != null) {
            drawerLayout.setDrawerListener(listener);
        }
    }

    /**
     * Applies the lock mode to both sides, overriding the per-side unlocks made by addDrawerView.
     */
    public void setDrawerLockMode(int lockMode) {
        if (drawerLayout != null) {
            drawerLayout.setDrawerLockMode(lockMode);
        }
    }

    public void setDrawerLockModeFor(int lockMode, int gravity) {
        if (drawerLayout != null) {
            drawerLayout.setDrawerLockMode(lockMode, gravity);
        }
    }

    public void setDrawerShadowRes(@DrawableRes int shadowResId, int gravity) {
        if (drawerLayout != null) {
            drawerLayout.setDrawerShadow(shadowResId, gravity);
        }
    }

    public void setDrawerShadowDrawable(Drawable shadowDrawable, int gravity) {
        if (drawerLayout != null) {
            drawerLayout.setDrawerShadow(shadowDrawable, gravity);
        }
    }

    public DrawerLayout getDrawerLayout() {
        return drawerLayout;
    }

    /**
     * Same as switchFragment with no arguments.
     */
    public void switchFragment(
            @NonNull Class<? extends BaseUIFragment> fragmentBeanClz) {
        switchFragment(fragmentBeanClz, null);
    }

    public void switchFragment(
            @NonNull Class<? extends BaseUIFragment> fragmentBeanClz, Bundle args) {
        // Tabs are identified by the fragment class name, so the same class with different args
        // counts as the same tab.
        FragmentTab fragmentTab = new FragmentTab();
        fragmentTab.setTitle(fragmentBeanClz.getName());
        fragmentTab.setFragmentClass(fragmentBeanClz);
        fragmentTab.setArgs(args);

        // On the first call the fragment is added to the content root, with nothing to detach.
        if (null == currentTab) {
            try {
                // newInstance needs a public no-arg constructor. If it fails, the exception is
                // only printed and no tab is recorded.
                BaseUIFragment fragment = (BaseUIFragment) fragmentTab.getFragmentClass().newInstance();
                fragment.setArguments(fragmentTab.getArgs());
                fragmentTab.setFragment(fragment);
                currentTab = fragmentTab;
                tabs.add(fragmentTab);
                getSupportFragmentManager()
                        .beginTransaction()
                        .add(getContentRootId(), fragment,
                                fragmentTab.getTitle())
                                .commit();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            return;
        }

        // Requesting the class already shown returns without a transaction, and the args passed
        // now are dropped.
        if (currentTab.getTitle().equals(
                fragmentTab.getTitle())) {
            return;
        }

        // Reuse a tab that was shown before, else create and add a new one
        Iterator<FragmentTab> iterator = tabs.iterator();
        FragmentTab existingTab = null;
        while (iterator.hasNext()) {
            FragmentTab value = iterator.next();
            if (value.getTitle().equals(
                    fragmentTab.getTitle())) {
                existingTab = value;
                break;
            }
        }

        // The transaction is begun before the branch. If instantiation fails it is left
        // uncommitted, so the current fragment stays attached.
        FragmentTransaction ft = getSupportFragmentManager()
                .beginTransaction();
        if (null == existingTab) {
            try {
                BaseUIFragment fragment = (BaseUIFragment) fragmentTab.getFragmentClass().newInstance();
                fragment.setArguments(fragmentTab.getArgs());
                fragmentTab.setFragment(fragment);
            } catch (InstantiationException e) {
                e.printStackTrace();
                return;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                return;
            }
            // Detaching keeps the old fragment in the manager so a later switch can reattach it;
            // the new fragment is added under its class-name tag.
            ft.detach(currentTab.getFragment())
            .add(getContentRootId(), fragmentTab.getFragment(),
                    fragmentTab.getTitle()).commit();
            currentTab = fragmentTab;
            tabs.add(fragmentTab);
            return;
        }

        // A tab shown before is reattached with the fragment and args it was first created with.
        ft.detach(currentTab.getFragment())
        .attach(existingTab.getFragment()).commit();
        currentTab = existingTab;
    }

    /**
     * Returns the position of the current tab in insertion order, or 0 when no match is found.
     * currentTab is dereferenced, so switchFragment must have run at least once. tabs only grows,
     * so indexes stay stable.
     */
    public int getCurrentTabIndex(){
        int currentIndex = 0;

        int size = tabs.size();
        for (int i = 0; i < size; ++i) {
            if(tabs.get(i).getTitle().equals(currentTab.getTitle())){
                currentIndex = i;
                break;
            }
        }

        return currentIndex;
    }

    @Override
    public void showRetryState(boolean isShow) {
        super.showRetryState(isShow);
        // Hides the drawer layout while the retry view shows and restores it when the view is
        // hidden; showProgress and showEmptyState below do the same.
        if (isShow) {
            if (drawerLayout != null) {
                drawerLayout.setVisibility(View.GONE);
            }
        } else {
            if (drawerLayout != null) {
                drawerLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void showProgress(boolean isShow) {
        super.showProgress(isShow);
        if (isShow) {
            if (drawerLayout != null) {
                drawerLayout.setVisibility(View.GONE);
            }
        } else {
            if (drawerLayout != null) {
                drawerLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void showEmptyState(boolean isShow) {
        super.showEmptyState(isShow);
        if (isShow) {
            if (drawerLayout != null) {
                drawerLayout.setVisibility(View.GONE);
            }
        } else {
            if (drawerLayout != null) {
                drawerLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Reads, changes and writes back the window flags: only the translucent status bit is set or
     * cleared, and setAttributes pushes the change to the window.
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
     * The parameters shadow the fields, so callers can pass values that are not stored yet;
     * nothing happens before tintManager exists. For example, with both flags true and only the
     * status tint enabled, the root gets the status bar height on top and 0 at the bottom.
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
}
