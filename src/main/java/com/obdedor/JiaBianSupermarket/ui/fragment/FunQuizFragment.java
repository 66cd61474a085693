/*
 * Hosts one web page in a WebView and links it to native login, navigation, sharing and payment
 * through named handlers registered on a WVJBWebViewClient subclass. initLayout caches the
 * context, the user id and the HTTP helper that initView and the handlers use later. initView then
 * sets up the WebView, subscribes to broadcast actions and loads the page. Payment results return
 * by three routes: onActivityResult for PayType 1, onReceive broadcasts for PayType 2, and an
 * H5PayShare listener for PayType 3. Each route answers the page's JS callback with 1 or 0. The
 * two pay listener fields are the shared state that ties a handler's request to its later result.
 */
package com.obdedor.JiaBianSupermarket.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.system.constant.CstJiaBian;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianApplication;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianDispatcher;
import com.obdedor.JiaBianSupermarket.ui.activity.YiWangTongActivity;
import com.obdedor.JiaBianSupermarket.ui.base.bean.UserInfo;
import com.obdedor.JiaBianSupermarket.util.AndroidBug5497Workaround;
import com.obdedor.JiaBianSupermarket.util.H5PayShare;
import com.obdedor.JiaBianSupermarket.util.HttpUtils;
import com.obdedor.JiaBianSupermarket.util.ToastUtil;
import com.obdedor.JiaBianSupermarket.widget.WVJBWebViewClient;
import com.torbeno.android.agm.lib.base.utils.UtilLog;
import com.torbeno.android.agm.lib.base.utils.UtilNetwork;
import com.torbeno.android.agm.lib.ui.base.defaults.fragment.BaseFullFragment;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class FunQuizFragment extends BaseFullFragment {

    private Context context;
    private WebView webView;
    private WVJBWebViewClient webViewClient;
    private HttpUtils httpUtils;
    /**
     * Set once in initLayout and not refreshed after that. useNewWebController replies with this
     * cached copy, while the other handlers read JiaBianApplication.userInfo at call time, so a
     * user change after layout reaches only those handlers.
     */
    private String userId = "";

    @Override
    protected void initLayout() {

        UtilLog.debug(" initLayout()");
        userId = JiaBianApplication.userInfo.getUserId();
        UtilLog.debug("userId=" + userId);
        // Cached here because the bridge handlers and loadUrl run later and use this field in
        // place of calling getContext again.
        context = getContext();
        httpUtils = new HttpUtils();
        // Inflation comes last, so the fields above are set before initView looks up the WebView
        // in the inflated content.
        inflateContent(R.layout.fragment_fun_quiz);
    }

    @Override
    public void onStart() {
        super.onStart();
        UtilLog.debug(" public void onStart() ");

    }

    @Override
    protected void initView() {
        AndroidBug5497Workaround.assistActivity(getActivity());
        // Each action registered here can reach onReceive. An action onReceive does not test for
        // is received and then ignored.
        registerAction("H5_SHARE_SUCCESS");
        registerAction("H5_SHARE_FAIL");
        registerAction("H5_SHARE_CANCEL");
        registerAction("WE_CHAT_PAY_SUCCESS");
        registerAction("WE_CHAT_PAY_FAIL");
        registerAction("YI_WANG_TONG_PAY_SUCCESS");
        registerAction(" ");
        registerAction("PAY_FROM_STUDY");
        registerAction("PAY_FROM_QUIZ");
        webView = (WebView) findContentViewById(R.id.web_pager_fun_quiz);
        webView.setVerticalScrollBarEnabled(true);
        // setMixedContentMode exists only from API 21, so older devices keep the WebView's default
        // mixed-content behaviour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        // The bridge client registers all of its named JS handlers in its constructor, so they
        // exist before setWebViewClient and loadUrl below.
        webViewClient = new MyFqWebViewClient(webView);
        webViewClient.enableLogging();
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.getSettings().setDomStorageEnabled(true);

        webView.getSettings().setBlockNetworkImage(false);
        webView.setWebViewClient(webViewClient);
        // Returning false lets the WebView still handle the touch itself. The listener only moves
        // focus to the WebView first, so the page can take keyboard input.
        webView.setOnTouchListener((new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (webView != null) {
                    webView.requestFocus();
                }
                return false;
            }

        }));
        loadUrl("https://activity.shopapp.example/h5/luckyStar/luckyStar.html#/funnyIndex");
    }

    /**
     * Loads only when UtilNetwork reports a connection. Otherwise it shows a short toast and loads
     * nothing, and no retry is scheduled.
     */
    private void loadUrl(String url) {
        if (UtilNetwork.isNetworkAvailable(context)) {
            UtilLog.debug("url=" + url);
            webView.loadUrl(url);
        } else {
            Toast.makeText(context, "无法链接", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onReceive(Intent intent) {
        super.onReceive(intent);
        if (intent != null) {
            String type = intent.getStringExtra("type");
            if ("H5_SHARE_SUCCESS".equals(intent.getAction())) {
                UtilLog.debug(type + "分享成功");
            }
            if ("H5_SHARE_FAIL".equals(intent.getAction())) {
                UtilLog.debug(type + "分享失败");
            }
            if ("H5_SHARE_CANCEL".equals(intent.getAction())) {
                UtilLog.debug(type + "分享取消");
            }
            if ("WE_CHAT_PAY_SUCCESS".equals(intent.getAction())) {
                UtilLog.debug("微信支付成功");
                // The page is reloaded only when a listener was set by useNativePay with PayType
                // 2. That listener answers the JS callback with 1 before the reload.
                if (weChatPayListener != null) {
                    weChatPayListener.onPaySuccess();
                    UtilLog.debug("FunQuizFragment 微信支付成功");
                    webView.reload();
                }
            }
            if ("WE_CHAT_PAY_FAIL".equals(intent.getAction())) {
                UtilLog.debug("微信支付失败");
                if (weChatPayListener != null) {
                    weChatPayListener.onPayFail();
                }
            }
            // Reloads unconditionally, so the page picks up a payment completed elsewhere, even
            // without a pending JS callback.
            if ("PAY_FROM_QUIZ".equals(intent.getAction())) {
                UtilLog.debug("BroadCastManager.PAY_FROM_QUIZ.");
                webView.reload();
            }

        }
    }


    @Override
    public void onDestroy() {
        // Tears down the WebView after the base class. Any exception from destroy is swallowed so
        // that onDestroy still completes.
        super.onDestroy();
        if (webView != null) {
            webView.removeAllViews();
            webView.clearView();
            try {
                webView.destroy();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Pairs the startActivityForResult call in requestYiWangTongPay with the check in
     * onActivityResult. Both must use this value.
     */
    public static final int REQUEST_CODE_PAY = 2000;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both the request code and YiWangTongActivity's own result code must match. The "result"
        // extra is compared with two CstJiaBian codes, and any other value fires no listener, so
        // the page gets no answer.
        if (requestCode == REQUEST_CODE_PAY && resultCode == YiWangTongActivity.RESULT_CODE_PAY) {
            String result = data.getStringExtra("result");
            if (CstJiaBian.CODE_20006_ALT.equals(result)) {
                UtilLog.debug("一网通支付成功");
                if (ywtPayListener != null) {
                    ToastUtil.showToast("支付成功");
                    ywtPayListener.onPaySuccess();

                }
            }
            if (CstJiaBian.CODE_20002.equals(result)) {
                UtilLog.debug("一网通支付失败");
                if (ywtPayListener != null) {
                    ToastUtil.showToast("支付失败");
                    ywtPayListener.onPayFail();
                }
            }
        }
    }


    /**
     * Holds only the latest listener. Each PayType 1 request replaces it, so only the most recent
     * JS callback is answered.
     */
    onYWTPayListener ywtPayListener;

    public interface onYWTPayListener {
        void onPaySuccess();

        void onPayFail();


    }

    public void setYWTPayListener(onYWTPayListener ywtPayListener) {
        this.ywtPayListener = ywtPayListener;
    }

    /**
     * Holds only the latest listener, set by a PayType 2 request and read by onReceive when a pay
     * broadcast arrives. Each new request replaces it.
     */
    onWeChatPayListener weChatPayListener;

    public interface onWeChatPayListener {
        void onPaySuccess();

        void onPayFail();
    }

    public void setWeChatPayListener(onWeChatPayListener weChatPayListener) {
        this.weChatPayListener = weChatPayListener;
    }

    /**
     * Posts the order number and the current user id as a form to the URL supplied by the page. On
     * success the raw response is handed to YiWangTongActivity, which returns its outcome to
     * onActivityResult through REQUEST_CODE_PAY.
     */
    public void requestYiWangTongPay(String orderNum, String url) {
        Map<String, String> map = new HashMap<>();
        map.put("out_trade_no", orderNum);
        map.put("userId", JiaBianApplication.userInfo.getUserId());

        httpUtils.postFormToUrl(url, map, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                // A network failure shows a toast only. ywtPayListener is not called, so the
                // page's callback gets no answer on this path.
                ToastUtil.showToast(getString(R.string.network_is_no_use));

            }


            @Override
            public void onResponse(String response, int i) {
                handleResponse(response, i);

            }


            public void handleResponse(String response, int i) {
                UtilLog.debug("response = " + response);
                ToastUtil.showDebugToast(response);
                // The server response is passed through unchanged as the "response" extra. The
                // screen title comes from a string resource.
                Intent intent = new Intent(context, YiWangTongActivity.class);
                intent.putExtra("response", response);
                intent.putExtra("title", getString(R.string.pay_list_yi_wang_tong));
                startActivityForResult(intent, REQUEST_CODE_PAY);
            }
        });


    }

    /**
     * Each registerHandler name is an entry point the page's JavaScript can call. Handlers that
     * receive a payload parse it as a JSON object from String.valueOf(data). On a parse error they
     * log it, and useNewWebController and useNativePay also show a toast.
     */
    class MyFqWebViewClient extends WVJBWebViewClient {

        public MyFqWebViewClient(WebView webView) {

            // Handler passed to the superclass. It shows the received data in a long toast and
            // replies with a fixed string.
            super(webView, new WVJBWebViewClient.WVJBHandler() {
                @Override
                public void request(Object data, WVJBWebViewClient.WVJBResponseCallback jsCallback) {
                    Toast.makeText(FunQuizFragment.this.context, "ObjC Received message from JS:" + data, Toast.LENGTH_LONG).show();
                    UtilLog.debug("ObjC Received message from JS:");
                    jsCallback.callback(" for message from ObjC!");
                }
            });
            enableLogging();

            registerHandler("getLoginUserId", new WVJBWebViewClient.WVJBHandler() {

                @Override
                public void request(Object data, WVJBWebViewClient.WVJBResponseCallback jsCallback) {
                    UtilLog.debug("getLoginUserId:" + data);
                    // Reads the user id live from the application state, so it reflects the
                    // current user and not the copy cached in initLayout.
                    jsCallback.callback(JiaBianApplication.userInfo.getUserId());
                }
            });
            registerHandler("pushLoginVC", new WVJBWebViewClient.WVJBHandler() {

                @Override
                public void request(Object data, WVJBWebViewClient.WVJBResponseCallback jsCallback) {
                    UtilLog.debug("pushLoginVC:" + data);
                    // Opens password login and then finishes the host activity, so this screen
                    // closes behind the login screen. The JS callback is never answered.
                    JiaBianDispatcher.openPasswordLogin(context);
                    getActivity().finish();
                }
            });

            registerHandler("goToChat", new WVJBWebViewClient.WVJBHandler() {

                @Override
                public void request(Object data, WVJBWebViewClient.WVJBResponseCallback jsCallback) {
                    UtilLog.debug("goToChat:" + data);
                    jsCallback.callback(JiaBianApplication.userInfo.getUserId());
                }
            });
            registerHandler("getUserImg", new WVJBWebViewClient.WVJBHandler() {

                @Override
                public void request(Object data, WVJBWebViewClient.WVJBResponseCallback jsCallback) {
                    Gson gson = new Gson();
                    // Only the user name and image are copied into a new UserInfo. Gson serialises
                    // that object, and the JSON string is the reply to the page.
                    UserInfo userInfo = new UserInfo(JiaBianApplication.userInfo.getUserName(), JiaBianApplication.userInfo.getUserImg());
                    String json = gson.toJson(userInfo);
                    UtilLog.debug("userInfo.getUserName()=" + userInfo.getUserName() + ",userInfo.getUserImg()=" + userInfo.getUserImg());
                    UtilLog.debug("json==" + json);
                    jsCallback.callback(json);
                }
            });


            registerHandler("goToSettle", new WVJBWebViewClient.WVJBHandler() {

                @Override
                public void request(Object data, WVJBWebViewClient.WVJBResponseCallback jsCallback) {
                    UtilLog.debug("goToChat:" + data);
                    UtilLog.debug("goToSettle:getUserId" + JiaBianApplication.userInfo.getUserId());
                    try {
                        JSONObject json = new JSONObject(String.valueOf(data));
                        json.optString("sourceType");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The reply is sent whether or not the payload parsed, because it sits outside
                    // the try block.
                    jsCallback.callback(JiaBianApplication.userInfo.getUserId());
                }
            });



            registerHandler("useNewWebController", new WVJBHandler() {

                @Override
                public void request(Object data, final WVJBResponseCallback jsCallback) {
                    UtilLog.debug("useNewWebController:" + data);
                    try {
                        JSONObject json = new JSONObject(String.valueOf(data));
                        // optString returns an empty string for a missing key, so an absent
                        // linkURL or Title opens the page with empty values and does not throw.
                        String linkURL = json.optString("linkURL");
                        String Title = json.optString("Title");
                        jsCallback.callback(userId);//将信息返回给h5
                        UtilLog.debug("useNewWebreplace：" + linkURL);
                        // Title may carry escapes such as u4e2d, which unicodeDecode turns back
                        // into characters before the title is shown.
                        String ttile = unicodeDecode(Title);
                        JiaBianDispatcher.openPagerWebWithTitle(context, linkURL, ttile);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtil.showToast("跳转异常");
                    }
                }
            });

            registerHandler("useNativePay", new WVJBHandler() {

                @Override
                public void request(Object data, final WVJBResponseCallback callback) {
                    UtilLog.error("useNativePay:" + data);
                    try {
                        // The JSON keys are PayLink, OrderId, PayType and Price. PayType picks the
                        // route: "1" posts to PayLink, "2" and "3" go through H5PayShare. Any
                        // other value, or a missing key (optString gives ""), matches no branch,
                        // and the callback is never answered.
                        H5PayShare h5PayShare = new H5PayShare(getActivity());
                        JSONObject json = new JSONObject(String.valueOf(data));
                        String payLink = json.optString("PayLink");
                        String orderId = json.optString("OrderId");
                        String payType = json.optString("PayType");
                        String price = json.optString("Price");
                        if (payType.equals("1")) {
                            //一网通
                            UtilLog.error("useNativePay:一网通支付 ");
                            UtilLog.error("useNativePay:一网通支付            000000000000000000000000 ");
                            UtilLog.error("一网通暂时不支持");
                            // The listener is set after the asynchronous post has been started. It
                            // answers 1 or 0 once onActivityResult matches the result code.
                            requestYiWangTongPay(orderId, payLink);
                            setYWTPayListener(new onYWTPayListener() {
                                @Override
                                public void onPaySuccess() {
                                    UtilLog.debug("success  1111111111111111111111111111111111111");
                                    callback.callback(1);
                                    UtilLog.debug("h5PayShare.yiwangtongPay+success");
                                }

                                @Override
                                public void onPayFail() {
                                    callback.callback(0);
                                    UtilLog.debug("h5PayShare.yiwangtongPay+fail");
                                }
                            });

                        } else if (payType.equals("2")) {
                            //微信支付
                            UtilLog.error("微信");
                            // A Price of exactly "0" takes the fee-free variant. Any other string,
                            // such as "0.00", goes to the priced call.
                            if ("0".equals(price)) {
                                h5PayShare.startWeChatPayWithoutFee(orderId, payLink);
                            } else {
                                h5PayShare.startWeChatPay(orderId, payLink, price);
                            }
                            // The outcome arrives later as a WE_CHAT_PAY_SUCCESS or
                            // WE_CHAT_PAY_FAIL broadcast. onReceive forwards it to this listener,
                            // which answers 1 or 0.
                            setWeChatPayListener(new onWeChatPayListener() {
                                @Override
                                public void onPaySuccess() {
                                    callback.callback(1);
                                    UtilLog.debug("h5PayShare.weChatPay+success");
                                }

                                @Override
                                public void onPayFail() {
                                    callback.callback(0);
                                    UtilLog.debug("h5PayShare.weChatPay+fail");
                                }
                            });

                        } else if (payType.equals("3")) {
                            //支付宝
                            UtilLog.error("useNativePay:一网通支付 ");
                            UtilLog.error("useNativePay:一网通支付            000000000000000000000000 ");
                            UtilLog.error("支付宝");

                            if ("0".equals(price)) {
                                h5PayShare.startAliPayWithoutFee(orderId, payLink);
                            } else {
                                h5PayShare.startAliPay(orderId, payLink, price);
                            }


                            // Unlike the other two routes, the result listener is attached to this
                            // H5PayShare instance itself rather than to a fragment field.
                            h5PayShare.setPayFinishListener(new H5PayShare.OnAliPayFinishPay() {
                                @Override
                                public void onPaySuccess() {
                                    UtilLog.debug("h5PayShare.requestAliPay===onPaySuccess");
                                    callback.callback(1);
                                }

                                @Override
                                public void onPayFailure() {
                                    UtilLog.debug("h5PayShare.requestAliPay===onPayFail");
                                    callback.callback(0);
                                }


                            });
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtil.showToast("跳转异常");
                    }

                }
            });
            registerHandler("QQShared", new WVJBHandler() {
                @Override
                public void request(Object data, WVJBResponseCallback callback) {
                    UtilLog.error("QQShared:" + data);

                    try {
                        JSONObject json = new JSONObject(String.valueOf(data));
                        // The callback is not answered on this path. The title and description are
                        // decoded, while WebLink and ImgName are passed as received.
                        String WebLink = json.optString("WebLink");
                        String Title = json.optString("Title");
                        String Desc = json.optString("Desc");
                        String ImgName = json.optString("ImgName");
                        json.optString("isWebImg");
                        H5PayShare h5PayShare = new H5PayShare(getActivity());
                        h5PayShare.shareToQQ(unicodeDecode(Title), WebLink, unicodeDecode(Desc), ImgName);
                    } catch (org.json.JSONException e) {
                        e.printStackTrace();
                        UtilLog.error(e.getMessage().toString());
                    }
                }
            });
            registerHandler("QQSpaceShared", new WVJBHandler() {
                @Override
                public void request(Object data, WVJBResponseCallback callback) {
                    UtilLog.error("QQSpaceShared:" + data);

                    try {
                        // The payload mirrors QQShared but supplies the image under the key
                        // WebImg. Title and Desc are decoded before sharing.
                        JSONObject json = new JSONObject(String.valueOf(data));
                        String WebLink = json.optString("WebLink");
                        String Title = json.optString("Title");
                        String Desc = json.optString("Desc");
                        String WebImg = json.optString("WebImg");
                        json.optString("isWebImg");
                        String sTitle = unicodeDecode(Title);
                        String sDesc = unicodeDecode(Desc);
                        H5PayShare h5PayShare = new H5PayShare(getActivity());
                        h5PayShare.shareToQZone(sTitle, WebLink, sDesc, WebImg);
                    } catch (org.json.JSONException e) {
                        e.printStackTrace();
                        UtilLog.error(e.getMessage().toString());
                    }
                }
            });
            registerHandler("weiBoShared", new WVJBHandler() {
                @Override
                public void request(Object data, WVJBResponseCallback callback) {
                    UtilLog.error("weiBoShared:" + data);

                    try {
                        JSONObject json = new JSONObject(String.valueOf(data));
                        String WebLink = json.optString("WebLink");
                        String Title = json.optString("Title");
                        String Desc = json.optString("Desc");
                        String ImgPath = json.optString("ImgPath");
                        json.optString("isWebImg");
                        String sTitle = unicodeDecode(Title);
                        String sDesc = unicodeDecode(Desc);
                        H5PayShare h5PayShare = new H5PayShare(getActivity());
                        // The description argument is WebLink with the decoded description
                        // appended directly after it, with no separator.
                        h5PayShare.shareToSinaWeibo(sTitle, WebLink, WebLink + sDesc, ImgPath);
                    } catch (org.json.JSONException e) {
                        e.printStackTrace();
                        UtilLog.error(e.getMessage().toString());
                    }
                }
            });
            registerHandler("weiXinShared", new WVJBHandler() {
                @Override
                public void request(Object data, WVJBResponseCallback callback) {
                    UtilLog.error("weiXinShared:" + data);
                    try {
                        H5PayShare h5PayShare = new H5PayShare(getActivity());
                        JSONObject json = new JSONObject(String.valueOf(data));
                        String WebLink = json.optString("WebLink");
                        String Title = json.optString("Title");
                        String Desc = json.optString("Desc");
                        json.optString("TagName");
                        String ImgPath = json.optString("ImgPath");
                        json.optString("isWebImg");
                        String Scene = json.optString("Scene");
                        String sTitle = unicodeDecode(Title);
                        String sDesc = unicodeDecode(Desc);
                        // A Scene of "0" goes to shareToWeChat. Any other value, including a
                        // missing key, goes to shareToWeChatMoments, which receives sDesc in both
                        // text arguments.
                        if (Scene.equals("0")) {
                            h5PayShare.shareToWeChat(sTitle, sDesc, ImgPath, WebLink);
                        } else {
                            h5PayShare.shareToWeChatMoments(sDesc, sDesc, ImgPath, WebLink);
                        }
                    } catch (org.json.JSONException e) {
                        e.printStackTrace();
                        UtilLog.error(e.getMessage().toString());
                    }
                }
            });
        }


        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            UtilLog.debug("onPageStarted ");
            showProgress(true);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            UtilLog.debug("onPageFinished ");
            showProgress(false);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            UtilLog.debug("onReceivedError ");
            showProgress(false);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            UtilLog.debug("onReceivedSslError");
            // Logs the certificate's issuer common name and subject organisation before
            // cancelling.
            SslCertificate c = error.getCertificate();
            UtilLog.debug("cName=" + c.getIssuedBy().getCName() + ",oName=" + c.getIssuedTo().getOName());
            // 证书校验失败时不继续加载
            handler.cancel();

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

    }

    /**
     * unicode 转字符串
     */
    public String unicodeDecode(String unicode) {
        if (unicode == null) {
            return null;
        }
        // The replacement text is a backslash followed by u. The lookahead checks for four hex
        // digits without consuming them, so the digits stay in place.
        unicode = unicode.replaceAll("u(?=[0-9a-fA-F]{4})", "\\\\u");
        StringBuffer string = new StringBuffer();
        int length = unicode.length();
        for (int i = 0; i < length; i++) {
            char ch = unicode.charAt(i);
            // \\u 后跟四位十六进制数时转为对应字符，否则原样保留
            if (ch == '\\' && i < length - 5
                    && (unicode.charAt(i + 1) == 'u' || unicode.charAt(i + 1) == 'U')) {
                try {
                    string.append((char) Integer.parseInt(unicode.substring(i + 2, i + 6), 16));
                    // Adding 5 and then the loop's i++ moves past the backslash, the 'u' and all
                    // four digits.
                    i += 5;
                } catch (NumberFormatException e) {
                    // When the four characters don't parse as hex, only the backslash is kept
                    // here, and the following characters are copied one by one on later loops.
                    string.append(ch);
                }
            } else {
                string.append(ch);
            }
        }
        return string.toString();
    }
    @Override
    public void onResume() {
        super.onResume();
        // The page name passed to MobclickAgent must match the one in onPause so that the start
        // and end calls pair up.
        MobclickAgent.onPageStart("FunQuizFragment");
        //友盟
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("FunQuizFragment");
        //友盟
    }
}
