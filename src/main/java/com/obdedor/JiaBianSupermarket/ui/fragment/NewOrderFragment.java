/*
 * Hosts the order tab: a custom title bar over a TabLayout and ViewPager holding four order-list
 * fragments. initLayout registers three payment-success broadcast actions, and onReceive answers
 * each one by switching to the second tab. addTab collects the tabs into a list that
 * FragmentTabAdapter turns into pages, so addTab must run after the tab layout is bound and before
 * the adapter is created. selectTab may be called from outside before the views exist; it records
 * the request in pendingTab, and initView applies it.
 */
package com.obdedor.JiaBianSupermarket.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianApplication;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianDispatcher;
import com.obdedor.JiaBianSupermarket.ui.activity.JiaBianHomeActivity;
import com.obdedor.JiaBianSupermarket.util.HttpUtils;
import com.torbeno.android.agm.lib.base.utils.UtilLog;
import com.torbeno.android.agm.lib.base.utils.UtilString;
import com.torbeno.android.agm.lib.ui.base.BaseUIFragment;
import com.torbeno.android.agm.lib.ui.base.FragmentTab;
import com.torbeno.android.agm.lib.ui.base.FragmentTabAdapter;
import com.torbeno.android.agm.lib.ui.base.defaults.fragment.BaseCustomTopFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class NewOrderFragment extends BaseCustomTopFragment {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private List<FragmentTab> tabs;

    /**
     * The last requested tab index. It is kept even when it cannot be applied yet, and it is
     * applied again at the end of initView.
     */
    private int pendingTab = 0;
    private JiaBianHomeActivity homeActivity;

    private HttpUtils httpUtils;
    private TextView orderTitleText;

    /**
     * 重写父类的方法
     * 初始化自定义的View
     */
    @Override
    protected void initTop() {
        // 初始化View
        View customView = LayoutInflater.from(getContext())
                .inflate(R.layout.layout_order_title, null);
        // The title layout is inflated on its own and handed to the base class's top container
        // through setCustomView.
        orderTitleText = (TextView) customView.findViewById(R.id.tv_order);

        // 添加View到顶部容器中
        setCustomView(customView);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("NewOrderFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("NewOrderFragment");
    }

    @Override
    public void onStart() {
        super.onStart();
        // 恢复状态栏/设置沉浸式
        UtilLog.debug("onStart");
        // The cast requires JiaBianHomeActivity as the host. Resetting the tint and color on each
        // start overrides the status bar color the profile tab sets.
        homeActivity = (JiaBianHomeActivity) getActivity();
        homeActivity.setStatusBarTintEnabled(true); // 恢复状态栏
        homeActivity.setStatusBarColor(getResources().getColor(R.color.status_bar_color)); // 设置沉浸式

    }

    @Override
    protected void initLayout() {

        homeActivity = (JiaBianHomeActivity) getActivity();
        httpUtils = new HttpUtils();
        inflateContent(R.layout.fragment_order);
        // These names must match the strings compared in onReceive.
        registerAction("ALI_PAY_SUCCESS"); // 支付宝支付成功
        registerAction("YI_WANG_TONG_PAY_SUCCESS"); // 翼网通支付成功
        registerAction("WE_CHAT_PAY_SUCCESS"); // 微信支付成功

        // 没有登录不允许进入该界面
        if (JiaBianApplication.userInfo.getUserId().equals("0")) {
            JiaBianDispatcher.openPasswordLogin(getContext());
        }
    }

    @Override
    protected void initView() {
        tabLayout = (TabLayout) findContentViewById(R.id.order_appbar_tabs);

        // The order of these calls fixes the tab indices: 0 is OrderToPayFragment, 1
        // OrderToDeliveryFragment, 2 OrderToFinishFragment and 3 NewOrderToRefundFragment.
        // onReceive relies on index 1.
        addTab("待支付", OrderToPayFragment.class, null);
        addTab("配送中", OrderToDeliveryFragment.class, null);
        addTab("已完成", OrderToFinishFragment.class, null);
        addTab(getString(R.string.order_to_refund), NewOrderToRefundFragment.class, null);

        // 实例化ViewPager、设置Adapter
        viewPager = (ViewPager) findContentViewById(R.id.order_content_viewpager);
        // The adapter is built from tabs, so every addTab call has to come before this line.
        viewPager.setAdapter(
                new FragmentTabAdapter(getChildFragmentManager(), getContext(), tabs));

        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Keeps the pager in step with the tab picked in the TabLayout, read back through
                // getSelectedTab.
                viewPager.setCurrentItem(getSelectedTab());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // 从外界（Activity）设置进来的延迟设定
        selectTab(pendingTab);
    }

    @Override
    protected void onReceive(Intent intent) {
        super.onReceive(intent);
        if (intent != null) {
            UtilLog.debug("intent.getAction()=" + intent.getAction());
            UtilLog.debug("getActivity() intent.getAction()=" + getActivity().getIntent().getAction());
            // 支付宝支付成功
            if ("ALI_PAY_SUCCESS".equals(intent.getAction())) {
                UtilLog.debug("BroadCastManager.ALI_PAY_SUCCESS.");

                // All three payment actions switch to index 1, the OrderToDeliveryFragment tab.
                selectTab(1);
            }

            // 微信支付成功
            if ("WE_CHAT_PAY_SUCCESS".equals(intent.getAction())) {
                UtilLog.debug("BroadCastManager.WE_CHAT_PAY_SUCCESS.");

                selectTab(1);
            }

            // 翼网通支付成功
            if ("YI_WANG_TONG_PAY_SUCCESS".equals(intent.getAction())) {
                UtilLog.debug("BroadCastManager.YI_WANG_TONG_PAY_SUCCESS.");

                selectTab(1);
            }
        }
    }

    public void selectTab(int location) {
        pendingTab = location;
        // The pager must exist and the index must be within 0 to count minus one. For example,
        // with four tabs, selectTab(4) only records pendingTab and does not move the pager.
        if (viewPager != null && location >= 0 && location < viewPager.getAdapter().getCount()) {
            viewPager.setCurrentItem(location);
        }
    }

    public int getSelectedTab() {
        // Returns 0 until initView has bound the tab layout.
        return tabLayout == null ? 0 : tabLayout.getSelectedTabPosition();
    }

    public void addTab(String tag, Class<? extends BaseUIFragment> clazz, Bundle params) {
        // Calls made before initView are dropped because tabLayout is still null, and blank titles
        // are ignored.
        if (tabLayout != null && UtilString.isNotBlank(tag)) {
            BaseUIFragment fragment = (BaseUIFragment)
                    Fragment.instantiate(getContext(), clazz.getName(), params);
            if (tabs == null) {
                // The list is created on first use; its starting capacity of 2 grows as more tabs
                // are added.
                tabs = new ArrayList<FragmentTab>(2);
            }
            FragmentTab tab = new FragmentTab();
            tab.setTitle(tag);
            tab.setFragment(fragment);
            tabs.add(tab);
        }
    }
}
