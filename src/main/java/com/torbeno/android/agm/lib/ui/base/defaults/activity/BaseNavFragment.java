/*
 * Builds a fragment whose view is a FragmentTabHost with one child fragment per tab. The tab list
 * is created in initData, filled by the subclass's initTabs during initViews, and then turned into
 * host tabs, each with an inflated icon-and-title indicator; with no tabs, a blank EmptyFragment
 * tab is shown instead. A listener and a selected index set before the host exists are stored and
 * applied once it is built. Retry, progress and empty states hide the tab container while they are
 * shown.
 */
package com.torbeno.android.agm.lib.ui.base.defaults.activity;

import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.torbeno.android.agm.lib.base.utils.UtilList;
import com.torbeno.android.agm.lib.base.utils.UtilString;
import com.torbeno.android.agm.lib.ui.R;
import com.torbeno.android.agm.lib.ui.base.BaseUIFragment;
import com.torbeno.android.agm.lib.ui.base.FragmentTab;
import com.torbeno.android.agm.lib.ui.base.defaults.fragment.BaseFullFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment that hosts a tab bar. Subclasses register their tabs in initTabs, which runs before
 * the tab host is built.
 */
public abstract class BaseNavFragment extends BaseUIFragment {
    /**
     * Null until initViews runs; every public method that touches it checks for null first, so
     * they can be called earlier.
     */
    private FragmentTabHost tabHost;
    /**
     * Registration order equals tab index in the host, so indexes given to setCurrentIndex and
     * setTabDotVisibility count from the first added tab. The list is created in initData, so
     * addTab works only after that.
     */
    private List<FragmentTab> tabs;
    private TabHost.OnTabChangeListener tabChangeListener;

    private View containerView;
    /**
     * Last requested selection, kept so an index set before the host exists can be applied at the
     * end of initViews.
     */
    private int currentIndex;

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        tabs = new ArrayList<FragmentTab>(4);
    }

    @Override
    protected View initViews() {
        inflateRootView(R.layout.res_activity_base_nav);
        // The nav layout is inflated first; the view returned by super.initViews is then searched
        // for the container and the tab host.
        final View contentView = super.initViews();
        containerView = contentView.findViewById(R.id.base_id_container);

        // Must run before the loop below, since the loop reads the tabs this call registers.
        initTabs();

        tabHost = (FragmentTabHost) contentView.findViewById(android.R.id.tabhost);

        // Tab fragments go through the child fragment manager, so they belong to this fragment,
        // and are shown inside base_id_content_root; the divider is removed so tabs sit edge to
        // edge.
        tabHost.setup(context, getChildFragmentManager(), R.id.base_id_content_root);
        tabHost.getTabWidget().setDividerDrawable(null);
        if (UtilList.isNotEmpty(tabs)) {
            for (int i = 0; i < tabs.size(); i++) {
                FragmentTab fragmentTab = tabs.get(i);
                // The tag is the class name plus the index, e.g. a HomeFragment tab at index 1
                // gets "…HomeFragment1", so two tabs using the same class still get distinct tags.
                tabHost.addTab(
                        tabHost.newTabSpec(fragmentTab.getFragmentClass().getName() + i).setIndicator(
                                createIndicatorView(fragmentTab.getTitle(), fragmentTab.getIconRes())),
                        fragmentTab.getFragmentClass(), fragmentTab.getArgs());
            }
        } else {
            // No tab registered: show a placeholder tab
            tabHost.addTab(
                    tabHost.newTabSpec(EmptyFragment.class.getName()).setIndicator(
                            createIndicatorView(null, R.drawable.res_color_white_rect_btn_normal)),
                    EmptyFragment.class, null);
        }

        // Reapplies values stored while tabHost was null; an index outside 0 to tabs.size() - 1 is
        // ignored, leaving the host on its default first tab.
        setTabChangeListener(tabChangeListener);
        setCurrentIndex(currentIndex);
        return contentView;
    }

    // Called before the tab host is set up; subclasses register their tabs here.
    protected abstract void initTabs();

    public void addTabByResource(@StringRes int titleRes, @DrawableRes int iconRes,
            Class<? extends BaseUIFragment> clazz) {
        addTab(getString(titleRes), iconRes, clazz, null);
    }

    public void addTabByResource(@StringRes int titleRes, @DrawableRes int iconRes,
            Class<? extends BaseUIFragment> clazz, Bundle args) {
        addTab(getString(titleRes), iconRes, clazz, args);
    }

    public void addTab(String title, @DrawableRes int iconRes,
            Class<? extends BaseUIFragment> clazz) {
        addTab(title, iconRes, clazz, null);
    }

    public void addTab(String title, @DrawableRes int iconRes,
            Class<? extends BaseUIFragment> clazz, Bundle args) {
        FragmentTab fragmentTab = new FragmentTab();
        fragmentTab.setTitle(title);
        fragmentTab.setIconRes(iconRes);
        fragmentTab.setFragmentClass(clazz);
        fragmentTab.setArgs(args);
        tabs.add(fragmentTab);
    }

    /**
     * visibility takes the View visibility constants; an index with no tab view gives a null
     * child, and nothing changes.
     */
    public void setTabDotVisibility(int index, int visibility) {
        if (tabHost != null) {
            View child = tabHost.getTabWidget().getChildTabViewAt(index);
            if (child != null) {
                View dot = child.findViewById(R.id.base_id_tab_dot);
                dot.setVisibility(visibility);
            }
        }
    }

    /**
     * Does nothing before initViews, so tabs registered earlier are kept; afterwards both the
     * host's tabs and the registered list are emptied.
     */
    public void clearTabs() {
        if (tabHost != null) {
            tabHost.clearAllTabs();
            if (UtilList.isNotEmpty(tabs)) {
                tabs.clear();
            }
        }
    }

    /**
     * Adds every registered tab to the host without removing existing ones, so it pairs with
     * clearTabs followed by new addTab calls; with an empty list no placeholder tab is added.
     */
    public void refreshTabs() {
        if (tabHost != null && UtilList.isNotEmpty(tabs)) {
            for (int i = 0; i < tabs.size(); i++) {
                FragmentTab fragmentTab = tabs.get(i);
                tabHost.addTab(
                        tabHost.newTabSpec(fragmentTab.getFragmentClass().getName() + i).setIndicator(
                                createIndicatorView(fragmentTab.getTitle(), fragmentTab.getIconRes())),
                        fragmentTab.getFragmentClass(), fragmentTab.getArgs());
            }
        }
    }

    public void setCurrentIndex(int index) {
        currentIndex = index;
        if (tabHost != null && index >= 0 && index < tabs.size()) {
            tabHost.setCurrentTab(index);
        }
    }

    /**
     * Reads the host's own selection, so it reflects user taps; before the host exists it returns
     * 0 rather than the stored index.
     */
    public int getCurrentIndex() {
        return tabHost != null ? tabHost.getCurrentTab() : 0;
    }

    public void setTabChangeListener(TabHost.OnTabChangeListener tabChangeListener) {
        this.tabChangeListener = tabChangeListener;
        if (tabHost != null) {
            tabHost.setOnTabChangedListener(tabChangeListener);
        }
    }

    /**
     * This override and the two below hide the tab container while their state view is shown and
     * restore it afterwards; the null check covers calls made before initViews.
     */
    @Override
    public void showRetryState(boolean show) {
        super.showRetryState(show);
        if (show) {
            if (containerView != null) {
                containerView.setVisibility(View.GONE);
            }
        } else {
            if (containerView != null) {
                containerView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void showProgress(boolean show) {
        super.showProgress(show);
        if (show) {
            if (containerView != null) {
                containerView.setVisibility(View.GONE);
            }
        } else {
            if (containerView != null) {
                containerView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void showEmptyState(boolean show) {
        super.showEmptyState(show);
        if (show) {
            if (containerView != null) {
                containerView.setVisibility(View.GONE);
            }
        } else {
            if (containerView != null) {
                containerView.setVisibility(View.VISIBLE);
            }
        }
    }

    private View createIndicatorFromRes(@StringRes int titleRes, @DrawableRes int iconRes) {
        return createIndicatorView(getString(titleRes), iconRes);
    }

    /**
     * Inflated with no parent because the tab widget attaches it. The icon is set as the
     * background, and a null or empty title hides the text, giving an icon-only tab as the
     * placeholder uses.
     */
    private View createIndicatorView(String title, @DrawableRes int iconRes) {
        View indicator = LayoutInflater.from(context).inflate(
                R.layout.res_layout_base_navbar_tab_indicator, null);
        ImageView imageView = (ImageView) indicator.findViewById(R.id.base_id_tab_img);
        imageView.setBackgroundResource(iconRes);

        TextView textView = (TextView) indicator.findViewById(R.id.base_id_tab_text);

        if (UtilString.isEmpty(title)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(title);
        }

        return indicator;
    }

    /**
     * Content of the placeholder tab used when no tab is registered; both hooks are left empty, so
     * it draws nothing of its own.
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
