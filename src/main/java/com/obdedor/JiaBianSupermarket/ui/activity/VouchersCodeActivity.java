/*
 * Shows a two-tab coupon screen: a ViewPager holds two fragments, and the tab headers above it are
 * tinted and underlined to match the selected page. initViews builds the adapter over the shared
 * fragments list, and initPages then fills that list and selects page 0. It also posts the user id
 * to the backup server, and a successful JSON reply rewrites both tab labels with the unused and
 * used counts. Tapping a tab header moves the pager, and the page-change listener then restyles
 * the headers, so styling lives in one place.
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
import com.obdedor.JiaBianSupermarket.ui.fragment.VouchersCodeNotUseFragment;
import com.obdedor.JiaBianSupermarket.ui.fragment.VouchersCodeUseRecordFragment;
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

public class VouchersCodeActivity extends BaseCustomTopActivity implements View.OnClickListener {

    private TextView tvTitle;
    private TextView tvCouponNotUse;
    private TextView tvCouponUseRecord;
    private ImageView ivLinesOne;
    private ImageView ivLinesTwo;
    private ViewPager viewPager;
    private HttpUtils httpUtils;
    private Context context;
    private ViewPagerAdapter pagerAdapter;
    /**
     * Handed to the adapter in initViews while still empty; initPages adds the two fragments
     * afterwards and calls notifyDataSetChanged so the pager sees them. Index 0 is the unused page
     * and index 1 the record page, which is the order onClick and onPageSelected rely on.
     */
    private List<BaseFullFragment> fragments = new ArrayList<BaseFullFragment>();

    @Override
    protected void onConfirm() {
        this.setStatusBarTintEnabled(true);
        setStatusBarColor(getResources().getColor(R.color.status_bar_color));
    }

    @Override
    protected void initTop() {
        View topView = LayoutInflater.from(this).inflate(
                R.layout.layout_detail_top, null);
        topView.findViewById(R.id.iv_back_home).setOnClickListener(this);
        tvTitle = (TextView) topView.findViewById(R.id.tv_title);
        tvTitle.setText("抵用券");
        this.setCustomTop(topView);
    }

    @Override
    protected void initLayout() {
        this.setContentView(R.layout.activity_vouchers_code);
        // Stored here and read in onCouponCountResponse to format the tab labels, so this
        // assignment must happen before the network reply arrives.
        context = this;
    }

    @Override
    protected void initViews() {
        httpUtils = HttpUtils.getInstance();
        tvCouponNotUse = (TextView) this.findViewById(R.id.tv_coupon_not_use);
        tvCouponUseRecord = (TextView) this
                .findViewById(R.id.tv_coupon_use_record);
        ivLinesOne = (ImageView) this.findViewById(R.id.iv_lines_one);
        ivLinesTwo = (ImageView) this.findViewById(R.id.iv_lines_two);
        viewPager = (ViewPager) this.findViewById(R.id.vp_content);
        tvCouponNotUse.setOnClickListener(this);
        tvCouponUseRecord.setOnClickListener(this);
        // The adapter is built before initPages fills the fragments list, so it starts empty and
        // relies on the notifyDataSetChanged call in initPages.
        pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(),
                this.fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new OnMyPageChangerListener());
        // Must run last, because initPages uses pagerAdapter, viewPager and all four header views
        // assigned above.
        initPages();
    }

    /**
     * Styles page 0 directly instead of waiting for the page listener, giving the headers their
     * starting state: first tab green with its underline, second tab gray without one. The same
     * result as onPageSelected(0).
     */
    private void initPages() {
        this.fragments.add(new VouchersCodeNotUseFragment());
        this.fragments.add(new VouchersCodeUseRecordFragment());
        pagerAdapter.notifyDataSetChanged();
        viewPager.setCurrentItem(0);
        tvCouponNotUse.setTextColor(getResources().getColor(
                R.color.main_green_color));
        tvCouponUseRecord.setTextColor(getResources().getColor(
                R.color.main_gray_color_1));
        ivLinesOne.setVisibility(View.VISIBLE);
        ivLinesTwo.setVisibility(View.GONE);
        requestCouponCount();
    }

    /**
     * 请求抵用券信息
     */
    private void requestCouponCount() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("babyuserId", JiaBianApplication.userInfo.getUserId());
        // Sends babyuserId as a form field. A failed request reaches the empty onError, and the
        // tab labels keep their layout text.
        httpUtils.postFormToBackupServer("weixin/exchangecount", params,
                new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        onCouponCountResponse(response, id);
                    }
                });
    }

    /**
     * Labels change only when result equals RESULT_CODE_200 and a data object exists; otherwise
     * nothing happens. optInt yields 0 for a missing key. For example, data
     * {"number":3,"usenumber":1} formats coupon_not_use with 3 and coupon_use with 1. A non-JSON
     * reply throws JSONException, which is printed and leaves the labels unchanged.
     */
    protected void onCouponCountResponse(String response, int id) {
        UtilLog.debug("requestCouponCount response=" + response);
        try {
            JSONObject jsonObject = new JSONObject(response);
            String result = jsonObject.optString("result");
            if (CstJiaBian.RESULT_CODE_200.equals(result)) {
                JSONObject data = jsonObject.optJSONObject("data");
                if (data != null) {
                    int number = data.optInt("number");
                    int useNumber = data.optInt("usenumber");
                    tvCouponNotUse.setText(context.getString(
                            R.string.coupon_not_use, number));
                    tvCouponUseRecord.setText(context.getString(
                            R.string.coupon_use, useNumber));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Tab taps only move the pager; the header colours and underlines are updated by
        // OnMyPageChangerListener.onPageSelected.
        switch (v.getId()) {
        case R.id.iv_back_home:
            this.finish();
            break;
        case R.id.tv_coupon_not_use:
            viewPager.setCurrentItem(0);
            break;
        case R.id.tv_coupon_use_record:
            viewPager.setCurrentItem(1);
            break;
        }
    }

    private final class OnMyPageChangerListener implements ViewPager.OnPageChangeListener {

        public void onPageScrollStateChanged(int state) {
        }

        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        /**
         * For position 0 the first header turns green and shows line one while the second goes
         * gray and hides line two; position 1 is the mirror case. The pager holds only these two
         * pages, so no other position arrives.
         */
        public void onPageSelected(int position) {
            int mainTextColor = getResources().getColor(
                    R.color.main_green_color);
            int otherTextColor = getResources().getColor(
                    R.color.main_gray_color_1);
            tvCouponNotUse.setTextColor(position == 0 ? mainTextColor
                    : otherTextColor);
            tvCouponUseRecord.setTextColor(position == 1 ? mainTextColor
                    : otherTextColor);
            ivLinesOne.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
            ivLinesTwo.setVisibility(position == 1 ? View.VISIBLE : View.GONE);
        }
    }

}
