/*
 * Builds the order confirmation screen for the cart items passed in as a joined id string, plus a
 * source type. When the views are set up it starts three independent requests: the most recent
 * delivery address, the order summary and the usable coupons. The order and coupon responses are
 * stored in fields, and each posts a message to the handler, which renders the screen only once
 * both have arrived. The payable amount is the order total minus the chosen coupon. It is kept in
 * nextMoney and passed on to the pay screen. Submitting first prompts login if needed and checks
 * for a bound phone number, then posts the order with the address id, remark, cart ids and
 * selected coupon record.
 */
package com.obdedor.JiaBianSupermarket.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.system.cache.AllCheckProduct;
import com.obdedor.JiaBianSupermarket.system.constant.CstJiaBian;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianApplication;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianDispatcher;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianServicesDispatcher;
import com.obdedor.JiaBianSupermarket.ui.adapter.ConfirmOrderDetailAdapter;
import com.obdedor.JiaBianSupermarket.ui.base.bean.ChooseCouponItem;
import com.obdedor.JiaBianSupermarket.ui.base.bean.DeliveryAddressBean;
import com.obdedor.JiaBianSupermarket.ui.base.bean.NewConfirmOrderDetailBean;
import com.obdedor.JiaBianSupermarket.ui.base.bean.RecentDeliveryAddressBean;
import com.obdedor.JiaBianSupermarket.ui.popwindow.BindingPhonePop;
import com.obdedor.JiaBianSupermarket.util.HttpUtils;
import com.obdedor.JiaBianSupermarket.util.StringUtils;
import com.obdedor.JiaBianSupermarket.util.ToastUtil;
import com.obdedor.JiaBianSupermarket.util.UIUtils;
import com.obdedor.JiaBianSupermarket.widget.MyListView;
import com.torbeno.android.agm.lib.base.utils.UtilList;
import com.torbeno.android.agm.lib.base.utils.UtilLog;
import com.torbeno.android.agm.lib.base.utils.UtilString;
import com.torbeno.android.agm.lib.ui.base.defaults.activity.BaseCustomTopActivity;
import com.zhy.http.okhttp.callback.StringCallback;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

/**
 * 确定订单Activity，用来确定订单中的相关信息
 */
public class NewConfirmOrderActivity extends BaseCustomTopActivity implements View.OnClickListener {
    private TextView titleText;//标题
    private RelativeLayout addressLayout;
    private RelativeLayout couponLayout;
    private TextView receiverNameText;
    private TextView receiverPhoneText;
    private TextView addressText;
    private TextView couponText;
    private MyListView goodsListView;
    private ConfirmOrderDetailAdapter orderDetailAdapter;
    private EditText buyerMessageInput;
    private TextView goodsMoneyText;
    private TextView freightText;
    private TextView goodsSaleText;
    private TextView payText;
    private Button confirmButton;
    /**
     * Set by the order-detail callback and cleared after rendering; together with couponLoaded it
     * makes the handler draw the screen once per pair of responses.
     */
    private boolean orderLoaded;
    /**
     * Set by both coupon callbacks, the error one included, so a failed coupon request does not
     * stop the order from rendering.
     */
    private boolean couponLoaded;
    private TextView addAddressHint;
    private HttpUtils httpUtils;
    private Context context;
    /** 更改地址 */
    public final static int REQUEST_CHANGE_ADDRESS = 100;
    /** 添加地址 */
    public final static int REQUEST_ADD_ADDRESS = 200;
    public final static int REQUEST_CHOOSE_COUPON = 300;

    private String cartIdString;//商品id的拼接字符串
    private HashMap<String, String> selectedIds = new HashMap<>();//选中商品id
    /**
     * Order total from the last rendered detail; it stays zero until then, and the confirm button
     * treats zero as an empty order.
     */
    private double totalMoney;//订单金额
    private String orderString;
    private String couponInfo;
    /**
     * Starts true, so a tap on the address area before the recent-address response opens the
     * change-address list; it is set false only when the server returns no address data.
     */
    private boolean hasAddress = true;
    /**
     * The value "0" is what ensureLoggedIn treats as not logged in.
     */
    private String userIdValue = "0";
    /**
     * Order total minus the coupon amount, rounded to two decimals; it is set only when a coupon
     * is applied.
     */
    private BigDecimal payAmount;
    /**
     * Amount handed to the pay screen: the order total after rendering, replaced by payAmount when
     * a coupon applies, and reset to the total when the user picks no coupon.
     */
    private double nextMoney = 0;
    /**
     * Index into coupons of the chosen coupon, with -1 meaning none; starting at 0 makes the first
     * returned coupon apply automatically on first render.
     */
    private int couponPosition = 0;
    /**
     * Null until a coupon response with a non-empty list has been rendered; taps on the coupon row
     * are ignored while it is null.
     */
    private List<ChooseCouponItem.CouponItem> coupons;
    /**
     * Id of the address currently shown in the header, sent as addressId when the order is
     * submitted.
     */
    private long addressId;
    private String sourceType;

    private final int defaultFlag = 1;
    /**
     * A Handler built with the no-argument constructor binds to the looper of the thread that
     * creates the activity.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case defaultFlag://刷新界面
                    // Whichever of the two responses arrives first finds the other one missing and
                    // does nothing; the second one triggers the render. Clearing both flags
                    // afterwards stops a repeated message from rendering again.
                    if (orderLoaded && couponLoaded && UtilString.isNotEmpty(orderString) && UtilString.isNotEmpty(couponInfo)) {
                        showOrderDetail(orderString, couponInfo);
                        orderLoaded = false;
                        couponLoaded = false;
                    }
                    break;
            }
        }
    };

    @Override
    protected void onConfirm() {
        setStatusBarTintEnabled(true);//状态栏打开
        setStatusBarColor(getResources().getColor(R.color.status_bar_color));
    }

    @Override
    protected void initTop() {
        View top = LayoutInflater.from(this).inflate(R.layout.layout_detail_top, null);
        top.findViewById(R.id.iv_back_home).setOnClickListener(this);
        titleText = (TextView) top.findViewById(R.id.tv_title);
        titleText.setText("确认订单");
        setCustomTop(top);
    }

    @Override
    protected void initLayout() {
        context = NewConfirmOrderActivity.this;
        setContentView(R.layout.activity_confirm_order_new);
        //获得上一页面传进来的数据
        sourceType = getIntent().getStringExtra("sourceType");
        cartIdString = getIntent().getStringExtra("cartIdString");
        httpUtils = HttpUtils.getInstance();
    }

    @Override
    protected void initViews() {
        //初始化控件
        addressLayout = (RelativeLayout) findViewById(R.id.rl_address_info);
        couponLayout = (RelativeLayout) findViewById(R.id.rl_coupon);
        addAddressHint = (TextView) findViewById(R.id.tv_add_address_hint);
        receiverNameText = (TextView) findViewById(R.id.tv_delivery_user_name);
        receiverPhoneText = (TextView) findViewById(R.id.tv_delivery_user_phone);
        addressText = (TextView) findViewById(R.id.tv_order_delivery_address);
        couponText = (TextView) findViewById(R.id.tv_coupon);
        goodsListView = (MyListView) findViewById(R.id.lv_order_goods);
        goodsMoneyText = (TextView) findViewById(R.id.tv_order_count_money);
        freightText = (TextView) findViewById(R.id.tv_delivery_money);
        goodsSaleText = (TextView) findViewById(R.id.tv_goods_sale);
        orderDetailAdapter = new ConfirmOrderDetailAdapter(context);
        goodsListView.setAdapter(orderDetailAdapter);
        buyerMessageInput = (EditText) findViewById(R.id.et_input_buyer_message);
        payText = (TextView) findViewById(R.id.tv_order_to_be_pay);
        confirmButton = (Button) findViewById(R.id.btn_to_confirm_order);
        confirmButton.setOnClickListener(this);
        addressLayout.setOnClickListener(this);
        couponLayout.setOnClickListener(this);
        // The three requests run side by side. The address result fills the header on its own,
        // while the order and coupon results meet in the handler.
        loadRecentAddress();
        loadOrderDetail();
        requestCouponInfo();
    }

    /** 获取优惠券信息 */
    private void requestCouponInfo() {
        Map<String, String> couponParam = new HashMap<>();
        couponParam.put("userId", JiaBianApplication.userInfo.getUserId());
        couponParam.put("cartIdString", cartIdString);
        httpUtils.postFormToMainServer("coupon/v2/use", couponParam, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                couponLoaded = true;
                // Storing "{}" keeps couponInfo non-empty, so the handler's emptiness check passes
                // and the order can still be shown.
                couponInfo = "{}";
                handler.sendEmptyMessage(defaultFlag);
            }

            @Override
            public void onResponse(String response, int id) {
                handleResponse(response, id);
            }

            public void handleResponse(String response2, int id) {
                UtilLog.debug("requestCouponInfo response=" + response2);
                couponLoaded = true;
                couponInfo = response2;
                handler.sendEmptyMessage(defaultFlag);
            }
        });
    }

    /**
     * 确保已登录，如果没有就打开登录界面
     */
    private void ensureLoggedIn() {
        // A stored user id of "0" opens the password login screen, but this method returns right
        // away either way.
        userIdValue = JiaBianApplication.userInfo.getUserId();
        if (userIdValue.equals("0")) {
            //未登录，打开登录
            JiaBianDispatcher.openPasswordLogin(this);
        }
    }

    /**
     * 检验手机号是否绑定
     */
    private void checkBindingThenSubmit() {
        // Login is only prompted, not awaited; the phone-binding request below is sent with
        // whatever user id is current.
        ensureLoggedIn();
        Map<String, String> param = new HashMap<>();
        param.put("userId", JiaBianApplication.userInfo.getUserId());
        httpUtils.postFormToSsoServer("user/userTel", param, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // The button was disabled by the confirm tap. Both callbacks re-enable it, and
                // submitOrder disables it again while the order is being sent.
                confirmButton.setEnabled(true);
                ToastUtil.showToast(UIUtils.getString(R.string.network_is_no_use));
            }

            @Override
            public void onResponse(String response, int id) {
                handleResponse(response, id);
            }

            public void handleResponse(String response1, int id) {
                UtilLog.debug("queryUserTel response" + response1);
                confirmButton.setEnabled(true);
                JSONObject obj;
                try {
                    obj = new JSONObject(response1);
                    String result = obj.optString("result");
                    String data = obj.optString("data");
                    // Any result other than RESULT_CODE_200 ends the flow silently, with the
                    // button already re-enabled.
                    if (CstJiaBian.RESULT_CODE_200.equals(result)) {
                        UtilLog.debug("queryUserTel data" + data);
                        // optString never returns null, so check for a missing or empty value
                        if (obj.isNull("data") || UtilString.isEmpty(data)) {
                            UtilLog.debug("queryUserTel showBindPhoneDialog" + data);
                            //1.未绑定手机号，弹出绑定手机号窗口
                            showBindPhonePop();
                        } else {
                            //2.已经绑定手机号，提交后台并提交到支付界面
                            UtilLog.debug("queryUserTel submitOrder" + data);
                            submitOrder();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //添加或修改地址
            case R.id.rl_address_info:
                openAddressPage();
                break;
            //使用优惠券
            case R.id.rl_coupon:
                // coupons is set only after a non-empty list has been rendered, so until then this
                // row does nothing.
                if (coupons != null) {
                    UtilLog.debug("跳转优惠券选择界面");
                    Intent intent = new Intent(this, ChooseCouponActivity.class);
                    intent.putExtra("cartIdString", cartIdString);
                    // The current index is passed as the selection. The chooser's answer comes
                    // back as result 1011 with a new position, handled in onActivityResult.
                    intent.putExtra("position", couponPosition);
                    startActivityForResult(intent, REQUEST_CHOOSE_COUPON);
                }
                break;

            case R.id.btn_to_confirm_order:
                // Empty address text blocks submission with a prompt to add an address.
                String hasAddress = addressText.getText().toString().trim();
                if (UtilString.isEmpty(hasAddress)) {
                    ToastUtil.showToast("请添加收货地址");
                    return;
                }

                // totalMoney stays zero until the order detail renders, so this also blocks
                // submission before the summary has loaded.
                if (totalMoney == 0) {
                    ToastUtil.showToast("请先添加购物车，再来提交订单");
                    return;
                }
                UtilLog.debug("idString=" + StringUtils.mapToString(selectedIds));
                // Disabled to stop repeated taps while the phone-binding check runs; that check's
                // callbacks turn it back on.
                confirmButton.setEnabled(false);
                checkBindingThenSubmit();
                UtilLog.debug("nextMoney=" + nextMoney);
                break;
            case R.id.iv_back_home:
                finish();
                break;
        }
    }

    /** 设置优惠券抵扣的钱数 */
    private void applyCouponDiscount(int couponAmount) {
        // Double.toString keeps the short decimal form of the total instead of the exact binary
        // expansion that new BigDecimal(double) would give. For example, a total of 35.5 and a
        // coupon of 10 give payAmount 25.50, shown as "25.50", with nextMoney 25.5.
        BigDecimal total = new BigDecimal(Double.toString(totalMoney));
        BigDecimal decimal = new BigDecimal(String.valueOf(couponAmount));
        UtilLog.debug("total=" + total);
        UtilLog.debug("decimal=" + decimal);
        payAmount = total.subtract(decimal).setScale(2, BigDecimal.ROUND_HALF_DOWN);
        UtilLog.debug("subtract=" + payAmount);
        payText.setText(payAmount + "");
        nextMoney = payAmount.doubleValue();
        UtilLog.debug("nextMoney=" + nextMoney);
    }

    /**
     * 显示绑定手机号界面
     */
    private void showBindPhonePop() {
        BindingPhonePop mPopwindow = new BindingPhonePop(context);
        mPopwindow.showAtLocation((View) findViewById(R.id.confirm_order), Gravity.CENTER, 0, 0);
    }

    /**
     * 更改地址或添加地址
     */
    private void openAddressPage() {
        // With an address, this opens the list page in "change" mode, so a tapped item comes back
        // as RESULT_ADDRESS_SELECTED. Without one, it opens the add-address page, whose result 202
        // is handled in onActivityResult.
        if (hasAddress) {
            //跳转更改地址界面
            Intent intent = new Intent(this, NewDeliveryAddressActivity.class);
            intent.putExtra("change", "change");
            startActivityForResult(intent, REQUEST_CHANGE_ADDRESS);
        } else {
            //跳转添加地址界面
            Intent intent = new Intent(this, NewAddAddressActivity.class);
            startActivityForResult(intent, REQUEST_ADD_ADDRESS);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //选定了地址
        if (resultCode == NewDeliveryAddressActivity.RESULT_ADDRESS_SELECTED && requestCode == REQUEST_CHANGE_ADDRESS) {
            DeliveryAddressBean.DeliveryAddressInfo addressInfo = (DeliveryAddressBean.DeliveryAddressInfo) data.getSerializableExtra("addressInfo");
            //获得地址信息
            receiverNameText.setText(addressInfo.getReceiver());
            addressId = addressInfo.getId();
            receiverPhoneText.setText(addressInfo.getTelPhone());
            // The shown address is the two address fields joined with no separator.
            addressText.setText(addressInfo.getAddress() + addressInfo.getAddressInfo());
        }

        // After an address is added, the recent address is fetched again from the server rather
        // than read from the result intent.
        if (resultCode == 202 && requestCode == REQUEST_ADD_ADDRESS) {
            //添加地址后重新加载界面
            addAddressHint.setVisibility(View.GONE);
            loadRecentAddress();
        }
        if (resultCode == 1011 && requestCode == REQUEST_CHOOSE_COUPON) {
            couponPosition = data.getIntExtra("position", 0);
            // -1 means no coupon: the payable amount falls back to the order total, and
            // submitOrder then leaves out the coupon record id.
            if (couponPosition == -1) {
                couponText.setText("不使用优惠券");
                // The total is shown unformatted, so 35.5 appears as "35.5", not "35.50" as in the
                // coupon path.
                payText.setText(String.valueOf(totalMoney));
                nextMoney = totalMoney;
            } else {
                applyCoupon();
            }
        }
    }

    /** 获取最近一次收货地址信息 */
    private void loadRecentAddress() {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("userId", JiaBianApplication.userInfo.getUserId());
        httpUtils.postFormToMainServer("address/recent", paramMap, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                showWaitingDialog(false);
                ToastUtil.showToast(UIUtils.getString(R.string.network_is_no_use));
            }

            @Override
            public void onResponse(String response, int id) {
                handleResponse(response, id);
            }

            public void handleResponse(String response, int id) {
                UtilLog.debug("response = " + response);
                JSONObject json = null;
                showWaitingDialog(false);
                try {
                    json = new JSONObject(response);
                    String result = json.optString("result");
                    if (CstJiaBian.RESULT_CODE_200.equals(result)) {
                        JSONObject data = json.optJSONObject("data");
                        // optJSONObject gives null when data is missing or is not an object; that
                        // case is read as the user having no saved address.
                        if (data == null) {
                            hasAddress = false;
                            addAddressHint.setVisibility(View.VISIBLE);
                        } else {
                            hasAddress = true;
                            // The full response is parsed a second time with Gson into a bean that
                            // fills the header.
                            parseRecentAddress(response);
                            addAddressHint.setVisibility(View.GONE);
                        }
                    } else {
                        ToastUtil.showToast(UIUtils.getString(R.string.network_is_no_use));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /** 将json解析成bean */
    private void parseRecentAddress(String response) {
        RecentDeliveryAddressBean addressBean = new Gson().fromJson(response, RecentDeliveryAddressBean.class);
        RecentDeliveryAddressBean.AddressDetailInfo addressDetailInfo = addressBean.getData();
        fillAddress(addressDetailInfo);
    }

    /** 填充界面通过addressInfo */
    private void fillAddress(RecentDeliveryAddressBean.AddressDetailInfo addressDetailInfo) {
        receiverNameText.setText(addressDetailInfo.getReceiver());
        addressId = addressDetailInfo.getId();
        receiverPhoneText.setText(addressDetailInfo.getTelPhone());
        addressText.setText(addressDetailInfo.getAddress() + addressDetailInfo.getAddressInfo());
    }

    /** 提交订单 */
    private void submitOrder() {
        showWaitingDialog(true);
        confirmButton.setEnabled(false);
        String remarkStr = buyerMessageInput.getText().toString().trim();
        Map<String, String> param = new HashMap<>();
        param.put("userId", JiaBianApplication.userInfo.getUserId());
        //地址id
        param.put("addressId", String.valueOf(addressId));
        param.put("remark", remarkStr);
        param.put("prodSource", sourceType);
        param.put("cartIdString", cartIdString);
        // The coupon record id is sent only when a coupon is selected and the list is non-empty;
        // couponPosition then indexes that list.
        if (couponPosition != -1 && UtilList.isNotEmpty(coupons)) {
            ChooseCouponItem.CouponItem couponItem = coupons.get(couponPosition);
            param.put("recordIdString", String.valueOf(couponItem.getRecordId()));
        }

        httpUtils.postFormToMainServer("order/v2/add/next", param, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                showWaitingDialog(false);
                confirmButton.setEnabled(true);
                ToastUtil.showToast(UIUtils.getString(R.string.network_is_no_use));
            }

            @Override
            public void onResponse(String response, int id) {
                handleResponse(response, id);
            }

            public void handleResponse(String response2, int id) {
                UtilLog.debug("response = " + response2);
                showWaitingDialog(false);
                confirmButton.setEnabled(true);
                JSONObject json;
                try {
                    json = new JSONObject(response2);
                    String result = json.optString("result");
                    String data = json.optString("data");
                    // Success here is CODE_20002, not the RESULT_CODE_200 that the other requests
                    // check. A success with empty data does nothing further.
                    if (CstJiaBian.CODE_20002.equals(result)) {
                        if (UtilString.isNotEmpty(data)) {
                            // On success, the cart service is started for this user and all
                            // locally stored checked products are deleted. The pay screen then
                            // opens with the returned data, the current time and nextMoney, and
                            // this screen finishes.
                            JiaBianServicesDispatcher.startNewOneShopCartService(context, JiaBianApplication.userInfo.getUserId());
                            DataSupport.deleteAll(AllCheckProduct.class);
                            //前往支付界面
                            JiaBianDispatcher.openPayList(context, data, System.currentTimeMillis() + "", nextMoney + "", "order");
                            finish();

                        }
                    } else {
                        ToastUtil.showToast(UIUtils.getString(R.string.network_is_no_use));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /** 获取订单信息 */
    private void loadOrderDetail() {
        // The waiting dialog is hidden by this request's callbacks and also by the recent-address
        // callbacks, whichever runs first.
        showWaitingDialog(true);
        Map<String, String> param = new HashMap<>();
        param.put("userId", JiaBianApplication.userInfo.getUserId());
        param.put("prodSource", sourceType);
        param.put("cartIdString", cartIdString);
        httpUtils.postFormToMainServer("order/show/next", param, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                showWaitingDialog(false);
                ToastUtil.showToast(UIUtils.getString(R.string.network_is_no_use));
            }

            @Override
            public void onResponse(String response, int id) {
                handleResponse(response, id);
            }

            public void handleResponse(String response, int id) {
                UtilLog.debug("response = " + response);
                JSONObject json = null;
                showWaitingDialog(false);
                try {
                    json = new JSONObject(response);
                    String result = json.optString("result");
                    if (CstJiaBian.RESULT_CODE_200.equals(result)) {
                        JSONObject data = json.optJSONObject("data");
                        // A 200 result without a data object shows the network toast and leaves
                        // orderLoaded false, so the handler never renders.
                        if (data != null) {
                            orderLoaded = true;
                            orderString = response;
                            handler.sendEmptyMessage(defaultFlag);
                        } else {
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
     * 显示订单信息
     */
    private void showOrderDetail(String orderString, String couPonInfo) {
        UtilLog.debug("orderString=" + orderString);
        UtilLog.debug("couPonInfo=" + couPonInfo);
        // The order JSON is parsed into the detail bean. It then fills the summary, sets
        // totalMoney and nextMoney, and gives the cart products to the adapter before any coupon
        // is applied.
        NewConfirmOrderDetailBean.DataBean dataBean = new Gson().fromJson(orderString, NewConfirmOrderDetailBean.class).getData();
        fillOrderSummary(dataBean);
        totalMoney = dataBean.getTotalMoney();
        nextMoney = totalMoney;
        List<NewConfirmOrderDetailBean.DataBean.CartProdsBean> cartProds = dataBean.getCartProds();
        orderDetailAdapter.setCartProducts(cartProds);
        ChooseCouponItem couponItemBean = new Gson().fromJson(couPonInfo, ChooseCouponItem.class);
        // The result is converted with String.valueOf so it can be compared with the string
        // constant.
        if (CstJiaBian.RESULT_CODE_200.equals(String.valueOf(couponItemBean.getResult()))) {
            if (UtilList.isNotEmpty(couponItemBean.getData())) {
                couponLayout.setVisibility(View.VISIBLE);
                coupons = couponItemBean.getData();
                // With couponPosition still 0 on first render, the first coupon in the list is
                // applied without the user choosing it.
                applyCoupon();
            } else {
                couponLayout.setVisibility(View.GONE);
                UtilLog.debug("couponItemBean.getData()==null");
            }
        } else {
            couponLayout.setVisibility(View.GONE);
            UtilLog.debug("couponItemBean.getResult()!=200");
        }
    }

    private void applyCoupon() {
        UtilLog.debug("POSITION=" + couponPosition);
        // couponPosition must be a valid index here; the -1 case is handled before this method is
        // called.
        ChooseCouponItem.CouponItem couponItem = coupons.get(couponPosition);
        // The coupon amount fills the first and third format arguments, and the condition amount
        // fills the second.
        couponText.setText(context.getString(R.string.coupon_of_money_info
                , couponItem.getCouponAmount(), couponItem.getConditionAmount(), couponItem.getCouponAmount()));
        applyCouponDiscount(couponItem.getCouponAmount());
    }

    /** 将详情填入 */
    private void fillOrderSummary(NewConfirmOrderDetailBean.DataBean dataBean) {
        goodsMoneyText.setText(String.valueOf(dataBean.getProdsMoney()));
        payText.setText(String.valueOf(dataBean.getTotalMoney()));
        freightText.setText(String.valueOf(dataBean.getFreight()));
        // The discount text is fixed at "0"; a coupon's effect shows only in the coupon row and
        // the payable amount.
        goodsSaleText.setText("0");
    }
}
