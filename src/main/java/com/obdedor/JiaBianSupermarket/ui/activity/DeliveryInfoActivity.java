/*
 * Shows one order's delivery status, shop, buyer, address, money breakdown and goods, and lets the
 * user act on it. initViews triggers requestData, which posts the intent's orderId and shopId to
 * order/status. A response with result RESULT_CODE_200 and a data object is parsed with Gson and
 * applied by initData. initData uses the numeric status to choose the status text, the images and
 * which action buttons appear, and it sets isCanConfirm, which gates confirming receipt. All taps
 * go to onClick, which toggles the two detail sections or starts the cancel, confirm, after-sale,
 * reorder and evaluate flows; most of these close the screen when they succeed.
 */
package com.obdedor.JiaBianSupermarket.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.system.constant.CstJiaBian;
import com.obdedor.JiaBianSupermarket.system.global.BroadCastManager;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianDispatcher;
import com.obdedor.JiaBianSupermarket.system.global.ToastUtil;
import com.obdedor.JiaBianSupermarket.ui.adapter.DeliveryInfoOrderProductAdapter;
import com.obdedor.JiaBianSupermarket.ui.base.bean.DeliveryInfoBean;
import com.obdedor.JiaBianSupermarket.util.HttpUtils;
import com.obdedor.JiaBianSupermarket.util.UIUtils;
import com.obdedor.JiaBianSupermarket.widget.MyListView;
import com.obdedor.JiaBianSupermarket.widget.RoundImageView;
import com.torbeno.android.agm.lib.base.utils.UtilDate;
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

public class DeliveryInfoActivity extends BaseCustomTopActivity {


    @Bind(R.id.delivery_status_icon)
    ImageView deliveryStatusIcon;//配送状态图
    @Bind(R.id.order_status_sells)
    TextView orderStatusSells;//商家配送状态
    @Bind(R.id.order_delivery_time)
    TextView orderDeliveryTime;//预计到达时间
    /**
     * This is a second status image set by the same switch as deliveryStatusIcon. It changes with
     * each stage, while deliveryStatusIcon only tells an ongoing delivery apart from a finished
     * one.
     */
    @Bind(R.id.iv_order_status_hint)
    ImageView ivOrderStatusHint;
    @Bind(R.id.image_seller_icon)
    RoundImageView imageSellerIcon;//卖家的头像
    @Bind(R.id.tv_seller_name)
    TextView tvSellerName;//卖家的名称
    @Bind(R.id.rl_sells_name)
    RelativeLayout rlSellsName;//卖家的信息布局
    @Bind(R.id.tv_order_number)
    TextView tvOrderNumber;//订单编号
    @Bind(R.id.tv_order_time)
    TextView tvOrderTime;//下单时间
    @Bind(R.id.tv_order_people_phone)
    TextView tvOrderPeoplePhone;//购买人电话
    @Bind(R.id.tv_order_people_name)
    TextView tvOrderPeopleName;//购买人姓名
    @Bind(R.id.tv_order_delivery_address)
    TextView tvOrderDeliveryAddress;//收货地址
    @Bind(R.id.icon_delivery_drop)
    ImageView iconDeliveryDrop;//订单详情展开图标
    @Bind(R.id.tv_order_count_money)
    TextView tvOrderCountMoney;//订单总金额
    @Bind(R.id.rl_order_detail_title)
    RelativeLayout rlOrderDetailTitle;//订单详情标头
    /**
     * The order's goods list. initData gives it a header row and a
     * DeliveryInfoOrderProductAdapter, and showOrHideOrderDetail hides and shows it.
     */
    @Bind(R.id.lv_order_goods)
    MyListView lvOrderGoods;
    @Bind(R.id.icon_delivery_good_drop)
    ImageView iconDeliveryGoodsDrop;//配送金额展开图标
    @Bind(R.id.tv_order_delivery_money)
    TextView tvOrderDeliveryMoney;//配送金额总数
    @Bind(R.id.rl_delivery_money_title)
    RelativeLayout rlDeliveryMoneyTitle;//配送金额标头
    @Bind(R.id.tv_base_delivery_money)
    TextView tvBaseDeliveryMoney;//基础配送费
    @Bind(R.id.tv_overweight_delivery_money)
    TextView tvOverweightDeliveryMoney;//超重配送费
    @Bind(R.id.tv_overrun_delivery_money)
    TextView tvOverrunDeliveryMoney;//超区配送费
    /**
     * Holds the fee breakdown rows (base, overweight, overrun); showOrHideDeliveryDetail toggles
     * it.
     */
    @Bind(R.id.ll_delivery_content)
    LinearLayout llDeliveryContent;
    @Bind(R.id.tv_order_count_all_money)
    TextView tvOrderCountAllMoney;//合计总金额
    @Bind(R.id.btn_confirm_service)
    Button btnConfirmService;
    @Bind(R.id.btn_confirm_cancel)
    Button btnConfirmCancel;
    @Bind(R.id.btn_go_to_evaluate)
    Button btnGoToEvaluate;
    @Bind(R.id.btn_go_buy_again)
    Button btnGoBuyAgain;
    @Bind(R.id.btn_application_refund)
    Button btnApplicationRefund;


    /**
     * Not bound by ButterKnife. initViews finds it with findViewById and registers this activity
     * as its listener, which is why onClick also has a go_back case.
     */
    private ImageButton goBack;
    /**
     * Registered the same way as goBack; in onClick its tap only shows a toast.
     */
    private ImageButton goPhone;
    private HttpUtils httpUtils;
    /**
     * Filled from the launching intent's extras in requestData, and null if the caller did not put
     * them there. Every later request and navigation reads the ids from these fields.
     */
    private String orderId;
    private String shopId;
    /**
     * Whether each collapsible section is expanded. Both flags start false, so the first tap on a
     * header makes its section VISIBLE.
     */
    private boolean isGoodsShow = false;
    private boolean isDeliveryShow = false;
    /**
     * Only initData sets this, to true, for statuses 4, 5, 7 and 8, and nothing sets it back to
     * false. While it is false, onClick shows a waiting message instead of the confirm-receipt
     * dialog.
     */
    private boolean isCanConfirm = false;

    /**
     * Values of the status field in the order/status response. The switch in initData handles 0,
     * 2, 3, 4, 5, 7 and 8. Statuses 1, 6 and 9 match no case, so the text and images stay as the
     * layout defines them.
     */
    private static final int STATUS_GO_TO_PAY = 0;//去付款
    private static final int STATUS_CANCEL_ORDER = 1;//取消订单
    private static final int STATUS_PAY_TO_ORDER_TAKING = 2;//已付款，待核单
    private static final int STATUS_ORDER_DELIVERY_GOODS = 3;//待配送
    private static final int STATUS_RECEIVE_ORDER = 4;//配送中
    private static final int STATUS_ORDER_FINISH = 5;//订单完成
    private static final int STATUS_NO_RECEIVE_ORDER = 6;
    private static final int STATUS_FINISH_NO_EVALUATE = 7;//已完成未评价
    private static final int STATUS_FINISH_AND_EVALUATE = 8;//已完成，已评价
    private static final int STATUS_ORDER_RETURN_GOODS = 9;//订单退货状态


    /**
     * Tints the status bar with the same title color that initTop uses as the custom top bar
     * background, so the two match.
     */
    @Override
    protected void onConfirm() {

        setStatusBarTintEnabled(true);
        setStatusBarColor(getResources().getColor(R.color.common_system_title_color));


    }

    @Override
    protected void initTop() {
        setCustomTopLayout(R.layout.layout_delivery_info_header);
        setNavBarTintEnabled(true);
        setCustomTopBackgroundColor(getResources().getColor(R.color.common_system_title_color));

    }

    @Override
    protected void initLayout() {

        // ButterKnife.bind must come after setContentView, because it looks up required views in
        // the inflated layout and throws if one is missing. httpUtils is created here and has to
        // exist before requestData uses it.
        setContentView(R.layout.activity_delivery_info);
        ButterKnife.bind(this);
        httpUtils = new HttpUtils();

    }

    @Override
    protected void initViews() {
        goBack = (ImageButton) findViewById(R.id.go_back);
        goPhone = (ImageButton) findViewById(R.id.go_phone);
        goBack.setOnClickListener(this);
        goPhone.setOnClickListener(this);
        // The order is requested only from here, after the two top-bar listeners are in place.
        requestData();
    }

    /**
     * 请求配送信息
     */
    private void requestData() {
        // The ids are read when the request is made and kept in fields for every later action.
        orderId = getIntent().getStringExtra("orderId");
        shopId = getIntent().getStringExtra("shopId");
        //配送信息
        showWaitingDialog(true);
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        params.put("shopId", shopId);
        UtilLog.debug(orderId + "," + shopId);
        // Both callbacks close the waiting dialog. The screen is filled only when result equals
        // RESULT_CODE_200 and data is a JSON object. Any other result code closes the dialog
        // without a message, and a body that is not JSON is only printed to the log.
        httpUtils.postFormToMainServer("order/status", params, new StringCallback() {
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
                    if (CstJiaBian.RESULT_CODE_200.equals(result)) {
                        JSONObject data = json.optJSONObject("data");
                        if (data != null) {
                            // The whole response is passed on, not just data, because parseJson
                            // maps it onto DeliveryInfoBean and takes getData from that.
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

    private void parseJson(String response) {
        Gson gson = new Gson();
        // This parses the same body a second time. requestData, the only caller, has already
        // checked that the body is JSON and contains a data object.
        DeliveryInfoBean deliveryInfoBean = gson.fromJson(response, DeliveryInfoBean.class);
        DeliveryInfoBean.DataBean dataBean = deliveryInfoBean.getData();
        initData(dataBean);
    }

    private void initData(DeliveryInfoBean.DataBean dataBean) {
        // Worked example: status 3 sets 商家已接单 and the order hint image, and the check below makes
        // btnConfirmService visible, but isCanConfirm stays false, so a tap only shows 等待配送.
        // Status 4 sets 配送中, shows the same button and sets isCanConfirm, so the same tap opens
        // the confirmation dialog.
        int status = dataBean.getStatus();
        //订单的当前状态
        switch (status) {
            case STATUS_GO_TO_PAY:
                break;
            case STATUS_PAY_TO_ORDER_TAKING:
                orderStatusSells.setText("订单已支付");
                deliveryStatusIcon.setImageDrawable(UIUtils.getDrawable(R.mipmap.icon_delivery_start));
                ivOrderStatusHint.setImageDrawable(UIUtils.getDrawable(R.mipmap.icon_delivery_submit));
                break;
            case STATUS_ORDER_DELIVERY_GOODS:
                orderStatusSells.setText("商家已接单");
                deliveryStatusIcon.setImageDrawable(UIUtils.getDrawable(R.mipmap.icon_delivery_start));
                ivOrderStatusHint.setImageDrawable(UIUtils.getDrawable(R.mipmap.icon_delivery_order));
                break;
            case STATUS_RECEIVE_ORDER:
                isCanConfirm = true;
                orderStatusSells.setText("配送中");
                deliveryStatusIcon.setImageDrawable(UIUtils.getDrawable(R.mipmap.icon_delivery_start));
                ivOrderStatusHint.setImageDrawable(UIUtils.getDrawable(R.mipmap.icon_delivery_distribution));
                break;
            case STATUS_ORDER_FINISH:
            case STATUS_FINISH_NO_EVALUATE:
            case STATUS_FINISH_AND_EVALUATE:
                isCanConfirm = true;
                orderStatusSells.setText("已送达");
                deliveryStatusIcon.setImageDrawable(UIUtils.getDrawable(R.mipmap.icon_delivery_end));
                ivOrderStatusHint.setImageDrawable(UIUtils.getDrawable(R.mipmap.icon_delivery_arrive));
                break;
        }
        //根据订单的状态来显示隐藏按钮
        if (STATUS_PAY_TO_ORDER_TAKING == status || STATUS_ORDER_DELIVERY_GOODS == status
                || STATUS_RECEIVE_ORDER == status || STATUS_ORDER_FINISH == status) {
            btnConfirmService.setVisibility(View.VISIBLE);
        }
        if (STATUS_FINISH_NO_EVALUATE == status) {
            btnGoToEvaluate.setVisibility(View.VISIBLE);
        }
        if (STATUS_FINISH_NO_EVALUATE == status || STATUS_FINISH_AND_EVALUATE == status) {
            btnApplicationRefund.setVisibility(View.VISIBLE);
            btnGoBuyAgain.setVisibility(View.VISIBLE);
        }

        // The arrival text is fixed and does not depend on the response.
        orderDeliveryTime.setText("预计24小时内送达");
        String shopIcon = dataBean.getShopIcon();
        Glide.with(this).load(shopIcon).into(imageSellerIcon);
        tvSellerName.setText(dataBean.getShopName());
        tvOrderNumber.setText(dataBean.getOrderCode());
        tvOrderTime.setText(UtilDate.formatDate(dataBean.getOrderTime(), UIUtils.getString(R.string.order_time_format)));
        String userName = dataBean.getUserName();
        // The string "0" in userName, and in userTel below, counts as no value and is shown as an
        // empty field.
        if ("0".equals(userName)){
            tvOrderPeopleName.setText("");
        }else {
            tvOrderPeopleName.setText(userName);
        }

        String userTel = dataBean.getUserTel();
        if ("0".equals(userTel)){
            tvOrderPeoplePhone.setText("");
        }else {
            tvOrderPeoplePhone.setText(userTel);
        }
        // Unlike the status-driven buttons, the cancel button is set both ways from isIsCancel, so
        // the response alone decides whether cancelling is offered.
        boolean isCancel = dataBean.isIsCancel();
        if (isCancel) {
            btnConfirmCancel.setVisibility(View.VISIBLE);
        } else {
            btnConfirmCancel.setVisibility(View.GONE);
        }
        // address and addressInfo are joined with no separator. Each amount is shown through
        // String.valueOf, with no currency formatting.
        tvOrderDeliveryAddress.setText(dataBean.getAddress() + dataBean.getAddressInfo());
        tvOrderCountMoney.setText(String.valueOf(dataBean.getProdsMoney()));
        tvOrderDeliveryMoney.setText(String.valueOf(dataBean.getTotalFreight()));
        tvBaseDeliveryMoney.setText(String.valueOf(dataBean.getBaseFreight()));
        tvOverweightDeliveryMoney.setText(String.valueOf(dataBean.getWeightFreight()));
        tvOverrunDeliveryMoney.setText(String.valueOf(dataBean.getLimitFreight()));
        tvOrderCountAllMoney.setText(String.valueOf(dataBean.getTotalMoney()));
        List<DeliveryInfoBean.DataBean.OrderProdsBean> orderProds = dataBean.getOrderProds();
        // A header row is added each time initData runs; because requestData is called only from
        // initViews, this normally happens once. Adding the header before setAdapter also works on
        // older ListView versions, which reject headers added after an adapter is set.
        View view = UIUtils.inflate(R.layout.listview_item_order_goods_detail_header);
        lvOrderGoods.addHeaderView(view);
        lvOrderGoods.setAdapter(new DeliveryInfoOrderProductAdapter(orderProds));
    }

    /**
     * Flips isDeliveryShow and swaps the arrow to match. The state lives only in the flag, so the
     * flag must agree with llDeliveryContent's starting visibility for the icon to be right.
     */
    private void showOrHideDeliveryDetail() {
        if (isDeliveryShow) {
            llDeliveryContent.setVisibility(View.GONE);
            isDeliveryShow = false;
            iconDeliveryGoodsDrop.setImageResource(R.mipmap.icon_dropdown_gray);
        } else {
            llDeliveryContent.setVisibility(View.VISIBLE);
            isDeliveryShow = true;
            iconDeliveryGoodsDrop.setImageResource(R.mipmap.icon_delivery_drop);
        }
    }

    /**
     * Same toggle for the goods list: with isGoodsShow false a tap shows the list with
     * icon_delivery_drop; with it true a tap hides the list and uses icon_dropdown_gray.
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

    @OnClick({R.id.rl_order_detail_title, R.id.rl_delivery_money_title,
            R.id.rl_sells_name, R.id.btn_confirm_cancel, R.id.btn_confirm_service,
            R.id.btn_application_refund, R.id.btn_go_buy_again, R.id.btn_go_to_evaluate})
    @Override
    public void onClick(View v) {

        // Ids in the @OnClick list arrive through the ButterKnife listeners. go_back and go_phone
        // arrive through the listeners set in initViews. Any other id matches no case.
        switch (v.getId()) {
            case R.id.rl_order_detail_title:
                showOrHideOrderDetail();
                break;
            case R.id.rl_delivery_money_title:
                showOrHideDeliveryDetail();
                break;
            case R.id.rl_sells_name:
                // The shop opens and this screen closes only when shopId is non-empty; the toast
                // after it is shown either way.
                if (UtilString.isNotEmpty(shopId)) {
                    JiaBianDispatcher.openShop(this, shopId);
                    finish();
                }
                ToastUtil.showToast("跳转店铺");
                break;
            // cancelOrder runs only from the positive button. The negative button has a null
            // listener, so it just dismisses the dialog. The toast below appears as soon as the
            // dialog opens, before the user chooses.
            case R.id.btn_confirm_cancel:
                //取消订单

                AlertDialog cancelDialog = new AlertDialog.Builder(this).setMessage("确认要取消订单吗？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                cancelOrder();

                            }
                        }).setNegativeButton("取消", null).create();
                cancelDialog.show();

                ToastUtil.showToast("取消订单");
                break;
            case R.id.btn_confirm_service:
                // isCanConfirm comes from initData, so before delivery starts this tap only shows
                // a waiting message.
                if (isCanConfirm) {
                    //确认收货
                    ToastUtil.showToast("确认送达");
                    AlertDialog alertDialog = new AlertDialog.Builder(this).setMessage("确认收到你所购买的物品").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            confirmService();
                        }
                    }).setNegativeButton("取消", null).create();
                    alertDialog.show();
                } else {
                    ToastUtil.show("等待配送");
                }

                break;
            // queryTime first asks the server whether the after-sale period is still open, and
            // only then may open the return screen. The toast below appears before the server
            // answers.
            case R.id.btn_application_refund:
                //申请售后
                queryTime();
                ToastUtil.showToast("申请售后");
                break;
            case R.id.btn_go_buy_again:
                //再来一单
                goBuyAgain();
                ToastUtil.showToast("再来一单");
                break;
            case R.id.btn_go_to_evaluate:
                //去评价
                gotoEvaluate();
                ToastUtil.showToast("去评价");
                break;
            // go_back and go_phone are not in the @OnClick list; they reach here through
            // setOnClickListener(this) in initViews.
            case R.id.go_back:
                finish();
                break;
            case R.id.go_phone:
                ToastUtil.showToast("打电话");
                break;
        }


    }

    /**
     * Posts the order and shop ids to serve/limit. Result CODE_5000 leads to applicationRefund,
     * and any other result shows the expired message. A network error or a body that is not JSON
     * never opens the return screen.
     */
    private void queryTime() {
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        params.put("shopId", shopId);
        httpUtils.postFormToMainServer("serve/limit", params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.show(getString(R.string.network_is_no_use));
            }

            @Override
            public void onResponse(String response, int id) {

                try {
                    JSONObject json = new JSONObject(response);
                    String result = json.optString("result");
                    if (CstJiaBian.CODE_5000.equals(result)) {
                        applicationRefund();
                    } else {
                        ToastUtil.show("已超期限，无法退货");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 申请售后
     */
    private void applicationRefund() {
        // Opening the return screen needs both ids. If either is missing, nothing happens and this
        // screen stays open.
        if (UtilString.isNotEmpty(shopId) && UtilString.isNotEmpty(orderId)) {
            JiaBianDispatcher.openReturnGoods(this, orderId, shopId);
            finish();
        }
    }

    /**
     * 去同家再来一单
     */
    private void goBuyAgain() {
        // Reordering goes back to the same shop and closes this screen; without a shopId nothing
        // happens.
        if (UtilString.isNotEmpty(shopId)) {
            JiaBianDispatcher.openShop(this, shopId);
            finish();
        }
    }

    /**
     * 去评价
     */
    private void gotoEvaluate() {
        // openOrderEvaluate takes shopId before orderId, the reverse of openReturnGoods. Unlike
        // the other navigations, this one does not call finish, so this screen stays below the
        // evaluation screen.
        if (UtilString.isNotEmpty(orderId) && UtilString.isNotEmpty(shopId)) {
            JiaBianDispatcher.openOrderEvaluate(this, shopId, orderId);
        }
    }

    /**
     * 确认收货
     */
    private void confirmService() {
        // The button is disabled before the request so a second tap cannot send a second
        // confirmation; both callbacks enable it again.
        btnConfirmService.setEnabled(false);
        if (UtilString.isNotEmpty(orderId) && UtilString.isNotEmpty(shopId)) {
            showWaitingDialog(true);
            Map<String, String> params = new HashMap<>();
            params.put("orderId", orderId);
            params.put("shopId", shopId);
            httpUtils.postFormToMainServer("send/confirm", params, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    showWaitingDialog(false);
                    btnConfirmService.setEnabled(true);
                    ToastUtil.show(UIUtils.getString(R.string.network_is_no_use));
                }

                @Override
                public void onResponse(String response, int id) {
                    btnConfirmService.setEnabled(true);
                    showWaitingDialog(false);
                    try {
                        JSONObject json = new JSONObject(response);
                        String result = json.optString("result");
                        // Only CODE_20006 counts as confirmed: this screen closes and the
                        // evaluation screen opens with the same ids. CODE_20005, any other code
                        // and a parse error all show the same failure message.
                        if (CstJiaBian.CODE_20006.equals(result)) {
                            ToastUtil.show("确认收货成功");
                            finish();
                            JiaBianDispatcher.openOrderEvaluate(DeliveryInfoActivity.this, shopId, orderId);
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
     * 取消订单
     */
    private void cancelOrder() {
        // Works like confirmService: the cancel button is disabled while the request runs, both
        // callbacks enable it again, and only orderId is sent.
        btnConfirmCancel.setEnabled(false);
        if (UtilString.isNotEmpty(orderId)) {
            showWaitingDialog(true);
            Map<String, String> params = new HashMap<>();
            params.put("orderId", orderId);
            httpUtils.postFormToMainServer("order/cancel", params, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    showWaitingDialog(false);
                    btnConfirmCancel.setEnabled(true);
                    ToastUtil.show(UIUtils.getString(R.string.network_is_no_use));
                }

                @Override
                public void onResponse(String response, int id) {
                    btnConfirmCancel.setEnabled(true);
                    showWaitingDialog(false);
                    try {
                        JSONObject json = new JSONObject(response);
                        String result = json.optString("result");
                        // Success is CODE_2000_ALT, which announces the cancellation through
                        // BroadCastManager and then closes the screen. CODE_5000, any other code
                        // and a parse error all show the same failure toast.
                        if (CstJiaBian.CODE_2000_ALT.equals(result)) {
                            ToastUtil.show("订单取消成功");
                            BroadCastManager.sendCancelOrderSuccess(DeliveryInfoActivity.this);
                            finish();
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
