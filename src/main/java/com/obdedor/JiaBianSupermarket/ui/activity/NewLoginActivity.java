/*
 * Hosts two login tabs, password and verification code, in a ViewPager linked to a TabLayout.
 * initViews builds them in a fixed order: find the TabLayout, add both tabs, create the adapter,
 * then link the pager. A back control is hidden while tab 0 is selected and shown on the other
 * tab, where tapping it returns the pager to tab 0. The phone number and password passed in the
 * intent are kept in fields with public accessors.
 */
package com.obdedor.JiaBianSupermarket.ui.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.ui.fragment.IdentifyCodeLoginFragment;
import com.obdedor.JiaBianSupermarket.ui.fragment.PasswordLoginFragment;
import com.obdedor.JiaBianSupermarket.util.UIUtils;
import com.torbeno.android.agm.lib.base.utils.UtilLog;
import com.torbeno.android.agm.lib.base.utils.UtilString;
import com.torbeno.android.agm.lib.ui.base.BaseUIFragment;
import com.torbeno.android.agm.lib.ui.base.FragmentTab;
import com.torbeno.android.agm.lib.ui.base.FragmentTabAdapter;
import com.torbeno.android.agm.lib.ui.base.defaults.activity.BaseCustomTopActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 包含 密码登录 和 验证码登录 的 Activity
 */
public class NewLoginActivity extends BaseCustomTopActivity {
    /**
     * Filled from the "telPhone" and "userPwd" extras at the end of initViews; either stays null
     * when its extra is absent.
     */
    private String userTel;
    private String pwd;

    public String getUserTel() {
        return userTel;
    }

    public void setUserTel(String userTel) {
        this.userTel = userTel;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    private TabLayout mTabLayout;
    private List<FragmentTab> mTabs;
    private ViewPager mViewPager;
    private RelativeLayout back;

    /**
     * Index replayed by setTabIndex at the end of tab setup, so the pager opens on tab 0 unless
     * this was changed earlier.
     */
    private int mTabIndex = 0;

    @Override
    protected void onConfirm() {
        setStatusBarTintEnabled(true);
        setStatusBarColor(getResources().getColor(R.color.login_title_color));
    }

    @Override
    protected void initTop() {
        setNavBarTintEnabled(true);
        setCustomTopLayout(R.layout.layout_new_login_header);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_new_login);
    }

    @Override
    protected void initViews() {
        mTabLayout = (TabLayout) findViewById(R.id.new_login_id_appbar_tabs);
        back = findViewById(R.id.left_back);
        // addTab needs mTabLayout to be set first, and tab order gives the indices: password is 0,
        // verification code is 1.
        addTab(UIUtils.getString(R.string.password_login), PasswordLoginFragment.class, null);
        addTab(UIUtils.getString(R.string.identify_code_login), IdentifyCodeLoginFragment.class, null);

        mViewPager = (ViewPager) findViewById(R.id.new_login_content_viewpager);
        mViewPager.setAdapter(new FragmentTabAdapter(getSupportFragmentManager(), this, mTabs));
        mTabLayout.setupWithViewPager(mViewPager);

        // Hidden at start because the pager opens on tab 0, where the back control is not offered.
        back.setVisibility(View.GONE);

        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mViewPager.setCurrentItem(getTabIndex());
                // Visibility follows the selected tab: hidden on tab 0 and shown on any other.
                if (getTabIndex() == 0) {
                    back.setVisibility(View.GONE);
                } else {
                    back.setVisibility(View.VISIBLE);
                    // A fresh click listener is set on each selection of a non-zero tab, replacing
                    // the previous one. Tapping it asks for index 0 through setTabIndex.
                    back.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setTabIndex(0);
                        }
                    });
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        setTabIndex(mTabIndex);

        userTel = getIntent().getStringExtra("telPhone");
        pwd = getIntent().getStringExtra("userPwd");
        UtilLog.debug("initData ,initViews userTel = "+userTel);
        // The fields already hold the extras from the two lines above; the setters run only when
        // both values are non-empty.
        if (UtilString.isNotEmpty(userTel) && UtilString.isNotEmpty(pwd)) {
            setUserTel(userTel);
            setPwd(pwd);
            UtilLog.debug("initData ,initViews getUserTel = "+getUserTel());
        }
    }

    public void setTabIndex(int index) {
        mTabIndex = index;
        // With two tabs only 0 and 1 move the pager; setTabIndex(2) is stored but ignored, and
        // before initViews only the field changes.
        if (mViewPager != null && index >= 0 && index < mViewPager.getAdapter().getCount()) {
            mViewPager.setCurrentItem(index);
        }
    }

    public int getTabIndex() {
        // Gives 0 while the TabLayout has not been looked up yet, otherwise the selected position;
        // the back-button logic above depends on this value.
        return mTabLayout == null ? 0 : mTabLayout.getSelectedTabPosition();
    }

    public void addTab(String title, Class<? extends BaseUIFragment> cls, Bundle args) {
        // A blank title, or a call made before mTabLayout is found, drops the tab silently; the
        // fragment is built by class name with args attached when they are non-null.
        if (mTabLayout != null && UtilString.isNotBlank(title)) {
            BaseUIFragment fragment = (BaseUIFragment) Fragment.instantiate(this,
                    cls.getName(), args);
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
