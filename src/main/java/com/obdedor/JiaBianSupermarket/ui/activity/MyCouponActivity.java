/*
 * Shows the user's coupons in three swipeable pages (unused, use record and expired), each a
 * fragment in a ViewPager driven by a header tab of the same index. Tab taps move the pager, and
 * the pager's selection listener recolours the tabs and shows the selected tab's underline, so
 * both input paths end in the same look. The tab captions carry counts fetched from coupon/count,
 * loaded when the fragments are set up and again on every resume.
 */
package com.obdedor.JiaBianSupermarket.ui.activity;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.system.constant.CstJiaBian;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianApplication;
import com.obdedor.JiaBianSupermarket.ui.adapter.ViewPagerAdapter;
import com.obdedor.JiaBianSupermarket.ui.fragment.CouponNotUseFragment;
import com.obdedor.JiaBianSupermarket.ui.fragment.CouponOutOfTimeFragment;
import com.obdedor.JiaBianSupermarket.ui.fragment.CouponUseRecordFragment;
import com.obdedor.JiaBianSupermarket.util.HttpUtils;
import com.torbeno.android.agm.lib.base.utils.UtilLog;
import com.torbeno.android.agm.lib.ui.base.defaults.activity.BaseCustomTopActivity;
import com.torbeno.android.agm.lib.ui.base.defaults.fragment.BaseFullFragment;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class MyCouponActivity extends BaseCustomTopActivity {

    private TextView notUseText, useRecordText, outOfTimeText, titleText;
    /**
     * Underline images, one per tab; only the one under the selected tab is visible.
     */
    private ImageView lineOne, lineTwo, lineThree;

    /**
     * The same list object is handed to ViewPagerAdapter, so fragments added later appear once the
     * adapter is notified. Indexes 0, 1 and 2 match the tab order used in onClick and
     * onPageSelected.
     */
    private List<BaseFullFragment> fragments = new ArrayList<>();
    private ViewPager contentPager;
    private ViewPagerAdapter pagerAdapter;
    private HttpUtils httpUtils;

    private Context context;

    @Override
    protected void onConfirm() {//状态栏颜色
        setStatusBarTintEnabled(true);
        setStatusBarColor(getResources().getColor(R.color.status_bar_color));
    }

    @Override
    protected void initTop() {
        View topView = LayoutInflater.from(this).inflate(R.layout.layout_detail_top, null);
        topView.findViewById(R.id.iv_back_home).setOnClickListener(this);
        titleText = (TextView) topView.findViewById(R.id.tv_title);
        titleText.setText("我的优惠");
        setCustomTop(topView);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_my_coupon);

        context = this;
    }

    @Override
    protected void initViews() {
        httpUtils = HttpUtils.getInstance();
        notUseText = (TextView) findViewById(R.id.tv_coupon_not_use);
        useRecordText = (TextView) findViewById(R.id.tv_coupon_use_record);
        outOfTimeText = (TextView) findViewById(R.id.tv_coupon_out_of_time);

        lineOne = (ImageView) findViewById(R.id.iv_lines_one);
        lineTwo = (ImageView) findViewById(R.id.iv_lines_two);
        lineThree = (ImageView) findViewById(R.id.iv_lines_three);

        contentPager = (ViewPager) findViewById(R.id.vp_content);

        notUseText.setOnClickListener(this);
        useRecordText.setOnClickListener(this);
        outOfTimeText.setOnClickListener(this);

        // The adapter is built while the list is still empty; initFragments fills it afterwards.
        pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), fragments);
        contentPager.setAdapter(pagerAdapter);

        // The listener is registered before initFragments, so every later page change keeps the
        // tabs in step.
        contentPager.addOnPageChangeListener(new OnMyPageChangerListener());
        initFragments();
    }

    private void initFragments() {
        fragments.add(new CouponNotUseFragment());
        fragments.add(new CouponUseRecordFragment());
        fragments.add(new CouponOutOfTimeFragment());

        // Needed because the list was filled after the adapter was created; without it the pager
        // would keep its empty page count.
        pagerAdapter.notifyDataSetChanged();
        // The pager already stands at page 0, and ViewPager does not call onPageSelected when the
        // item does not change, so the first tab's highlight is applied by hand below.
        contentPager.setCurrentItem(0);

        notUseText.setTextColor(getResources().getColor(R.color.main_green_color));
        useRecordText.setTextColor(getResources().getColor(R.color.main_gray_color_1));
        outOfTimeText.setTextColor(getResources().getColor(R.color.main_gray_color_1));

        lineOne.setVisibility(View.VISIBLE);
        lineTwo.setVisibility(View.GONE);
        lineThree.setVisibility(View.GONE);
        loadCouponCount();
    }

    /**
     * Refreshes the counts each time the screen comes back to the front.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadCouponCount();
    }

    /**
     * Posts userId to coupon/count, and errors and non-success results leave the captions
     * untouched. On success each caption is built from a format string with its count: notUse for
     * the first tab, inUse for the second, overUse for the third. A missing key reads as 0 through
     * optInt.
     */
    private void loadCouponCount() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", JiaBianApplication.userInfo.getUserId());

        httpUtils.postFormToMainServer("coupon/count", params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                parseResponse(response, id);
            }

            public void parseResponse(String response, int id) {
                UtilLog.debug("requestCouponCount response=" + response);
                try {
                    JSONObject object = new JSONObject(response);
                    String resultCode = object.optString("result");
                    if (CstJiaBian.RESULT_CODE_200.equals(resultCode)) {
                        JSONObject data = object.optJSONObject("data");
                        if (data != null) {
                            int notUse = data.optInt("notUse");
                            int inUse = data.optInt("inUse");
                            int overUse = data.optInt("overUse");

                            notUseText.setText(context.getString(R.string.coupon_not_use, notUse));
                            useRecordText.setText(context.getString(R.string.coupon_use_record, inUse));
                            outOfTimeText.setText(context.getString(R.string.coupon_out_of_time, overUse));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        });
    }
    /**
     * Each tab only moves the pager; colours and underlines change in onPageSelected, which the
     * pager calls when the page actually changes.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back_home:
                finish();
                break;

            case R.id.tv_coupon_not_use:
                contentPager.setCurrentItem(0);
                break;

            case R.id.tv_coupon_use_record:
                contentPager.setCurrentItem(1);
                break;

            case R.id.tv_coupon_out_of_time:
                contentPager.setCurrentItem(2);
                break;
        }
    }

    /**
     * Only onPageSelected does work; the scroll callbacks are left empty.
     */
    private final class OnMyPageChangerListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int pos) {

        }

        @Override
        public void onPageScrolled(int pos, float ratio, int pixel) {

        }

        @Override
        public void onPageSelected(int pos) {

            // Indexes 0 and 1 are checked explicitly; any other index, which with three fragments
            // can only be 2, highlights the expired tab.
            if (pos == 0) {
                notUseText.setTextColor(getResources().getColor(R.color.main_green_color));
                useRecordText.setTextColor(getResources().getColor(R.color.main_gray_color_1));
                outOfTimeText.setTextColor(getResources().getColor(R.color.main_gray_color_1));

                lineOne.setVisibility(View.VISIBLE);
                lineTwo.setVisibility(View.GONE);
                lineThree.setVisibility(View.GONE);

            } else if (pos == 1) {
                notUseText.setTextColor(getResources().getColor(R.color.main_gray_color_1));
                useRecordText.setTextColor(getResources().getColor(R.color.main_green_color));
                outOfTimeText.setTextColor(getResources().getColor(R.color.main_gray_color_1));

                lineOne.setVisibility(View.GONE);
                lineTwo.setVisibility(View.VISIBLE);
                lineThree.setVisibility(View.GONE);
            } else {
                notUseText.setTextColor(getResources().getColor(R.color.main_gray_color_1));
                useRecordText.setTextColor(getResources().getColor(R.color.main_gray_color_1));
                outOfTimeText.setTextColor(getResources().getColor(R.color.main_green_color));

                lineOne.setVisibility(View.GONE);
                lineTwo.setVisibility(View.GONE);
                lineThree.setVisibility(View.VISIBLE);
            }
        }
    }
}
