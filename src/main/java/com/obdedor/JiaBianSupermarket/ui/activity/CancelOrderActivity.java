/*
 * Shows the details of one cancelled order and offers to start a new order at the same shop. The
 * order id and shop id come from the launching intent. After ButterKnife binds the views,
 * initViews posts the order id to "order/detail" while a progress indicator is shown. A successful
 * reply is checked with org.json for result 200 and a data object, and then parsed a second time
 * with Gson into beans. fillOrderInfo writes those beans into the receiver, address, goods-list
 * and fee views. Two boolean flags track whether the goods list and the delivery-fee breakdown are
 * expanded, and the title rows toggle them.
 */
package com.obdedor.JiaBianSupermarket.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.system.constant.CstJiaBian;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianDispatcher;
import com.obdedor.JiaBianSupermarket.ui.adapter.OrderDetailInfoAdapter;
import com.obdedor.JiaBianSupermarket.ui.base.bean.OrderDetailInfoBean;
import com.obdedor.JiaBianSupermarket.util.HttpUtils;
import com.obdedor.JiaBianSupermarket.util.ToastUtil;
import com.obdedor.JiaBianSupermarket.util.UIUtils;
import com.obdedor.JiaBianSupermarket.widget.MyListView;
import com.torbeno.android.agm.lib.ui.base.defaults.activity.BaseTopActivity;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class CancelOrderActivity extends BaseTopActivity {
    @Bind(R.id.tv_delivery_user_name)
    TextView tvDeliveryUserName;
    @Bind(R.id.tv_delivery_user_gender)
    TextView tvDeliveryUserGender;
    @Bind(R.id.tv_delivery_user_phone)
    TextView tvDeliveryUserPhone;
    @Bind(R.id.tv_order_delivery_address)
    TextView tvOrderDeliveryAddress;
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
    @Bind(R.id.btn_go_to_buy_again)
    Button btnGoToBuyAgain;
    /**
     * Set once from the intent in initViews. getStringExtra yields null when the extra is absent,
     * and that null is then sent as the request parameter.
     */
    private String orderId;
    /**
     * 此订单所属的超市ID
     */
    private String shopId;
    /**
     * Both sections start expanded. Each flag must match its view's visibility and arrow icon,
     * because the toggle methods choose their branch from the flag alone.
     */
    private boolean goodsListExpanded = true;
    private boolean deliveryExpanded = true;


    @Override
    protected void onConfirm() {
        setStatusBarTintEnabled(true);
        setStatusBarColor(UIUtils.getColor(R.color.status_bar_color));
    }

    @Override
    protected void initToolbarContent() {
        setAppBarColor(getResources().getColor(R.color.main_green_color));
        setNavigationIconResAndFinish(R.mipmap.icon_back_white);
        setToolbarTitle("取消订单");
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_cancle_order);
    }

    @Override
    protected void initViews() {
        // Must run after setContentView in initLayout and before any bound view is used.
        // loadOrderDetail below depends on it.
        ButterKnife.bind(this);
        // Both ids must be read before loadOrderDetail and before any "buy again" click, since
        // those steps use the fields.
        orderId = this.getIntent().getStringExtra("orderId");
        shopId = this.getIntent().getStringExtra("shopId");
        loadOrderDetail();
    }

    /**
     * The ViewBinder routes clicks on the three listed views to this method, and the switch
     * tells them apart by id.
     */
    @Override
    @OnClick(value = {R.id.rl_order_detail_title, R.id.rl_delivery_money_title, R.id.btn_go_to_buy_again})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_order_detail_title:
                // 商品详情的展开/收缩
                toggleGoodsList();
                break;
            case R.id.rl_delivery_money_title:
                // 配送费用的展开/收缩
                toggleDeliveryContent();
                break;
            case R.id.btn_go_to_buy_again:
                // 再来一单
                JiaBianDispatcher.openShop(this, shopId);
                finish();
                ToastUtil.showToast("再来一单");
                break;
        }
    }
    /**
     * 商品清单折叠
     */
    private void toggleGoodsList() {
        // When expanded, the list is hidden and the drop icon is shown; when collapsed, the list
        // is shown again with the grey dropdown icon. Tapping twice therefore restores the
        // starting state.
        if (goodsListExpanded) {
            lvOrderGoods.setVisibility(View.GONE);
            goodsListExpanded = false;
            iconDeliveryGoodsDrop.setImageResource(R.mipmap.icon_delivery_drop);
        } else {
            lvOrderGoods.setVisibility(View.VISIBLE);
            goodsListExpanded = true;
            iconDeliveryGoodsDrop.setImageResource(R.mipmap.icon_dropdown_gray);
        }
    }

    /**
     * 配送费明细折叠
     */
    private void toggleDeliveryContent() {
        // Same two-state switch as the goods list, applied to the fee breakdown and its own arrow.
        if (deliveryExpanded) {
            llDeliveryContent.setVisibility(View.GONE);
            deliveryExpanded = false;
            iconDeliveryDrop.setImageResource(R.mipmap.icon_delivery_drop);
        } else {
            llDeliveryContent.setVisibility(View.VISIBLE);
            deliveryExpanded = true;
            iconDeliveryDrop.setImageResource(R.mipmap.icon_dropdown_gray);
        }
    }


    /**
     * 加载订单详情
     *
     */
    private void loadOrderDetail() {
        // Both callbacks hide the indicator first, so it never stays on after a reply or an error.
        showProgress(true);
        HttpUtils httpUtils = new HttpUtils();
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        httpUtils.postFormToMainServer("order/detail", params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                showProgress(false);
                ToastUtil.showToast(UIUtils.getString(R.string.network_is_no_use));
            }

            @Override
            public void onResponse(String response, int id) {
                showProgress(false);
                try {
                    // Parsed here only to check the status. optString gives "" when "result" is
                    // missing, so that case fails the 200 check. A reply whose result is not 200
                    // is ignored without any message. Malformed JSON only prints a stack trace.
                    JSONObject jo = new JSONObject(response);
                    String result = jo.optString("result");
                    JSONObject dataJo = jo.optJSONObject("data");
                    if (CstJiaBian.RESULT_CODE_200.equals(result)) {
                        // 请求成功
                        if (dataJo != null) {
                            // 解析订单详情数据，并填充界面
                            parseOrderDetail(response);
                        } else {
                            // 提示用户失败
                            ToastUtil.showToast(UIUtils.getString(R.string.network_is_no_use));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Runs only after the checks above passed, so the same text is known to hold a result of 200
     * and a non-null data object when Gson maps it to beans.
     */
    private void parseOrderDetail(String response) {
        Gson gson = new Gson();

        OrderDetailInfoBean bean = gson.fromJson(response, OrderDetailInfoBean.class);
        OrderDetailInfoBean.DataBean dataBean = bean.getData();
        fillOrderInfo(dataBean);
    }

    /**
     * 填充订单详情
     */
    private void fillOrderInfo(OrderDetailInfoBean.DataBean dataBean) {
        // 填充订单详情信息
        tvDeliveryUserName.setText(dataBean.getReceiver());
        // 1男  2女
        int gender = dataBean.getGender();
        // Gender codes: 1 shows "先生" and 2 shows "女士". Any other value leaves whatever text the
        // layout holds.
        if (gender == 1) {
            tvDeliveryUserGender.setText("先生");
        }
        if (gender == 2) {
            tvDeliveryUserGender.setText("女士");
        }
        tvDeliveryUserPhone.setText(dataBean.getTelPhone());
        // Address and detail are joined with no separator, e.g. "A路1号" plus "3单元" gives "A路1号3单元".
        tvOrderDeliveryAddress.setText(dataBean.getAddress() + dataBean.getAddressInfo());
        // 订单商品填充
        View headerView = UIUtils.inflate(R.layout.listview_item_order_goods_detail_header);
        // A header is added on each call; fillOrderInfo runs once per loadOrderDetail, so the list
        // gets one header.
        lvOrderGoods.addHeaderView(headerView);
        // A new adapter is created over the order's product list each time, replacing any previous
        // one.
        OrderDetailInfoAdapter adapter = new OrderDetailInfoAdapter(dataBean.getOrderProds());
        lvOrderGoods.setAdapter(adapter);
        // Amounts are printed exactly as the bean returns them after a "￥" prefix, e.g. 12.5
        // becomes "￥12.5".
        tvOrderCountMoney.setText("￥" + dataBean.getProdsMoney());
        tvOrderDeliveryMoney.setText("￥" + dataBean.getTotalFreight());
        // 订单配送费明细
        tvBaseDeliveryMoney.setText("￥" + dataBean.getBaseFreight());
        tvOverweightDeliveryMoney.setText("￥" + dataBean.getWeightFreight());
        tvOverrunDeliveryMoney.setText("￥" + dataBean.getLimitFreight());
    }

}
