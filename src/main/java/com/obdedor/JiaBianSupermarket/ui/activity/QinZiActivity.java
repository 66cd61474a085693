/*
 * Hosts a parent-child activity web page in a WebView and links it to native code through a WVJB
 * bridge. The age Spinner in the custom top bar sends the chosen index to the page through the
 * selectYear handler. In the other direction, the page can call native handlers to read the
 * logged-in user id, open the login screen, or open a link in a new titled web screen. Page start
 * and finish events toggle the waiting dialog. The top bar's appointment button opens either the
 * booking page or the login screen, depending on the stored user id.
 */
package com.obdedor.JiaBianSupermarket.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.gson.Gson;
import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianApplication;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianDispatcher;
import com.obdedor.JiaBianSupermarket.ui.base.bean.ChooseStringBean;
import com.obdedor.JiaBianSupermarket.util.ToastUtil;
import com.obdedor.JiaBianSupermarket.widget.WVJBWebViewClient;
import com.torbeno.android.agm.lib.base.utils.UtilLog;
import com.torbeno.android.agm.lib.base.utils.UtilNetwork;
import com.torbeno.android.agm.lib.ui.base.defaults.activity.BaseCustomTopActivity;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SetJavaScriptEnabled")
public class QinZiActivity extends BaseCustomTopActivity {


    //年龄选择
    private Spinner ageSpinner;

    private Context context;

    private WebView webView;

    //webview和js交互
    private MyWebViewClient webViewClient;

    @Override
    protected void onConfirm() {
        setStatusBarTintEnabled(true);
        setStatusBarColor(getResources().getColor(R.color.status_bar_color));

    }

    @Override
    protected void initTop() {
        View topView = LayoutInflater.from(this).inflate(R.layout.layout_qin_zi_top, null);
        topView.findViewById(R.id.iv_back).setOnClickListener(this);
        topView.findViewById(R.id.tv_my_appointment).setOnClickListener(this);
        ageSpinner = (Spinner) topView.findViewById(R.id.spinner);
        this.setCustomTop(topView);
    }

    @Override
    protected void initLayout() {
        context = this;
        setContentView(R.layout.activity_qin_zi);
    }

    @Override
    protected void initViews() {
        String[] mItems = getResources().getStringArray(R.array.age_arrange);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.layout_spinner_item, mItems);
        ageSpinner.setAdapter(adapter);
        ageSpinner.setGravity(android.view.Gravity.CENTER_HORIZONTAL);
        ageSpinner.setPopupBackgroundResource(R.mipmap.xia_la_kuang_big);
        ageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent,
                                       View view, int position, long id) {
                // AdapterView<?>是指泛型形式的AdapterView 即不知道AdapterView是哪个类型的
                // view为AdapterView中的一个view
                // position表示view在AdapterView中的位置
                // id为view的行号
                UtilLog.debug("onItemSelected: position=" + position);

                // Sends the position as a string inside a ChooseStringBean serialized by Gson. For
                // example, choosing the third entry sends index 2 as "2".
                ChooseStringBean chooseStringBean = new ChooseStringBean();
                Gson gson = new Gson();
                chooseStringBean.setSelectIndex(String.valueOf(position));
                String json = gson.toJson(chooseStringBean);
                UtilLog.debug("json=" + json);

                // webViewClient is assigned further down in initViews, so this call relies on the
                // listener not firing before then. The page's reply is only logged.
                webViewClient.callHandler("selectYear", json, new WVJBWebViewClient.WVJBResponseCallback() {
                    @Override
                    public void callback(Object data) {
                        UtilLog.debug("data=" + data);

                    }
                });


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        webView = (WebView) findViewById(R.id.web_pager_bridge_web_view);
        webView.setVerticalScrollBarEnabled(true);
        // setMixedContentMode exists only from API 21, so older devices keep the WebView default.
        if (Build.VERSION.SDK_INT >= 21) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.getSettings().setJavaScriptEnabled(true);
        // A wide viewport together with overview mode lets the page lay out at its own width and
        // zoom out to fit the screen.
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.setWebChromeClient(new WebChromeClient());
        webViewClient = new MyWebViewClient(webView);
        webViewClient.enableLogging();
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        // Enables DOM storage for pages that use localStorage.
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setBlockNetworkImage(false);
        String ua = webView.getSettings().getUserAgentString();
        // Appends shopapp to the default user agent with no separator, so requests from this
        // WebView carry that marker.
        webView.getSettings().setUserAgentString(ua + "shopapp");
        webView.setWebViewClient(webViewClient);
        this.loadUrl("https://activity.shop.example/h5/appActivity/index.html#/parentChild");

    }

    private void loadUrl(String url) {


        // When no network is reported, loading is skipped with a toast and the WebView stays
        // blank.
        if (UtilNetwork.isNetworkAvailable(this)) {
            UtilLog.debug("loadUrl url = " + url);
            webView.loadUrl(url);

        } else {
            Toast.makeText(this, "无法链接", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_my_appointment:
                UtilLog.debug("  case R.id.tv_my_appointment:");
                UtilLog.debug("JiaBianApplication.userInfo.getUserId():" + JiaBianApplication.userInfo.getUserId());
                // A user id of "0" means nobody is signed in, so the login screen opens instead of
                // the booking page.
                if (JiaBianApplication.userInfo.getUserId().equals(String.valueOf(0))) {
                    UtilLog.debug("  JiaBianApplication.userInfo.getUserId().equals(String.valueOf(0))");
                    JiaBianDispatcher.openPasswordLogin(context);
                } else {
                    UtilLog.debug("else   JiaBianApplication.userInfo.getUserId().equals(String.valueOf(0))");
                    JiaBianDispatcher.openPagerWebWithTitle(context, "https://activity.shop.example/h5/appActivity/index.html#/bespeak", "");
                }

                break;
        }
    }

    /**
     * Turns literal u-escapes into characters, and returns null for null input. It first puts a
     * backslash before every 'u', then scans the result. A backslash followed by u or U and four
     * hex digits becomes one char, so u0041 becomes A. A word such as user keeps its u because its
     * inserted backslash is dropped again.
     */
    public String unescapeUnicode(final String str) {
        if (str == null) {
            return null;
        }

        String str1 = str.replace("u", "\\u");
        StringBuffer out = new StringBuffer();

        char ch;

        int len = str1.length();
        for (int i = 0; i < len; i++) {
            ch = str1.charAt(i);
            if (ch == '\\') {
                // i < len - 5 guarantees four characters after the u, since they sit at i+2
                // through i+5. For example, with len 6 only i = 0 qualifies.
                if (i < len - 5 && (str1.charAt(i + 1) == 'u' || str1.charAt(i + 1) == 'U')) {
                    try {
                        out.append((char) Integer.parseInt(str1.substring(i + 2, i + 6), 16));
                        // Together with the loop's own increment, this moves six characters, past
                        // the whole escape.
                        i += 5;
                        continue;
                    } catch (NumberFormatException nfe) {
                    }
                }
                if (i + 1 < len && str1.charAt(i + 1) == 'u') {
                    // This backslash was inserted before a 'u' that starts no escape; drop it.
                    continue;
                }
            }
            out.append(ch);
        }

        return out.toString();
    }

    /**
     * Bridge client that registers the native handlers the page can call and drives the waiting
     * dialog from page load events.
     */
    class MyWebViewClient extends WVJBWebViewClient {
        public MyWebViewClient(WebView webView) {

            // The handler given to the superclass replies to the page with a fixed string.
            super(webView, new WVJBHandler() {
                @Override
                public void request(Object data, WVJBResponseCallback jsCallback) {
                    jsCallback.callback(" for message from ObjC!");
                }
            });

            enableLogging();

            this.registerHandler("getLoginUserId", new WVJBHandler() {
                @Override
                public void request(Object data, WVJBResponseCallback jsCallback) {
                    UtilLog.error("getLoginUserId:" + data);
                    // Returns the stored user id unchanged, so the page sees "0" when nobody is
                    // signed in.
                    jsCallback.callback(JiaBianApplication.userInfo.getUserId());
                }
            });

            this.registerHandler("pushLoginVC", new WVJBHandler() {
                @Override
                public void request(Object data, WVJBResponseCallback jsCallback) {
                    UtilLog.error("pushLoginVC:" + data);
                    // Opens the login screen and also closes this activity.
                    JiaBianDispatcher.openPasswordLogin(context);
                    finish();
                }
            });

            this.registerHandler("useNewWebController", new WVJBHandler() {
                @Override
                public void request(Object data, WVJBResponseCallback jsCallback) {
                    UtilLog.error("useNewWebController:" + data);
                    try {
                        // Expects data to be JSON text with linkURL and Title. A parse failure
                        // shows a toast and nothing opens, while missing keys become empty strings
                        // through optString.
                        JSONObject jsonObject = new JSONObject(String.valueOf(data));
                        String linkURL = jsonObject.optString("linkURL");
                        String title = jsonObject.optString("Title");
                        // The page receives the user id as its reply before the new screen opens,
                        // and the title is passed through unescapeUnicode first.
                        jsCallback.callback(JiaBianApplication.userInfo.getUserId());
                        UtilLog.error("useNewWebreplace：" + linkURL);
                        String titleResult = unescapeUnicode(title);
                        JiaBianDispatcher.openPagerWebWithTitle(context, linkURL, titleResult);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtil.showToast("跳转异常");
                    }
                }
            });
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            UtilLog.debug("onPageStarted ");
            // Each page start shows the waiting dialog, and a finish or an error hides it again.
            showWaitingDialog(true);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            UtilLog.debug("onPageFinished ");
            showWaitingDialog(false);

        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            UtilLog.debug("onReceivedError ");
            showWaitingDialog(false);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            UtilLog.debug("onReceivedSslError");
            SslCertificate cert = error.getCertificate();
            UtilLog.debug("cName=" + cert.getIssuedBy().getCName() + ",oName=" + cert.getIssuedTo().getOName());
            // Any certificate error cancels the load after logging the issuer CN and the subject
            // O, so that page is not displayed.
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }


    }

}
