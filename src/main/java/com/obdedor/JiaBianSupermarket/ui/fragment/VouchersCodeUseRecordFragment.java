/*
 * Lists the user's voucher use records returned by the backup server's weixin/exchangecode
 * endpoint with babytype 2, showing either the list or an empty-state layout. loadCoupons runs
 * from initView and again from every onResume. showCoupons parses the reply and decides which of
 * the two layouts is visible.
 */
package com.obdedor.JiaBianSupermarket.ui.fragment;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.system.constant.CstJiaBian;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianApplication;
import com.obdedor.JiaBianSupermarket.ui.adapter.VouchersUseRecordAdapter;
import com.obdedor.JiaBianSupermarket.ui.base.bean.VouchersItem;
import com.obdedor.JiaBianSupermarket.ui.base.bean.VouchersItemBean;
import com.obdedor.JiaBianSupermarket.util.HttpUtils;
import com.torbeno.android.agm.lib.base.utils.UtilList;
import com.torbeno.android.agm.lib.base.utils.UtilLog;
import com.torbeno.android.agm.lib.ui.base.defaults.fragment.BaseFullFragment;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class VouchersCodeUseRecordFragment extends BaseFullFragment {
    private Context context;
    private ListView couponListView;
    private List<VouchersItem> coupons;
    /**
     * Renders the records. It is filled only when a reply carries a non-empty list.
     */
    private VouchersUseRecordAdapter couponAdapter;
    private HttpUtils httpUtils;
    private LinearLayout contentLayout;
    private RelativeLayout emptyLayout;

    @Override
    protected void initLayout() {
        inflateContent(R.layout.fragment_vouchers_code_use_record);
        context = getContext();
    }

    @Override
    protected void initView() {
        httpUtils = HttpUtils.getInstance();
        contentLayout = (LinearLayout) findContentViewById(R.id.ll_coupon_content);
        // Reuses the view ids of the not-used screen, so fragment_vouchers_code_use_record must
        // declare lv_coupon_not_use, ll_coupon_content and rl_coupon_empty.
        couponListView = (ListView) findContentViewById(R.id.lv_coupon_not_use);
        couponAdapter = new VouchersUseRecordAdapter(context);
        couponListView.setAdapter(couponAdapter);
        emptyLayout = (RelativeLayout) findContentViewById(R.id.rl_coupon_empty);
        loadCoupons();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadCoupons();
    }

    private void loadCoupons() {
        Map<String, String> params = new HashMap<>();
        params.put("babyuserId", JiaBianApplication.userInfo.getUserId());
        // babytype 2 selects use records; the not-used screen sends 1 to the same endpoint.
        params.put("babytype", String.valueOf(2));
        httpUtils.postFormToBackupServer("weixin/exchangecode", params, new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                // Both callbacks call showWaitingDialog(false). On error nothing else changes, so
                // the layouts keep whatever they showed before.
                showWaitingDialog(false);
            }

            @Override
            public void onResponse(String response, int id) {
                UtilLog.debug("response=" + response);
                showWaitingDialog(false);
                showCoupons(response);
            }
        });

    }

    private void showCoupons(String response) {
        VouchersItemBean couponItemBean = new Gson().fromJson(response, VouchersItemBean.class);
        // The list appears only when the result code equals RESULT_CODE_200 and the data is
        // non-empty. An empty list or any other code shows the empty layout, and the adapter keeps
        // its old records hidden behind it.
        if (CstJiaBian.RESULT_CODE_200.equals(String.valueOf(couponItemBean.getResult()))) {
            if (UtilList.isNotEmpty(couponItemBean.getData())) {
                contentLayout.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
                coupons = couponItemBean.getData();
                couponAdapter.setVouchers(coupons);
            } else {
                UtilLog.debug("couponItemBean.getData()==null");
                contentLayout.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            }
        } else {
            UtilLog.debug("couponItemBean.getResult()");
            contentLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

}
