/*
 * Hosts a JavaScript-enabled WebView under a custom top bar with a back button and a search box,
 * and loads the URL passed in the "url" intent extra. MyWebViewClient bridges the page and native
 * code. Through the "useNewWebController" handler the page can ask the app to open another titled
 * web page, and native search text is pushed to the page's "search" handler. Both the search
 * button and the keyboard Enter key go through searchInWebView, which hides the keyboard and sends
 * the query as Gson-built JSON.
 */
package com.obdedor.JiaBianSupermarket.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianApplication;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianDispatcher;
import com.obdedor.JiaBianSupermarket.ui.base.bean.SearchStringBean;
import com.obdedor.JiaBianSupermarket.util.AppUtils;
import com.obdedor.JiaBianSupermarket.util.ToastUtil;
import com.obdedor.JiaBianSupermarket.widget.WVJBWebViewClient;
import com.torbeno.android.agm.lib.base.utils.UtilLog;
import com.torbeno.android.agm.lib.base.utils.UtilNetwork;
import com.torbeno.android.agm.lib.base.utils.UtilString;
import com.torbeno.android.agm.lib.ui.base.defaults.activity.BaseCustomTopActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 带搜索框的webView
 */
@SuppressLint("SetJavaScriptEnabled")
public class PageWebWithSearchTitleActivity extends BaseCustomTopActivity {

    //初始Url
    private String url="";
    /**
     * Created in initViews; searchInWebView uses it to call into the page, so a search before
     * initViews would throw.
     */
    private MyWebViewClient webViewClient;
    private View topView;
    private LinearLayout backLayout;
    private EditText searchEdit;
    private TextView searchView;
    private Context context;

    private WebView webView;


    @Override
    protected void onConfirm() {
        setStatusBarTintEnabled(true);
        setStatusBarColor(getResources().getColor(R.color.status_bar_color));
    }

    @Override
    protected void initTop() {
        topView = LayoutInflater.from(this).inflate(R.layout.layout_webview_search_title_top,null);
        backLayout= (LinearLayout) topView.findViewById(R.id.ll_back);
        searchEdit = (EditText) topView.findViewById(R.id.et_input_text);
        searchView= (TextView) topView.findViewById(R.id.tv_search);
        searchView.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        setCustomTop(topView);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_page_web_with_serch_title);
        // Replaces the empty default; becomes null if the launching intent has no "url" extra.
        url=getIntent().getStringExtra("url");
        context=this;

    }

    @Override
    protected void initViews() {
        webView = (WebView) findViewById(R.id.web_pager_bridge_web_view);
        webView.setVerticalScrollBarEnabled(true);
        // setMixedContentMode exists only from Lollipop, so older devices skip it; compatibility
        // mode lets HTTPS pages load some HTTP content.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // JavaScript must be on for the bridge handlers to work.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        // The client is attached below before loadUrl runs, so its handlers are registered before
        // the first page loads.
        webViewClient = new MyWebViewClient(webView);
        webViewClient.enableLogging();
        webView.getSettings().setDefaultTextEncodingName("utf-8");//设置编码格式
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings()
                .setBlockNetworkImage(false);
        webView.setWebViewClient(webViewClient);

        // Each touch moves focus to the web view, away from the search box; returning false leaves
        // the touch to the WebView's own handling.
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(webView!=null)
                    webView.requestFocus();
                return false;
            }
        });
        loadUrl(url);

        searchEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Only the key-down half of Enter triggers a search, so one press searches once;
                // blank input is ignored.
                if (keyCode == KeyEvent.KEYCODE_ENTER&& event.getAction() == KeyEvent.ACTION_DOWN) {
                    if(UtilString.isNotBlank(searchEdit.getText().toString().trim())){
                        searchInWebView();
                        // 先隐藏键盘
                        AppUtils.hideSoftInput(context,searchEdit);
                    }

                }
                // Returning false leaves the key event to the EditText's default handling.
                return false;
            }
        });
    }

    /**
     * With no network the page is not loaded at all and only a toast is shown; nothing retries
     * later.
     */
    private void loadUrl(String url) {
        if (UtilNetwork.isNetworkAvailable(this)) {
            UtilLog.debug("loadUrl url = " + url);
            webView.loadUrl(url);
        }
        else {
            Toast.makeText(this, "无法链接", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.ll_back://返回上一级
                finish();
                break;
            case R.id.tv_search://点击搜索

                searchInWebView();

            break;
            default:
                break;
        }
    }

    class MyWebViewClient extends WVJBWebViewClient {

        public MyWebViewClient(WebView webView){
            // Handler passed to the base client for messages from the page; it logs the data and
            // replies with a fixed text.
            super(webView, new WVJBHandler() {
                @Override
                public void request(Object data, WVJBResponseCallback jsCallback) {
                    UtilLog.debug("MyWebViewClient  request  data=" + data);
                    jsCallback.callback(" for message from ObjC!");
                }
            });
            enableLogging();

            // The page's data must be a JSON object with "linkURL" and "Title". The reply to the
            // page is the current user id, sent before the new page opens. Malformed JSON shows a
            // toast and opens nothing.
            registerHandler("useNewWebController", new WVJBHandler() {
                @Override
                public void request(Object data, WVJBResponseCallback responseCallback) {
                    UtilLog.error("useNewWebController:" + data);
                    try {
                        JSONObject jsonObject=new JSONObject(
                                String.valueOf(data));
                        String replace = jsonObject.optString("linkURL");
                        String title= jsonObject.optString("Title");
                        responseCallback.callback(JiaBianApplication.userInfo.getUserId());
                        UtilLog.error("useNewWebreplace：" + replace);
                        String title_decode=decodeUnicode(title);

                        JiaBianDispatcher.openPagerWebWithTitle(PageWebWithSearchTitleActivity.this,replace,title_decode);

                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtil.showToast("跳转异常");
                    }
                }
            });
        }

        /**
         * Both overrides only defer to the bridge client, so any page or URL handling happens
         * there.
         */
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
     * An empty trimmed query sends nothing. Otherwise the query is wrapped in SearchStringBean and
     * passed as JSON to the page's "search" handler, whose reply is only logged.
     */
    private void searchInWebView() {

        // 先隐藏键盘
        AppUtils.hideSoftInput(context,searchEdit);
        String searchString=searchEdit.getText().toString().trim();
        SearchStringBean searchStringBean = new SearchStringBean();
        Gson gson = new Gson();
        if(UtilString.isNotEmpty(searchString)){
            //更新webView
            searchStringBean.setSearchString(searchString);
            String json=gson.toJson(searchStringBean);
            UtilLog.debug("json="+json);
            webViewClient.callHandler("search", json,new WVJBWebViewClient.WVJBResponseCallback() {
                @Override
                public void callback(Object data) {
                    UtilLog.debug("data="+data);
                }
            });
        }
    }


    /**
     * 把 "u" 开头的四位十六进制序列解码为字符
     */
    public String decodeUnicode(String theString) {
        // Null in, null out.
        if (theString == null) {
            return null;
        }
        // Backslash-u becomes a bare "u", so escaped and bare forms are handled by the one scan
        // below.
        theString = theString.replace("\\u", "u");
        StringBuffer outBuffer = new StringBuffer();
        int len = theString.length();
        // Example: in "Au0042" the 'A' is kept, then at x=1 the 'u' plus "0042" appends char 0x42
        // ('B'), giving "AB". Any plain 'u' followed by four hex digits is converted the same way.
        for (int x = 0; x < len; x++) {
            if (theString.charAt(x) == 'u') {
                // x < len - 4 guarantees four characters after the 'u', so substring(x+1, x+5)
                // stays in bounds; a trailing short "u12" is kept as text.
                if (x < len - 4
                        && theString.substring(x + 1, x + 5).matches("[0-9a-fA-F]{4}")) {
                    try {
                        outBuffer.append((char) Integer.parseInt(theString.substring(x + 1, x + 5), 16));
                        // Skips the four digits, and the loop's x++ then moves past the whole
                        // sequence.
                        x += 4;
                    } catch (NumberFormatException localNumberFormatException) {
                        outBuffer.append(theString.charAt(x));
                    }
                } else {
                    outBuffer.append(theString.charAt(x));
                }
            } else {
                outBuffer.append(theString.charAt(x));
            }
        }
        return outBuffer.toString();
    }

}
