/*
 * Shows one order's details. The order id from the intent is posted to "order/detail/next", and
 * when the result equals RESULT_CODE_200 and a data object is present, the response is parsed with
 * Gson. The parsed data fills the product list adapter and the receiver, amount, remark, number
 * and time views. A network error, missing data or malformed JSON shows the network-unavailable
 * toast, while any other result code only hides the waiting dialog.
 */
package com.obdedor.JiaBianSupermarket.ui.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.system.constant.CstJiaBian;
import com.obdedor.JiaBianSupermarket.ui.adapter.NewOrderDetailAdapter;
import com.obdedor.JiaBianSupermarket.ui.base.bean.NewNewOrderDetailBean;
import com.obdedor.JiaBianSupermarket.util.HttpUtils;
import com.obdedor.JiaBianSupermarket.util.ToastUtil;
import com.obdedor.JiaBianSupermarket.util.UIUtils;
import com.obdedor.JiaBianSupermarket.widget.MyListView;
import com.torbeno.android.agm.lib.base.utils.UtilDate;
import com.torbeno.android.agm.lib.base.utils.UtilList;
import com.torbeno.android.agm.lib.base.utils.UtilLog;
import com.torbeno.android.agm.lib.base.utils.UtilString;
import com.torbeno.android.agm.lib.ui.base.defaults.activity.BaseCustomTopActivity;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新的订单详情
 */
public class NewNewOrderDetailActivity extends BaseCustomTopActivity{

    private HttpUtils httpUtils;
    private MyListView goodsListView;
    private NewOrderDetailAdapter goodsAdapter;
    private TextView titleView;
    private TextView receiverNameView;
    private TextView receiverPhoneView;
    private TextView addressView;
    private TextView couponAmountView;//优惠券
    private TextView orderMoneyView;//订单金额
    private TextView deliveryMoneyView;//运费
    private TextView goodsSaleView;//商品优惠
    private TextView buyerMessageView;//买家留言
    private TextView orderNumberView;//订单编号
    private TextView orderTimeView;//创建时间
    private String orderId;

    @Override
    protected void onConfirm() {

        setStatusBarTintEnabled(true);
        setStatusBarColor(getResources().getColor(R.color.status_bar_color));
    }

    @Override
    protected void initTop() {
        View top = LayoutInflater.from(this).inflate(R.layout.layout_detail_top, null);
        top.findViewById(R.id.iv_back_home).setOnClickListener(this);
        titleView = (TextView) top.findViewById(R.id.tv_title);
        titleView.setText("订单详情");

        setCustomTop(top);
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
    protected void initLayout() {
        setContentView(R.layout.activity_new_order_detail_new);

        // requestOrderDetail sends this value unchanged as the request's only parameter.
        orderId = getIntent().getStringExtra("orderId");
    }

    @Override
    protected void initViews() {
        httpUtils = HttpUtils.getInstance();
        receiverNameView = (TextView) findViewById(R.id.tv_delivery_user_name);
        receiverPhoneView = (TextView) findViewById(R.id.tv_delivery_user_phone);
        addressView = (TextView) findViewById(R.id.tv_order_delivery_address);
        couponAmountView = (TextView) findViewById(R.id.tv_goods_coupon);
        goodsListView = (MyListView) findViewById(R.id.lv_order_goods);
        goodsAdapter = new NewOrderDetailAdapter(this);
        // MyListView shows the ordered products; parseOrderDetail hands them over through
        // setOrderProds.
        goodsListView.setAdapter(goodsAdapter);
        orderMoneyView = (TextView) findViewById(R.id.tv_order_count_money);
        deliveryMoneyView = (TextView) findViewById(R.id.tv_delivery_money);
        goodsSaleView = (TextView) findViewById(R.id.tv_goods_sale);
        buyerMessageView = (TextView) findViewById(R.id.tv_buyer_message);
        orderNumberView = (TextView) findViewById(R.id.tv_order_number);
        orderTimeView = (TextView) findViewById(R.id.tv_order_time);

        requestOrderDetail();
    }

    private void requestOrderDetail() {

        // Every branch of both callbacks hides this dialog again.
        showWaitingDialog(true);
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        httpUtils.postFormToMainServer("order/detail/next", params, new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                showWaitingDialog(false);
                ToastUtil.showToast(UIUtils.getString(R.string.network_is_no_use));
            }

            @Override
            public void onResponse(String response, int id) {
                UtilLog.debug("requestData onResponse=" + response);
                showWaitingDialog(false);

                try {
                    JSONObject object = new JSONObject(response);
                    String result = object.optString("result");
                    if (CstJiaBian.RESULT_CODE_200.equals(result)) {

                        // A 200 result without a data object is treated like a network failure and
                        // shows the same toast.
                        if (object.optJSONObject("data") != null) {
                            parseOrderDetail(response);
                        } else {
                            ToastUtil.showToast(UIUtils.getString(R.string.network_is_no_use));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showToast(UIUtils.getString(R.string.network_is_no_use));
                }
            }
        });
    }

    private void parseOrderDetail(String response) {
        // The response is parsed a second time, now into the bean, only after the checks above
        // pass.
        NewNewOrderDetailBean newOrderDetailBean = new Gson().fromJson(response, NewNewOrderDetailBean.class);
        if (newOrderDetailBean.getData() != null) {
            NewNewOrderDetailBean.DataBean data = newOrderDetailBean.getData();
            List<NewNewOrderDetailBean.DataBean.OrderProdsBean> orderProds = newOrderDetailBean.getData().getOrderProds();
            goodsAdapter.setOrderProds(orderProds);
            //添加优惠券

            if (UtilList.isNotEmpty(newOrderDetailBean.getData().getCouList())) {
                // Only the first coupon's amount is shown; with no coupons the view keeps its
                // layout text.
                couponAmountView.setText(String.valueOf(newOrderDetailBean.getData().getCouList().get(0).getCouponAmount()));
            }

            showOrderData(data);
        }
    }

    private void showOrderData(NewNewOrderDetailBean.DataBean order) {
        //接收人姓名
        receiverNameView.setText(order.getReceiver());
        receiverPhoneView.setText(order.getTelPhone());
        // Address and detail are joined with no separator, so "A" and "B" show as "AB".
        addressView.setText(order.getAddress() + order.getAddressInfo());
        orderMoneyView.setText(String.valueOf(order.getProdsMoney()));
        deliveryMoneyView.setText(String.valueOf(order.getFreight()));

        // The goods discount view is always set to 0, whatever the response contains.
        goodsSaleView.setText(String.valueOf(0));
        orderNumberView.setText(String.valueOf(order.getOrderCode()));
        // The order time is formatted as year-month-day hour:minute, for example 2000-01-02 13:05.
        orderTimeView.setText(UtilDate.formatDate(order.getOrderTime(),"yyyy-MM-dd HH:mm"));
        // The remark is set only when non-empty; otherwise the view keeps its layout text.
        if (UtilString.isNotEmpty(order.getRemark())) {//买家留言
            buyerMessageView.setText(order.getRemark());
        }

    }
}
