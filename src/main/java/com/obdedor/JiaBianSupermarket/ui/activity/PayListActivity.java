/*
 * Shows an order's amount, number and time taken from the launching intent, lets the user pick one
 * of three payment channels, and starts that payment. Tapping a channel row moves the tick image
 * and sets payType, and the confirm button dispatches on payType to a method that first posts the
 * order code to the main server for payment parameters. The Alipay path runs the SDK on a worker
 * thread and hands its result map to payResultHandler, while the WeChat path sends a request to
 * the WeChat app and learns the outcome from broadcasts handled in onReceive. After a success,
 * both paths route by the tag extra to a broadcast, a voucher request, a coupon request or simply
 * closing. Fetched voucher or coupon data is shown in a popup posted through popHandler half a
 * second later, and closing those popups finishes this screen and opens another.
 */
package com.obdedor.JiaBianSupermarket.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.system.constant.CstJiaBian;
import com.obdedor.JiaBianSupermarket.system.global.BroadCastManager;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianApplication;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianDispatcher;
import com.obdedor.JiaBianSupermarket.ui.base.bean.CouponItemBean;
import com.obdedor.JiaBianSupermarket.ui.base.bean.ShowVouchersItem;
import com.obdedor.JiaBianSupermarket.ui.base.bean.VouchersItem;
import com.obdedor.JiaBianSupermarket.ui.popwindow.GetCouponPop;
import com.obdedor.JiaBianSupermarket.ui.popwindow.PaySuccessPop;
import com.obdedor.JiaBianSupermarket.util.HttpUtils;
import com.obdedor.JiaBianSupermarket.util.ToastUtil;
import com.obdedor.JiaBianSupermarket.util.UIUtils;
import com.obdedor.JiaBianSupermarket.zhifubaoapi.PayResult;
import com.torbeno.android.agm.lib.base.utils.UtilDate;
import com.torbeno.android.agm.lib.base.utils.UtilList;
import com.torbeno.android.agm.lib.base.utils.UtilLog;
import com.torbeno.android.agm.lib.base.utils.UtilString;
import com.torbeno.android.agm.lib.ui.base.defaults.activity.BaseCustomTopActivity;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class PayListActivity extends BaseCustomTopActivity implements View.OnClickListener,
        PopupWindow.OnDismissListener, GetCouponPop.OnBtnClicker, PaySuccessPop.onCloser {
    private TextView titleText;
    //订单信息
    private TextView orderCountAllMoneyText;
    private TextView orderNumberText;
    private TextView orderTimeText;
    private TextView saleText;

    private ImageView saleImage;

    //支付类型
    private ImageView yiWangTongTickImage;
    private RelativeLayout yiWangTongLayout;
    private ImageView weChatTickImage;
    private RelativeLayout weChatPayLayout;
    private RelativeLayout saleItemLayout;
    private ImageView zhiFuBaoTickImage;
    private RelativeLayout zhiFuBaoLayout;

    private Button confirmPayButton;

    //yi   wang   tong   : 0 ,we chat : 1 ,alipay :2
    private int payType = 2;
    //支付金额
    private String totalMoney;
    private String orderCode;
    private String orderTime;
    /**
     * Route after a successful payment: "study", "pen" and "public" select fixed actions, and any
     * other value, including a missing extra (null), falls through to requesting coupons.
     */
    private String tag;

    private IWXAPI wxApi;
    /**
     * Posted to payResultHandler from the Alipay worker thread; the other two codes are only
     * handled by popHandler.
     */
    private static final int MSG_ALI_PAY_RESULT = 0x0001;
    private static final int MSG_SHOW_COUPON_POP = 0x0002;
    private static final int MSG_SHOW_VOUCHER_POP = 0x0003;

    private HttpUtils httpUtils;
    /**
     * Written by handleCouponResponse just before MSG_SHOW_COUPON_POP is posted, and read when
     * popHandler shows the coupon popup.
     */
    private List<CouponItemBean.DataBean> couponList;
    private GetCouponPop couponPop;
    private PaySuccessPop paySuccessPop;
    /**
     * Written by handleVoucherResponse just before MSG_SHOW_VOUCHER_POP is posted, and read when
     * popHandler shows the voucher popup.
     */
    private VouchersItem voucherItem;

    @Override
    protected void onConfirm() {
        setStatusBarTintEnabled(true);
        setStatusBarColor(getResources().getColor(R.color.status_bar_color));
    }

    @Override
    protected void initTop() {

        // Builds the custom title bar; its back arrow is handled in onClick, which finishes the
        // screen.
        View topView = LayoutInflater.from(this).inflate(R.layout.layout_detail_top, null);
        topView.findViewById(R.id.iv_back_home).setOnClickListener(this);
        titleText = (TextView) topView.findViewById(R.id.tv_title);
        titleText.setText("支付");
        setCustomTop(topView);
    }

    @Override
    protected void initLayout() {

        // This activity is the coupon popup's button listener and dismiss listener, so dismissing
        // it runs onDismiss and the go-use button runs onGoUseCoupon.
        couponPop = new GetCouponPop(this);
        couponPop.setClickListener(this);
        couponPop.setOnDismissListener(this);

        // Closing the success popup calls back onClose, which finishes and opens the voucher code
        // screen.
        paySuccessPop = new PaySuccessPop(this);
        paySuccessPop.setCloser(this);

        // The app is registered with WeChat here, before any sendReq in startWeChatPay can run.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        wxApi.registerApp("YOUR_WECHAT_APP_ID");

        httpUtils = HttpUtils.getInstance();
        setContentView(R.layout.activity_pay_list);
        // Each extra may be null; orderTime must be a string Long.decode accepts, such as
        // "1500000000000", or showOrderInfo throws NumberFormatException.
        orderCode = getIntent().getStringExtra("orderCode");
        orderTime = getIntent().getStringExtra("orderTime");
        totalMoney = getIntent().getStringExtra("total_money");
        tag = getIntent().getStringExtra("tag");
        UtilLog.debug("totalMoney=" + totalMoney);
        UtilLog.debug("tagFromSource=" + tag);
        // WeChat reports its result through these two actions, which onReceive checks by action
        // string. The strings must match on both sides.
        registerAction("WE_CHAT_PAY_SUCCESS");
        registerAction("WE_CHAT_PAY_FAIL");
    }

    @Override
    protected void initViews() {
        orderCountAllMoneyText = (TextView) findViewById(R.id.tv_order_count_all_money);
        orderNumberText = (TextView) findViewById(R.id.tv_order_number);
        orderTimeText = (TextView) findViewById(R.id.tv_order_time);
        saleText = (TextView) findViewById(R.id.tv_order_sale);
        saleImage = (ImageView) findViewById(R.id.iv_sale);
        yiWangTongTickImage = (ImageView) findViewById(R.id.iv_pay_tick_yi_wang_tong);
        yiWangTongLayout = (RelativeLayout) findViewById(R.id.rl_yi_wang_tong_pay);
        weChatTickImage = (ImageView) findViewById(R.id.iv_pay_tick_we_chat);
        weChatPayLayout = (RelativeLayout) findViewById(R.id.rl_we_chat_pay);
        saleItemLayout = (RelativeLayout) findViewById(R.id.rl_sale_item);
        zhiFuBaoTickImage = (ImageView) findViewById(R.id.iv_pay_tick_zhi_fu_bao);
        zhiFuBaoLayout = (RelativeLayout) findViewById(R.id.rl_zhi_fu_bao);
        confirmPayButton = (Button) findViewById(R.id.rb_confirm_pay);

        // Runs only after all findViewById calls above, because it writes into those text views.
        showOrderInfo();
        yiWangTongLayout.setOnClickListener(this);
        weChatPayLayout.setOnClickListener(this);
        zhiFuBaoLayout.setOnClickListener(this);
        confirmPayButton.setOnClickListener(this);
    }

    private void showOrderInfo() {
        // An empty or null orderTime leaves the time view untouched; otherwise the decoded long is
        // formatted with the order_time_format string resource.
        if (UtilString.isNotEmpty(orderTime)) {
            String orderTimeString = UtilDate.formatDate(Long.decode(orderTime).longValue(),
                    UIUtils.getString(R.string.order_time_format));
            orderTimeText.setText(orderTimeString);
        }
        orderCountAllMoneyText.setText(totalMoney);
        orderNumberText.setText(orderCode);
    }

    @Override
    public void onClick(View v) {
        // The base class sees every click first, then the switch handles this screen's own ids.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back_home:
                finish();
                break;
            case R.id.rb_confirm_pay:
                // payType is only ever 0, 1 or 2, so exactly one payment method runs per confirm
                // tap.
                if (payType == 0) {
                    payByYiWangTong();
                } else if (payType == 1) {
                    payByWeChat();
                } else if (payType == 2) {
                    payByAlipay();
                }
                break;
            case R.id.rl_yi_wang_tong_pay:
                // Each row case selects its own tick and resets the other two, so after any row
                // tap exactly one channel shows as selected; the amount is rewritten with the same
                // totalMoney.
                yiWangTongTickImage.setImageResource(R.mipmap.icon_pay_tick_default_s);
                weChatTickImage.setImageResource(R.mipmap.icon_pay_tick_default);
                zhiFuBaoTickImage.setImageResource(R.mipmap.icon_pay_tick_default);
                payType = 0;
                orderCountAllMoneyText.setText(totalMoney);
                break;
            case R.id.rl_we_chat_pay:
                yiWangTongTickImage.setImageResource(R.mipmap.icon_pay_tick_default);
                weChatTickImage.setImageResource(R.mipmap.icon_pay_tick_default_s);
                zhiFuBaoTickImage.setImageResource(R.mipmap.icon_pay_tick_default);
                payType = 1;
                orderCountAllMoneyText.setText(totalMoney);
                break;
            case R.id.rl_zhi_fu_bao:
                yiWangTongTickImage.setImageResource(R.mipmap.icon_pay_tick_default);
                weChatTickImage.setImageResource(R.mipmap.icon_pay_tick_default);
                zhiFuBaoTickImage.setImageResource(R.mipmap.icon_pay_tick_default_s);
                payType = 2;
                orderCountAllMoneyText.setText(totalMoney);
                break;
        }
    }

    private void payByYiWangTong() {
        // Sends the order code and the logged-in user's id, so JiaBianApplication.userInfo must
        // already be set.
        Map<String, String> yiWangTongMap = new HashMap<>();
        yiWangTongMap.put("out_trade_no", orderCode);
        yiWangTongMap.put("userId", JiaBianApplication.userInfo.getUserId());
        httpUtils.postFormToMainServer("appPay/yiWangTongAppPay", yiWangTongMap,
                new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showToast(UIUtils.getString(R.string.network_is_no_use));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        UtilLog.debug("response yiWangTongPay= " + response);
                        // The raw server response is handed to another screen along with the
                        // title, tag and order code, and this screen finishes, so the outcome of
                        // this channel is not handled here.
                        JiaBianDispatcher.openYiWangTong(PayListActivity.this,
                                response,
                                getString(R.string.pay_list_yi_wang_tong),
                                tag,
                                orderCode);
                        finish();
                    }
                });
    }

    private void payByAlipay() {
        Map<String, String> map = new HashMap<>();
        map.put("subject", UIUtils.getString(R.string.subject));
        map.put("out_trade_no", orderCode);
        // Disabled to block a second submit while the request is in flight; a network error
        // re-enables it.
        confirmPayButton.setEnabled(false);
        httpUtils.postFormToMainServer("appPay/aliAppPay", map, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showToast(UIUtils.getString(R.string.network_is_no_use));
                confirmPayButton.setEnabled(true);
            }

            @Override
            public void onResponse(String response, int id) {
                // The whole response body is passed as the Alipay order string, unparsed.
                startAliPay(response);
                UtilLog.debug("response AliPay=" + response);
            }
        });
    }

    /**
     * payV2 blocks until the user finishes in the Alipay UI, so it runs on a new thread, and its
     * result map reaches the main thread as a MSG_ALI_PAY_RESULT message.
     */
    private void startAliPay(final String payInfo) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(PayListActivity.this);
                // The second argument asks the SDK to show its loading indicator during the call.
                Map<String, String> result = alipay.payV2(payInfo, true);

                Message msg = new Message();
                msg.what = MSG_ALI_PAY_RESULT;
                msg.obj = result;
                payResultHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
        // Re-enabled as soon as the thread starts, without waiting for the payment result.
        confirmPayButton.setEnabled(true);
    }

    private void payByWeChat() {
        // Both checks must pass: the WeChat app must be installed and must support the API;
        // otherwise only a toast appears and no server request is made.
        boolean isPayAvailable = wxApi.isWXAppInstalled() && wxApi.isWXAppSupportAPI();
        if (isPayAvailable) {
            confirmPayButton.setEnabled(false);
            Map<String, String> map = new HashMap<>();
            map.put("appid", "YOUR_WECHAT_APP_ID");
            map.put("out_trade_no", orderCode);
            map.put("body", UIUtils.getString(R.string.subject));
            httpUtils.postFormToMainServer("appPay/weiXinAppPay", map, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    ToastUtil.showToast(UIUtils.getString(R.string.network_is_no_use));
                    confirmPayButton.setEnabled(true);
                }

                @Override
                public void onResponse(String response, int id) {
                    UtilLog.debug("response weChatPay= " + response);
                    startWeChatPay(response);
                }
            });
        } else {
            ToastUtil.showToast("请先安装微信后再使用微信支付");
        }
    }

    /**
     * Copies the server's JSON fields into a PayReq; optString returns an empty string for a
     * missing key, so only malformed JSON reaches the catch, and in both cases the button is
     * enabled again.
     */
    private void startWeChatPay(String response) {
        try {
            PayReq request = new PayReq();
            JSONObject json = new JSONObject(response);
            request.appId = json.optString("appid");
            request.partnerId = json.optString("partnerid");
            request.prepayId = json.optString("prepayid");
            request.packageValue = json.optString("package");
            request.nonceStr = json.optString("noncestr");
            request.timeStamp = json.optString("timestamp");
            request.sign = json.optString("sign");
            wxApi.registerApp("YOUR_WECHAT_APP_ID");
            // The result arrives later as a WE_CHAT_PAY_SUCCESS or WE_CHAT_PAY_FAIL broadcast, not
            // as a return value.
            wxApi.sendReq(request);
            confirmPayButton.setEnabled(true);
        } catch (JSONException e) {
            e.printStackTrace();
            confirmPayButton.setEnabled(true);
        }
    }

    @Override
    protected void onReceive(Intent intent) {
        super.onReceive(intent);
        if (intent != null) {
            //微信支付成功
            if ("WE_CHAT_PAY_SUCCESS".equals(intent.getAction())) {
                UtilLog.debug("微信支付成功");
                if ("study".equals(tag)) {
                    UtilLog.debug("JiaBianDispatcher.goJiaBianFunParkActivity(this);");
                    BroadCastManager.sendHappyStudyPaySuccess(PayListActivity.this);
                    finish();
                } else if ("pen".equals(tag)) {
                    UtilLog.debug("CstJiaBian.KEY_NAME.SOURCE_PEN.equals(tagFromSource)");
                    requestVoucherCode();
                } else if ("public".equals(tag)) {
                    finish();
                    UtilLog.debug("CstJiaBian.KEY_NAME.SOURCE_PEN.equals(tagFromSource)");
                } else {
                    UtilLog.debug("requestCouponInfo(orderCode)");
                    requestCoupon(orderCode);
                }
            }
            //微信支付失败
            if ("WE_CHAT_PAY_FAIL".equals(intent.getAction())) {
                UtilLog.debug("微信支付失败");
            }
        }
    }

    /**
     * Asks the backup server for a voucher for the current user; errors are ignored, so on failure
     * the screen simply stays open.
     */
    private void requestVoucherCode() {
        Map<String, String> map = new HashMap<>();
        map.put("babyuserId", JiaBianApplication.userInfo.getUserId());
        httpUtils.postFormToBackupServer("weixin/exchange",
                map, new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        UtilLog.debug("requestVoucherCodeInfo response=" + response);
                        handleVoucherResponse(response);
                    }
                });
    }

    private void handleVoucherResponse(String response) {
        Gson gson = new Gson();
        ShowVouchersItem item = gson.fromJson(response, ShowVouchersItem.class);
        // The numeric result is turned into a string and compared with RESULT_CODE_200; any other
        // code does nothing at all.
        if (CstJiaBian.RESULT_CODE_200.equals(String.valueOf(item.getResult()))) {
            if (item.getData() != null) {
                UtilLog.debug("parseVouchersCodeJson");
                voucherItem = item.getData();
                // With data present, the voucher is stored and its popup is posted after 500 ms;
                // without data, the voucher code screen opens directly and this one finishes.
                popHandler.sendEmptyMessageDelayed(MSG_SHOW_VOUCHER_POP, 500);
            } else {
                UtilLog.debug("UtilList.isEmpty(couponItemBean    .getData()");
                JiaBianDispatcher.openVouchersCode(PayListActivity.this);
                finish();
            }
        }
    }

    /**
     * Coupons are only requested for a non-empty order code; an empty one is just logged. Network
     * errors are ignored, so the screen stays.
     */
    private void requestCoupon(String orderCode) {
        if (UtilString.isNotEmpty(orderCode)) {
            Map<String, String> map = new HashMap<>();
            map.put("orderCode", orderCode);
            httpUtils.postFormToMainServer("coupon/send",
                    map, new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {

                        }

                        @Override
                        public void onResponse(String response, int id) {
                            UtilLog.debug("requestCouponInfo response=" + response);
                            handleCouponResponse(response);
                        }
                    });
        } else {
            UtilLog.debug("UtilString.isEmpty(orderCode)");
        }
    }

    private void handleCouponResponse(String response) {
        Gson gson = new Gson();
        CouponItemBean couponItemBean = gson.fromJson(response, CouponItemBean.class);
        // The same success test as the voucher path: the result is stringified and compared with
        // RESULT_CODE_200, and other codes are silently ignored.
        if (CstJiaBian.RESULT_CODE_200.equals(String.valueOf(couponItemBean.getResult()))) {
            if (UtilList.isNotEmpty(couponItemBean.getData())) {
                UtilLog.debug("GetCouponPop");
                couponList = couponItemBean.getData();//获取优惠券成功
                // A non-empty list is stored and shown in a popup 500 ms later; an empty list
                // skips the popup and opens the order screen with index "0" instead.
                popHandler.sendEmptyMessageDelayed(MSG_SHOW_COUPON_POP, 500);
            } else {
                UtilLog.debug("UtilList.isEmpty(couponItemBean.getData()");
                JiaBianDispatcher.openOrder(PayListActivity.this, String.valueOf(0));
                finish();
            }
        }
    }

    @Override
    public void onDismiss() {
        UtilLog.debug(" onDismiss");
        finish();
        JiaBianDispatcher.openOrder(PayListActivity.this, String.valueOf(0));
    }

    @Override
    public void onGoUseCoupon() {
        finish();
        JiaBianDispatcher.openHomeAtIndex(PayListActivity.this, 1);
    }

    @Override
    public void onClose() {
        finish();
        JiaBianDispatcher.openVouchersCode(PayListActivity.this);
    }

    /**
     * Created in a field initializer, so it binds to the looper of the thread that constructs the
     * activity, and messages from the Alipay worker thread are handled there.
     */
    private Handler payResultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_ALI_PAY_RESULT:
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultStatus = payResult.getResultStatus();
                    // Only a status exactly equal to "9000" counts as success; any other value,
                    // including null, shows the failure toast.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtil.showToast("支付成功");
                        // The routing by tag mirrors onReceive. "study" broadcasts and closes,
                        // "pen" fetches a voucher, "public" just closes, and any other tag
                        // requests coupons.
                        if ("study".equals(tag)) {
                            UtilLog.debug(" CstJiaBian.KEY_NAME.SOURCE_STUDY.equals(tagFromSource)");
                            BroadCastManager.sendHappyStudyPaySuccess(PayListActivity.this);
                            finish();
                        } else if ("pen".equals(tag)) {
                            UtilLog.debug("CstJiaBian.KEY_NAME.SOURCE_PEN.equals(tagFromSource)");
                            requestVoucherCode();
                        } else if ("public".equals(tag)) {
                            finish();
                        } else {
                            UtilLog.debug("   JiaBianDispatcher.goJiaBianHomeActivityByIndex(PayListActivity.this, 1);");
                            // Unlike the WeChat path in onReceive, the default Alipay branch also
                            // sends an Alipay-success broadcast before requesting coupons.
                            BroadCastManager.sendAliPaySuccess(PayListActivity.this);
                            requestCoupon(orderCode);
                        }
                    } else {
                        ToastUtil.showToast("支付失败");
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Shows the popups in the screen's centre, anchored to the root view found by id
     * activity_pay_list; the data must already be stored in couponList or voucherItem before the
     * message is posted.
     */
    private Handler popHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SHOW_COUPON_POP:
                    // The list is handed to the popup before it is shown, so it shows this order's
                    // coupons.
                    couponPop.showCoupons(couponList);
                    couponPop.showAtLocation((View) findViewById(R.id.activity_pay_list), Gravity.CENTER, 0, 0);
                    UtilLog.debug("showAtLocation");
                    break;
                case MSG_SHOW_VOUCHER_POP:
                    paySuccessPop.showVoucher(voucherItem);
                    paySuccessPop.showAtLocation((View) findViewById(R.id.activity_pay_list), Gravity.CENTER, 0, 0);
                    UtilLog.debug("showAtLocation");
                    break;
                default:
                    break;
            }
        }
    };

}
