/*
 * Order list screen with five fragment tabs in a ViewPager: 全部, 待付款, 待发货, 待收货 and 待评价. initLayout
 * reads the starting tab from the "index" extra, and initViews builds the tabs and then applies
 * that tab with selectPage. The activity registers for three payment-success actions, and
 * onReceive answers any of them by switching to tab 1. If the cached user id is "0", it also opens
 * the password login screen, while this screen is still built.
 */
package com.obdedor.JiaBianSupermarket.ui.activity;

import android.content.Context;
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
import com.obdedor.JiaBianSupermarket.ui.fragment.NewAllOrderFragment;
import com.obdedor.JiaBianSupermarket.ui.fragment.NewOrderToDeliveryFragment;
import com.obdedor.JiaBianSupermarket.ui.fragment.NewOrderToEvaluateFragment;
import com.obdedor.JiaBianSupermarket.ui.fragment.NewOrderToPayFragment;
import com.obdedor.JiaBianSupermarket.ui.fragment.NewOrderToReceiveFragment;
import com.obdedor.JiaBianSupermarket.util.HttpUtils;
import com.torbeno.android.agm.lib.base.utils.UtilLog;
import com.torbeno.android.agm.lib.base.utils.UtilString;
import com.torbeno.android.agm.lib.ui.base.BaseUIFragment;
import com.torbeno.android.agm.lib.ui.base.FragmentTab;
import com.torbeno.android.agm.lib.ui.base.FragmentTabAdapter;
import com.torbeno.android.agm.lib.ui.base.defaults.activity.BaseCustomTopActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单  Activity
 */

public class OrderActivity extends BaseCustomTopActivity {

    /**
     * The tab most recently asked for, whether by the intent or by selectPage. It is stored even
     * when the index is out of range.
     */
    private int currentIndex = 0;
    // 分类导航栏位置
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private List<FragmentTab> tabs;
    private TextView orderTitle;
    private String indexParam;
    private HttpUtils httpUtils;

    private Context context;

    @Override
    protected void onConfirm() {
        setStatusBarTintEnabled(true);
        setStatusBarColor(getResources().getColor(R.color.status_bar_color));
    }

    @Override
    protected void initTop() {
        View view = LayoutInflater.from(OrderActivity.this).inflate(R.layout.layout_order_title_new, null);
        orderTitle = (TextView) view.findViewById(R.id.tv_order);
        view.findViewById(R.id.iv_back_home).setOnClickListener(this);
        setCustomTop(view);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_back_home:
                finish();
                break;
        }
    }

    @Override
    protected void initLayout() {
        context = this;
        indexParam = getIntent().getStringExtra("index");
        // The launching intent must carry "index" as a decimal string such as "2". parseInt throws
        // NumberFormatException for null or non-numeric text.
        currentIndex = Integer.parseInt(indexParam);
        httpUtils = HttpUtils.getInstance();
        setContentView(R.layout.fragment_order);
        // These three action names are the only ones onReceive acts on.
        registerAction("ALI_PAY_SUCCESS");
        registerAction("YI_WANG_TONG_PAY_SUCCESS");
        registerAction("WE_CHAT_PAY_SUCCESS");
        // The login screen is opened, but this activity does not return early, so initViews still
        // builds the tabs.
        if (JiaBianApplication.userInfo.getUserId().equals("0")) { // 用户没有登陆
            // 密码登陆
            JiaBianDispatcher.openPasswordLogin(this);
        }
    }

    @Override
    protected void initViews() {
        // tabLayout must be assigned before the addTab calls, because addTab ignores titles while
        // tabLayout is null.
        tabLayout = (TabLayout) findViewById(R.id.order_appbar_tabs);
        // The order of these calls sets the page indices 0 to 4 that selectPage and onReceive rely
        // on.
        addTab("全    部", NewAllOrderFragment.class, null);
        addTab("待付款", NewOrderToPayFragment.class, null);
        addTab("待发货", NewOrderToDeliveryFragment.class, null);
        addTab("待收货", NewOrderToReceiveFragment.class, null);
        addTab("待评价", NewOrderToEvaluateFragment.class, null);
        viewPager = (ViewPager) findViewById(R.id.order_content_viewpager);
        viewPager.setAdapter(new FragmentTabAdapter(getSupportFragmentManager(), this, tabs));
        // setupWithViewPager builds one tab for each adapter page, using the page titles.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Moves the pager to the selected tab's position, as read by getCurrentPage.
                viewPager.setCurrentItem(getCurrentPage());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Runs after the pager has its adapter, so the bounds check in selectPage can read the
        // page count.
        selectPage(currentIndex);
    }

    @Override
    protected void onReceive(Intent intent) {
        super.onReceive(intent);
        if (intent != null) {
            UtilLog.debug("intent.getAction()=" + intent.getAction());
            UtilLog.debug("getActivity() intent.getAction()=" + this.getIntent().getAction());
            if ("ALI_PAY_SUCCESS".equals(intent.getAction())) { // 当支付宝支付成功之后的处理
                UtilLog.debug("BroadCastManager.ALI_PAY_SUCCESS.");
                // Index 1 is the second tab added, 待付款. The same switch follows each of the three
                // payment actions.
                selectPage(1);
            }
            if ("WE_CHAT_PAY_SUCCESS".equals(intent.getAction())) {
                UtilLog.debug("BroadCastManager.WE_CHAT_PAY_SUCCESS.");
                selectPage(1);
            }
            if ("YI_WANG_TONG_PAY_SUCCESS".equals(intent.getAction())) {
                UtilLog.debug("BroadCastManager.YI_WANG_TONG_PAY_SUCCESS.");
                selectPage(1);
            }
        }
    }

    // 设置当前显示列表
    public void selectPage(int pageIndex) {
        currentIndex = pageIndex;
        if (viewPager != null) {
            // Only indices 0 to count − 1 (0 to 4 with five tabs) move the pager. For example, an
            // index of 7 is stored in currentIndex but leaves the current page in place.
            if (pageIndex >= 0 && pageIndex < viewPager.getAdapter().getCount()) {
                viewPager.setCurrentItem(pageIndex);
            }
        }
    }

    // 获取当前显示列表
    public int getCurrentPage() {
        if (tabLayout == null) {
            // Before initViews sets tabLayout, the first tab's index is reported.
            return 0;
        }
        return tabLayout.getSelectedTabPosition();
    }

    public void addTab(String title, Class<? extends BaseUIFragment> classX, Bundle bundle) {
        if (tabLayout != null && UtilString.isNotBlank(title)) {
            // Each tab gets a new fragment built from its class name. The bundle becomes the
            // fragment's arguments, and every call here passes null.
            BaseUIFragment fragment = (BaseUIFragment) Fragment.instantiate(this, classX.getName(), bundle);
            if (tabs == null) {
                // The list is created on the first added tab and grows past its initial capacity
                // of 2 as more tabs are added.
                tabs = new ArrayList<>(2);
            }
            FragmentTab fragmentTab = new FragmentTab();
            fragmentTab.setTitle(title);
            fragmentTab.setFragment(fragment);
            tabs.add(fragmentTab);
        }
    }
}
