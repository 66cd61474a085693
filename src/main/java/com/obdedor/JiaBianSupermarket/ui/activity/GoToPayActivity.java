/*
 * Shows one order's receiver, items and fee breakdown and lets the user go on to pay for it. The
 * order id from the starting intent is posted to "order/detail"; the reply is first checked with
 * org.json and then, if accepted, mapped by Gson into OrderDetailInfoBean and written into the
 * views by initData. initData also keeps the order code, time and total that the pay button hands
 * to the pay-list screen. Two header rows toggle the goods list and the fee breakdown, and the
 * back icon asks before leaving.
 */
package com.obdedor.JiaBianSupermarket.ui.activity;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.system.constant.CstJiaBian;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianDispatcher;
import com.obdedor.JiaBianSupermarket.system.global.ToastUtil;
import com.obdedor.JiaBianSupermarket.ui.adapter.OrderDetailInfoAdapter;
import com.obdedor.JiaBianSupermarket.ui.base.bean.OrderDetailInfoBean;
import com.obdedor.JiaBianSupermarket.util.HttpUtils;
import com.obdedor.JiaBianSupermarket.util.StringUtils;
import com.obdedor.JiaBianSupermarket.util.UIUtils;
import com.obdedor.JiaBianSupermarket.widget.MyListView;
import com.torbeno.android.agm.lib.base.utils.UtilDate;
import com.torbeno.android.agm.lib.base.utils.UtilString;
import com.torbeno.android.agm.lib.ui.base.defaults.activity.BaseTopActivity;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class GoToPayActivity extends BaseTopActivity {

    @Bind(R.id.tv_delivery_user_name)
    TextView tvDeliveryUserName;
    @Bind(R.id.tv_delivery_user_gender)
    TextView tvDeliveryUserGender;
    @Bind(R.id.tv_delivery_user_phone)
    TextView tvDeliveryUserPhone;
    @Bind(R.id.tv_order_delivery_address)
    TextView tvOrderDeliveryAddress;
    @Bind(R.id.order_expect_delivery_time)
    TextView orderExpectDeliveryTime;
    @Bind(R.id.tv_confirm_order_time)
    TextView orderConfirmTime;
    @Bind(R.id.tv_order_count_money)
    TextView tvOrderCountMoney;
    @Bind(R.id.icon_delivery_goods_drop)
    ImageView iconDeliveryGoodsDrop;
    @Bind(R.id.rl_order_detail_title)
    RelativeLayout rlOrderDetailTitle;
    @Bind(R.id.lv_order_goods)
    MyListView lvOrderGoods;
    @Bind(R.id.tv_order_delivery_money)
    TextView tvOrderDeliveryMoney;
    @Bind(R.id.icon_delivery_drop)
    ImageView iconDeliveryDrop;
    @Bind(R.id.rl_delivery_money_title)
    RelativeLayout rlDeliveryMoneyTitle;
    @Bind(R.id.tv_base_delivery_money)
    TextView tvBaseDeliveryMoney;
    @Bind(R.id.tv_overweight_delivery_money)
    TextView tvOverweightDeliveryMoney;
    @Bind(R.id.tv_overrun_delivery_money)
    TextView tvOverrunDeliveryMoney;
    @Bind(R.id.ll_delivery_content)
    LinearLayout llDeliveryContent;
    @Bind(R.id.tv_order_to_be_pay)
    TextView tvOrderToBePay;
    @Bind(R.id.btn_to_confirm_order)
    Button btnToConfirmOrder;
    /**
     * Read from the intent in initLayout and sent as the only request parameter.
     */
    private String orderId;
    /**
     * Both toggle flags start false, so the first tap on either header row shows its section.
     */
    private boolean isGoodsShow = false;
    private boolean isDeliveryShow = false;
    /**
     * These three are set only in initData and read by the pay button; until a reply is accepted
     * they keep their defaults.
     */
    private String orderCode;
    private long orderTime;
    private double totalMoney;

    @Override
    protected void onConfirm() {
        //状态栏着色使能
        setStatusBarTintEnabled(true);
        //状态栏色值
        setStatusBarColor(getResources().getColor(R.color.common_system_title_color));
    }

    @Override
    protected void initToolbarContent() {
        //导航栏着色使能
        setNavigationBarTintEnabled(true);
        //toolbar颜色
        setAppBarColor(getResources().getColor(R.color.common_system_title_color));
        //设置导航按钮
        setNavigationIconRes(R.mipmap.icon_back_white, new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // The positive button closes the screen; the negative button has no listener, so
                // it only dismisses the dialog and the user stays here.
                AlertDialog dialog = new AlertDialog.Builder(GoToPayActivity.this)
                        .setMessage("确定要放弃支付吗？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        })
                        .setNegativeButton("取消",null).create();
                dialog.show();
                return false;
            }
        });
        //标题
        setTitle("去支付");
    }

    @Override
    protected void initLayout() {
        // Stored here so requestData, started from initViews, has the id to send.
        orderId = getIntent().getStringExtra("orderId");
        setContentView(R.layout.activity_go_to_pay);
    }

    @Override
    protected void initViews() {
        // Binding must come before requestData, since the reply handlers write to these fields.
        ButterKnife.bind(this);
        requestData();
    }

    /**
     * Only the three ids listed here are routed to this method by the binder.
     */
    @OnClick({R.id.rl_order_detail_title, R.id.rl_delivery_money_title, R.id.btn_to_confirm_order})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_order_detail_title:
                //显示或隐藏完成订单的商品列表
                showOrHideOrderDetail();
                break;
            case R.id.rl_delivery_money_title:
                //显示或隐藏完成订单的配送费用总明细
                showOrHideDeliveryDetail();
                break;
            case R.id.btn_to_confirm_order:
                //去支付
                ToastUtil.showToast("去支付");
                // String.valueOf of a long or double always yields at least one character, for
                // example 0 becomes "0" and 0.0 becomes "0.0", so these checks differ mainly in
                // orderCode, which initData sets from the reply.
                if(UtilString.isNotEmpty(orderCode) && UtilString.isNotEmpty(String.valueOf(orderTime)) && UtilString.isNotEmpty(String.valueOf(totalMoney))){
                    // The pay list receives the code, time and total as strings plus the fixed
                    // type "order".
                    JiaBianDispatcher.openPayList(this, orderCode, String.valueOf(orderTime), String.valueOf(totalMoney), "order");
                    // The screen closes only when the pay screen was started.
                    finish();
                }
                break;
        }
    }

    /**
     * 隐藏或显示完成订单的商品列表
     */
    private void showOrHideOrderDetail() {
        // The flag and the arrow icon change together, so the icon always matches the list's
        // visibility.
        if (isGoodsShow) {
            lvOrderGoods.setVisibility(View.GONE);
            isGoodsShow = false;
            iconDeliveryGoodsDrop.setImageResource(R.mipmap.icon_dropdown_gray);
        } else {
            lvOrderGoods.setVisibility(View.VISIBLE);
            isGoodsShow = true;
            iconDeliveryGoodsDrop.setImageResource(R.mipmap.icon_delivery_drop);
        }
    }

    /**
     * 隐藏或显示完成订单的配送费用明细
     */
    private void showOrHideDeliveryDetail() {
        // Same pattern as the goods list: GONE removes the breakdown from the layout, and the icon
        // swaps with the flag.
        if (isDeliveryShow) {
            llDeliveryContent.setVisibility(View.GONE);
            isDeliveryShow = false;
            iconDeliveryDrop.setImageResource(R.mipmap.icon_dropdown_gray);
        } else {
            llDeliveryContent.setVisibility(View.VISIBLE);
            isDeliveryShow = true;
            iconDeliveryDrop.setImageResource(R.mipmap.icon_delivery_drop);
        }
    }

    /**
     * 请求网络
     */
    private void requestData() {
        // Both callbacks hide the dialog as their first step, so it closes whether the request
        // fails or returns.
        showWaitingDialog(true);
        HttpUtils httpUtils = new HttpUtils();
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        httpUtils.postFormToMainServer("order/detail", params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                GoToPayActivity.this.showWaitingDialog(false);
                ToastUtil.show(UIUtils.getString(R.string.network_is_no_use));
            }

            @Override
            public void onResponse(String response, int id) {
                GoToPayActivity.this.showWaitingDialog(false);
                try {
                    JSONObject json = new JSONObject(response);
                    // optString gives an empty string when "result" is missing, so such replies
                    // fall into the failure branch below.
                    String result = json.optString("result");
                    // The response is parsed only when result equals RESULT_SUCCESS. Other results
                    // and malformed JSON show a message and leave the screen as it is.
                    if (CstJiaBian.RESULT_CODE_200.equals(result)) {
                        JSONObject data = json.optJSONObject("data");
                        if (data != null) {
                            // The full reply string is parsed a second time with Gson; the
                            // JSONObject above serves only to gate on result and data.
                            parseJson(response);
                        } else {
                            ToastUtil.show(UIUtils.getString(R.string.network_is_no_use));
                        }
                    } else {
                        ToastUtil.show(UIUtils.getString(R.string.network_is_no_use));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.show(UIUtils.getString(R.string.network_is_no_use));
                }
            }
        });
    }

    /**
     * 解析json
     */
    private void parseJson(String response) {
        Gson gson = new Gson();
        // The whole reply maps to the bean, and the order itself sits under its data field.
        OrderDetailInfoBean orderDetailInfoBean = gson.fromJson(response, OrderDetailInfoBean.class);
        OrderDetailInfoBean.DataBean dataBean = orderDetailInfoBean.getData();
        //初始化数据
        initData(dataBean);
    }

    /**
     * 初始化数据
     */
    private void initData(OrderDetailInfoBean.DataBean dataBean) {
        tvDeliveryUserName.setText(dataBean.getReceiver());
        int gender = dataBean.getGender();
        // Gender 1 shows 先生 and 2 shows 女士; any other value leaves the view's text unchanged.
        if (gender == 1) {
            tvDeliveryUserGender.setText("先生");
        }
        if (gender == 2) {
            tvDeliveryUserGender.setText("女士");
        }
        tvDeliveryUserPhone.setText(dataBean.getTelPhone());
        // The address and its detail are joined with no separator between them.
        tvOrderDeliveryAddress.setText(dataBean.getAddress() + (dataBean.getAddressInfo()));
        orderTime = dataBean.getOrderTime();
        // Kept for the pay button, which passes these exact values on to the pay screen.
        orderCode = dataBean.getOrderCode();
        totalMoney = dataBean.getTotalMoney();
        StringUtils.formatTime(orderTime);
        //预计配送时间
        orderExpectDeliveryTime.setText("预计24小时内送达");

        //确认订单的时间
        orderConfirmTime.setText(UtilDate.formatDate(dataBean.getOrderTime(), "yyyy-MM-dd HH:mm"));
        //设置数据
        //加头
        View view = UIUtils.inflate(R.layout.listview_item_order_goods_detail_header);
        // The header is added before setAdapter, which older Android versions require; requestData
        // runs only from initViews, so one header is added.
        lvOrderGoods.addHeaderView(view);
        // The adapter gets the product list straight from the bean.
        lvOrderGoods.setAdapter(new OrderDetailInfoAdapter(dataBean.getOrderProds()));

        //设置订单明细数据
        tvOrderCountMoney.setText("￥" + dataBean.getProdsMoney());
        //配送费用数据
        tvOrderDeliveryMoney.setText("￥" + dataBean.getTotalFreight());
        // The base, overweight and over-limit fees are shown as separate lines under the total
        // delivery fee.
        tvBaseDeliveryMoney.setText("￥" + dataBean.getBaseFreight());
        tvOverweightDeliveryMoney.setText("￥" + dataBean.getWeightFreight());
        tvOverrunDeliveryMoney.setText("￥" + dataBean.getLimitFreight());
        //待支付数据
        tvOrderToBePay.setText("￥" + dataBean.getTotalMoney());

    }


}
