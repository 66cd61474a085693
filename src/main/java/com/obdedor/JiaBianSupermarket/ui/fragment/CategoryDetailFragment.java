/*
 * Shows one learning category's detail page. It reads the categoryId extra from the host
 * activity's intent and posts it with the current user id to "learn/cate/detail". When the result
 * is 200 and data is present, it loads a background image with Glide and renders the HTML
 * description in a WebView. initLayout sets categoryId, httpUtils and context, and initView
 * configures the WebView and then starts the request, so initLayout must run first. Links tapped
 * in the description open through JiaBianDispatcher instead of loading inside this WebView.
 */
package com.obdedor.JiaBianSupermarket.ui.fragment;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianApplication;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianDispatcher;
import com.obdedor.JiaBianSupermarket.ui.base.bean.NewStudyCategoryDetailBean;
import com.obdedor.JiaBianSupermarket.util.HttpUtils;
import com.torbeno.android.agm.lib.base.utils.UtilLog;
import com.torbeno.android.agm.lib.ui.base.defaults.fragment.BaseFullFragment;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class CategoryDetailFragment extends BaseFullFragment {

    private HttpUtils httpUtils;

    private ImageView bgImageView;
    private WebView webView;

    /**
     * Cached in initLayout and later used by Glide and by the link dispatcher inside asynchronous
     * callbacks.
     */
    private Context context;

    private String categoryId;
    private ScrollView scrollView;

    @Override
    protected void initLayout() {
        inflateContent(R.layout.fragment_category_detail);
        // If the intent lacks this extra, categoryId is null and is sent in the form as is.
        categoryId = getActivity().getIntent().getStringExtra("categoryId");
        UtilLog.debug("CategoryDetailFragment cateId="+categoryId);
        httpUtils = HttpUtils.getInstance();

        context = getContext();
    }

    @Override
    protected void initView() {
        bgImageView = (ImageView) findContentViewById(R.id.iv_happy_study_bg);
        webView = (WebView) findContentViewById(R.id.web_category_content);
        scrollView = (ScrollView) findContentViewById(R.id.scrollView);

        // All settings are applied here, before showDescription loads any HTML, so they take
        // effect for the first page.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setDisplayZoomControls(false);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);//滚动条风格，为0就是不给滚动条留空间，滚动条覆盖在网页上
        webView.setWebChromeClient(new WebChromeClient());
        // This plain client is only a placeholder; showDescription replaces it with one that
        // intercepts link taps.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.getSettings().setBlockNetworkImage(false);

        // TEXT_AUTOSIZING exists only from API 19 (KITKAT), so older devices fall back to NORMAL
        // layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        } else {
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }

        // Returning true consumes the long press, so the WebView's default long-press handling,
        // such as text selection, never starts.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });

        loadCategoryDetail();
    }

    private void loadCategoryDetail() {
        Map<String, String> categoryDetailMaps = new HashMap<>();
        categoryDetailMaps.put("userId", JiaBianApplication.userInfo.getUserId());
        categoryDetailMaps.put("id", categoryId);
        // onError is empty, so a failed request leaves the image and page blank with no message to
        // the user.
        httpUtils.postFormToMainServer("learn/cate/detail", categoryDetailMaps, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                handleResponse(response, id);
            }

            public void handleResponse(String response, int id) {
                UtilLog.debug("response=" + response);
                handleDetailResponse(response);
            }
        });
    }

    private void handleDetailResponse(String response) {
        // Only result 200 with non-null data reaches the display; any other outcome is just
        // logged.
        NewStudyCategoryDetailBean studyCategoryDetailBean = new Gson().fromJson(response, NewStudyCategoryDetailBean.class);
        if(studyCategoryDetailBean.getResult() == 200){
            if(studyCategoryDetailBean.getData()!=null){
                showCategoryImage(studyCategoryDetailBean.getData());
            }else{
                UtilLog.debug("studyCategoryDetailBean.getData()== null");
            }
        }else{
            UtilLog.debug("没有数据");
        }
    }

    /**
     * 展示快乐学习大类的图片
     */
    private void showCategoryImage(NewStudyCategoryDetailBean.DataBean data) {
        // The response can arrive after the fragment has left its activity; in that case nothing
        // is drawn.
        if (getActivity() == null) {
            return;
        }
        String cateImg = data.getCateImg();
        // cateImg is a comma-separated list. With two or more entries the second is shown, so
        // "a.jpg,b.jpg" loads b.jpg, and a single entry "a.jpg" loads a.jpg.
        String[] split = cateImg.split(",");
        UtilLog.debug("cateImg="+cateImg);
        if(split.length>1){
            UtilLog.debug("split[0]="+split[1]);
            // The placeholder shows while loading, and thumbnail(0.1) first shows a tenth-size
            // version before the full image.
            Glide.with(context).load(split[1]).crossFade()
                    .placeholder(R.mipmap.icon_not_loading_image).thumbnail((float) 0.1).into(bgImageView);
        }else if(split.length==1){
            UtilLog.debug("split[0]="+split[0]);
            Glide.with(context).load(split[0]).crossFade()
                    .placeholder(R.mipmap.icon_not_loading_image).thumbnail((float) 0.1).into(bgImageView);
        }
        // The description is rendered whichever image branch ran.
        showDescription(data.getDescription());
    }

    public void showDescription(String description) {
        // The HTML string is loaded directly as UTF-8 text/html with an empty base URL, so nothing
        // is fetched for the page itself.
        webView.loadDataWithBaseURL("", description, "text/html", "UTF-8", null);
        // Returning true from shouldOverrideUrlLoading stops the WebView from navigating, and the
        // URL opens in a separate web page with an empty title.
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                JiaBianDispatcher.openPagerWebWithTitle(context,url,"");
                return true;
            }
        });
    }
}
