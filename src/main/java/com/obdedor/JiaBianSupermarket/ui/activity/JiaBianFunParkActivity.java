/*
 * Hosts four fragment tabs in a ViewPager linked to a TabLayout. initViews finds the TabLayout
 * first, then adds the tabs through addTab, which builds the FragmentTab list handed to
 * FragmentTabAdapter. selectPage records a page index and moves the pager when it exists, so an
 * index requested before initViews is applied once the pager is built. Selecting a tab moves the
 * pager to that tab's position.
 */
package com.obdedor.JiaBianSupermarket.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.ui.fragment.FunQuizFragment;
import com.obdedor.JiaBianSupermarket.ui.fragment.GoodLuckFragment;
import com.obdedor.JiaBianSupermarket.ui.fragment.HappyStudyFragment;
import com.obdedor.JiaBianSupermarket.ui.fragment.SoulSootherFragment;
import com.torbeno.android.agm.lib.base.utils.UtilString;
import com.torbeno.android.agm.lib.ui.base.BaseUIFragment;
import com.torbeno.android.agm.lib.ui.base.FragmentTab;
import com.torbeno.android.agm.lib.ui.base.FragmentTabAdapter;
import com.torbeno.android.agm.lib.ui.base.defaults.activity.BaseCustomTopActivity;

import java.util.ArrayList;
import java.util.List;

public class JiaBianFunParkActivity extends BaseCustomTopActivity {

    private Context context;
    private TextView titleView;
    private ImageView imageView;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private List<FragmentTab> tabs;
    /**
     * This is the most recently requested page. It is kept even while the pager is null, so
     * initViews can apply it later.
     */
    private int selectedIndex = 0;

    @Override
    protected void onConfirm() {
        setStatusBarTintEnabled(true);
        setStatusBarColor(getResources().getColor(R.color.status_bar_color));
    }

    @Override
    protected void initTop() {
        applyCustomTopPadding(true);
        View mTopView = LayoutInflater.from(this).inflate(R.layout.layout_detail_top, null);
        mTopView.findViewById(R.id.iv_back_home).setOnClickListener(this);
        titleView = (TextView) mTopView.findViewById(R.id.tv_title);
        titleView.setText("家边乐园");
        setCustomTop(mTopView);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_jia_bian_fun_park);
        context = this;
    }

    @Override
    protected void initViews() {
        tabLayout = (TabLayout) findViewById(R.id.appbar_tabs);
        // These calls must come after tabLayout is assigned, because addTab returns early while it
        // is null; their order sets the tab order, starting at index 0.
        addTab("快乐学习", HappyStudyFragment.class, null);
        addTab("趣味竞猜", FunQuizFragment.class, null);
        addTab("你说我说", SoulSootherFragment.class, null);
        addTab("好运连连", GoodLuckFragment.class, null);

        viewPager = (ViewPager) findViewById(R.id.content_view_pager);
        // The adapter is built only after all four tabs are in the list.
        viewPager.setAdapter(new FragmentTabAdapter(getSupportFragmentManager(), context, tabs));
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(final TabLayout.Tab tab) {
                // The pager follows the tab layout's selected position.
                viewPager.setCurrentItem(currentTabIndex());
            }

            @Override
            public void onTabUnselected(final TabLayout.Tab tab) {}

            @Override
            public void onTabReselected(final TabLayout.Tab tab) {}
        });
        // This applies an index stored by an earlier selectPage call, or 0 by default.
        selectPage(selectedIndex);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.iv_back_home: {         //返回
                finish();
                break;
            }
        }
    }

    /**
     * 通过索引位置选中指定的tab
     *
     * @param index 索引位置
     */
    public void selectPage(int index) {
        this.selectedIndex = index;
        // Before initViews this only stores the index.
        if (viewPager == null) {
            return;
        }
        // With four tabs, 0 to 3 move the pager; -1 or 4 are ignored, though selectedIndex still
        // keeps that value.
        if (index < 0 || index >= viewPager.getAdapter().getCount()) {
            return;
        }
        viewPager.setCurrentItem(index);
    }

    /**
     * 当前选中的tab索引位置
     */
    public int currentTabIndex() {
        // Returns 0 while there is no tab layout.
        return tabLayout == null ? 0 : tabLayout.getSelectedTabPosition();
    }

    public void addTab(final String title, final Class<? extends BaseUIFragment> cls, final Bundle args) {
        // A blank or empty title adds nothing.
        if (tabLayout == null || !UtilString.isNotBlank(title)) {
            return;
        }
        Fragment fragment = Fragment.instantiate(context, cls.getName(), args);
        if (tabs == null) {
            // The list is created on the first add and grows past its initial capacity of 2 as the
            // four tabs are added.
            tabs = new ArrayList<FragmentTab>(2);
        }
        FragmentTab fragmentTab = new FragmentTab();
        fragmentTab.setTitle(title);
        fragmentTab.setFragment((BaseUIFragment) fragment);
        tabs.add(fragmentTab);
    }
}
