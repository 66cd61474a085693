/*
 * Hosts child fragments behind tabs drawn in a custom nav view. initViews() inflates the base
 * layout, finds the content container and calls the subclass's initTabs(), where the subclass sets
 * the custom view and calls addTab() for tab views inside it. Each tab records a fragment class,
 * its args and a view whose click calls selectTab(). The first creatable tab's fragment is added
 * at once; the others are created on first selection, and switching detaches the current fragment
 * and then adds or attaches the new one. The retry, progress and empty states hide the container
 * while they are shown.
 */
package com.torbeno.android.agm.lib.ui.base.defaults.fragment;

import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TabHost;

import com.torbeno.android.agm.lib.base.utils.UtilLog;
import com.torbeno.android.agm.lib.ui.R;
import com.torbeno.android.agm.lib.ui.base.BaseUIFragment;
import com.torbeno.android.agm.lib.ui.base.FragmentTab;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseCustomNavFragment extends BaseUIFragment {

    /**
     * Holds the child fragments; it is found in initViews() and is null before that, which is why
     * the state methods check it.
     */
    private View                     container;
    private View                     customView;
    /**
     * Tabs in the order they were added; a tab's index here is what its click handler passes to
     * selectTab(). The list is created in initData(), so addTab() relies on that having run first.
     */
    private List<FragmentTab>        tabs;
    /**
     * Tab whose fragment is shown; null until a first tab's fragment has been created in addTab().
     */
    private FragmentTab              currentTab;
    private TabHost.OnTabChangeListener tabChangeListener;
    
    /*
     * Logic Methods
     */

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        this.tabs = new ArrayList<>(4);
    }

    @Override
    protected View initViews() {
        inflateRootView(R.layout.res_activity_base_custom_nav);
        View rootView = super.initViews();
        container = rootView.findViewById(R.id.base_id_container);
        // The container is looked up before the initTabs() hook runs, so state calls made from
        // the hook can already show or hide it.
        initTabs();
        super.initViews();
        return rootView;
    }
    
    protected abstract void initTabs();

    public void setCustomLayout(@LayoutRes int layoutRes) {
        // Zero or negative ids are ignored; the layout is inflated without a parent and handed to
        // setCustomView().
        if(layoutRes > 0) {
            setCustomView(LayoutInflater.from(context).inflate(layoutRes, null));
        }
    }
    
    /**
     * Only a ViewGroup is accepted, because tab views are looked up inside it; anything else is
     * logged and customView keeps its old value. Each accepted call adds another view to the nav
     * root at full width and wrapped height.
     */
    public void setCustomView(@NonNull View customView) {
        if(customView instanceof ViewGroup) {
            this.customView = customView;
            ((FrameLayout)getRootView().findViewById(R.id.base_id_navbar_custom_root)).addView(customView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            UtilLog.error("Custom nav isn't a ViewGroup!");
        }
    }
    
    /**
     * Sets the custom nav background color.
     */
    public void setBarColor(int color) {
        ((FrameLayout)findContentViewById(R.id.base_id_navbar_custom_root)).setBackgroundColor(color);
    }

    /**
     * Sets the custom nav background color.
     */
    public void setBarColorRes(@ColorRes int color) {
        setBarColor(ContextCompat.getColor(context, color));
    }
    
    /*
     * Custom Tabs
     */
    
    public void addTab(@IdRes int tabViewId, @NonNull Class<? extends BaseUIFragment> tabFragmentClass) {
        addTab(tabViewId, tabFragmentClass, null);
    }
    
    public void addTab(@NonNull View tabView, @NonNull Class<? extends BaseUIFragment> tabFragmentClass) {
        addTab(tabView, tabFragmentClass, null);
    }
    
    /**
     * Looks the tab view up inside the custom view, so setCustomView() must come first; without a
     * custom view the call does nothing.
     */
    public void addTab(@IdRes int tabViewId, @NonNull Class<? extends BaseUIFragment> tabFragmentClass, Bundle args) {
        if(customView != null) {
            addTab(customView.findViewById(tabViewId), tabFragmentClass, args);
        }
    }
    
    public void addTab(@NonNull View tabView, @NonNull Class<? extends BaseUIFragment> tabFragmentClass, Bundle args) {
        if(customView != null) {
            FragmentTab fragmentTab = new FragmentTab();
            // The title is the class name plus the tab's index, e.g. com.app.HomeFragment added as
            // the third tab gives com.app.HomeFragment2. It is used as the fragment tag, as the
            // value passed to the change listener, and by getCurrentTabIndex() to find the current
            // tab.
            fragmentTab.setTitle(tabFragmentClass.getName() + tabs.size());
            fragmentTab.setFragmentClass(tabFragmentClass);
            fragmentTab.setArgs(args);
            fragmentTab.setTabView(tabView);
            tabs.add(fragmentTab);
            try {
                // The first tab whose fragment can be created becomes current and its fragment is
                // added right away. Later tabs are only marked unselected; their fragments are
                // created when they are first selected.
                if(currentTab == null) {
                    BaseUIFragment fragment = (BaseUIFragment) fragmentTab.getFragmentClass().newInstance();
                    fragment.setArguments(fragmentTab.getArgs());
                    fragmentTab.setFragment(fragment);
                    currentTab = fragmentTab;
                    fragmentTab.getTabView().setSelected(true);
                    getChildFragmentManager().beginTransaction().add(getContentRootId(), fragment, fragmentTab.getTitle()).commit();
                } else {
                    fragmentTab.getTabView().setSelected(false);
                }
            } catch (java.lang.InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            // Read after the add, so it is this tab's own position; with two tabs already present,
            // a click calls selectTab(2).
            final int index = tabs.size() - 1;
            tabView.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    selectTab(index);
                }
                
            });
        }
    }
    
    public void selectTab(int index) {
        // Out-of-range indexes and reselecting the current tab are both ignored.
        if(index < 0 || index >= tabs.size()) {
            return;
        }
        int curTabIndex = getCurrentTabIndex();
        if(curTabIndex == index) {
            return;
        }
        FragmentTab tab = tabs.get(index);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // If the fragment cannot be created, the method returns before anything commits, so the
        // current tab, selection marks and listener stay unchanged.
        if(tab.getFragment() == null) {
            try {
                BaseUIFragment fragment = (BaseUIFragment) tab.getFragmentClass().newInstance();
                fragment.setArguments(tab.getArgs());
                tab.setFragment(fragment);
            } catch (java.lang.InstantiationException e) {
                e.printStackTrace();
                return;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                return;
            }
            // Detaching rather than removing keeps the old fragment in the child manager, so
            // selecting it again later takes the attach branch.
            transaction.detach(currentTab.getFragment()).add(getContentRootId(), tab.getFragment(), tab.getTitle()).commit();
        } else {
            transaction.detach(currentTab.getFragment()).attach(tab.getFragment()).commit();
        }
        currentTab = tab;
        // Uses the index read before currentTab changed, so the old tab's view is the one that is
        // unmarked.
        tabs.get(curTabIndex).getTabView().setSelected(false);
        tab.getTabView().setSelected(true);
        if(tabChangeListener != null) {
            tabChangeListener.onTabChanged(tab.getTitle());
        }
    }
    
    /**
     * Finds the current tab by comparing titles in list order and returns 0 when none matches.
     */
    public int getCurrentTabIndex() {
        int count = tabs.size();
        for(int i = 0; i < count; i++) {
            if(tabs.get(i).getTitle().equals(currentTab.getTitle())) {
                return i;
            }
        }
        return 0;
    }
    
    public void setOnTabChangeListener(TabHost.OnTabChangeListener tabChangeListener) {
        this.tabChangeListener = tabChangeListener;
    }
    
    // /Custom Tabs

    @Override
    public void showRetryState(boolean show) {
        super.showRetryState(show);
        // Each state method hides the container while its state is shown and shows it again when
        // the state is hidden; the null check covers calls made before initViews() finds the
        // container.
        if(show) {
            if(container != null) container.setVisibility(View.GONE);
        } else {
            if(container != null) container.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showProgress(boolean show) {
        super.showProgress(show);
        if(show) {
            if(container != null) container.setVisibility(View.GONE);
        } else {
            if(container != null) container.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showEmptyState(boolean show) {
        super.showEmptyState(show);
        if(show) {
            if(container != null) container.setVisibility(View.GONE);
        } else {
            if(container != null) container.setVisibility(View.VISIBLE);
        }
    }
    
    
}
