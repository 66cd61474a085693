/*
 * Shows the page named by the "url" intent extra in a WebView and exposes a JavaScript bridge
 * through WVJBWebViewClient. Pages can ask for the logged-in user id, send the user to password
 * login, or set the native header title. The title text may carry unicode escapes, which
 * decodeUnicode turns into characters. Leaving by the back icon or the back key opens the home
 * screen and finishes this one.
 */
package com.obdedor.JiaBianSupermarket.ui.activity;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianApplication;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianDispatcher;
import com.obdedor.JiaBianSupermarket.widget.WVJBWebViewClient;
import com.torbeno.android.agm.lib.base.utils.UtilLog;
import com.torbeno.android.agm.lib.base.utils.UtilNetwork;
import com.torbeno.android.agm.lib.ui.base.defaults.activity.BaseCustomTopActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告Web页面
 */
public class AdsWebActivity extends BaseCustomTopActivity {

    private WebView webView;
    private TextView titleView;
    private MyWebViewClient webViewClient;
    /**
     * Read in initLayout and used once by loadUrl in initViews; it is null when the extra is
     * absent.
     */
    private String url;
    /**
     * Kept so the anonymous bridge handlers and click code can hand this activity to the
     * dispatcher.
     */
    private Context context;

    @Override
    protected  void initLayout() {
        context = this;
        url = getIntent().getStringExtra("url");
        setContentView(R.layout.activity_ads_web);
    }

    @Override
    protected void onConfirm() {
        setStatusBarTintEnabled(true);
        setStatusBarColor(getResources().getColor(R.color.status_bar_color));
    }

    @Override
    protected void initTop() {
        View topView = LayoutInflater.from(this).inflate(R.layout.layout_detail_top, null);
        topView.findViewById(R.id.iv_back_home).setOnClickListener(this);
        // Left empty here; its text is set only when the page calls changeNativeTitle.
        titleView = (TextView) topView.findViewById(R.id.tv_title);
        // 最后要setCustomTop, 不能忘
        setCustomTop(topView);
    }

    @Override
    protected void initViews() {
        webView = (WebView) findViewById(R.id.web_pager_bridge_web_view);
        webView.setVerticalScrollBarEnabled(true);

        //兼容5.0以上混合使用http和https资源问题
        if (Build.VERSION.SDK_INT >= 21) {
            // The mixed-content setter exists only from API 21 on, hence the version check.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        //支持js
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());

        //创建WebViewClient对象
        webViewClient = new MyWebViewClient(webView);
        webViewClient.enableLogging();

        webView.getSettings().setDefaultTextEncodingName("utf-8"); //设置字符编码
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setBlockNetworkImage(false); //允许加载网络图片

        //设置WebViewClient对象
        webView.setWebViewClient(webViewClient);

        // Each touch moves focus to the WebView; returning false lets the WebView still handle the
        // touch itself.
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (webView != null) {
                    webView.requestFocus();
                }
                return false;//里层webview处理
            }
        });

        // Loads only when the network check in loadUrl passes.
        loadUrl(url);
    }

    /**
     * Bridge client: the handler passed to super answers any message that has no named handler,
     * and the handlers registered in the constructor serve named calls from the page.
     */
    class MyWebViewClient extends WVJBWebViewClient {

        public MyWebViewClient(WebView webView) {
            super(webView, new WVJBHandler() {
                @Override
                public void request(Object data, WVJBResponseCallback callback) {
                    UtilLog.info("MyWebViewClient  request  data=" + data);
                    // Every unnamed message gets this same fixed reply, whatever its data.
                    callback.callback(" for message from ObjC!");
                }
            });

            enableLogging();

            registerHandler("getLoginUserId", new WVJBWebViewClient.WVJBHandler() {
                @Override
                public void request(Object data, WVJBResponseCallback callback) {
                    UtilLog.error("getLoginUserId:" + data);
                    // Replies with the id from the application-wide userInfo.
                    callback.callback(JiaBianApplication.userInfo.getUserId());
                }
            });

            registerHandler("pushLoginVC", new WVJBWebViewClient.WVJBHandler() {
                @Override
                public void request(Object data, WVJBResponseCallback callback) {
                    UtilLog.error("pushLoginVC:" + data);
                    // Opens password login and finishes this page without calling back to the
                    // page.
                    JiaBianDispatcher.openPasswordLogin(context);
                    finish();
                }
            });

            //解析H5过来的背景和标题
            registerHandler("changeNativeTitle", new WVJBWebViewClient.WVJBHandler() {
                @Override
                public void request(Object data, WVJBResponseCallback callback) {
                    UtilLog.error("changeNativeTitle:" + data);
                    try {
                        // The payload is turned into text with String.valueOf; a null or non-JSON
                        // payload makes the constructor throw, which the catch below logs, leaving
                        // the title unchanged.
                        JSONObject jsonObject = new JSONObject(String.valueOf(data));
                        String nativeTitle = jsonObject.optString("NativeTitle");//标题
                        jsonObject.optString("BgColorAndroid");//状态栏颜色
                        jsonObject.optString("controlShareBtn");//是否有分享按钮  1  显示  0为隐藏

                        // The status bar is set to the app's fixed colour whatever BgColorAndroid
                        // holds.
                        AdsWebActivity.this.setStatusBarTintEnabled(true);
                        AdsWebActivity.this.setStatusBarColor(getResources().getColor(R.color.status_bar_color));

                        // Example: a NativeTitle of "u0041BC" comes back as "ABC".
                        String result = decodeUnicode(nativeTitle);

                        titleView.setText(result);

                    } catch (JSONException e) {
                        e.printStackTrace();
                        UtilLog.error(e.getMessage().toString());
                    }
                }
            });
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

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_back_home:
                // Unlike the about screen, the back icon opens home before finishing.
                JiaBianDispatcher.openHome(context);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The back key also opens home and finishes after the default handling.
        super.onBackPressed();
        JiaBianDispatcher.openHome(context);
        finish();
    }

    /**
     * 转码
     */
    public String decodeUnicode(final String dataStr) {
        // A null title gives null back, which then becomes the header text.
        if (dataStr == null) {
            return null;
        }
        int start = 0;
        int end = 0;
        final StringBuffer buffer = new StringBuffer();
        String string = dataStr.replaceAll("(?<!\\\\)u(?=[0-9a-fA-F]{4})", "\\\\u");
        int length = string.length();
        while (start < length) {
            char c = string.charAt(start);
            if (c == '\\') {
                //判断是否为\\u转义序列
                boolean isIosTranslate = false;
                // An escape needs six characters (backslash, u, four digits) starting at start, so
                // start must be below length - 5; with length 6 only start 0 qualifies.
                if (start < length - 5) {
                    char c1 = string.charAt(start + 1);
                    isIosTranslate = c1 == 'u' || c1 == 'U';
                }
                if (isIosTranslate) {
                    String str = string.substring(start + 2, start + 6);
                    try {
                        // The four digits are read as base 16: "0041" gives 65, which is cast to
                        // 'A'.
                        end = Integer.parseInt(str, 16);
                        buffer.append((char) end);
                        // Adding 5 here and 1 from the loop skips all six characters of the
                        // escape.
                        start = start + 5;
                    } catch (final NumberFormatException ex) {
                        // On bad digits only the backslash is kept and the following characters
                        // are copied one by one.
                        buffer.append(string.charAt(start));
                    }
                } else {
                    buffer.append(string.charAt(start));
                }
            } else {
                buffer.append(string.charAt(start));
            }
            start++;
        }
        return buffer.toString();
    }

    /**
     * 加载 Url
     */
    private void loadUrl(String url) {
        // With no network only a short toast is shown and the page stays blank.
        if (UtilNetwork.isNetworkAvailable(this)) {
            UtilLog.info("loadUrl url = " + url);
            webView.loadUrl(url);
        } else {
            Toast.makeText(this, "无法链接", Toast.LENGTH_SHORT).show();
        }
    }
}
