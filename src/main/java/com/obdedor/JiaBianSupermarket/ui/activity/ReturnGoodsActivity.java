/*
 * Shows one order's products so the user can pick which ones to return, then passes the chosen ids
 * to the refund-application screen. initViews binds the views, reads orderId and shopId from the
 * launching intent and calls requestData, which posts both to "serve/return". When the result is
 * 200 and a data object is present, Gson maps the response into ReturnGoodsShowInfoBean and
 * initData fills in the order number, time and product list. The orderProds list is the shared
 * state: refreshText sums the products whose isChecked flag is set, and gotoReturnGoods joins
 * their ids. Tapping the title row shows or hides the list.
 */
package com.obdedor.JiaBianSupermarket.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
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
import com.obdedor.JiaBianSupermarket.ui.adapter.ReturnGoodsAdapter;
import com.obdedor.JiaBianSupermarket.ui.base.bean.ReturnGoodsShowInfoBean;
import com.obdedor.JiaBianSupermarket.util.HttpUtils;
import com.obdedor.JiaBianSupermarket.util.UIUtils;
import com.obdedor.JiaBianSupermarket.widget.MyListView;
import com.torbeno.android.agm.lib.base.utils.UtilDate;
import com.torbeno.android.agm.lib.base.utils.UtilList;
import com.torbeno.android.agm.lib.base.utils.UtilLog;
import com.torbeno.android.agm.lib.base.utils.UtilString;
import com.torbeno.android.agm.lib.ui.base.defaults.activity.BaseTopActivity;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ReturnGoodsActivity extends BaseTopActivity {

    @Bind(R.id.tv_order_number)
    TextView tvOrderNumber;
    @Bind(R.id.tv_order_time)
    TextView tvOrderTime;
    @Bind(R.id.icon_delivery_drop)
    ImageView iconDeliveryDrop;
    @Bind(R.id.tv_order_count_money)
    TextView tvOrderCountMoney;
    @Bind(R.id.tv_order_to_be_return)
    TextView tvOrderToBeReTurn;
    @Bind(R.id.rl_order_detail_title)
    RelativeLayout rlOrderDetailTitle;
    @Bind(R.id.lv_order_goods)
    MyListView lvOrderGoods;
    @Bind(R.id.btn_go_to_return_goods)
    Button btnGoToReturnGoods;

    private double total;
    private String orderId;
    private String shopId;
    /**
     * Starts false, so the first tap on the title row takes the show branch of
     * showOrHideOrderDetail.
     */
    private boolean isGoodsShow = false;
    /**
     * Set only in initData and null until a successful response arrives, so every reader checks it
     * with UtilList.isNotEmpty first.
     */
    private List<ReturnGoodsShowInfoBean.DataBean.OrderProdsBean> orderProds;
    @Override
    protected void onConfirm() {
        setStatusBarTintEnabled(true);
        setStatusBarColor(UIUtils.getColor(R.color.common_system_title_color));
    }

    @Override
    protected void initToolbarContent() {
        setNavigationBarTintEnabled(true);
        setNavigationIconResAndFinish(R.mipmap.icon_back_white);
        setAppBarColor(UIUtils.getColor(R.color.common_system_title_color));
        setTitle("去退货");
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_return_goods);
    }

    @Override
    protected void initViews() {
        // ButterKnife.bind looks views up in the current content view, so it relies on the layout
        // that initLayout set.
        ButterKnife.bind(this);
        // A missing extra leaves the value null; it is still sent in the request, but
        // gotoReturnGoods only proceeds when both ids are non-empty.
        orderId = getIntent().getStringExtra("orderId");
        shopId = getIntent().getStringExtra("shopId");
        requestData();
    }


    private void requestData() {
        // The waiting dialog is dismissed in both onError and onResponse.
        showWaitingDialog(true);
        HttpUtils httpUtils = new HttpUtils();
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        params.put("shopId", shopId);
        httpUtils.postFormToMainServer("serve/return", params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                showWaitingDialog(false);
                ToastUtil.show(UIUtils.getString(R.string.network_is_no_use));
            }

            @Override
            public void onResponse(String response, int id) {
                showWaitingDialog(false);
                try {
                    JSONObject json = new JSONObject(response);
                    String result = json.optString("result");
                    // Only a 200 result goes on; any other result code falls through with no
                    // message, and a 200 without a data object shows the network toast.
                    if (CstJiaBian.RESULT_CODE_200.equals(result)) {
                        JSONObject data = json.optJSONObject("data");
                        if (data != null) {
                            // The whole response string is passed on, because Gson maps the full
                            // envelope and parseJson then takes the data part out of it.
                            parseJson(response);
                        } else {
                            ToastUtil.show(UIUtils.getString(R.string.network_is_no_use));
                        }
                    }
                } catch (JSONException e) {
                    // A body that is not valid JSON is only logged; the dialog is already closed
                    // and the views stay empty.
                    e.printStackTrace();
                }
            }
        });
    }


    private void parseJson(String response) {
        Gson gson = new Gson();
        ReturnGoodsShowInfoBean returnGoodsShowInfoBean = gson.fromJson(response, ReturnGoodsShowInfoBean.class);
        ReturnGoodsShowInfoBean.DataBean dataBean = returnGoodsShowInfoBean.getData();
        initData(dataBean);
    }

    private void initData(ReturnGoodsShowInfoBean.DataBean dataBean) {
        tvOrderNumber.setText(dataBean.getOrderCode());
        tvOrderTime.setText(UtilDate.formatDate(dataBean.getOrderTime(), UIUtils.getString(R.string.order_time_format)));
        orderProds = dataBean.getOrderProds();
        // The adapter is set only when there are products, so an empty or missing list leaves the
        // ListView without one.
        if (UtilList.isNotEmpty(orderProds)) {
            lvOrderGoods.setAdapter(new ReturnGoodsAdapter(ReturnGoodsActivity.this, orderProds));
        }
    }

    @OnClick({R.id.rl_order_detail_title, R.id.btn_go_to_return_goods})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_order_detail_title: //商品详情箭头
                showOrHideOrderDetail();
                break;
            case R.id.btn_go_to_return_goods: //退货
                ToastUtil.showToast("去退货");
                // The toast fires before the checks, so it also shows when nothing is selected.
                gotoReturnGoods();
                break;
        }
    }

    //去退货
    private void gotoReturnGoods() {
        String returnGoodsId = getReturnGoods();
        UtilLog.debug("ReturnGoodsActivity" + returnGoodsId);
        //把选中的订单商品id传到下一个页面
        if (UtilString.isEmpty(returnGoodsId)) {
            ToastUtil.show("请选择要退货的商品");
        } else if (UtilString.isNotEmpty(orderId) && UtilString.isNotEmpty(shopId)) {
            JiaBianDispatcher.openNewRefundApplication(ReturnGoodsActivity.this, orderId, shopId, returnGoodsId);
            finish();
        }
    }

    /**
     * Walks orderProds in list order and appends each checked product's id followed by a comma.
     * For example, checked ids 12 and 40 build "12,40,". The last comma is then cut off to give
     * "12,40", and when no product is checked the result is "".
     */
    private String getReturnGoods() {
        String listPro = "";
        if (UtilList.isNotEmpty(orderProds)) {
            for (int i = 0; i < orderProds.size(); i++) {
                if (orderProds.get(i).isChecked()) {
                    long id = orderProds.get(i).getId();
                    listPro += id;
                    listPro += ",";
                }
            }
        }
        return listPro.length()>0 ? listPro.substring(0, listPro.length() - 1) : "";
    }

    /**
     * Each call flips isGoodsShow and sets the list visibility and arrow icon to match, so taps
     * alternate between showing and hiding the list.
     */
    private void showOrHideOrderDetail() {
        if (isGoodsShow) {
            lvOrderGoods.setVisibility(View.GONE);
            isGoodsShow = false;
            iconDeliveryDrop.setImageResource(R.mipmap.icon_dropdown_gray);
        } else {
            lvOrderGoods.setVisibility(View.VISIBLE);
            isGoodsShow = true;
            iconDeliveryDrop.setImageResource(R.mipmap.icon_delivery_drop);
        }
    }

    /**
     * Recomputes the amount to be returned as the sum of priceNow × prodNum over the checked
     * products. For example, 2 × 3.5 plus 1 × 10 gives 17.0. An empty or missing list shows 0.0.
     */
    public void refreshText() {
        double total = 0;
        if (UtilList.isNotEmpty(orderProds)) {
            for (int i = 0; i < orderProds.size(); i++) {
                if (orderProds.get(i).isChecked()) {
                    double priceNow = orderProds.get(i).getPriceNow();
                    int prodNum = orderProds.get(i).getProdNum();
                    total += priceNow * prodNum;
                }
            }
        }
        // The double is joined to the string as-is, so Java's default formatting applies, for
        // example "￥17.0" rather than two decimals.
        tvOrderToBeReTurn.setText("￥" + total);
    }


}
