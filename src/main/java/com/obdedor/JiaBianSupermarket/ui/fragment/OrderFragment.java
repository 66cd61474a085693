/*
 * Hosts the four order tabs (all, to pay, to confirm, to refund) in a ViewPager linked to a
 * TabLayout, and sends logged-out users to password login. initView finds the TabLayout, builds
 * the tabs with addTab, which fills mTabs, and then makes the pager adapter from mTabs.
 * setTabIndex stores the wanted tab and moves the pager only once it exists, so a call made before
 * initView takes effect at the end of initView.
 */
package com.obdedor.JiaBianSupermarket.ui.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianApplication;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianDispatcher;
import com.torbeno.android.agm.lib.base.utils.UtilString;
import com.torbeno.android.agm.lib.ui.base.BaseUIFragment;
import com.torbeno.android.agm.lib.ui.base.FragmentTab;
import com.torbeno.android.agm.lib.ui.base.FragmentTabAdapter;
import com.torbeno.android.agm.lib.ui.base.defaults.fragment.BaseCustomTopFragment;

import java.util.ArrayList;
import java.util.List;

public class OrderFragment extends BaseCustomTopFragment {

    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private List<FragmentTab> mTabs;
    /**
     * Tab wanted by setTabIndex, kept until the pager exists.
     */
    private int mTabIndex = 0;

    @Override
    protected void initTop() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_order_title, null);
        setCustomView(view);
        // A user id of "0" counts as logged out; initLayout runs the same check.
        if (JiaBianApplication.userInfo.getUserId().equals("0")) {
            JiaBianDispatcher.openPasswordLogin(getContext());
        }
    }

    @Override
    protected void initLayout() {
        inflateContent(R.layout.fragment_order);
        if (JiaBianApplication.userInfo.getUserId().equals("0")) {
            JiaBianDispatcher.openPasswordLogin(getContext());
        }
    }

    @Override
    protected void initView() {
        // Must be found before the addTab calls, since addTab adds nothing while it is null.
        mTabLayout = (TabLayout) findContentViewById(R.id.order_appbar_tabs);

        addTab(getString(R.string.order_all), NewOrderAllOrderFragment.class, null);
        addTab(getString(R.string.order_to_pay), NewOrderToPayFragment.class, null);
        addTab(getString(R.string.order_to_confirm), NewOrderToConfirmFragment.class, null);
        addTab(getString(R.string.order_to_refund), NewOrderToRefundFragment.class, null);
        mViewPager = (ViewPager) findContentViewById(R.id.order_content_viewpager);
        // Built only after every addTab call, so the adapter sees the full mTabs list.
        mViewPager.setAdapter(new FragmentTabAdapter(getChildFragmentManager(), getContext(), mTabs));
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Moves the pager to the tab position the TabLayout reports as selected.
                mViewPager.setCurrentItem(getTabIndex());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Applies an index stored by an earlier setTabIndex call, or 0 by default.
        setTabIndex(mTabIndex);
    }

    public void setTabIndex(int index) {
        mTabIndex = index;
        // Out-of-range indexes, and calls made before the pager exists, only store the value.
        if (mViewPager != null && index >= 0 && index < mViewPager.getAdapter().getCount()) {
            mViewPager.setCurrentItem(index);
        }
    }

    public int getTabIndex() {
        // Returns 0 until the TabLayout has been found.
        return mTabLayout == null ? 0 : mTabLayout.getSelectedTabPosition();
    }

    /**
     * Blank titles are skipped; the fragment is created from the class name with the given args,
     * and the list is created on the first add.
     */
    public void addTab(String title, Class<? extends BaseUIFragment> clazz, Bundle args) {
        if (mTabLayout == null || !UtilString.isNotBlank(title))
            return;
        BaseUIFragment fragment = (BaseUIFragment) Fragment.instantiate(getContext(),
                clazz.getName(), args);
        if (mTabs == null)
            mTabs = new ArrayList<>(2);

        FragmentTab tab = new FragmentTab();
        tab.setTitle(title);
        tab.setFragment(fragment);
        mTabs.add(tab);
    }
}
