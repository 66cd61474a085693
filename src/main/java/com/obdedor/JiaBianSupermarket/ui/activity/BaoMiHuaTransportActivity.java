/*
 * Lists the user's logistics entries fetched from the main server and shows an empty-state layout
 * when there are none. initViews posts the request once, with only the userId. The reply is parsed
 * with Gson into GiftWuLiuList and handed to the adapter. Tapping an entry makes the adapter call
 * back into onLogisticsClick, which opens the tracking screen with that entry's numbers.
 */
package com.obdedor.JiaBianSupermarket.ui.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.system.constant.CstJiaBian;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianApplication;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianDispatcher;
import com.obdedor.JiaBianSupermarket.ui.adapter.BaoMiHuaWuLiuAdapter;
import com.obdedor.JiaBianSupermarket.ui.base.bean.GiftWuLiuList;
import com.obdedor.JiaBianSupermarket.util.HttpUtils;
import com.torbeno.android.agm.lib.base.utils.UtilList;
import com.torbeno.android.agm.lib.base.utils.UtilLog;
import com.torbeno.android.agm.lib.ui.base.defaults.activity.BaseCustomTopActivity;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/***********************
 * 爆米花物流列表
 ***********************/

public class BaoMiHuaTransportActivity extends BaseCustomTopActivity implements BaoMiHuaWuLiuAdapter.OnBtnClick{
    private Context context;
    private TextView titleView;
    private ListView listView;
    private HttpUtils httpUtils;
    private RelativeLayout emptyView;//空布局
    private BaoMiHuaWuLiuAdapter adapter;

    @Override
    protected void onConfirm() {
        setStatusBarTintEnabled(true);
        setStatusBarColor(getResources().getColor(R.color.status_bar_color));
    }

    @Override
    protected void initTop() {
        View topView = LayoutInflater.from(this).inflate(R.layout.layout_detail_top, null);
        topView.findViewById(R.id.iv_back_home).setOnClickListener(this);
        titleView = (TextView) topView.findViewById(R.id.tv_title);
        titleView.setText("物流");
        setCustomTop(topView);
    }

    @Override
    protected void initLayout() {
        context = this;
        httpUtils = HttpUtils.getInstance();
        setContentView(R.layout.activity_bao_mi_hua_transport);
    }

    @Override
    protected void initViews() {
        emptyView = (RelativeLayout) findViewById(R.id.rl_record_empty);
        listView = (ListView) findViewById(R.id.ll_wu_liu);
        adapter = new BaoMiHuaWuLiuAdapter(context);
        // Registers this activity as the adapter's OnBtnClick listener, which is the path by which
        // row taps reach onLogisticsClick.
        adapter.setListener(this);
        listView.setAdapter(adapter);
        requestLogisticsList();
    }

    private void requestLogisticsList() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", JiaBianApplication.userInfo.getUserId());
        httpUtils.postFormToMainServer("klpopcorn/logisticsList", params, new StringCallback() {
            // A failed request shows a short network-error toast and leaves the list and the empty
            // view as they were.
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(context, "网络错误", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
               handleResponse(response, id);
            }

            public void handleResponse(String response, int id) {
                showLogisticsList(response);
            }
        });
    }

    /**
     * Turns the response into list rows. Malformed JSON makes Gson throw JsonParseException, which
     * is caught and treated like a null result, so the method returns with nothing changed. A
     * non-200 result also changes nothing.
     */
    private void showLogisticsList(String response) {
        Gson gson = new Gson();
        GiftWuLiuList wuLiuList;
        try {
            wuLiuList = gson.fromJson(response, GiftWuLiuList.class);
        } catch (JsonParseException e) {
            wuLiuList = null;
        }
        if (wuLiuList == null) {
            return;
        }
        final String resultCode  = String.valueOf(wuLiuList.getResult());
        if(CstJiaBian.RESULT_CODE_200.equals(resultCode)){
            if(UtilList.isNotEmpty(wuLiuList.getData())){
                List<GiftWuLiuList.WuLiuItem> items = wuLiuList.getData();
                // Non-empty data replaces the adapter's items and hides the empty layout.
                adapter.setItems(items);
                UtilLog.debug("UtilList.isNotEmpty(wuLiuList.getData())");
                emptyView.setVisibility(View.GONE);
            }else{
                UtilLog.debug("UtilList.isEmpty(wuLiuList.getData())");
                // Empty data only shows the empty layout. The adapter is not given an empty list
                // here, so it keeps any items it already had.
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back_home:
                finish();
                break;
        }
    }

    @Override
    public void onLogisticsClick(String orderNum,String expressNo) {
        // The arguments go to the dispatcher as express number first and order number second, the
        // reverse of this callback's parameter order.
        JiaBianDispatcher.openGiftReceiveTransport(context,expressNo,orderNum);
    }
}
