/*
 * Builds a tab screen where a TabLayout drives a ViewPager of child fragments. initViews()
 * inflates the base layout and calls the subclass's initContent() for the custom app bar view and
 * its padding. It then calls initTabs(), where addTab() collects titled fragments into the tab
 * list. Only after that is a FragmentTabAdapter built over the list and the TabLayout linked to
 * the pager. A tab-selected listener and a current position given before the views exist are
 * stored and applied at the end of initViews(). refreshTabs() rebuilds the adapter after the list
 * changes.
 */
package com.torbeno.android.agm.lib.ui.base.defaults.fragment;

import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.StringRes;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.torbeno.android.agm.lib.base.utils.UtilList;
import com.torbeno.android.agm.lib.base.utils.UtilString;
import com.torbeno.android.agm.lib.ui.R;
import com.torbeno.android.agm.lib.ui.base.BaseUIFragment;
import com.torbeno.android.agm.lib.ui.base.FragmentTab;
import com.torbeno.android.agm.lib.ui.base.FragmentTabAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseCustomTabFragment extends BaseUIFragment {
    
    /**
     * Tab list handed to the adapter; it is created by the first accepted addTab() call.
     */
    private List<FragmentTab>        tabs;
    /**
     * Set true by any applyAppBarPadding() call made while a custom view exists, whatever its
     * argument.
     */
    private boolean                  paddingApplied;
    private View                     customView;
    private TabLayout                tabLayout;
    private ViewPager                viewPager;
    private TabLayout.OnTabSelectedListener tabSelectedListener;
    /**
     * Last requested position, kept so that a setCurrentTab() call made before the pager exists
     * still takes effect in initViews().
     */
    private int currentPosition;
    
    /*
     * Logic Methods
     */

    @Override
    protected View initViews() {
        inflateRootView(R.layout.res_activity_base_tab);
        View rootView = super.initViews();
        initContent();
        if(!paddingApplied) {
            // Runs only if a call to applyAppBarPadding() in initContent() did not already apply
            // padding. The flag is set even for false, so an explicit opt-out is kept.
            applyAppBarPadding(true);
        }
        tabLayout = (TabLayout)rootView.findViewById(R.id.base_id_appbar_tabs);
        // initTabs() runs after tabLayout is found but before the adapter is built. Tabs added
        // there reach the adapter; addTab() ignores calls while tabLayout is null.
        initTabs();
        viewPager = (ViewPager)rootView.findViewById(R.id.base_id_content_viewpager);
        viewPager.setAdapter(new FragmentTabAdapter(getChildFragmentManager(), getActivity(), tabs));
        tabLayout.setupWithViewPager(viewPager);
        setOnTabSelectedListener(tabSelectedListener);
        setCurrentTab(currentPosition);
        return rootView;
    }
    
    protected abstract void initContent();
    
    protected abstract void initTabs();

    public void setCustomLayout(@LayoutRes int layoutRes) {
        if(layoutRes > 0) {
            setCustomView(LayoutInflater.from(context).inflate(layoutRes, null));
        }
    }
    
    /**
     * Ignored while the root view is missing. Otherwise the view is added to the app bar root at
     * full width and wrapped height, and it becomes what applyAppBarPadding() measures.
     */
    public void setCustomView(View customView) {
        View rootView = getRootView();
        if(rootView != null) {
            this.customView = customView;
            ((FrameLayout)rootView.findViewById(R.id.base_id_appbar_root)).addView(customView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
    
    /**
     * Sets the app bar background color.
     */
    public void setBarColor(int color) {
        View rootView = getRootView();
        if(rootView != null) {
            ((FrameLayout)rootView.findViewById(R.id.base_id_appbar_root)).setBackgroundColor(color);
        }
    }

    /**
     * Sets the app bar background color.
     */
    public void setBarColorRes(@ColorRes int color) {
        setBarColor(ContextCompat.getColor(context, color));
    }
    
    /**
     * Measures the custom view without size limits and pads the top of the content container by
     * its height, so content starts below the bar. For example, a measured 144 px bar gives 144 px
     * of top padding, and false sets the padding to 0. Without a custom view nothing changes and
     * the flag stays false.
     */
    public void applyAppBarPadding(boolean applyPadding) {
        if(customView != null) {
            paddingApplied = true;
            View contentView = findContentViewById(R.id.base_id_container);
            customView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            contentView.setPadding(0, applyPadding ? customView.getMeasuredHeight() : 0, 0, 0);
        }
    }
    
    public void setCurrentTab(int position) {
        this.currentPosition = position;
        // The position is always stored but applied only when the pager exists and the position is
        // below the adapter's page count.
        if(viewPager != null && (position >= 0 && position < viewPager.getAdapter().getCount())) {
            viewPager.setCurrentItem(position);
        }
    }
    
    public int getCurrentTabPosition() {
        return tabLayout == null ? 0 : tabLayout.getSelectedTabPosition();
    }
    
    public void setOnTabSelectedListener(final TabLayout.OnTabSelectedListener listener) {
        this.tabSelectedListener = listener;
        if(tabLayout != null) {
            // Installs a wrapper that moves the pager to the selected position before forwarding
            // each event; with a null listener, the wrapper still keeps the pager in sync.
            tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    viewPager.setCurrentItem(getCurrentTabPosition()); // Keep the pager in sync with the selected tab.
                    if(listener != null) listener.onTabSelected(tab);
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    if(listener != null) listener.onTabUnselected(tab);
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                    if(listener != null) listener.onTabReselected(tab);
                }
            });
        }
    }

    /**
     * Takes effect only once the tab layout exists, for example in the initTabs() callback.
     */
    public void setTabMode(int mode) {
        if(tabLayout != null) {
            tabLayout.setTabMode(mode);
        }
    }

    /**
     * Takes effect only once the tab layout exists, like setTabMode().
     */
    public void setTabGravity(int gravity) {
        if(tabLayout != null) {
            tabLayout.setTabGravity(gravity);
        }
    }

    public void setTabTitle(int index, String title) {
        if(tabLayout != null) {
            // The stored title and the visible tab text are bounds-checked separately, so either
            // one is updated whenever it has an entry at that index.
            if(UtilList.getCount(tabs) > index) {
                tabs.get(index).setTitle(title);
            }
            if(tabLayout.getTabCount() > index) {
                tabLayout.getTabAt(index).setText(title);
            }
        }
    }

    public void setTabTitleRes(int index, int titleRes) {
        setTabTitle(index, getString(titleRes));
    }

    /**
     * Clears both the visible tabs and the list; tabs added afterwards reach the pager only
     * through refreshTabs().
     */
    public void removeAllTabs() {
        if(tabLayout != null) {
            tabLayout.removeAllTabs();
            if(UtilList.isNotEmpty(tabs)) {
                tabs.clear();
            }
        }
    }

    public void refreshTabs() {
        // Does nothing while the list is empty; otherwise a new adapter replaces the old one and
        // selection returns to the first page.
        if(tabLayout != null && UtilList.isNotEmpty(tabs)) {
            viewPager.setAdapter(new FragmentTabAdapter(getChildFragmentManager(), getActivity(), tabs));
            tabLayout.setupWithViewPager(viewPager);
            // Reset to the first tab.
            currentPosition = 0;
            viewPager.setCurrentItem(currentPosition);
        }
    }

    public void addTab(@StringRes int titleRes, Class<? extends BaseUIFragment> fragmentClass) {
        addTab(getString(titleRes), fragmentClass, null);
    }

    public void addTab(String title, Class<? extends BaseUIFragment> fragmentClass) {
        addTab(title, fragmentClass, null);
    }

    public void addTab(@StringRes int titleRes, Class<? extends BaseUIFragment> fragmentClass, Bundle args) {
        addTab(getString(titleRes), fragmentClass, args);
    }

    public void addTab(String title, Class<? extends BaseUIFragment> fragmentClass, Bundle args) {
        // Calls made before the tab layout is found, and calls with empty titles, are ignored. The
        // fragment is created at once with its arguments, unlike the lazy creation in
        // BaseCustomNavFragment.
        if(tabLayout != null && UtilString.isNotEmpty(title)) {
            BaseUIFragment fragment = (BaseUIFragment)Fragment.instantiate(context, fragmentClass.getName(), args);
            if(tabs == null) {
                tabs = new ArrayList<>(4);
            }
            FragmentTab fragmentTab = new FragmentTab();
            fragmentTab.setTitle(title);
            fragmentTab.setFragment(fragment);
            tabs.add(fragmentTab);
        }
    }
    
    // /Custom Tabs

}
