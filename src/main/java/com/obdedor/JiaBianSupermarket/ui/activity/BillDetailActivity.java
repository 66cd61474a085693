/*
 * Shows the signed-in user's bill records in a list under a custom top bar with a back arrow. The
 * base activity hooks split the setup: initTop builds the header, initLayout creates the HTTP
 * helper and sets the content view, and initViews attaches the list header and adapter and then
 * starts the request. The request posts the user id to "br/list". The JSON reply is parsed with
 * Gson and, on result code 200 with a non-empty list, passed to the adapter. Any failure shows the
 * same network-error toast.
 */
package com.obdedor.JiaBianSupermarket.ui.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.system.constant.CstJiaBian;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianApplication;
import com.obdedor.JiaBianSupermarket.ui.adapter.BillDetailAdapter;
import com.obdedor.JiaBianSupermarket.ui.base.bean.BillDetailBean;
import com.obdedor.JiaBianSupermarket.util.HttpUtils;
import com.obdedor.JiaBianSupermarket.util.ToastUtil;
import com.obdedor.JiaBianSupermarket.util.UIUtils;
import com.torbeno.android.agm.lib.base.utils.UtilList;
import com.torbeno.android.agm.lib.base.utils.UtilLog;
import com.torbeno.android.agm.lib.ui.base.defaults.activity.BaseCustomTopActivity;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

public class BillDetailActivity extends BaseCustomTopActivity {
    private TextView tvTitle;
    private HttpUtils httpUtils;
    private ListView lvBookmarkRecordList;
    private BillDetailAdapter adapter;

    @Override
    protected void onConfirm() {
        setStatusBarTintEnabled(true);
        setStatusBarColor(getResources().getColor(R.color.status_bar_color));
    }

    @Override
    protected void initTop() {
        applyCustomTopPadding(true);
        View customTopView = LayoutInflater.from(this).inflate(R.layout.layout_detail_top, null);
        customTopView.findViewById(R.id.iv_back_home).setOnClickListener(this);
        tvTitle = (TextView) customTopView.findViewById(R.id.tv_title);
        tvTitle.setText("账单明细");
        setCustomTop(customTopView);
    }

    @Override
    protected void initLayout() {
        httpUtils = new HttpUtils();
        setContentView(R.layout.activity_bill_detail);
    }

    @Override
    protected void initViews() {
        lvBookmarkRecordList = (ListView) findViewById(R.id.lv_bookmark_record_list);
        // 创建headViews
        View headerView = UIUtils.inflate(R.layout.listview_item_bill_detail_header);
        // With a header attached, ListView positions are one ahead of adapter positions: row 0 is
        // the header, so adapter item 0 appears at list position 1.
        lvBookmarkRecordList.addHeaderView(headerView);
        adapter = new BillDetailAdapter(this);
        lvBookmarkRecordList.setAdapter(adapter);
        // 加载数据
        loadBillData();
    }

    /**
     * 加载账单数据
     */
    private void loadBillData() {
        // The user id is the only form field. This runs from initViews and uses httpUtils, which
        // initLayout creates, so initLayout must already have run.
        String userId = JiaBianApplication.userInfo.getUserId();
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        httpUtils.postFormToMainServer("br/list", params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showToast("网络错误，请稍后重试！");
            }

            @Override
            public void onResponse(String response, int id) {
                UtilLog.debug("requestBillData response=" + response);
                // 解析数据
                parseBillData(response);
            }
        });
    }

    /**
     * 解析账单数据
     */
    private void parseBillData(String response) {
        // Parse failures are folded into the null check below. Gson also returns null for empty
        // input, so an empty reply and malformed JSON both lead to the same toast.
        Gson gson = new Gson();
        BillDetailBean bean;
        try {
            bean = gson.fromJson(response, BillDetailBean.class);
        } catch (JsonParseException e) {
            bean = null;
        }
        if (bean == null) {
            ToastUtil.showToast("网络错误，请稍后重试！");
            return;
        }
        // The result is turned into text so it can be compared with the string constant for code
        // 200.
        String result = String.valueOf(bean.getResult());
        if (CstJiaBian.RESULT_CODE_200.equals(result)) {
            // A null or empty list leaves the adapter as it was and shows no toast, so on first
            // load only the header row remains.
            if (UtilList.isNotNull(bean.getData()) && UtilList.getCount(bean.getData()) > 0) {
                List<BillDetailBean.DataBean> billDetailBeens = bean.getData();
                // 这里 要刷新数据
                adapter.setBills(billDetailBeens);

            }
        } else {
            ToastUtil.showToast("网络错误，请稍后重试！");
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Only the back arrow is handled here; every click has already gone to super first.
        switch (view.getId()) {
            case R.id.iv_back_home:
                finish();
                break;
        }
    }
}
