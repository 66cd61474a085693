/*
 * Runs a bank payment inside a WebView: the "response" intent extra is posted as the form field
 * jsonRequestData to the payment URL, after all cookies are cleared. Each URL the page navigates
 * to passes through CommonWebViewClient. A URL containing "userSelectCart" means the payment is
 * complete, and the "tag" extra decides what follows: finish, broadcast, request a voucher or
 * request order coupons. Network replies are parsed with Gson, and popups are shown through the
 * handler half a second later. Popup callbacks and the back dialog close this screen, either
 * opening another page through JiaBianDispatcher or returning RESULT_CODE_PAY with a "result"
 * extra.
 */
package com.obdedor.JiaBianSupermarket.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cmb.pb.util.CMBKeyboardFunc;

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
import com.torbeno.android.agm.lib.base.utils.UtilList;
import com.torbeno.android.agm.lib.base.utils.UtilLog;
import com.torbeno.android.agm.lib.base.utils.UtilNetwork;
import com.torbeno.android.agm.lib.base.utils.UtilString;
import com.torbeno.android.agm.lib.ui.base.defaults.activity.BaseCustomTopActivity;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.apache.http.util.EncodingUtils;

/**
 * 招行支付界面
 */
public class YiWangTongActivity extends BaseCustomTopActivity implements
        PopupWindow.OnDismissListener, GetCouponPop.OnBtnClicker, PaySuccessPop.onCloser {
    /**
     * Result code set on the back-dialog confirm path (result CODE_20002) and on the "record" URL
     * path (result CODE_20006_ALT). The other exits call finish without setting a result.
     */
    public static final int RESULT_CODE_PAY = 3000;
    private static final int MSG_SHOW_PAY_SUCCESS = 3;
    private LinearLayout rootLayout;
    private WebView webView;
    private TextView tvTitle;
    private String title;
    private String orderCode;
    private List<CouponItemBean.DataBean> couponList;
    /**
     * The payment request data from the "response" extra. loadPayPage appends it to
     * "jsonRequestData=", so a missing extra sends the text "null".
     */
    private String jsonResponse;

    private HttpUtils httpUtils;
    private final int sourceType = 1;
    private GetCouponPop couponPop;
    private PaySuccessPop paySuccessPop;
    /**
     * Compared against "study", "pen" and "public" once payment completes; any other value, null
     * included, takes the coupon path.
     */
    private String tagFromSource;
    /**
     * Written by parseVoucherJson and read when message MSG_SHOW_PAY_SUCCESS is handled, so it
     * must be set before that message is sent.
     */
    private VouchersItem voucherItem;
    /**
     * Shows the coupon popup (1) or the pay success popup (3)
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // The what codes are 1 for the coupon popup (sent by parseCouponJson) and
            // MSG_SHOW_PAY_SUCCESS for the pay success popup (sent by parseVoucherJson). Both
            // popups are centred on the activity_pay_list view.
            switch (msg.what) {
                case 1:
                    // couponList must already be filled; parseCouponJson assigns it just before
                    // posting message 1.
                    couponPop.showCoupons(couponList);
                    //get the home layout to display this popwindow
                    couponPop.showAtLocation((View) findViewById(R.id.activity_pay_list), Gravity.CENTER, 0, 0);
                    UtilLog.debug("showAtLocation");
                    break;
                case MSG_SHOW_PAY_SUCCESS:
                    paySuccessPop.showVoucher(voucherItem);
                    paySuccessPop.showAtLocation((View) findViewById(R.id.activity_pay_list), Gravity.CENTER, 0, 0);
                    UtilLog.debug("showAtLocation");
                default:
                    break;
            }
        }
    };

    @Override
    protected void onConfirm() {
        this.setStatusBarTintEnabled(true);
        setStatusBarColor(getResources().getColor(R.color.status_bar_color));
    }

    @Override
    protected void initTop() {
        setCustomTopBackgroundColor(getResources().getColor(R.color.main_green_color));
        // All intent extras are read here: the payment data, title, order code and source tag that
        // later methods depend on.
        jsonResponse = getIntent().getStringExtra("response");
        title = getIntent().getStringExtra("title");
        orderCode = getIntent().getStringExtra("orderCode");
        tagFromSource = getIntent().getStringExtra("tag");
        UtilLog.debug("tagFromSource=" + tagFromSource);

        View topView = LayoutInflater.from(this).inflate(
                R.layout.layout_web_view_top, null);
        topView.findViewById(R.id.iv_back).setOnClickListener(this);
        tvTitle = (TextView) topView.findViewById(R.id.tv_title);
        if (UtilString.isNotBlank(title)) {
            tvTitle.setText(title);
        }
        this.setCustomTop(topView);
    }

    @Override
    protected void initLayout() {
        // Gets httpUtils and builds both popups with this activity as their listener, so the
        // request and popup callbacks below have their targets.
        httpUtils = HttpUtils.getInstance();
        this.setContentView(R.layout.activity_yi_wang_tong);
        //  show coupons to user, if he has
        couponPop = new GetCouponPop(this);
        // Closing couponPop in any way ends in onDismiss, which goes to the orders page. Its
        // button ends in onGoUseCoupon.
        couponPop.setClickListener(this);
        couponPop.setOnDismissListener(this);
        //  show paysuccess to user, if he has
        paySuccessPop = new PaySuccessPop(this);
        paySuccessPop.setCloser(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                // Leaving the payment asks for confirmation first. "Cancel" has no listener, so it
                // only closes the dialog and payment continues; "OK" returns RESULT_CODE_PAY with
                // CODE_20002 and finishes.
                AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                dialog.setMessage("确定要放弃支付吗？").setPositiveButton("确定"
                        , new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent();
                                intent.putExtra("result", CstJiaBian.CODE_20002);
                                setResult(RESULT_CODE_PAY, intent);
                                finish();
                            }
                        }).setNegativeButton("取消", null).create().show();
                break;
            default:
                break;
        }
    }

    @Override
    protected void initViews() {
        rootLayout = (LinearLayout) findViewById(R.id.activity_yi_wang_tong);
        webView = (WebView) this.findViewById(R.id.web_view);
        webView.setVerticalScrollBarEnabled(true);
        webView.setHorizontalScrollBarEnabled(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new CommonWebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
        WebSettings webSettings = webView.getSettings();
        webSettings.setSupportZoom(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setBuiltInZoomControls(true);
        // Turns off saving of form data and passwords, so entries on the payment page are not
        // stored by the WebView.
        webSettings.setSaveFormData(false);
        webSettings.setSavePassword(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (YiWangTongActivity.this.webView != null) {
                    YiWangTongActivity.this.webView.requestFocus();
                }
                return false;
            }
        });
        // 屏蔽长按
        webView.setOnLongClickListener(new View.OnLongClickListener() {

            public boolean onLongClick(View v) {
                return true;
            }
        });
        // Loading starts as the views are set up, with the fixed payment endpoint as the target of
        // the POST.
        loadPayPage("https://netpay.cmbchina.com/netpayment/BaseHttp.dll?MB_EUserPay");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.webView != null) {
            // Same teardown as the other WebView screen: remove from the parent, clear, then
            // destroy, with any exception from destroy swallowed.
            rootLayout.removeView(webView);
            webView.removeAllViews();
            webView.clearView();
            try {
                webView.destroy();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onDismiss() {
        //the coupon popup was dismissed: close this page and open the orders
        YiWangTongActivity.this.finish();
        // finish() only schedules the close, so the dispatcher call below still runs and opens the
        // order list with the argument "0".
        JiaBianDispatcher.openOrder(this, String.valueOf(0));

    }

    @Override
    public void onGoUseCoupon() {
        //when user go to use the coupon, open the home page at tab 1
        YiWangTongActivity.this.finish();
        // Same order as onDismiss: schedule this screen's close, then open the home screen at tab
        // index 1.
        JiaBianDispatcher.openHomeAtIndex(this, 1);

    }

    private void loadPayPage(String url) {
        if (UtilNetwork.isNetworkAvailable(this)) {

            try {
                // Clears every WebView cookie before each payment so the bank page starts without
                // state from an earlier session. Any failure here is ignored and the POST still
                // goes out.
                CookieSyncManager.createInstance(this.getApplicationContext());
                CookieManager.getInstance().removeAllCookie();
                CookieSyncManager.getInstance().sync();
            } catch (Exception e) {
            }

            String tempDataStr = "jsonRequestData=" + jsonResponse; // 支付请求数据
            UtilLog.debug("YiWangTongActivity" + tempDataStr);
            // postUrl sends the bytes as the request body, so the payment page receives
            // jsonRequestData as a form field rather than in the URL.
            webView.postUrl(url,
                    EncodingUtils.getBytes(tempDataStr, "BASE64"));
        } else {
            ToastUtil.showToast(getString(R.string.network_is_no_use));
        }
    }


    /**
     * 用于判断支付完成回调的url地址的
     */
    private class CommonWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            //当支付完成后，招行跳转到这个页面
            CMBKeyboardFunc sdk = new CMBKeyboardFunc(YiWangTongActivity.this);
            // Checked on every navigation. "study" broadcasts success and closes; "pen" fetches a
            // voucher; "public" only closes; any other tag broadcasts success and fetches coupons
            // for orderCode.
            if (url.contains("userSelectCart")) {
                if ("study".equals(tagFromSource)) {
                    BroadCastManager.sendHappyStudyPaySuccess(YiWangTongActivity.this);
                    YiWangTongActivity.this.finish();
                } else if ("pen".equals(tagFromSource)) {
                    UtilLog.debug("CstJiaBian.KEY_NAME.SOURCE_PEN.equals(tagFromSource)");
                    requestVoucherCode();
                } else if ("public".equals(tagFromSource)) {
                    YiWangTongActivity.this.finish();
                } else {
                    BroadCastManager.sendYiWangTongPaySuccess(YiWangTongActivity.this);
                    //here we request the network to get couponlist to the user.
                    requestCoupon(orderCode);
                }

            }
            //when the user touch the recorder, just finish current yiWangTongPage
            if (url.contains("record")) {
                // Independent of the check above: a URL holding both "userSelectCart" and "record"
                // runs both branches.
                UtilLog.debug("url.contains(\"record\")");
                Intent intent = new Intent();
                intent.putExtra("result", CstJiaBian.CODE_20006_ALT);
                setResult(RESULT_CODE_PAY, intent);
                YiWangTongActivity.this.finish();
            }


            //拦截虚拟机键盘
            if (sdk.HandleUrlCall(webView, url)) {
                // A new keyboard SDK object is built for every URL; when it claims the URL, the
                // load is cancelled by returning true. The earlier branches run whether or not the
                // SDK then claims it.
                return true;
            }
            // Anything else loads normally inside this WebView.
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
        }
    }

    /**
     * 请求订单的优惠券
     */
    private void requestCoupon(String orderCode) {
        // A null or empty order code sends no request and shows no popup, so the screen stays open
        // on the payment page.
        if (UtilString.isNotEmpty(orderCode)) {
            Map<String, String> params = new HashMap<>();
            params.put("orderCode", orderCode);
            // Network failures reach the empty onError, leaving the screen open on the payment
            // page with no popup.
            httpUtils.postFormToMainServer("coupon/send", params, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {

                }

                @Override
                public void onResponse(String response, int id) {
                    onCouponResponse(response, id);
                }
            });
        } else {
            UtilLog.debug("UtilString.isEmpty(orderCode)");
        }
    }


    protected void onCouponResponse(String response, int id) {
        UtilLog.debug("requestCouponInfo response=" + response);
        parseCouponJson(response);
    }

    private void parseCouponJson(String response) {
        // The result field is compared through String.valueOf, so it must print exactly as
        // RESULT_CODE_200. Any other result does nothing and the screen stays open.
        CouponItemBean couponItemBean = new Gson().fromJson(response, CouponItemBean.class);
        if (CstJiaBian.RESULT_CODE_200.equals(String.valueOf(couponItemBean.getResult()))) {
            if (UtilList.isNotEmpty(couponItemBean.getData())) {

                UtilLog.debug("GetCouponPop");
                couponList = couponItemBean.getData();
                // For example, a 200 reply with two coupons stores both in couponList and posts
                // message 1, which shows the popup 500 ms later.
                handler.sendEmptyMessageDelayed(1, 500);
            } else {
                UtilLog.debug("UtilList.isEmpty(couponItemBean.getData()");
                // A 200 reply with no coupons goes straight to the order list (argument "0") and
                // closes this screen.
                JiaBianDispatcher.openOrder(this, String.valueOf(0));
                this.finish();
            }

        }
    }

    private void requestVoucherCode() {
        Map<String, String> params = new HashMap<>();
        params.put("babyuserId", JiaBianApplication.userInfo.getUserId());
        httpUtils.postFormToBackupServer("weixin/exchange", params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                onVoucherResponse(response, id);
            }
        });
    }

    protected void onVoucherResponse(String response, int id) {
        UtilLog.debug("requestVoucherCodeInfo response=" + response);
        parseVoucherJson(response);
    }

    private void parseVoucherJson(String response) {
        // The local voucherItem hides the field; only its data part is copied into
        // this.voucherItem below.
        ShowVouchersItem voucherItem = new Gson().fromJson(response, ShowVouchersItem.class);
        if (CstJiaBian.RESULT_CODE_200.equals(String.valueOf(voucherItem.getResult()))) {
            if (voucherItem.getData() != null) {
                UtilLog.debug("parseVouchersCodeJson");
                this.voucherItem = voucherItem.getData();
                // Handled by the MSG_SHOW_PAY_SUCCESS case, which fills the pay success popup from
                // this.voucherItem 500 ms later.
                handler.sendEmptyMessageDelayed(MSG_SHOW_PAY_SUCCESS, 500);
            } else {
                UtilLog.debug("UtilList.isEmpty(couponItemBean    .getData()");
                // A 200 reply without data skips the popup and opens the vouchers-code page
                // directly. Any non-200 result does nothing.
                JiaBianDispatcher.openVouchersCode(this);
                this.finish();
            }
        }
    }

    @Override
    public void onClose() {
        // Called when the pay success popup is closed: this screen is scheduled to finish and the
        // vouchers-code page opens, the same end point as a 200 reply with no data.
        this.finish();
        JiaBianDispatcher.openVouchersCode(this);
    }
}
