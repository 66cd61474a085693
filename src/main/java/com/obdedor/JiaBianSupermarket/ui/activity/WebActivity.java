/*
 * Shows any web page passed in through the "url" and "title" intent extras, inside a WebView with
 * JavaScript, zoom and a wide viewport turned on. The toolbar back icon and the system back key
 * both step back through the WebView history and close the screen only when there is nothing to go
 * back to. If the network is down, the page is never loaded and a toast is shown instead.
 * onDestroy detaches the WebView from its container and destroys it.
 */
package com.obdedor.JiaBianSupermarket.ui.activity;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.util.ToastUtil;
import com.obdedor.JiaBianSupermarket.util.UIUtils;
import com.torbeno.android.agm.lib.base.utils.UtilNetwork;
import com.torbeno.android.agm.lib.base.utils.UtilString;
import com.torbeno.android.agm.lib.ui.base.defaults.activity.BaseCustomTopActivity;

public class WebActivity extends BaseCustomTopActivity {

    private WebView webView;
    private RelativeLayout webContainer;
    private TextView tvTitle;
    private String url;
    private String title;

    @Override
    protected void onConfirm() {
        this.setStatusBarTintEnabled(true);
        setStatusBarColor(UIUtils.getResources().getColor(R.color.status_bar_color));
    }

    @Override
    protected void initTop() {
        // The url field is stored here and later passed to loadUrl at the end of initViews, so
        // that is the only page this screen opens from outside.
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        View topView = LayoutInflater.from(this).inflate(
                R.layout.layout_webview_top_new, null);
        topView.findViewById(R.id.iv_back).setOnClickListener(this);
        tvTitle = (TextView) topView.findViewById(R.id.tv_title);
        // A null or blank title leaves whatever text the layout gives tv_title.
        if (UtilString.isNotBlank(title)) {
            tvTitle.setText(title);
        }
        this.setCustomTop(topView);
    }

    @Override
    protected void initLayout() {
        this.setContentView(R.layout.activity_web);
    }

    @Override
    protected void initViews() {
        // Kept only so onDestroy can remove the WebView from this parent before destroying it.
        webContainer = (RelativeLayout) findViewById(R.id.activity_web);
        webView = (WebView) this.findViewById(R.id.web_view);
        webView.setVerticalScrollBarEnabled(true);
        webView.setHorizontalScrollBarEnabled(false);
        webView.getSettings().setJavaScriptEnabled(true);
        // Setting any WebViewClient keeps link clicks inside this WebView instead of handing them
        // to an external browser; CommonWebViewClient only defers to the default behaviour.
        webView.setWebViewClient(new CommonWebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
        WebSettings webSettings = webView.getSettings();
        webSettings.setSupportZoom(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // Requests focus on every touch so text fields in the page can take keyboard input.
        // Returning false lets the WebView still handle the touch itself.
        webView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (WebActivity.this.webView != null) {
                    WebActivity.this.webView.requestFocus();
                }
                return false;
            }
        });

        // 屏蔽长按
        webView.setOnLongClickListener(new View.OnLongClickListener() {

            // Returning true consumes the long press, so the WebView's default text-selection or
            // context menu never appears.
            public boolean onLongClick(View v) {
                return true;
            }
        });

        loadUrl(url);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        case R.id.iv_back:
            // Same rule as onBackPressed: go back in the web history while possible, else close
            // the activity.
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
            } else {
                this.finish();
            }
            break;

        default:
            break;
        }
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            this.finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.webView != null) {
            // The WebView is detached from its parent and emptied before destroy() is called. Any
            // exception from destroy() is swallowed so that teardown still finishes.
            webContainer.removeView(webView);
            webView.removeAllViews();
            webView.clearView();
            try {
                webView.destroy();
            } catch (Exception e) {
            }
        }
    }

    private void loadUrl(String url) {
        if (UtilNetwork.isNetworkAvailable(this)) {
            // Loads only when a network is available. With no network the user sees a toast and
            // the WebView stays empty, with no retry.
            webView.loadUrl(url);
        } else {
            ToastUtil.showToast("无法链接");
        }
    }

    /**
     * Every override just calls super, so page loads, URL handling and errors all follow the
     * platform default.
     */
    private class CommonWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request,
                WebResourceError error) {
            super.onReceivedError(view, request, error);
        }

        @Override
        public void onReceivedHttpError(WebView view,
                WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
        }

    }

}
