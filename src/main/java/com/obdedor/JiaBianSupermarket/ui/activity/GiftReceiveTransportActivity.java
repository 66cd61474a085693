/*
 * Shows the tracking history of one shipment. initLayout reads the carrier and tracking number
 * from the intent. initViews either shows the empty image straight away, when both extras hold
 * their placeholder strings, or calls requestLogistics. That method posts both values, and
 * showLogisticsInfo parses the reply, fills the carrier and number labels, and hands the inner
 * "data" array to LogisticsAdapter. Each branch that decides the outcome shows one of
 * transportLayout and emptyView and hides the other.
 */
package com.obdedor.JiaBianSupermarket.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.system.constant.CstJiaBian;
import com.obdedor.JiaBianSupermarket.ui.adapter.LogisticsAdapter;
import com.obdedor.JiaBianSupermarket.util.HttpUtils;
import com.torbeno.android.agm.lib.base.utils.UtilLog;
import com.torbeno.android.agm.lib.base.utils.UtilString;
import com.torbeno.android.agm.lib.ui.base.defaults.activity.BaseCustomTopActivity;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GiftReceiveTransportActivity extends BaseCustomTopActivity{
    private ImageView deliveryIcon;
    private RecyclerView deliveryInfoList;
    private ImageView emptyView;
    /**
     * Read from the launching intent in initLayout; they are null if the extras are absent, and
     * they are put into the request map as they stand.
     */
    private String logisticsCompany,logisticsNo;
    private TextView deliveryCompany,orderNumber;
    private TextView titleView;
    private HttpUtils httpUtils;
    private LinearLayout transportLayout;

    @Override
    protected void onConfirm() {
        // Turns on status bar tinting and paints the bar with the shared status_bar_color
        // resource.
        setStatusBarTintEnabled(true);
        setStatusBarColor(getResources().getColor(R.color.status_bar_color));
    }

    @Override
    protected void initTop() {
        View topView = LayoutInflater.from(this).inflate(R.layout.layout_detail_top,null);
        // The back arrow is routed to this activity's onClick, which finishes the screen.
        topView.findViewById(R.id.iv_back_home).setOnClickListener(this);
        titleView = (TextView) topView.findViewById(R.id.tv_title);
        titleView.setText("查看物流");
        setCustomTop(topView);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_transport_gift_receive);
        // initViews reads these two fields to decide whether to request, so they must be set here
        // first.
        logisticsCompany = getIntent().getStringExtra("logisticsCompany");
        logisticsNo = getIntent().getStringExtra("logisticsNo");
    }

    @Override
    protected void initViews() {
        deliveryIcon = (ImageView) findViewById(R.id.iv_delivery_icon);
        deliveryCompany = (TextView) findViewById(R.id.tv_delivery_company);
        orderNumber = (TextView) findViewById(R.id.tv_order_number);
        deliveryInfoList = (RecyclerView) findViewById(R.id.rv_delivery_info);
        emptyView =(ImageView) findViewById(R.id.iv_empty);
        transportLayout = (LinearLayout) findViewById(R.id.activity_transport);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        deliveryInfoList.setLayoutManager(layoutManager);

        // The request is skipped only when both extras equal their placeholder texts; if only one
        // is a placeholder, the request still goes out with that placeholder as its value.
        if ("LogisticsCompanyIsNull".equals(logisticsCompany) && "LogisticsNoIsNull".equals(logisticsNo)){
            transportLayout.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }else {
            requestLogistics();
        }

    }


    /**
     * Posts the company and number to "send/receive" while the waiting dialog is shown. Both the
     * error and success paths close the dialog. On error the list layout is hidden and the empty
     * image is shown.
     */
    private void requestLogistics() {
        httpUtils = HttpUtils.getInstance();
        showWaitingDialog(true);
        Map<String,String> param = new HashMap<>();
        param.put("logisticsCompany",logisticsCompany);
        param.put("logisticsNo",logisticsNo);
        httpUtils.postFormToMainServer("send/receive", param, new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                handleResponse(response,id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                showWaitingDialog(false);
                transportLayout.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }

            // The dialog is closed before parsing, so it is already dismissed even if
            // showLogisticsInfo hits malformed JSON.
            public void handleResponse(String response,int id) {
                showWaitingDialog(false);
                UtilLog.debug(response);
                showLogisticsInfo(response);
            }
        });
    }

    private void showLogisticsInfo(String response) {
        try {
            JSONObject responseObject = new JSONObject(response);
            // optString and optJSONObject do not throw on missing keys; a missing "data" object
            // yields null and takes the branch that fills both labels with the placeholder text.
            String resultCode = responseObject.optString("result");
            JSONObject data = responseObject.optJSONObject("data");
            if (CstJiaBian.RESULT_CODE_200.equals(resultCode)){
                if (data != null){
                    String logiCompany = data.optString("logiCompany");//公司名
                    if (UtilString.isEmpty(logiCompany)){
                        deliveryCompany.setText("暂无物流信息");
                    }else {
                        deliveryCompany.setText(logiCompany);
                    }
                    // The number label falls back in order: "nu", then the server's "message",
                    // then the placeholder text. Example: with an empty "nu" and message "x", the
                    // label shows "x".
                    String nu = data.optString("nu");
                    if (UtilString.isEmpty(nu)){
                        String message = data.optString("message");
                        if (UtilString.isEmpty(message)){
                            orderNumber.setText("暂无物流信息");
                        }else {
                            orderNumber.setText(message);
                        }
                    }else {
                        orderNumber.setText(nu);
                    }

                    // This is the "data" array nested inside the outer "data" object. Any array
                    // that is present, even an empty one, shows the list and hides the empty
                    // image.
                    JSONArray receiveData = data.optJSONArray("data");
                    if (receiveData != null){
                        transportLayout.setVisibility(View.VISIBLE);
                        // A new adapter is built from the raw JSONArray on every successful
                        // response, replacing any earlier one.
                        deliveryInfoList.setAdapter(new LogisticsAdapter(this,receiveData));
                        emptyView.setVisibility(View.GONE);
                    }else {
                        transportLayout.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }else {
                    deliveryCompany.setText("暂无物流信息");
                    orderNumber.setText("暂无物流信息");
                    transportLayout.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
            }else {
                // A non-success result hides the list but leaves both labels as they were.
                transportLayout.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
        } catch (JSONException e) {
            // Malformed JSON is only logged, and visibility stays as it was before parsing.
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // super.onClick runs first so the base class sees every click; only the back arrow is
        // handled here.
        switch (v.getId()){
            case R.id.iv_back_home:
                finish();
                break;
            default:
        }
    }
}
