/*
 * Shows a fixed exchange-instructions web page in a WebView under a back button. initViews
 * configures the view (JavaScript, zoom, wide viewport, caching, DOM storage) and then loads the
 * page only when a network is available. CommonWebViewClient shows the base class's waiting dialog
 * while a page loads and hides it when the load finishes or fails. Umeng page tracking runs on
 * resume and pause.
 */
package com.obdedor.JiaBianSupermarket.ui.activity;

import android.graphics.Bitmap;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.util.FileUtils;
import com.obdedor.JiaBianSupermarket.util.ToastUtil;
import com.torbeno.android.agm.lib.base.utils.UtilNetwork;
import com.torbeno.android.agm.lib.ui.base.defaults.activity.BaseCustomFullActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * @Description：兑换说明
 */
public class GiftExplanationActivity extends BaseCustomFullActivity implements View.OnClickListener {

    private WebView webView;    //webView
    private RelativeLayout backLayout;    //返回

    @Override
    protected void initLayout() {
        setStatusBarTintEnabled(true);
        int colorId = getResources().getColor(R.color.status_bar_color);
        setStatusBarColor(colorId);
        setContentView(R.layout.activity_gift_explanation);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }


    @Override
    protected void initViews() {
        webView = ((WebView) findViewById(R.id.web_view));
        backLayout = (RelativeLayout) findViewById(R.id.rl_iv_back);
        backLayout.setOnClickListener(this);

        webView.setVerticalScrollBarEnabled(true);    //垂直显示滚动条
        webView.setHorizontalScrollBarEnabled(false);//水平不显示滚动条

        //启用支持javascript
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new CommonWebViewClient());
        webView.setWebChromeClient(new WebChromeClient());

        WebSettings settings = webView.getSettings();
        // setMixedContentMode exists only from API 21. This setting lets the page load http
        // images and media from an https origin, but not http scripts.
        if (Build.VERSION.SDK_INT > 21) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // 设置支持缩放
        settings.setSupportZoom(true);
        settings.setPluginState(WebSettings.PluginState.ON);

        settings.setBuiltInZoomControls(true);
        // 支持viewport
        settings.setUseWideViewPort(true);
        // 缩放至屏幕的大小
        settings.setLoadWithOverviewMode(true);

        // With LOAD_CACHE_ELSE_NETWORK a cached copy is used even when it is stale, so page
        // changes can go unseen until the cache is cleared.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);                    //优先使用缓存
        settings.setDomStorageEnabled(true); // 允许使用DOM storage,
        settings.setDatabaseEnabled(true);
        settings.setAppCachePath(FileUtils.getCacheFolder().getAbsolutePath()); //应用可以有缓存
        settings.setAppCacheEnabled(true);    //应用可以有缓存
        // Gives the WebView focus on each touch; returning false still lets the WebView process
        // the event itself.
        webView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (webView != null) {
                    webView.requestFocus();
                }
                return false;
            }
        });

        // Returning true consumes every long press, so the WebView's default long-press handling,
        // such as text selection, never starts.
        webView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });

        //请求页面加载
        loadPage("https://activity.shop.example/h5/luckyStar/luckyStar.html#/prizeMarket");
    }


    /*** 加载页面 */
    private void loadPage(final String url) {
        // The network is checked once; with no connection the page is never loaded, not even from
        // cache, and only a toast is shown.
        if (UtilNetwork.isNetworkAvailable(this)) {
            webView.loadUrl(url);
        } else {
            ToastUtil.showToast("无法链接");
        }

    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_iv_back:
                finish();
                break;
            default:
                break;
        }
    }

    /*** 通用的WebView使用*/
    public class CommonWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            showWaitingDialog(true);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            showWaitingDialog(false);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            showWaitingDialog(false);
        }
    }

}
