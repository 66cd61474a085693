/*
 * Shows the shipping progress of one record, identified by the recordId intent extra. After the
 * views are bound, it posts that id to the main server behind a waiting dialog. It then fills in
 * the carrier name, the tracking number (or a server message when there is none) and a vertical
 * list of tracking entries. The list container and an empty-state image are switched opposite each
 * other, so exactly one of them is visible after any response that parses. initLayout must run
 * before initViews, because the request needs recordId and httpUtils.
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

public class TransportActivity extends BaseCustomTopActivity {
    private TextView titleView;
    private ImageView deliveryIconView;
    private TextView deliveryCompanyView;
    private TextView orderNumberView;
    private RecyclerView deliveryInfoRecyclerView;
    /**
     * Read from the intent in initLayout and sent unchanged as the request parameter. It is null
     * when the extra is absent.
     */
    private String recordId;
    private HttpUtils httpUtils;
    /**
     * Found by the id activity_transport and always shown or hidden opposite emptyView.
     */
    private LinearLayout logisticsContainer;
    private ImageView emptyView;

    @Override
    protected void onConfirm() {
        setStatusBarTintEnabled(true);
        setStatusBarColor(getResources().getColor(R.color.status_bar_color));
    }

    @Override
    protected void initTop() {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_detail_top, null);
        view.findViewById(R.id.iv_back_home).setOnClickListener(this);
        titleView = (TextView) view.findViewById(R.id.tv_title);
        // The title is fixed text set once on the shared detail header.
        titleView.setText("查看物流");
        setCustomTop(view);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_transport);
        recordId = getIntent().getStringExtra("recordId");
        httpUtils = HttpUtils.getInstance();
    }




    @Override
    protected void initViews() {

        deliveryIconView = (ImageView) findViewById(R.id.iv_delivery_icon);
        deliveryCompanyView = (TextView) findViewById(R.id.tv_delivery_company);
        orderNumberView = (TextView) findViewById(R.id.tv_order_number);
        deliveryInfoRecyclerView = (RecyclerView) findViewById(R.id.rv_delivery_info);
        emptyView = (ImageView) findViewById(R.id.iv_empty);
        logisticsContainer = (LinearLayout) findViewById(R.id.activity_transport);

        // Vertical by default. The adapter is attached later, and only when the response carries a
        // tracking list.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);

        deliveryInfoRecyclerView.setLayoutManager(layoutManager);
        requestLogistics();
    }

    /**
     * Posts the record id to send/logistics. onError only closes the dialog, so after a failure
     * the screen keeps its layout defaults.
     */
    private void requestLogistics() {
        showWaitingDialog(true);
        Map<String, String> params = new HashMap<>();
        params.put("recordId", recordId);
        httpUtils.postFormToMainServer("send/logistics", params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                showWaitingDialog(false);
            }

            @Override
            public void onResponse(String response, int id) {

                handleLogisticsResponse(response, id);
            }
        });
    }

    private void handleLogisticsResponse(String response, int id) {
        // Closes the dialog before parsing, so it goes away even if the body is not valid JSON.
        showWaitingDialog(false);
        UtilLog.debug(response);
        showLogistics(response);
    }

    private void showLogistics(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            String result = jsonObject.optString("result");
            JSONObject data = jsonObject.optJSONObject("data");
            if (CstJiaBian.RESULT_CODE_200.equals(result)) {

                if (data != null) {

                    // optString gives an empty string when the key is missing.
                    String logiCompany = data.optString("logiCompany");


                    if (UtilString.isEmpty(logiCompany)) {
                        deliveryCompanyView.setText("暂无物流信息");
                    } else {
                        deliveryCompanyView.setText(logiCompany);
                    }

                    // Without a tracking number the server message is shown instead
                    String nu = data.optString("nu");
                    if (UtilString.isEmpty(nu)) {
                        // Example: an empty nu with a non-empty message shows that message in the
                        // tracking number field. If both are empty, the placeholder text is shown.
                        String message = data.optString("message");
                        if (UtilString.isEmpty(message)) {
                            orderNumberView.setText("暂无物流信息");
                        } else {
                            orderNumberView.setText(message);
                        }

                    } else {
                        orderNumberView.setText(nu);
                    }

                    // Reads a second array, also named data, nested inside the data object. Each
                    // response gets a new LogisticsAdapter built from the whole array.
                    JSONArray dataList = data.optJSONArray("data");


                    if (dataList != null) {
                        logisticsContainer.setVisibility(View.VISIBLE);
                        deliveryInfoRecyclerView.setAdapter(new LogisticsAdapter(this, dataList));
                        emptyView.setVisibility(View.GONE);
                    } else {

                        logisticsContainer.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }

                } else {
                    // A success code with no data object puts the placeholder in both text fields
                    // and shows the empty image.
                    deliveryCompanyView.setText("暂无物流信息");
                    orderNumberView.setText("暂无物流信息");
                    logisticsContainer.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);

                }


            } else {
                // Any other result code switches only the visibility. Carrier and tracking number
                // keep whatever they held before.
                logisticsContainer.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // The base class sees the click first, and only the back icon is handled here.
        super.onClick(v);
        switch (v.getId()) {

            case R.id.iv_back_home:
                finish();
                break;
        }
    }
}
