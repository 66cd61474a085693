/*
 * Lists the user's coupons returned by "coupon/type" with isUse=1 and type=1. Depending on the
 * response it shows either the list container or an empty-state layout. Both initView and onResume
 * call loadCoupons, and only the onResume path shows a waiting dialog, which the error and
 * response callbacks both hide. Tapping a listed coupon opens the home screen at index 1 through
 * JiaBianDispatcher. The get-coupon button only shows a toast.
 */
package com.obdedor.JiaBianSupermarket.ui.fragment;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.system.constant.CstJiaBian;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianApplication;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianDispatcher;
import com.obdedor.JiaBianSupermarket.ui.adapter.CouponNotUseAdapter;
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

public class CouponNotUseFragment extends BaseFullFragment implements View.OnClickListener {

    private Context context;
    /**
     * Set only when a response contains coupons; the item click handler reads it.
     */
    private List<CouponItemBean.DataBean> coupons;
    private HttpUtils httpUtils;
    private CouponNotUseAdapter adapter;
    private LinearLayout couponContent;
    private ListView listView;
    private RelativeLayout emptyView;
    private Button getCouponButton;

    @Override
    protected void initLayout() {
        inflateContent(R.layout.fragment_coupon_not_use);
        context = getContext();
    }

    @Override
    protected void initView() {
        httpUtils = HttpUtils.getInstance();
        couponContent = (LinearLayout) findContentViewById(R.id.ll_coupon_content);
        listView = (ListView) findContentViewById(R.id.lv_coupon_not_use);
        adapter = new CouponNotUseAdapter(context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Guards against taps before any coupon list has arrived, when coupons is still
                // null.
                if(UtilList.isNotEmpty(coupons)){
                    coupons.get(position).getCid();
                    JiaBianDispatcher.openHomeAtIndex(context,1);
                }
            }
        });

        emptyView = (RelativeLayout) findContentViewById(R.id.rl_coupon_empty);
        getCouponButton = (Button) findContentViewById(R.id.btn_get_coupon);
        getCouponButton.setOnClickListener(this);

        loadCoupons();
    }

    private void loadCoupons() {
        Map<String,String> maps = new HashMap<>();
        maps.put("userId", JiaBianApplication.userInfo.getUserId());
        // The isUse value selects the coupon set. This fragment sends 1, the out-of-time fragment
        // sends 3 and the use-record fragment sends 2, all with type 1.
        maps.put("isUse", String.valueOf(1));
        maps.put("type", String.valueOf(1));
        httpUtils.postFormToMainServer("coupon/type", maps, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // The dialog is hidden on both failure and success, so the one shown in onResume
                // never stays on screen.
                showWaitingDialog(false);
                ToastUtil.showToast("网络连接失败，请稍后重试");
            }

            @Override
            public void onResponse(String response, int id) {
                handleResponse(response,id);
            }

            public void handleResponse(String response, int id) {
                UtilLog.debug("response="+response);
                showWaitingDialog(false);
                handleCouponResponse(response);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The dialog is shown before the request starts, and the callbacks hide it again.
        showWaitingDialog(true);
        loadCoupons();
    }

    /**
     * onPause only delegates to the base class.
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    private void handleCouponResponse(String response) {
        CouponItemBean couponItemBean = new Gson().fromJson(response, CouponItemBean.class);
        // The numeric result is turned into a string before comparison because the constant is
        // compared as a string.
        if(CstJiaBian.RESULT_CODE_200.equals(String.valueOf(couponItemBean.getResult()))){
            // A non-200 result and a null or empty data list both end in the empty-state layout.
            if(UtilList.isNotEmpty(couponItemBean.getData())){
                couponContent.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                coupons = couponItemBean.getData();
                // The adapter gets the same list instance that the click handler indexes, so
                // positions match.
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
        // The base class handles its own clicks first, and the switch below adds only the
        // get-coupon button.
        super.onClick(v);
        switch (v.getId()){
            case R.id.btn_get_coupon:
                ToastUtil.showToast("跳转到H5专场页面");
                break;
        }
    }
}
