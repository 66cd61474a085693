/*
 * Lists the gift claims a user has made and lets a record open its shipment tracking. Setup posts
 * userId to gift/receive. A success reply with records fills the adapter and shows the list; a
 * success reply without records shows the empty layout instead, and any other result is only
 * logged. The adapter's logistics callback hands its code and id on to the dispatcher.
 */
package com.obdedor.JiaBianSupermarket.ui.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.system.constant.CstJiaBian;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianApplication;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianDispatcher;
import com.obdedor.JiaBianSupermarket.ui.adapter.AcceptRecordAdapter;
import com.obdedor.JiaBianSupermarket.ui.base.bean.GiftReceiveRecordBean;
import com.obdedor.JiaBianSupermarket.util.HttpUtils;
import com.torbeno.android.agm.lib.base.utils.UtilList;
import com.torbeno.android.agm.lib.base.utils.UtilLog;
import com.torbeno.android.agm.lib.ui.base.defaults.activity.BaseCustomTopActivity;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * Implements the adapter's click interface so logistics taps on a record reach onLogisticsClick.
 */
public class MemberShipAcceptRecordActivity extends BaseCustomTopActivity implements AcceptRecordAdapter.onClicker{

    private ListView recordListView;
    private LinearLayout recordContentLayout;
    private RelativeLayout recordEmptyLayout;

    private TextView titleText;
    private AcceptRecordAdapter recordAdapter;

    private HttpUtils httpUtils;

    @Override
    protected void onConfirm() {//状态栏颜色
        setStatusBarTintEnabled(true);
        setStatusBarColorRes(R.color.status_bar_color);
    }

    @Override
    protected void initTop() {
        View topView = LayoutInflater.from(this).inflate(R.layout.layout_detail_top, null);
        topView.findViewById(R.id.iv_back_home).setOnClickListener(this);
        titleText = (TextView) topView.findViewById(R.id.tv_title);
        titleText.setText("领奖记录");
        setCustomTop(topView);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_member_ship_accept_record);
        httpUtils = HttpUtils.getInstance();
    }

    @Override
    protected void initViews() {
        recordListView = (ListView) findViewById(R.id.ll_accept_record);
        recordContentLayout = (LinearLayout) findViewById(R.id.ll_record_content);
        recordEmptyLayout = (RelativeLayout) findViewById(R.id.rl_record_empty);

        recordAdapter = new AcceptRecordAdapter(this);
        recordAdapter.setClickListener(this);
        recordListView.setAdapter(recordAdapter);

        // The request starts only after the adapter is in place, since the reply writes straight
        // into it.
        requestAcceptRecords();
    }

    private void requestAcceptRecords() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", JiaBianApplication.userInfo.getUserId());


        // A network error leaves both layouts as the XML sets them and shows no message.
        httpUtils.postFormToMainServer("gift/receive", params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                parseResponse(response, id);
            }

            public void parseResponse(String response, int id) {
                showAcceptRecords(response);
            }
        });
    }

    /**
     * The body goes straight to Gson; the result is concatenated with an empty string so it
     * compares as text against RESULT_CODE_200.
     */
    private void showAcceptRecords(String response) {
        GiftReceiveRecordBean giftReceiveRecordBean = new Gson().fromJson(response, GiftReceiveRecordBean.class);
        if(CstJiaBian.RESULT_CODE_200.equals(giftReceiveRecordBean.getResult()+"")){
            // The content and empty layouts are toggled as a pair, so exactly one is visible after
            // a success reply.
            if (UtilList.isNotEmpty(giftReceiveRecordBean.getData())) {
                recordContentLayout.setVisibility(View.VISIBLE);
                recordEmptyLayout.setVisibility(View.GONE);

                recordAdapter.setRecords(giftReceiveRecordBean.getData());
            } else {
                recordContentLayout.setVisibility(View.GONE);
                recordEmptyLayout.setVisibility(View.VISIBLE);
                UtilLog.debug("giftReceiveRecordBean.getData()=null");
            }
        }else{
            UtilLog.debug("parseJson giftReceiveRecordBean.getResult()="+giftReceiveRecordBean.getResult());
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

    /**
     * The log labels id as the logistics number and code as the logistics company; both are passed
     * on unchanged, code first, to JiaBianDispatcher.openGiftReceiveTransport.
     */
    @Override
    public void onLogisticsClick(String code, String id) {
        UtilLog.debug("logisticsNo="+id+",logisticsCompany="+code);
        JiaBianDispatcher.openGiftReceiveTransport(this,code,id);
    }
}
