/*
 * Shows the details of one order and offers only the actions that its status allows. The opening
 * intent's extras supply the order id, status, shop id and record id. initViews binds the views,
 * sets button visibility from the status, and starts the detail request. When that request
 * succeeds, parseJson and initData fill the goods list and the text fields, and they also cache
 * the code, time and total that the pay button sends. Cancelling and confirming receipt each go
 * through a dialog and then a POST, and on success the handler opens the home screen one second
 * later.
 */
package com.obdedor.JiaBianSupermarket.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.system.constant.CstJiaBian;
import com.obdedor.JiaBianSupermarket.system.global.BroadCastManager;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianDispatcher;
import com.obdedor.JiaBianSupermarket.system.global.ToastUtil;
import com.obdedor.JiaBianSupermarket.ui.adapter.OrderDetailAdapter;
import com.obdedor.JiaBianSupermarket.ui.base.bean.NewOrderDetailBean;
import com.obdedor.JiaBianSupermarket.util.HttpUtils;
import com.obdedor.JiaBianSupermarket.util.UIUtils;
import com.obdedor.JiaBianSupermarket.widget.MyListView;
import com.torbeno.android.agm.lib.base.utils.UtilString;
import com.torbeno.android.agm.lib.ui.base.defaults.activity.BaseCustomTopActivity;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class NewOrderDetailActivity extends BaseCustomTopActivity {

    /**
     * These status codes are compared with the integer parsed from the "orderStatus" extra in
     * initButton, so that extra must use these same numbers.
     */
    private static final int STATUS_GO_TO_PAY = 0; //没有付款，去支付

    private static final int STATUS_CANCEL_ORDER = 1; //已经取消
    private static final int STATUS_PAY_TO_ORDER_TAKING = 2;//已支付进行接单
    private static final int STATUS_ORDER_DELIVERY_GOODS = 3; // 配送中
    private static final int STATUS_RECEIVE_ORDER = 4; //未收货
    private static final int STATUS_ORDER_FINISH = 5; //完成

    /**
     * Codes 6 to 9 have no notes; among them only 7 changes any button in initButton, and the rest
     * leave the layout as inflated.
     */
    private static final int STATUS_NO_RECEIVE_ORDER = 6;
    private static final int STATUS_FINISH_NO_EVALUATE = 7;
    private static final int STATUS_FINISH_AND_EVALUATE = 8;
    private static final int STATUS_ORDER_RETURN_GOODS = 9;


    private MyListView lvOrderGoods;
    private TextView tvName, tvPhone, tvAddress, tvOrderCountMoney, tvDeliveryMoney, tvGoodSale, tvOrderToPay, tvBuyerMessage,tvTitle;
    public Button mBtnCancelOrder, mBtnGotoPay;
    /**
     * orderCode stays null until initData runs; the pay branch checks it with isNotEmpty before
     * opening the pay list.
     */
    private String orderId, orderCode;
    /**
     * orderTime and totalMoney keep their defaults of 0 and 0.0 until the detail response arrives,
     * and they are sent to the pay list as strings.
     */
    private long orderTime;
    private double totalMoney;
    private String orderStatus;
    private String shopId;
    /**
     * recodeId holds the "recordId" extra, a key with a different spelling, and is only passed on
     * to the refund screen.
     */
    private String recodeId;
    private RelativeLayout rlGoToPay,rlGoToRefund;
    private Button mBtnGoToRefund;
    public Button mBtnSeeDetail, mBtnConfirmService, mBtnBuyAgain;
    /**
     * WHAT_CONFIRM is the only message id the handler reacts to; any other what value is ignored.
     */
    private static final int WHAT_CONFIRM = 10;

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that creates the
     * activity, so the delayed navigation runs on that thread.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_CONFIRM:
                    // Opens the home screen at index 1 after a cancel or confirm succeeds; this
                    // activity does not call finish here.
                    JiaBianDispatcher.openHomeAtIndex(NewOrderDetailActivity.this,1);
                    break;
            }
        }
    };

    private HttpUtils httpUtils;

    @Override
    protected void onConfirm() {
        // Enables status-bar tinting and sets its colour from the main_gray_color_4 resource.
        setStatusBarTintEnabled(true);
        setStatusBarColor(getResources().getColor(R.color.main_gray_color_4));
    }

    @Override
    protected void initTop() {
        setNavBarTintEnabled(true);
        // The top bar is inflated with a null parent, so it is only attached to the window when
        // setCustomTop receives it.
        View viewTop = LayoutInflater.from(this).inflate(R.layout.layout_detail_top, null);
        // The back arrow is routed to this activity's onClick, where the iv_back_home case
        // finishes the screen.
        viewTop.findViewById(R.id.iv_back_home).setOnClickListener(this);
        tvTitle = (TextView) viewTop.findViewById(R.id.tv_title);
        tvTitle.setText("订单详情");
        setCustomTop(viewTop);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_new_order_detail);
        // These extras are read here and later used by initViews, which needs orderStatus when it
        // calls initButton.
        orderId = getIntent().getStringExtra("orderId");
        orderStatus = getIntent().getStringExtra("orderStatus");
        shopId = getIntent().getStringExtra("shopId");
        recodeId = getIntent().getStringExtra("recordId");
    }

    @Override
    protected void initViews() {
        // httpUtils must exist before requestData runs at the end of this method.
        httpUtils = new HttpUtils();

        tvName = (TextView) findViewById(R.id.tv_delivery_user_name);
        tvPhone = (TextView) findViewById(R.id.tv_delivery_user_phone);
        tvAddress = (TextView) findViewById(R.id.tv_order_delivery_address);
        lvOrderGoods = (MyListView) findViewById(R.id.lv_order_goods);
        tvOrderCountMoney = (TextView) findViewById(R.id.tv_order_count_money);
        tvDeliveryMoney = (TextView) findViewById(R.id.tv_delivery_money);
        tvGoodSale = (TextView) findViewById(R.id.tv_goods_sale);
        tvBuyerMessage = (TextView) findViewById(R.id.tv_buyer_message);
        rlGoToPay = (RelativeLayout) findViewById(R.id.rl_go_to_pay);
        rlGoToRefund = (RelativeLayout) findViewById(R.id.rl_go_to_refund);
        tvOrderToPay = (TextView) findViewById(R.id.tv_order_to_be_pay);
        mBtnCancelOrder = (Button) findViewById(R.id.btn_order_cancel_order);
        mBtnGotoPay = (Button) findViewById(R.id.btn_order_go_to_pay);

        mBtnSeeDetail = (Button) findViewById(R.id.btn_order_see_detail);
        mBtnConfirmService = (Button) findViewById(R.id.btn_order_confirm_service);
        mBtnBuyAgain = (Button) findViewById(R.id.btn_order_buy_again);

        mBtnGoToRefund = (Button) findViewById(R.id.btn_order_go_to_refund);

        // With an empty status, initButton is skipped, because Integer.parseInt would throw on an
        // empty string; the buttons keep their layout visibility and get no listeners.
        if (UtilString.isNotEmpty(orderStatus)) {
            initButton();
        }
        requestData();
    }

    private void initButton() {
        // A status that is not a number throws NumberFormatException here. Codes with an empty
        // case, such as 2 or 5, and codes with no case at all leave the views unchanged. For
        // example, "0" shows the pay row with its cancel and pay buttons and hides the refund row.
        switch (Integer.parseInt(orderStatus)) {
            case STATUS_GO_TO_PAY:
                rlGoToPay.setVisibility(View.VISIBLE);
                mBtnBuyAgain.setVisibility(View.GONE);
                mBtnCancelOrder.setVisibility(View.VISIBLE);
                mBtnConfirmService.setVisibility(View.GONE);
                mBtnGotoPay.setVisibility(View.VISIBLE);
                mBtnSeeDetail.setVisibility(View.GONE);
                rlGoToRefund.setVisibility(View.GONE);

                // Each case registers listeners for the buttons it deals with, so onClick only
                // receives taps from those buttons and from the back arrow.
                mBtnCancelOrder.setOnClickListener(this);
                mBtnGotoPay.setOnClickListener(this);
                break;

            case STATUS_CANCEL_ORDER:
                rlGoToPay.setVisibility(View.GONE);
                mBtnBuyAgain.setVisibility(View.VISIBLE);
                mBtnCancelOrder.setVisibility(View.GONE);
                mBtnConfirmService.setVisibility(View.GONE);
                mBtnGotoPay.setVisibility(View.GONE);
                rlGoToRefund.setVisibility(View.GONE);
                mBtnSeeDetail.setVisibility(View.GONE);
                mBtnBuyAgain.setOnClickListener(this);
                break;
            case STATUS_PAY_TO_ORDER_TAKING:
                break;
            case STATUS_ORDER_DELIVERY_GOODS:
                rlGoToPay.setVisibility(View.GONE);
                mBtnBuyAgain.setVisibility(View.GONE);
                mBtnCancelOrder.setVisibility(View.GONE);
                mBtnConfirmService.setVisibility(View.VISIBLE);
                mBtnGotoPay.setVisibility(View.GONE);
                rlGoToRefund.setVisibility(View.VISIBLE);
                mBtnSeeDetail.setVisibility(View.GONE);

                // Statuses 3 and 4 set identical visibility: the confirm button and the refund row
                // are shown and everything else is hidden.
                mBtnGoToRefund.setOnClickListener(this);
                mBtnConfirmService.setOnClickListener(this);
                break;
            case STATUS_RECEIVE_ORDER:
                rlGoToPay.setVisibility(View.GONE);
                mBtnBuyAgain.setVisibility(View.GONE);
                mBtnCancelOrder.setVisibility(View.GONE);
                mBtnConfirmService.setVisibility(View.VISIBLE);
                mBtnGotoPay.setVisibility(View.GONE);
                mBtnSeeDetail.setVisibility(View.GONE);
                rlGoToRefund.setVisibility(View.VISIBLE);

                mBtnGoToRefund.setOnClickListener(this);
                mBtnConfirmService.setOnClickListener(this);

                break;
            case STATUS_ORDER_FINISH:
                break;
            case STATUS_NO_RECEIVE_ORDER:
                break;
            case STATUS_FINISH_NO_EVALUATE:
                rlGoToPay.setVisibility(View.GONE);
                mBtnBuyAgain.setVisibility(View.VISIBLE);
                mBtnCancelOrder.setVisibility(View.GONE);
                mBtnConfirmService.setVisibility(View.GONE);
                mBtnGotoPay.setVisibility(View.GONE);
                mBtnSeeDetail.setVisibility(View.GONE);
                rlGoToRefund.setVisibility(View.VISIBLE);

                mBtnGoToRefund.setOnClickListener(this);
                mBtnSeeDetail.setOnClickListener(this);
                break;
            case STATUS_FINISH_AND_EVALUATE:
                break;
            case STATUS_ORDER_RETURN_GOODS:
                break;
        }
    }


    @Override
    public void onClick(View v) {
        // Taps are dispatched by view id, so every clickable view that uses this as its listener
        // needs a case here.
        switch (v.getId()) {
            case R.id.btn_order_go_to_refund:
                JiaBianDispatcher.openNewRefundApplication(this, orderId, shopId,recodeId);
                break;
            case R.id.btn_order_cancel_order:
                // cancelOrder runs only from the positive button; the negative button has a null
                // listener, which simply dismisses the dialog.
                final AlertDialog cancelDialog = new AlertDialog.Builder(this).setMessage("确认要取消订单吗？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                cancelOrder();
                            }
                        }).setNegativeButton("取消", null).create();
                cancelDialog.show();
                ToastUtil.showToast("取消订单");
                break;
            case R.id.btn_order_go_to_pay:
                // The pay list receives the code, the time and the total as strings together with
                // the literal "order"; a total of 12.5, for example, is sent as "12.5".
                if (UtilString.isNotEmpty(orderCode) && UtilString.isNotEmpty(String.valueOf(orderTime)) &&
                        UtilString.isNotEmpty(String.valueOf(totalMoney))) {
                    JiaBianDispatcher.openPayList(this, orderCode, String.valueOf(orderTime), String.valueOf(totalMoney), "order");
                }
                break;
            case R.id.btn_order_confirm_service:
                // confirmService runs only after the user taps the dialog's positive button.
                final AlertDialog alertDialog = new AlertDialog.Builder(this).setMessage("确认收到你所购买的物品")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                confirmService();
                            }
                        }).setNegativeButton("取消", null).create();
                alertDialog.show();
                break;
            case R.id.btn_order_buy_again:
                /**
                 * 跳转到店铺页面
                 */
                JiaBianDispatcher.openShop(this,shopId);
                break;
            case R.id.iv_back_home:
                finish();
                break;
        }
    }



    /**
     * Disables the cancel button so repeated taps cannot send more requests while one is in
     * flight; both callbacks enable it again.
     */
    private void cancelOrder() {
        if (UtilString.isNotEmpty(orderId)) {
            mBtnCancelOrder.setEnabled(false);
            if (UtilString.isNotEmpty(orderId)) {
                showWaitingDialog(true);
                Map<String, String> params = new HashMap<>();
                params.put("orderId", orderId);
                // Sends a form POST to "order/cancel" with orderId as its only parameter.
                httpUtils.postFormToMainServer("order/cancel", params, new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showWaitingDialog(false);
                        mBtnCancelOrder.setEnabled(true);
                        ToastUtil.show(UIUtils.getString(R.string.network_is_no_use));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The button and waiting dialog are restored before parsing, so a body
                        // that is not JSON still leaves the screen usable and shows the failure
                        // message.
                        mBtnCancelOrder.setEnabled(true);
                        showWaitingDialog(false);
                        try {
                            JSONObject json = new JSONObject(response);
                            String result = json.optString("result");
                            if (CstJiaBian.CODE_2000_ALT.equals(result)) {
                                ToastUtil.show("订单取消成功");
                                // Broadcasts that the cancel succeeded before scheduling the
                                // delayed navigation to the home screen.
                                BroadCastManager.sendCancelOrderSuccess(NewOrderDetailActivity.this);
                                // The one-second delay keeps the user on this screen after the
                                // success toast appears, and only then does the home screen open.
                                handler.sendEmptyMessageDelayed(WHAT_CONFIRM,1000);
                            } else if (CstJiaBian.CODE_5000.equals(result)) {
                                ToastUtil.show("取消失败，请稍后重试");
                            } else {
                                ToastUtil.show("取消失败，请稍后重试");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtil.show("取消失败，请稍后重试");
                        }
                    }
                });
            }
        }
    }

    /**
     * The button is disabled before the ids are checked. If orderId or shopId is empty, no request
     * is sent and the button stays disabled, because only the callbacks enable it again.
     */
    private void confirmService() {
        mBtnConfirmService.setEnabled(false);
        if (UtilString.isNotEmpty(orderId) && UtilString.isNotEmpty(shopId)) {
            showWaitingDialog(true);
            Map<String, String> params = new HashMap<>();
            params.put("orderId", orderId);
            params.put("shopId", shopId);
            // Sends a form POST to "send/confirm" carrying both orderId and shopId.
            httpUtils.postFormToMainServer("send/confirm", params, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    showWaitingDialog(false);
                    mBtnConfirmService.setEnabled(true);
                    ToastUtil.show(UIUtils.getString(R.string.network_is_no_use));
                }

                @Override
                public void onResponse(String response, int id) {
                    mBtnConfirmService.setEnabled(true);
                    showWaitingDialog(false);
                    try {
                        JSONObject json = new JSONObject(response);
                        String result = json.optString("result");
                        // Success is recognised by comparing result with
                        // CstJiaBian.CODE_20006. Any other value shows the
                        // failure toast and keeps the user on this screen.
                        if (CstJiaBian.CODE_20006.equals(result)) {
                            ToastUtil.show("确认收货成功");
                            // This uses the same delayed WHAT_CONFIRM navigation as a successful
                            // cancel, so both lead to the home screen at index 1.
                            handler.sendEmptyMessageDelayed(WHAT_CONFIRM,1000);
                        } else if (CstJiaBian.CODE_20005.equals(result)) {
                            ToastUtil.show("确认收货失败，请稍后重试");
                        } else {
                            ToastUtil.show("确认收货失败，请稍后重试");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtil.show("确认收货失败，请稍后重试");
                    }
                }
            });
        }
    }

    /**
     * Runs once from initViews. orderId is sent even when it is null, since HashMap accepts null
     * values.
     */
    private void requestData() {
        showWaitingDialog(true);
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        // Sends a form POST to "order/detail/change"; only the success path updates the screen.
        httpUtils.postFormToMainServer("order/detail/change", params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                showWaitingDialog(false);
                ToastUtil.show(UIUtils.getString(R.string.network_is_no_use));
            }

            @Override
            public void onResponse(String response, int id) {
                // The waiting dialog is closed before parsing, so a failed parse still leaves the
                // screen free to use.
                showWaitingDialog(false);
                try {
                    JSONObject json = new JSONObject(response);
                    String result = json.optString("result");
                    // Any other result code, or a body that is not JSON, just closes the waiting
                    // dialog, shows no message, and leaves the fields empty.
                    if (CstJiaBian.RESULT_CODE_200.equals(result)) {
                        JSONObject data = json.optJSONObject("data");
                        if (data != null) {
                            // The whole response is passed on, not just data, because Gson maps
                            // the top-level object, and its data field becomes the bean's
                            // DataBean.
                            parseJson(response);
                        } else {
                            ToastUtil.show(UIUtils.getString(R.string.network_is_no_use));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Parses the body a second time with Gson into the typed bean. The goods list gets a new
     * adapter each time this runs, and then initData fills the remaining fields.
     */
    private void parseJson(String response) {
        Gson gson = new Gson();
        NewOrderDetailBean orderDetailBean = gson.fromJson(response, NewOrderDetailBean.class);
        if (orderDetailBean.getData() != null) {
            NewOrderDetailBean.DataBean data = orderDetailBean.getData();
            List<NewOrderDetailBean.DataBean.OrderProdsBean> orderProds = orderDetailBean.getData().getOrderProds();
            lvOrderGoods.setAdapter(new OrderDetailAdapter(orderProds));
            initData(data);
        }
    }

    /**
     * Caches the code, time and total for the pay branch and writes the receiver, money and remark
     * fields.
     */
    private void initData(NewOrderDetailBean.DataBean data) {
        orderCode = data.getOrderCode();
        orderTime = data.getOrderTime();
        totalMoney = data.getTotalMoney();
        tvName.setText(data.getReceiver());
        tvPhone.setText(data.getTelPhone());
        // Address and addressInfo are joined with no separator, so "Main St" and "No. 5" are shown
        // as "Main StNo. 5".
        tvAddress.setText(data.getAddress() + data.getAddressInfo());
        tvOrderCountMoney.setText(String.valueOf(data.getProdsMoney()));
        tvDeliveryMoney.setText(String.valueOf(data.getFreight()));
        // The discount field is always set to "0" rather than to a value from the response.
        tvGoodSale.setText(String.valueOf(0));
        tvOrderToPay.setText(String.valueOf(data.getTotalMoney()));
        // The remark is written only when it is non-empty, so otherwise the text view keeps
        // whatever the layout gives it.
        if (UtilString.isNotEmpty(data.getRemark())) {
            tvBuyerMessage.setText(data.getRemark());
        }
    }
}
