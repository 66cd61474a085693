/*
 * Lists the user's coupons returned by "coupon/type" with isUse=3 and type=1. The list container
 * is shown when coupons come back, and the empty-state layout otherwise. The load happens once
 * from initView, with no waiting dialog and no refresh on resume. List items have no click
 * handling, and the get-coupon button only shows a toast.
 */
package com.obdedor.JiaBianSupermarket.ui.fragment;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.system.constant.CstJiaBian;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianApplication;
import com.obdedor.JiaBianSupermarket.ui.adapter.CouponOutOfTimeAdapter;
import com.obdedor.JiaBianSupermarket.ui.base.bean.CouponItemBean;
import com.obdedor.JiaBianSupermarket.util.HttpUtils;
import com.obdedor.JiaBianSupermarket.util.ToastUtil;
import com.torbeno.android.agm.lib.base.utils.UtilList;
import com.torbeno.android.agm.lib.base.utils.UtilLog;
import com.torbeno.android.agm.lib.ui.base.defaults.fragment.BaseFullFragment;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * This fragment is passed as a click listener, so the base class provides the listener, and
 * onClick below overrides it.
 */
public class CouponOutOfTimeFragment extends BaseFullFragment {

    private Context context;
    private HttpUtils httpUtils;
    private CouponOutOfTimeAdapter adapter;
    private LinearLayout couponContent;
    private ListView listView;
    private RelativeLayout emptyView;
    private Button getCouponButton;

    @Override
    protected void initLayout() {
        inflateContent(R.layout.fragment_coupon_out_of_time);
        // Captured here because initView builds the adapter from it.
        context = getContext();
    }

    @Override
    protected void initView() {

        httpUtils = HttpUtils.getInstance();
        couponContent = (LinearLayout) findContentViewById(R.id.ll_coupon_content);
        listView = (ListView) findContentViewById(R.id.lv_coupon_out_of_time);
        adapter = new CouponOutOfTimeAdapter(context);
        listView.setAdapter(adapter);

        emptyView = (RelativeLayout) findContentViewById(R.id.rl_coupon_empty);
        getCouponButton = (Button) findContentViewById(R.id.btn_get_coupon);
        getCouponButton.setOnClickListener(this);

        loadCoupons();
    }

    private void loadCoupons() {
        Map<String,String> maps = new HashMap<>();
        maps.put("userId", JiaBianApplication.userInfo.getUserId());
        // Sends isUse 3, where the unused list sends 1 and the use record sends 2.
        maps.put("isUse", String.valueOf(3));
        maps.put("type", String.valueOf(1));
        httpUtils.postFormToMainServer("coupon/type", maps, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A failure only logs and shows a toast; the views keep whatever state they had.
                UtilLog.debug("onError=" + e);
                ToastUtil.showToast("网络异常，请稍后重试");
            }

            @Override
            public void onResponse(String response, int id) {
                handleResponse(response,id);
            }

            public void handleResponse(String response, int id) {
                UtilLog.debug("response="+response);
                handleCouponResponse(response);
            }
        });
    }

    private void handleCouponResponse(String response) {
        CouponItemBean couponItemBean = new Gson().fromJson(response, CouponItemBean.class);
        // A result code other than 200 hides the list and shows the empty state.
        if(CstJiaBian.RESULT_CODE_200.equals(String.valueOf(couponItemBean.getResult()))){
            // A null or empty data list is handled the same as a failed result.
            if(UtilList.isNotEmpty(couponItemBean.getData())){
                couponContent.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                List<CouponItemBean.DataBean> coupons = couponItemBean.getData();
                // The list is passed straight to the adapter and is not kept in a field.
                adapter.setCouponList(coupons);
            }else{
                UtilLog.debug("couponItemBean.getData()==null");
                couponContent.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
        }else{
            UtilLog.debug("couponItemBean.getResult()");
            couponContent.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Runs the base click handling first; this switch only adds the get-coupon button.
        super.onClick(v);
        switch (v.getId()){
            case R.id.btn_get_coupon:
                ToastUtil.showToast("跳转到H5专场页面");
                break;
        }
    }
}
