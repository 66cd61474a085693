/*
 * Shows the user's saved goods in a pager with a single tab, titled from a string resource and
 * backed by CollectionProductFragment. The overridden hooks colour the status bar and toolbar, set
 * the title and inflate the layout. initViews then looks up the TabLayout, records the tab, backs
 * the ViewPager with the tab list and links the two. addTab keeps a tab only after mTabLayout has
 * been found, so it must run after that lookup and before the adapter is created.
 */
package com.obdedor.JiaBianSupermarket.ui.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.ui.fragment.CollectionProductFragment;
import com.obdedor.JiaBianSupermarket.util.UIUtils;
import com.torbeno.android.agm.lib.base.utils.UtilString;
import com.torbeno.android.agm.lib.ui.base.BaseUIFragment;
import com.torbeno.android.agm.lib.ui.base.FragmentTab;
import com.torbeno.android.agm.lib.ui.base.FragmentTabAdapter;
import com.torbeno.android.agm.lib.ui.base.defaults.activity.BaseTopActivity;

import java.util.ArrayList;
import java.util.List;

/*
 * 我的收藏Activity  包含收藏商品的tab
 */
public class MyCollectionActivity extends BaseTopActivity {

    private TabLayout mTabLayout;
    private List<FragmentTab> mTabs;
    private ViewPager mViewPager;

    /**
     * Last index asked for through setTabIndex. initViews replays it once the pager exists, so an
     * index set before the views are built still takes effect then.
     */
    private int mTabIndex = 0;

    @Override
    protected void onConfirm() {
        setStatusBarTintEnabled(true);
        setStatusBarColor(getResources().getColor(R.color.common_system_title_color));
    }

    @Override
    protected void initToolbarContent() {
        setNavigationBarTintEnabled(true);
        setAppBarColor(getResources().getColor(R.color.common_system_title_color));
        setNavigationIconResAndFinish(R.mipmap.icon_back_white);
        setTitle("我的收藏");
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_my_collection);
    }

    @Override
    protected void initViews() {
        mTabLayout = (TabLayout) findViewById(R.id.my_collection_id_appbar_tabs);
        addTab(UIUtils.getString(R.string.user_goods), CollectionProductFragment.class, null);

        mViewPager = (ViewPager) findViewById(R.id.my_collection_id_content_viewpager);
        mViewPager.setAdapter(new FragmentTabAdapter(getSupportFragmentManager(), this, mTabs));
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // getTabIndex reads the TabLayout's selected position, so the pager follows
                // whichever tab was just picked.
                mViewPager.setCurrentItem(getTabIndex());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        setTabIndex(mTabIndex);
    }

    public void setTabIndex(int index) {
        mTabIndex = index;
        // Before initViews mViewPager is null, so only the field changes. With one tab, only index
        // 0 moves the pager; setTabIndex(1) just stores 1.
        if (mViewPager != null && index >= 0 && index < mViewPager.getAdapter().getCount()) {
            mViewPager.setCurrentItem(index);
        }
    }

    public int getTabIndex() {
        // Gives 0 while the TabLayout has not been looked up yet; afterwards it gives the selected
        // position, which TabLayout reports as -1 when no tab is selected.
        return mTabLayout == null ? 0 : mTabLayout.getSelectedTabPosition();
    }

    public void addTab(String title, Class<? extends BaseUIFragment> cls, Bundle args) {
        // A blank title, or a call made before mTabLayout is set, drops the tab silently; if every
        // call is dropped, mTabs stays null and that null list goes to the adapter.
        if (mTabLayout != null && UtilString.isNotBlank(title)) {
            // Fragment.instantiate builds the fragment by class name through its no-argument
            // constructor and attaches args when they are non-null.
            BaseUIFragment fragment = (BaseUIFragment) Fragment.instantiate(this, cls.getName(), args);
            if (mTabs == null) {
                mTabs = new ArrayList<FragmentTab>(2);
            }
            FragmentTab tab = new FragmentTab();
            tab.setTitle(title);
            tab.setFragment(fragment);
            mTabs.add(tab);
        }
    }
}
