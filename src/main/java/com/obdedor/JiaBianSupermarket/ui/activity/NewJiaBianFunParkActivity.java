/*
 * Shows two fragment pages, fun quiz and good luck, in a ViewPager, with two text tabs and an
 * underline image under each. The fragments list is given to the adapter while empty, then filled
 * in setupFragments. Tapping a tab sets the pager's current item, and the page-change listener
 * recolors the tabs and swaps the underline for the selected page. Page 0 is always fun quiz and
 * page 1 good luck, in onClick, the listener and the fragment order.
 */
package com.obdedor.JiaBianSupermarket.ui.activity;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.ui.adapter.ViewPagerAdapter;
import com.obdedor.JiaBianSupermarket.ui.fragment.FunQuizFragment;
import com.obdedor.JiaBianSupermarket.ui.fragment.GoodLuckFragment;
import com.torbeno.android.agm.lib.ui.base.defaults.activity.BaseCustomTopActivity;
import com.torbeno.android.agm.lib.ui.base.defaults.fragment.BaseFullFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 家边乐园
 */
public class NewJiaBianFunParkActivity extends BaseCustomTopActivity{

    private Context context;
    private TextView titleView;
    private ViewPager contentPager;
    private TextView funGuessTab;
    private TextView goodLuckTab;
    private ImageView linesOneImage;
    private ImageView linesTwoImage;
    private ViewPagerAdapter pagerAdapter;
    /**
     * Position 0 holds FunQuizFragment and position 1 GoodLuckFragment; onClick and onPageSelected
     * depend on this order.
     */
    private List<BaseFullFragment> fragments = new ArrayList<BaseFullFragment>();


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
        setContentView(R.layout.activity_new_jia_bian_fun_park);
        context = this;
    }

    @Override
    protected void initViews() {
        funGuessTab = (TextView) findViewById(R.id.tv_fun_guess);
        goodLuckTab = (TextView) findViewById(R.id.tv_good_luck);
        linesOneImage = (ImageView) findViewById(R.id.iv_lines_one);
        linesTwoImage = (ImageView) findViewById(R.id.iv_lines_two);
        contentPager = (ViewPager) findViewById(R.id.vp_content);

        goodLuckTab.setOnClickListener(this);
        funGuessTab.setOnClickListener(this);

        // The adapter gets the list while it is still empty; the pages are added afterwards in
        // setupFragments.
        pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), fragments);
        contentPager.setAdapter(pagerAdapter);
        contentPager.addOnPageChangeListener(new OnMyPageChangerListener());

        // This runs last because it needs the adapter, pager and tab views assigned above.
        setupFragments();
    }

    /**
     * 添加Fragment
     */
    private void setupFragments() {
        // The order of these two adds fixes the page indices used by the tabs.
        fragments.add(new FunQuizFragment());
        fragments.add(new GoodLuckFragment());

        // Called after the adds, so the pager picks up both pages.
        pagerAdapter.notifyDataSetChanged();
        contentPager.setCurrentItem(0);

        // The styles for page 0 are set directly here; the listener applies the same styles
        // whenever the selected page changes.
        funGuessTab.setTextColor(getResources().getColor(R.color.main_green_color));
        goodLuckTab.setTextColor(getResources().getColor(R.color.main_gray_color_1));
        linesOneImage.setVisibility(View.VISIBLE);
        linesTwoImage.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.tv_fun_guess: {        //趣味竞猜
                // Changing the page fires onPageSelected, which restyles both tabs.
                contentPager.setCurrentItem(0);
                break;
            }
            case R.id.tv_good_luck: {        //好运连连
                contentPager.setCurrentItem(1);
                break;
            }
            case R.id.iv_back_home: {         //返回
                finish();
                break;
            }
        }
    }

    //ViewPager界面切换监听事件
    private final class OnMyPageChangerListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Example: position 1 makes the good-luck text green with its underline visible, and
            // the fun-quiz text gray with its underline gone; position 0 does the reverse.
            int mainColor = getResources().getColor(R.color.main_green_color);
            int grayColor1 = getResources().getColor(R.color.main_gray_color_1);
            funGuessTab.setTextColor(position == 0 ? mainColor : grayColor1);
            goodLuckTab.setTextColor(position == 1 ? mainColor : grayColor1);
            linesOneImage.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
            linesTwoImage.setVisibility(position == 1 ? View.VISIBLE : View.GONE);
        }
    }

}
