/*
 * Hosts a WebView showing an H5 page and exposes native services to its JavaScript through a
 * WVJBWebViewClient bridge: user ID lookup, login, opening titled web pages, payment and social
 * sharing. initLayout captures the context, an HttpUtils instance and a copy of the user ID, and
 * initView then configures the WebView, installs MyWebViewClient and loads the page. A payment
 * request from the page takes one of three routes, and each can answer the page's callback with 1
 * for success or 0 for failure. WeChat results arrive as broadcasts in onReceive, YiWangTong
 * results come back from YiWangTongActivity through onActivityResult, and Alipay results come from
 * H5PayShare's own listener. The two listener fields link a bridge call to its later result, and
 * each new payment call replaces the previous listener.
 */
package com.obdedor.JiaBianSupermarket.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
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

import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.system.constant.CstJiaBian;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianApplication;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianDispatcher;
import com.obdedor.JiaBianSupermarket.ui.activity.PagerWebWithTitleActivity;
import com.obdedor.JiaBianSupermarket.ui.activity.YiWangTongActivity;
import com.obdedor.JiaBianSupermarket.util.AndroidBug5497Workaround;
import com.obdedor.JiaBianSupermarket.util.H5PayShare;
import com.obdedor.JiaBianSupermarket.util.HttpUtils;
import com.obdedor.JiaBianSupermarket.util.ToastUtil;
import com.obdedor.JiaBianSupermarket.util.UIUtils;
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

/**
 * Extends BaseFullFragment and overrides its initLayout, initView and onReceive hooks; apart from
 * the WebView, the only state it keeps between calls is the pending payment listeners.
 */
public class GoodLuckFragment extends BaseFullFragment {

    /**
     * Taken from getContext in initLayout and used for toasts, network checks, dispatcher
     * navigation and the YiWangTong intent, so it is null until initLayout runs.
     */
    private Context context;
    /**
     * The bridge client installed on the WebView; every JavaScript handler is registered in its
     * constructor.
     */
    private WVJBWebViewClient jsBridgeClient;
    /**
     * Set by the useNativePay handler for PayType 2 and invoked from onReceive when a WeChat pay
     * broadcast arrives; a later WeChat payment overwrites it, so only the newest jsCallback gets
     * answered.
     */
    PagerWebWithTitleActivity.onWeChatPayListener weChatPayListener;
    /**
     * Request code for launching YiWangTongActivity; onActivityResult acts only on results that
     * carry this code.
     */
    public static final int PAY_REQUEST_CODE = 2000;
    /**
     * Set by the useNativePay handler for PayType 1 and invoked from onActivityResult; while it is
     * null, YiWangTong results are ignored and no toast is shown.
     */
    PagerWebWithTitleActivity.onYWTPayListener ywtPayListener;
    /**
     * Copy of the user ID read once in initLayout; useNewWebController replies with this copy,
     * while the other handlers read JiaBianApplication.userInfo again on each call.
     */
    private String userId = "";
    /**
     * Created in initLayout and used only by requestYiWangTongPay to post the order form.
     */
    private HttpUtils httpUtils;

    @Override
    protected void initLayout() {
        UtilLog.debug(" initLayout()");
        userId = JiaBianApplication.userInfo.getUserId();
        UtilLog.debug("userId=" + userId);
        context = getContext();
        httpUtils = new HttpUtils();
        inflateContent(R.layout.fragment_good_luck);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng page tracking: the same page name goes to onPageStart here and to onPageEnd in
        // onPause, so the two calls pair up.
        MobclickAgent.onPageStart("GoodLuckFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("GoodLuckFragment");
    }

    /**
     * Assigned in initView; the null checks in the touch listener and in onDestroy cover the time
     * before it is set.
     */
    private WebView webView;

    @Override
    protected void initView() {
        AndroidBug5497Workaround.assistActivity(getActivity());
        // These action names match the strings compared in onReceive, where the share actions are
        // only logged and the WeChat actions drive weChatPayListener.
        registerAction("H5_SHARE_SUCCESS");
        registerAction("H5_SHARE_FAIL");
        registerAction("H5_SHARE_CANCEL");
        registerAction("WE_CHAT_PAY_SUCCESS");
        registerAction("WE_CHAT_PAY_FAIL");
        registerAction("YI_WANG_TONG_PAY_SUCCESS");
        registerAction(" ");

        webView = (WebView) findContentViewById(R.id.web_pager_good_luck);
        webView.setVerticalScrollBarEnabled(true);
        // Mixed-content mode exists only from API 21, hence the version check; compatibility mode
        // lets the HTTPS page load some HTTP subresources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // JavaScript must be on for the page to reach the bridge handlers.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        // The handlers are registered inside the MyWebViewClient constructor, so they all exist
        // before the client is installed and the first page loads.
        jsBridgeClient = new MyWebViewClient(webView);
        jsBridgeClient.enableLogging();
        webView.getSettings().setDefaultTextEncodingName(
                "utf-8");
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setBlockNetworkImage(false);
        webView.setWebViewClient(jsBridgeClient);
        // Requesting focus on every touch lets the WebView take focus when tapped; returning false
        // leaves the event to the WebView's normal handling.
        webView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View paramAnonymousView,
                                   MotionEvent paramAnonymousMotionEvent) {
                if (GoodLuckFragment.this.webView != null)
                    GoodLuckFragment.this.webView.requestFocus();
                return false;
            }
        });
        // Goes through loadUrl so that connectivity is checked before the page is requested.
        loadUrl("https://activity.supermarket.example/h5/luckyStar/luckyStar.html#/luckIndexNew");
    }


    /**
     * Loads the page only when a network is available; otherwise it shows a short toast, and
     * nothing is retried here.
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
            if ("H5_SHARE_SUCCESS".equals(intent.getAction())) {//分享成功
                UtilLog.debug(type + "分享成功");
            } else if ("H5_SHARE_FAIL".equals(intent.getAction())) {
                UtilLog.debug(type + "分享失败");
            } else if ("H5_SHARE_CANCEL".equals(intent.getAction())) {
                UtilLog.debug(type + "分享取消");
            } else if ("WE_CHAT_PAY_SUCCESS".equals(intent.getAction())) {
                UtilLog.debug("微信支付成功");
                if (weChatPayListener != null) {
                    weChatPayListener.onPaySuccess();
                }
            } else if ("WE_CHAT_PAY_FAIL".equals(intent.getAction())) {
                UtilLog.debug("微信支付失败");
                if (weChatPayListener != null) {
                    weChatPayListener.onPayFailure();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == PAY_REQUEST_CODE && resultCode == YiWangTongActivity.RESULT_CODE_PAY) {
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
                    ywtPayListener.onPayFailure();
                }
            }
        }
    }

    /**
     * Stores the YiWangTong listener that onActivityResult calls, replacing any previous one.
     */
    public void setYwtPayListener(PagerWebWithTitleActivity.onYWTPayListener weChatPayListener) {
        this.ywtPayListener = weChatPayListener;
    }

    /**
     * Stores the WeChat listener that onReceive calls, replacing any previous one.
     */
    public void setWeChatPayListener(PagerWebWithTitleActivity.onWeChatPayListener weChatPayListener) {
        this.weChatPayListener = weChatPayListener;
    }

    /**
     * Bridge client that registers every JavaScript handler in its constructor. Handlers reply
     * through jsCallback. Handlers that start a payment keep jsCallback inside a listener, so the
     * reply can be sent when the result arrives later.
     */
    class MyWebViewClient extends WVJBWebViewClient {

        public MyWebViewClient(WebView webView) {
            // Handler passed to the constructor; it shows the received payload in a long toast and
            // replies with a fixed string.
            super(webView, new WVJBHandler() {
                @Override
                public void request(Object data, WVJBResponseCallback jsCallback) {
                    Toast.makeText(context, "ObjC Received message from JS:" + data, Toast.LENGTH_LONG).show();
                    UtilLog.debug("ObjC Received message from JS:");
                    jsCallback.callback(" for message from ObjC!");
                }
            });

            enableLogging();

            //注册getLoginUserId
            registerHandler("getLoginUserId", new WVJBHandler() {
                @Override
                public void request(Object data, WVJBResponseCallback jsCallback) {
                    UtilLog.debug("getLoginUserId:" + data);
                    // Reads the user ID at call time, unlike the userId field, so the reply
                    // reflects a login made after initLayout.
                    jsCallback.callback(JiaBianApplication.userInfo.getUserId());
                }
            });

            //注册pushLoginVC方法
            registerHandler("pushLoginVC", new WVJBHandler() {


                @Override
                public void request(Object data, WVJBResponseCallback jsCallback) {
                    UtilLog.debug("pushLoginVC:" + data);
                    // Opens password login and finishes the hosting activity; no jsCallback reply
                    // is sent.
                    JiaBianDispatcher.openPasswordLogin(context);
                    getActivity().finish();
                }
            });

            //注册goToChat
            registerHandler("goToChat", new WVJBHandler() {


                @Override
                public void request(Object data, WVJBResponseCallback jsCallback) {
                    UtilLog.debug("goToChat:" + data);
                    // Replies with the current user ID and starts nothing else.
                    jsCallback.callback(JiaBianApplication.userInfo.getUserId());
                }
            });

            //注册goToSettle
            registerHandler("goToSettle", new WVJBHandler() {


                @Override
                public void request(Object data, WVJBResponseCallback jsCallback) {
                    UtilLog.debug("goToChat:" + data);
                    UtilLog.debug("goToSettle:getUserId" + JiaBianApplication.userInfo.getUserId());
                    // A JSON parse failure is only printed; the reply with the user ID a few lines
                    // below is sent either way.
                    try {
                        new JSONObject(String.valueOf(data)).optString("sourceType");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    jsCallback.callback(JiaBianApplication.userInfo.getUserId());
                }
            });


            //注册useNewWebController
            registerHandler("useNewWebController", new WVJBHandler() {


                @Override
                public void request(Object data, WVJBResponseCallback jsCallback) {
                    UtilLog.debug("useNewWebController:" + data);
                    try {
                        JSONObject root = new JSONObject(String.valueOf(data));
                        String linkURL = root.optString("linkURL");
                        String Title = root.optString("Title");

                        // Replies with the userId field captured in initLayout before opening the
                        // page. The Title is unescaped by decodeUnicode first. A JSON parse
                        // failure sends no reply and shows a toast instead.
                        jsCallback.callback(userId);
                        UtilLog.debug("useNewWebreplace：" + linkURL);
                        Title = decodeUnicode(Title);
                        JiaBianDispatcher.openPagerWebWithTitle(context, linkURL, Title);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtil.showToast("跳转异常");
                    }

                }
            });

            //注册useNativePay H5支付，区分支付宝、微信、一网通支付
            //PayType: 1 一网通, 2 微信, 3 支付宝
            registerHandler("useNativePay", new WVJBHandler() {

                @Override
                public void request(Object data, WVJBResponseCallback jsCallback) {
                    UtilLog.error("useNativePay:" + data);
                    try {
                        // A new H5PayShare is built for each call. Only the Alipay branch
                        // registers its listener on this instance; WeChat and YiWangTong results
                        // come back through the fragment's listener fields.
                        final H5PayShare h5PayShare = new H5PayShare(getActivity());

                        JSONObject root = new JSONObject(String.valueOf(data));
                        String payLink = root.optString("PayLink");
                        String OrderId = root.optString("OrderId");
                        String payType = root.optString("PayType");
                        String price = root.optString("Price");
                        // PayType is compared as a string. A missing key, where optString yields
                        // an empty string, or any value other than '1', '2' or '3' starts no
                        // payment and sends no reply.
                        if (payType.equals("1")) {//一网通
                            UtilLog.error("useNativePay:一网通支付 ");
                            UtilLog.error("useNativePay:一网通支付            000000000000000000000000 ");
                            UtilLog.error("一网通暂时不支持");
                            // The listener set just after this call is the one onActivityResult
                            // later calls, answering this jsCallback with 1 or 0.
                            requestYiWangTongPay(OrderId, payLink);
                            setYwtPayListener(new PagerWebWithTitleActivity.onYWTPayListener() {
                                @Override
                                public void onPaySuccess() {
                                    UtilLog.debug("success  1111111111111111111111111111111111111");
                                    jsCallback.callback(1);
                                    UtilLog.debug("h5PayShare.yiwangtongPay+success");
                                }

                                @Override
                                public void onPayFailure() {
                                    jsCallback.callback(0);
                                    UtilLog.debug("h5PayShare.yiwangtongPay+fail");
                                }
                            });

                        } else if (payType.equals("2")) {//微信
                            UtilLog.error("微信");
                            // Price is compared as text: '0' chooses the no-fee call, while '0.00'
                            // or an empty Price goes to startWeChatPay with the price string.
                            if ("0".equals(price)) {
                                h5PayShare.startWeChatPayWithoutFee(OrderId, payLink);
                            } else
                                h5PayShare.startWeChatPay(OrderId, payLink, price);

                            // onReceive invokes this listener when a WE_CHAT_PAY_SUCCESS or
                            // WE_CHAT_PAY_FAIL broadcast arrives, turning the result into 1 or 0
                            // for the page.
                            setWeChatPayListener(new PagerWebWithTitleActivity.onWeChatPayListener() {
                                @Override
                                public void onPaySuccess() {
                                    jsCallback.callback(1);
                                    UtilLog.debug("h5PayShare.weChatPay+success");
                                }

                                @Override
                                public void onPayFailure() {
                                    jsCallback.callback(0);
                                    UtilLog.debug("h5PayShare.weChatPay+fail");
                                }
                            });

                        } else if (payType.equals("3")) {//支付宝
                            UtilLog.error("useNativePay:一网通支付 ");
                            UtilLog.error("useNativePay:一网通支付            000000000000000000000000 ");
                            UtilLog.error("支付宝");
                            // Same text comparison as the WeChat branch: only the exact string '0'
                            // selects the no-fee Alipay call.
                            if ("0".equals(price)) {
                                h5PayShare.startAliPayWithoutFee(OrderId, payLink);
                            } else
                                h5PayShare.startAliPay(OrderId, payLink, price);

                            // Alipay reports through this H5PayShare instance rather than a
                            // fragment field, so each Alipay payment keeps its own listener.
                            h5PayShare.setPayFinishListener(new H5PayShare.OnAliPayFinishPay() {

                                @Override
                                public void onPaySuccess() {
                                    UtilLog.debug("h5PayShare.requestAliPay===onPaySuccess");
                                    jsCallback.callback(1);
                                }

                                @Override
                                public void onPayFailure() {
                                    UtilLog.debug("h5PayShare.requestAliPay===onPayFail");
                                    jsCallback.callback(0);
                                }
                            });
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtil.showToast("跳转异常");
                    }

                }
            });


            //注册QQShared
            registerHandler("QQShared", new WVJBHandler() {


                @Override
                public void request(Object data, WVJBResponseCallback jsCallback) {
                    UtilLog.error("QQShared:" + data);
                    try {
                        // The share handlers send no jsCallback reply. Title and Desc pass through
                        // decodeUnicode before reaching H5PayShare, and a JSON parse failure is
                        // only logged.
                        JSONObject root = new JSONObject(String.valueOf(data));
                        String WebLink = root.optString("WebLink");
                        String Title = root.optString("Title");
                        String Desc = root.optString("Desc");
                        String ImgName = root.optString("ImgName");
                        root.optString("isWebImg");
                        H5PayShare h5PayShare = new H5PayShare(getActivity());
                        Title = decodeUnicode(Title);
                        // Desc is unescaped inline here; the image comes from the ImgName key,
                        // whereas the QQ Zone handler reads WebImg.
                        h5PayShare.shareToQQ(Title, WebLink, decodeUnicode(Desc), ImgName);

                    } catch (JSONException e) {
                        e.printStackTrace();
                        UtilLog.error(e.getMessage().toString());
                    }
                }
            });

            //注册QQSpaceShared
            registerHandler("QQSpaceShared", new WVJBHandler() {


                @Override
                public void request(Object data, WVJBResponseCallback jsCallback) {
                    UtilLog.error("QQSpaceShared:" + data);
                    try {
                        // Follows the QQShared pattern but reads the image from WebImg and calls
                        // shareToQZone.
                        JSONObject root = new JSONObject(String.valueOf(data));
                        String WebLink = root.optString("WebLink");
                        String Title = root.optString("Title");
                        String Desc = root.optString("Desc");
                        String WebImg = root.optString("WebImg");
                        root.optString("isWebImg");
                        Title = decodeUnicode(Title);
                        Desc = decodeUnicode(Desc);

                        H5PayShare h5PayShare = new H5PayShare(getActivity());
                        h5PayShare.shareToQZone(Title, WebLink, Desc, WebImg);

                    } catch (JSONException e) {
                        e.printStackTrace();
                        UtilLog.error(e.getMessage().toString());
                    }
                }
            });

            //注册weiBoShared
            registerHandler("weiBoShared", new WVJBHandler() {

                @Override
                public void request(Object data, WVJBResponseCallback jsCallback) {
                    UtilLog.error("weiBoShared:" + data);
                    try {
                        JSONObject root = new JSONObject(String.valueOf(data));
                        String WebLink = root.optString("WebLink");
                        String Title = root.optString("Title");
                        String Desc = root.optString("Desc");
                        String ImgPath = root.optString("ImgPath");
                        root.optString("isWebImg");
                        Title = decodeUnicode(Title);
                        Desc = decodeUnicode(Desc);
                        H5PayShare h5PayShare = new H5PayShare(getActivity());
                        // The Weibo text argument is the link followed directly by the
                        // description, with no separator; for example, WebLink 'a' and Desc 'b'
                        // give 'ab'.
                        h5PayShare.shareToSinaWeibo(Title, WebLink, WebLink + Desc, ImgPath);


                    } catch (JSONException e) {
                        e.printStackTrace();
                        UtilLog.error(e.getMessage().toString());
                    }
                }
            });

            //注册weiXinShared
            registerHandler("weiXinShared", new WVJBHandler() {

                @Override
                public void request(Object data, WVJBResponseCallback jsCallback) {
                    UtilLog.error("weiXinShared:" + data);
                    try {
                        H5PayShare h5PayShare = new H5PayShare(getActivity());
                        JSONObject root = new JSONObject(String.valueOf(data));
                        String WebLink = root.optString("WebLink");
                        String Title = root.optString("Title");
                        String Desc = root.optString("Desc");
                        root.optString("TagName");
                        String ImgPath = root.optString("ImgPath");
                        root.optString("isWebImg");
                        String Scene = root.optString("Scene");
                        Title = decodeUnicode(Title);
                        Desc = decodeUnicode(Desc);
                        // Scene '0' shares to a WeChat chat. Any other value shares to Moments,
                        // including the empty string returned when Scene is missing.
                        if (Scene.equals("0")) {
                            h5PayShare.shareToWeChat(Title, Desc, ImgPath, WebLink);
                        } else
                            h5PayShare.shareToWeChatMoments(Desc, Desc, ImgPath, WebLink);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        UtilLog.error(e.getMessage().toString());
                    }
                }
            });


        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            showProgress(true);
        }


        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Pairs with onPageStarted to hide the indicator once loading ends.
            showProgress(false);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // Hides the progress on errors too, so a failed load does not leave it showing; the
            // WebView calls this overload only on API 23 and later.
            super.onReceivedError(view, request, error);
            showProgress(false);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            UtilLog.debug("onReceivedSslError");
            // Cancelling rejects any load that has a certificate error instead of proceeding with
            // it.
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

    }

    /**
     * Unescapes text sent by the page: a backslash, then 'u' or 'U', then four hex digits become
     * one character. The regex first inserts a backslash before any lowercase u that is followed
     * by four hex digits and has no backslash before it, so for example u0041 is escaped and then
     * becomes 'A'. Such a u is converted even inside ordinary words. Null returns null.
     */
    public String decodeUnicode(String theString) {
        if (theString == null) {
            return null;
        } else {
            // 把后跟四位十六进制且前面没有反斜杠的 "u" 补成 "\\u"，再把其后的四位十六进制还原成字符
            theString = theString.replaceAll("(?<!\\\\)u(?=[0-9a-fA-F]{4})", "\\\\u");
            int len = theString.length();
            StringBuffer outBuffer = new StringBuffer();
            for (int x = 0; x < len; x++) {
                if (theString.charAt(x) == '\\') {
                    // x < len - 5 guarantees that the four digits at x+2 to x+5 exist; for
                    // example, with len 6 only x = 0 qualifies, which is exactly one full escape.
                    if (x < len - 5 && (theString.charAt(x + 1) == 'u' || theString.charAt(x + 1) == 'U')) {
                        try {
                            // On success the loop skips the five characters after the backslash.
                            // If the four characters are not valid hex, only the backslash is
                            // copied here, and the rest are copied on later iterations.
                            outBuffer.append((char) Integer.parseInt(theString.substring(x + 2, x + 6), 16));
                            x += 5;
                        } catch (NumberFormatException e) {
                            outBuffer.append(theString.charAt(x));
                        }
                    } else
                        outBuffer.append(theString.charAt(x));
                } else
                    outBuffer.append(theString.charAt(x));
            }
            return outBuffer.toString();
        }
    }

    /**
     * Posts the order number as out_trade_no, plus the current user ID, to the pay link supplied
     * by the page. On a response it toasts the raw response text and opens YiWangTongActivity with
     * it for a result under PAY_REQUEST_CODE, so onActivityResult can answer the page. On a
     * network error only a toast is shown and ywtPayListener is never called, leaving the page's
     * callback unanswered.
     */
    public void requestYiWangTongPay(String code, String url) {

        Map<String, String> params = new HashMap<>();
        params.put("out_trade_no", code);
        params.put("userId", JiaBianApplication.userInfo.getUserId());

        httpUtils.postFormToUrl(url, params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showToast(UIUtils.getString(R.string.network_is_no_use));
            }

            @Override
            public void onResponse(String response, int id) {
                handleResponse(response, id);
            }

            public void handleResponse(String response, int id) {
                UtilLog.debug("response = " + response);
                ToastUtil.showToast(response);
                Intent intent = new Intent(context, YiWangTongActivity.class);
                intent.putExtra("response", response);
                intent.putExtra("title", getString(R.string.pay_list_yi_wang_tong));
                startActivityForResult(intent, PAY_REQUEST_CODE);
            }
        });

    }


    /**
     * Listener contract with onPaySuccess and onPayFail; this fragment's fields and setters use
     * the same-named interfaces from PagerWebWithTitleActivity instead, whose failure method is
     * onPayFailure.
     */
    public interface onWeChatPayListener {
        void onPaySuccess();

        void onPayFail();
    }

    /**
     * Same shape as onWeChatPayListener above, for YiWangTong results.
     */
    public interface onYWTPayListener {
        void onPaySuccess();

        void onPayFail();
    }

}
