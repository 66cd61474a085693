/*
 * Hosts an H5 page in a WebView and bridges it to native login, navigation, payment and sharing
 * through named JavaScript handlers. initLayout captures the user ID, context and HTTP helper,
 * then initView configures the WebView, installs MyWebViewClient with its handlers and loads the
 * page only when the network is available. Payment results reach the page along three paths:
 * PayType "1" posts the order, opens YiWangTongActivity and answers from onActivityResult; PayType
 * "2" answers when a WE_CHAT_PAY_* broadcast reaches onReceive; PayType "3" answers from the
 * H5PayShare finish listener. In every path the JavaScript callback receives 1 on success and 0 on
 * failure.
 */
package com.obdedor.JiaBianSupermarket.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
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
 * 心灵鸡汤
 */
public class SoulSootherFragment extends BaseFullFragment {
    public static final int REQUEST_CODE_PAY = 2000;// 一网通支付页面的请求码
    /**
     * Created in initLayout; requestPayOrder uses it to post the order form.
     */
    private HttpUtils httpUtils;
    /**
     * Set by the PayType "1" branch of useNativePay and read in onActivityResult; each new payment
     * request replaces it, so only the latest request's JavaScript callback is answered.
     */
    PagerWebWithTitleActivity.onYWTPayListener ywtPayListener;
    /**
     * Set by the PayType "2" branch of useNativePay and read in onReceive when a WeChat pay
     * broadcast arrives; like ywtPayListener, it holds only the most recent request's callback.
     */
    PagerWebWithTitleActivity.onWeChatPayListener weChatPayListener;
    /**
     * Taken from getContext in initLayout; loadUrlSafely, the toasts and the dispatcher calls all
     * use it, so initLayout has to run before initView.
     */
    private Context context;

    /**
     * 标识:用于JavaScript交互的WebView组件
     */
    private WebView webView;

    /**
     * 标识:处理WebView页面加载及JavaScript消息的WebViewClient客户端实现类
     */
    private WVJBWebViewClient webViewClient;

    /**
     * Snapshot of the user ID taken once in initLayout; useNewWebController replies with this
     * snapshot, while getLoginUserId, goToChat and goToSettle read the current value each time.
     */
    private String userId = "";

    /**
     * Ends analytics page tracking; the page name must match the one passed to onPageStart in
     * onResume so the two calls pair up.
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SoulSootherFragment");
    }
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("SoulSootherFragment");
    }

    /**
     * First setup step: records the user, context and HTTP helper before inflating the layout that
     * initView later looks up views in.
     */
    @Override
    protected void initLayout() {
        UtilLog.debug(" initLayout()");
        userId = JiaBianApplication.userInfo.getUserId();
        UtilLog.debug("userId="+userId);
        context = getContext();
        httpUtils = new HttpUtils();
        inflateContent(R.layout.fragment_soul_soother);
    }

    /**
     * Wires the WebView: adjusts the window for the soft keyboard, registers the broadcast actions
     * handled in onReceive, applies settings, installs the bridge client and loads the start page.
     */
    @Override
    protected void initView() {
        AndroidBug5497Workaround.assistActivity(getActivity());

        // Share results are only logged in onReceive; the WE_CHAT_PAY_* actions are what carry
        // WeChat payment outcomes back to the H5 page.
        registerAction("H5_SHARE_SUCCESS");
        registerAction("H5_SHARE_FAIL");
        registerAction("H5_SHARE_CANCEL");
        registerAction("WE_CHAT_PAY_SUCCESS");
        registerAction("WE_CHAT_PAY_FAIL");
        registerAction("YI_WANG_TONG_PAY_SUCCESS");

        registerAction(" ");//添加广播

        webView = (WebView) findContentViewById(R.id.web_pager_soul_soother);
        webView.setVerticalScrollBarEnabled(true);
        // 允许加载混合内容中的图片和媒体，不允许 http 脚本
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Only available from API 21, hence the version check; older versions keep the
            // WebView's default mixed-content behaviour.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // JavaScript is required because the page talks to native code only through the WVJB
        // bridge handlers registered in MyWebViewClient.
        webView.getSettings().setJavaScriptEnabled(true);
        WebChromeClient chromeClient = new WebChromeClient();
        webView.setWebChromeClient(chromeClient);
        // The constructor registers every named handler, so the client must be created before
        // setWebViewClient attaches it below.
        webViewClient = new MyWebViewClient(webView);
        webViewClient.enableLogging();
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        // 开启DOM storage API功能
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setBlockNetworkImage(false);
        webView.setWebViewClient(webViewClient);
        // Gives the WebView focus on each touch so page inputs can take keyboard focus; returning
        // false leaves the event unconsumed, so the WebView still scrolls and handles clicks
        // itself.
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (webView != null) {
                    webView.requestFocus();
                }
                return false;
            }
        });
        // The start page is loaded last, after the client and settings are in place, so bridge
        // calls from the page find their handlers already registered.
        loadUrlSafely("https://activity.shop.example/h5/luckyStar/luckyStar.html#/heartSoupIndexNew");
    }

    /**
     * Loads the URL only when UtilNetwork reports a connection; otherwise it shows a short toast
     * and the WebView stays empty, with no retry.
     */
    private void loadUrlSafely(String url) {
        // 保证用户的网络是可用的情况下链接传递的URL地址，否则无法链接。
        if (UtilNetwork.isNetworkAvailable(context)){
            UtilLog.debug("url=" + url);
            webView.loadUrl(url);
        }else{
            Toast.makeText(context, "无法链接", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onReceive(Intent arg0) {
        super.onReceive(arg0);
        if (null != arg0) {
            String type = arg0.getStringExtra("type");
            if ("H5_SHARE_SUCCESS".equals(arg0.getAction())) {
                UtilLog.debug(type + "分享成功");
            } else if ("H5_SHARE_FAIL".equals(arg0.getAction())) {
                UtilLog.debug(type + "分享失败");
            } else if ("H5_SHARE_CANCEL".equals(arg0.getAction())) {
                UtilLog.debug(type + "分享取消");
            } else if ("WE_CHAT_PAY_SUCCESS".equals(arg0.getAction())) {// 微信支付成功传递到fragment，然后这里在传递到h5
                UtilLog.debug("微信支付成功");
                // The listener is null until a PayType "2" payment has been requested, so a
                // broadcast arriving before that only produces a log line.
                if (weChatPayListener != null) {
                    weChatPayListener.onPaySuccess();
                }
            } else if ("WE_CHAT_PAY_FAIL".equals(arg0.getAction())) {// 微信支付失败传递到fragment，然后这里在传递到h5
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
        if (requestCode == REQUEST_CODE_PAY && resultCode == YiWangTongActivity.RESULT_CODE_PAY) {
            String result = data.getStringExtra("result");
            if (CstJiaBian.CODE_20006_ALT.equals(result)) {
                UtilLog.debug( "一网通支付成功");
                // The toast and the reply to JavaScript both happen only when a listener is set;
                // without one, the outcome is just logged.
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
     * Called from useNativePay right after requestPayOrder, replacing any earlier listener.
     */
    public void setYWTPayListener(PagerWebWithTitleActivity.onYWTPayListener ywtPayListener) {
        this.ywtPayListener = ywtPayListener;
    }

    public void setWeChatPayListener(PagerWebWithTitleActivity.onWeChatPayListener weChatPayListener) {
        this.weChatPayListener = weChatPayListener;
    }

    /**
     * 请求支付
     * @param out_trade_no
     * @param url
     */
    public void requestPayOrder(String out_trade_no, String url) {
        Map<String, String> params_payOrder = new HashMap<>();
        params_payOrder.put("out_trade_no", out_trade_no);
        params_payOrder.put("userId", JiaBianApplication.userInfo.getUserId());
        httpUtils.postFormToUrl(url, params_payOrder, new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                handleResponse(response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showToast(UIUtils.getString(R.string.network_is_no_use));
            }

            // Starting for a result from the fragment routes the outcome to this fragment's
            // onActivityResult rather than only to the host activity.
            public void handleResponse(String response, int id) {
                UtilLog.debug("response = " + response);
                ToastUtil.showToast(response);
                Intent intent = new Intent(context, YiWangTongActivity.class);
                intent.putExtra("response", response);
                intent.putExtra("title", getString(R.string.pay_list_yi_wang_tong));
                startActivityForResult(intent, REQUEST_CODE_PAY);
            }
        });
    }

    /* unicode解码
     * @param string
     * @return decoded string
     */
    public String decodeUnicode(String str) {
        if (str == null)
            return null;

        // Puts a backslash before any 'u' that is followed by four hex digits and not already
        // escaped, so escapes that arrive without their backslash are decoded by the loop below.
        str = str.replaceAll("(?<!\\\\)u(?=[0-9a-fA-F]{4})", "\\\\u");

        StringBuffer sb = new StringBuffer();
        int len = str.length();
        int i = -1;
        char c = 0;
        while (++i < len) {
            c = str.charAt(i);
            if (c == '\\') {
                // i < len - 5 guarantees the four hex digits at i+2..i+5 exist; a backslash too
                // close to the end is copied as is. An uppercase 'U' is also accepted as the
                // escape marker.
                if (i < len - 5
                        && ((c = str.charAt(i + 1)) == 'u' || c == 'U')) {
                    try {
                        sb.append((char) Integer.parseInt(str.substring(i + 2, i + 6), 16));
                    } catch (NumberFormatException e) {
                        // When the four characters are not valid hex, only the backslash is kept
                        // and the scan resumes at the 'u', so the rest of the text is copied
                        // unchanged.
                        sb.append(str.charAt(i));
                        continue;
                    }

                    // Together with the ++i in the loop header, this moves past the backslash, the
                    // 'u' and all four hex digits.
                    i += 5;
                    continue;
                }
                sb.append(str.charAt(i));
                continue;
            }
            sb.append(c);
        }
        return sb.toString();
    }

    /**
     * Bridge client for the page: the constructor installs a default handler for unnamed messages
     * and registers each named handler the H5 page can call, and it cancels loads on certificate
     * errors.
     */
    class MyWebViewClient extends WVJBWebViewClient {
        public MyWebViewClient(WebView view) {
            // Default handler for messages sent without a handler name: shows the data in a long
            // toast and replies with a fixed string.
            super(view, new WVJBWebViewClient.WVJBHandler() {
                @Override
                public void request(Object data, WVJBWebViewClient.WVJBResponseCallback callback) {
                    Toast.makeText(context, "ObjC Received message from JS:" + data, Toast.LENGTH_LONG).show();
                    UtilLog.debug("ObjC Received message from JS:");
                    callback.callback(" for message from ObjC!");
                }
            });

            enableLogging();

            //现在登录的用户ID，H5提交订单等会用到这个数据
            registerHandler("getLoginUserId", new WVJBWebViewClient.WVJBHandler() {
                @Override
                public void request(Object data, WVJBWebViewClient.WVJBResponseCallback callback) {
                    UtilLog.debug("getLoginUserId:" + data);
                    // Reads the user ID at call time, so a page that calls this after a login
                    // change receives the new ID.
                    callback.callback(JiaBianApplication.userInfo.getUserId());
                }
            });

            //推出登录界面
            registerHandler("pushLoginVC", new WVJBWebViewClient.WVJBHandler() {
                @Override
                public void request(Object data, WVJBWebViewClient.WVJBResponseCallback callback) {
                    UtilLog.debug("pushLoginVC:" + data);
                    // Opens the password login screen, then finishes the host activity, so after
                    // login the user does not return to this page.
                    JiaBianDispatcher.openPasswordLogin(context);
                    getActivity().finish();
                }
            });

            //返回当前登录的用户ID
            registerHandler("goToChat", new WVJBWebViewClient.WVJBHandler() {
                @Override
                public void request(Object data, WVJBWebViewClient.WVJBResponseCallback callback) {
                    UtilLog.debug("goToChat:" + data);
                    callback.callback(JiaBianApplication.userInfo.getUserId());
                }
            });

            //返回当前登录的用户ID
            registerHandler("goToSettle", new WVJBWebViewClient.WVJBHandler() {
                @Override
                public void request(Object data, WVJBWebViewClient.WVJBResponseCallback callback) {
                    UtilLog.debug("goToChat:" + data);
                    UtilLog.debug("goToSettle:getUserId" + JiaBianApplication.userInfo.getUserId());
                    try {
                        // The parsed JSON is not used in the reply; the callback receives the user
                        // ID even when the data is not valid JSON.
                        JSONObject jsonObject = new JSONObject(String.valueOf(data));
                        String sourceType = jsonObject.optString("sourceType");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    callback.callback(JiaBianApplication.userInfo.getUserId());
                }

            });

            //跳转界面，要跳转到的连接传过来了
            registerHandler("useNewWebController", new WVJBWebViewClient.WVJBHandler() {
                @Override
                public void request(Object data, WVJBWebViewClient.WVJBResponseCallback callback) {
                    UtilLog.debug("useNewWebController:" + data);
                    JSONObject jsonObject = null;
                    try {
                        // optString returns "" for missing keys, so a message without linkURL or
                        // Title still opens a page, with an empty URL or title.
                        jsonObject = new JSONObject(String.valueOf(data));
                        String linkURL = jsonObject.optString("linkURL");//跳转h5的url
                        String TitleUTF8 = jsonObject.optString("Title");//标题
                        // The reply is sent before navigation, with the user ID captured in
                        // initLayout; on a JSON error no reply is sent and a toast appears
                        // instead.
                        callback.callback(userId);

                        UtilLog.debug("useNewWebreplace：" + linkURL);
                        String Title = decodeUnicode(TitleUTF8);
                        JiaBianDispatcher.openPagerWebWithTitle(context, linkURL, Title);

                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtil.showToast("跳转异常");

                    }
                }

            });

            //支付
            registerHandler("useNativePay", new WVJBWebViewClient.WVJBHandler() {
                @Override
                public void request(Object data, final WVJBWebViewClient.WVJBResponseCallback callback) {
                    UtilLog.error("useNativePay:" + data);
                    try {
                        final H5PayShare h5PayShare = new H5PayShare(getActivity());
                        JSONObject jsonObject = new JSONObject(String.valueOf(data));
                        String PayLink = jsonObject.optString("PayLink");//后台H5请求返回给H5的链接（调用支付接口）
                        String OrderId = jsonObject.optString("OrderId");//订单ID
                        String PayType = jsonObject.optString("PayType");//支付方式 1 一网通,2 微信,3 支付宝
                        String Price = jsonObject.optString("Price");//订单价格
                        if (PayType.equals("1")) {
                            UtilLog.error("useNativePay:一网通支付 ");
                            UtilLog.error("useNativePay:一网通支付            000000000000000000000000 ");
                            UtilLog.error("一网通暂时不支持");
                            // Posts the order, then installs the listener; onActivityResult calls
                            // it when YiWangTongActivity returns.
                            requestPayOrder(OrderId,PayLink);
                            setYWTPayListener(new PagerWebWithTitleActivity.onYWTPayListener() {

                                @Override
                                public void onPaySuccess() {
                                    UtilLog.debug("success  1111111111111111111111111111111111111");
                                    callback.callback(1);
                                    UtilLog.debug("h5PayShare.yiwangtongPay+success");
                                }

                                @Override
                                public void onPayFailure() {
                                    callback.callback(0);
                                    UtilLog.debug("h5PayShare.yiwangtongPay+fail");
                                }
                            });
                        } else if (PayType.equals("2")) {
                            UtilLog.error("微信");
                            // Price is compared as the exact string "0", so "0.00" still goes to
                            // the fee-charging call.
                            if ("0".equals(Price)) {
                                h5PayShare.startWeChatPayWithoutFee(OrderId, PayLink);
                            } else {
                                h5PayShare.startWeChatPay(OrderId, PayLink, Price);
                            }
                            // The WeChat result comes back later as a broadcast handled in
                            // onReceive, which calls this listener.
                            setWeChatPayListener(new PagerWebWithTitleActivity.onWeChatPayListener() {

                                @Override
                                public void onPaySuccess() {
                                    callback.callback(1);
                                    UtilLog.debug("h5PayShare.weChatPay+success");
                                }

                                @Override
                                public void onPayFailure() {
                                    callback.callback(0);
                                    UtilLog.debug("h5PayShare.weChatPay+fail");
                                }
                            });
                        } else if (PayType.equals("3")) {
                            UtilLog.error("useNativePay:一网通支付 ");
                            UtilLog.error("useNativePay:一网通支付            000000000000000000000000 ");
                            UtilLog.error("支付宝");
                            if ("0".equals(Price)) {
                                h5PayShare.startAliPayWithoutFee(OrderId, PayLink);
                            } else {
                                h5PayShare.startAliPay(OrderId, PayLink, Price);
                            }

                            // The Alipay result is reported by this H5PayShare instance itself, so
                            // no fragment field or broadcast takes part in this branch.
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

            //分享QQ消息接口
            registerHandler("QQShared", new WVJBWebViewClient.WVJBHandler() {
                @Override
                public void request(Object data, WVJBWebViewClient.WVJBResponseCallback callback) {
                    UtilLog.error("QQShared:" + data);
                    try {

                        JSONObject jsonObject = new JSONObject(String.valueOf(data));
                        String WebLink = jsonObject.optString("WebLink");//网页地址
                        String TitleUTF8 = jsonObject.optString("Title");//标题
                        String DescUTF8 = jsonObject.optString("Desc");//描述
                        String webImg = jsonObject.optString("ImgName");//图片
                        String isWebImg = jsonObject.optString("isWebImg");

                        H5PayShare h5PayShare = new H5PayShare(getActivity());
                        h5PayShare.shareToQQ(decodeUnicode(TitleUTF8), WebLink, decodeUnicode(DescUTF8), webImg);


                    } catch (JSONException e) {
                        e.printStackTrace();
                        // JSONException from org.json always carries a message, so the log line
                        // has text to print.
                        UtilLog.error(e.getMessage().toString());
                    }
                }

            });

            //分享QQ空间接口
            registerHandler("QQSpaceShared", new WVJBWebViewClient.WVJBHandler() {
                @Override
                public void request(Object data, WVJBWebViewClient.WVJBResponseCallback callback) {
                    UtilLog.error("QQSpaceShared:" + data);
                    try {

                        JSONObject jsonObject = new JSONObject(String.valueOf(data));

                        String WebLink = jsonObject.optString("WebLink");//网页地址
                        String TitleUTF8 = jsonObject.optString("Title");//标题
                        String DescUTF8 = jsonObject.optString("Desc");//描述
                        String WebImg = jsonObject.optString("WebImg");//图片地址
                        String isWebImg = jsonObject.optString("isWebImg");

                        String Title = decodeUnicode(TitleUTF8);
                        String Desc = decodeUnicode(DescUTF8);

                        H5PayShare h5PayShare = new H5PayShare(getActivity());
                        h5PayShare.shareToQZone(Title, WebLink, Desc, WebImg);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        UtilLog.error(e.getMessage().toString());
                    }
                }

            });


            //分享微博接口
            registerHandler("weiBoShared", new WVJBWebViewClient.WVJBHandler() {
                @Override
                public void request(Object data, WVJBWebViewClient.WVJBResponseCallback callback) {
                    UtilLog.error("weiBoShared:" + data);
                    try {

                        JSONObject jsonObject = new JSONObject(String.valueOf(data));

                        String WebLink = jsonObject.optString("WebLink");//网页地址
                        String TitleUTF8 = jsonObject.optString("Title");//标题
                        String DescUTF8 = jsonObject.optString("Desc");//描述
                        String ImgPath = jsonObject.optString("ImgPath");//图片地址
                        String isWebImg = jsonObject.optString("isWebImg");

                        String Title = decodeUnicode(TitleUTF8);
                        String Desc = decodeUnicode(DescUTF8);

                        H5PayShare h5PayShare = new H5PayShare(getActivity());
                        h5PayShare.shareToSinaWeibo(Title, WebLink, (WebLink + Desc), ImgPath);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        UtilLog.error(e.getMessage().toString());
                    }

                }

            });

            //微信分享--微信好友,朋友圈
            registerHandler("weiXinShared", new WVJBWebViewClient.WVJBHandler() {
                @Override
                public void request(Object data, WVJBWebViewClient.WVJBResponseCallback callback) {
                    UtilLog.error("weiXinShared:" + data);
                    try {
                        H5PayShare h5PayShare = new H5PayShare(getActivity());
                        JSONObject jsonObject = new JSONObject(String.valueOf(data));
                        String WebLink = jsonObject.optString("WebLink");//网页地址
                        String TitleUTF8 = jsonObject.optString("Title");//标题
                        String DescUTF8 = jsonObject.optString("Desc");//描述
                        String TagName = jsonObject.optString("TagName");//标签名
                        String webImg = jsonObject.optString("ImgPath");//图片地址
                        String isWebImg = jsonObject.optString("isWebImg");
                        String Scene = jsonObject.optString("Scene");//微信场景字段(0微信好友,其他微信朋友圈)

                        String Title = decodeUnicode(TitleUTF8);
                        String Desc = decodeUnicode(DescUTF8);
                        if (Scene.equals("0")) {
                            //微信好友
                            h5PayShare.shareToWeChat(Title, Desc, webImg, WebLink);
                        } else {
                            //微信朋友圈
                            h5PayShare.shareToWeChatMoments(Desc, Desc, webImg, WebLink);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        UtilLog.error(e.getMessage().toString());
                    }
                }

            });
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            UtilLog.debug( "onReceivedSslError");
            // 证书校验失败时不继续加载
            sslErrorHandler.cancel();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

    }

    /**
     * Success/failure callback for a payment outcome. The fields and setters above are typed with
     * PagerWebWithTitleActivity's interface of the same name, whose failure method is
     * onPayFailure.
     */
    public interface onYWTPayListener {
        /**
         * 支付成功
         */
        void onPaySuccess();

        /**
         * 支付失败
         */
        void onPayFail();

    }

    /**
     * Success/failure callback for a WeChat payment outcome; the weChatPayListener field uses
     * PagerWebWithTitleActivity's interface of the same name.
     */
    public interface onWeChatPayListener {
        /**
         * 微信支付成功
         */
        void onPaySuccess();

        /**
         * 微信支付失败
         */
        void onPayFail();

    }
}
