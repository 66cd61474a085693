/*
 * Shows a web page in a WebView under a custom top bar and connects the page to native code
 * through a message bridge. MyWebViewClient registers named handlers that give the page the user's
 * id, name and image, open other screens, store share content, start shares directly and restyle
 * the top bar. Share text stored by the "toNativeShare" handler stays in this activity's fields
 * until onClick reads it, when the user taps an entry in the bottom-sheet share view. Every text
 * field the page sends for a title or description passes through unescapeUnicode first. initLayout
 * must run before initViews, because loadUrl reads the context that initLayout sets.
 */
package com.obdedor.JiaBianSupermarket.ui.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.flipboard.bottomsheet.BottomSheetLayout;
import com.google.gson.Gson;
import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianApplication;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianDispatcher;
import com.obdedor.JiaBianSupermarket.ui.base.bean.UserInfo;
import com.obdedor.JiaBianSupermarket.util.H5PayShare;
import com.obdedor.JiaBianSupermarket.util.ToastUtil;
import com.obdedor.JiaBianSupermarket.widget.WVJBWebViewClient;
import com.torbeno.android.agm.lib.base.utils.UtilLog;
import com.torbeno.android.agm.lib.base.utils.UtilNetwork;
import com.torbeno.android.agm.lib.base.utils.UtilString;
import com.torbeno.android.agm.lib.ui.base.defaults.activity.BaseCustomTopActivity;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The share fields are null until the page sends "toNativeShare". The top-bar views are kept in
 * fields so that bridge handlers can change them after the page loads.
 */
public class YouFriendActivity extends BaseCustomTopActivity {
    private WebView webView;
    /**
     * Holds the bridge client. All of its handlers are registered in its constructor, before the
     * first page load.
     */
    private MyWebViewClient webViewClient;
    /**
     * Always the activity itself. It is set in initLayout and read by loadUrl and by the bridge
     * handlers.
     */
    private Context context;
    private TextView titleView;
    /**
     * Written only by the "toNativeShare" handler and read only by onClick. Tapping a share entry
     * before the page sends that message passes nulls to H5PayShare.
     */
    private String shareTitle,shareDesc, webLink, shareImgPath;
    private View topBar;
    private BottomSheetLayout bottomSheetLayout;
    private View shareView;
    private H5PayShare h5PayShare;
    private ImageButton shareButton,searchButton;
    @Override
    protected void onConfirm() {
        setStatusBarTintEnabled(true);
        setStatusBarColor(getResources().getColor(R.color.status_bar_color));
    }

    @Override
    protected void initTop() {
        // Inflated with no parent and passed to setCustomTop. It is kept in a field so that
        // "changeNativeTitle" can recolour it later.
        topBar = LayoutInflater.from(this).inflate(R.layout.layout_webview_top, null);
        topBar.findViewById(R.id.iv_back).setOnClickListener(this);//返回
        // Both buttons are stored so that "changeNativeTitle" can show or hide each one according
        // to the page's controlShareBtn value.
        shareButton = (ImageButton) topBar.findViewById(R.id.iv_share);
        searchButton = (ImageButton) topBar.findViewById(R.id.iv_search);
        shareButton.setOnClickListener(this);//分享
        searchButton.setOnClickListener(this);
        titleView = (TextView) topBar.findViewById(R.id.tv_title);
        // Placeholder title. It stays until the page sends "changeNativeTitle" with a NativeTitle.
        titleView.setText("家长汇");
        setCustomTop(topBar);
    }

    @Override
    protected void initLayout() {
        // context is assigned here, so loadUrl can only run after this method.
        setContentView(R.layout.activity_you_friend);
        h5PayShare = new H5PayShare(this);
        context = this;
    }

    @Override
    protected void initViews() {
        // The root of the content layout is the BottomSheetLayout that later hosts shareView when
        // the share button is tapped.
        bottomSheetLayout = (BottomSheetLayout) findViewById(R.id.activity_you_friend);

        webView = (WebView) findViewById(R.id.web_pager_you_friend);
        webView.setVerticalScrollBarEnabled(true);
        // setMixedContentMode exists only from Lollipop, so it is guarded. Compatibility mode lets
        // an HTTPS page load some HTTP sub-resources, as the platform decides.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // JavaScript must be on for the page to run the bridge calls handled by MyWebViewClient.
        webView.getSettings().setJavaScriptEnabled(true);
        WebChromeClient wvcc = new WebChromeClient();
        webView.setWebChromeClient(wvcc);
        webViewClient = new MyWebViewClient(webView);
        webViewClient.enableLogging();
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setBlockNetworkImage(false);
        webView.setWebViewClient(webViewClient);
        // Asks for focus on every touch so that fields inside the page can take input. Returning
        // false leaves the event to the WebView's own handling, so scrolling and taps still work.
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (webView != null) {
                    webView.requestFocus();
                }
                return false;
            }
        });
        // The share sheet is inflated once with no parent. It is attached only when the share
        // button is tapped, and all its entries are handled in onClick.
        shareView = LayoutInflater.from(this).inflate(R.layout.layout_share_view, null, false);
        shareView.findViewById(R.id.tv_we_chat).setOnClickListener(this);//微信
        shareView.findViewById(R.id.tv_we_chat_friend).setOnClickListener(this);//朋友圈
        shareView.findViewById(R.id.tv_qq_friend).setOnClickListener(this);//QQ好友
        shareView.findViewById(R.id.tv_qq_space).setOnClickListener(this);//qq空间
        shareView.findViewById(R.id.tv_wei_bo).setOnClickListener(this);//微博
        shareView.findViewById(R.id.tv_cancel_share).setOnClickListener(this);//取消分享

        // The bridge client is already set at this point, so handlers answer from the first page
        // load.
        loadUrl("https://h5.example/h5/luckyStar/luckyStar.html#/leisureIndex");

    }

    /**
     * Loads only when the network is available. Otherwise it shows a short toast, nothing loads,
     * and the waiting dialog never appears because onPageStarted does not fire.
     */
    private void loadUrl(String url) {
        if (UtilNetwork.isNetworkAvailable(context)) {
            UtilLog.debug("url=" + url);
            webView.loadUrl(url);
        } else {
            Toast.makeText(context, "无法链接", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Bridge client that binds message names from the page to native handlers. A handler answers
     * the page through jsCallback. The handler given to super shows a long toast with the raw data
     * and answers with a fixed string.
     */
    class MyWebViewClient extends WVJBWebViewClient {
        public MyWebViewClient(WebView webView) {
            super(webView, new WVJBHandler() {
                @Override
                public void request(Object data, WVJBResponseCallback jsCallback) {
                    Toast.makeText(context, "ObjC Received message from JS:" + data, Toast.LENGTH_LONG).show();
                    UtilLog.debug("ObjC Received message from JS:");
                    jsCallback.callback(" for message from ObjC!");
                }
            });
            enableLogging();
            //注册jsCallback方法
            //1,获取是否登录
            registerHandler("getLoginUserId", new WVJBWebViewClient.WVJBHandler() {
                @Override
                public void request(Object data, WVJBResponseCallback jsCallback) {
                    UtilLog.debug("getLoginUserId:" + data );
                    // Answers with the user id held in the application's userInfo. Because there
                    // is no check here, the page learns whether someone is logged in from this
                    // value alone.
                    jsCallback.callback(JiaBianApplication.userInfo.getUserId());
                }
            });
            //登录
            registerHandler("pushLoginVC", new WVJBWebViewClient.WVJBHandler() {
                @Override
                public void request(Object data, WVJBResponseCallback jsCallback) {
                    UtilLog.debug("pushLoginVC:" + data);
                    // Opens the password login screen and closes this activity, so login does not
                    // return here. jsCallback is never called.
                    JiaBianDispatcher.openPasswordLogin(context);
                    YouFriendActivity.this.finish();
                }
            });
            //3,获取用户头像和名字
            registerHandler("getUserImg", new WVJBWebViewClient.WVJBHandler() {
                @Override
                public void request(Object data, WVJBResponseCallback jsCallback) {
                    // Only the name and image are copied into a new UserInfo. Gson serialises it,
                    // and the page receives the JSON string.
                    Gson gson = new Gson();
                    UserInfo userInfo = new UserInfo(JiaBianApplication.userInfo.getUserName(), JiaBianApplication.userInfo.getUserImg());
                    String json = gson.toJson(userInfo);
                    UtilLog.debug("userInfo.getUserName()=" + userInfo.getUserName() + ",userInfo.getUserImg()=" + userInfo.getUserImg());
                    UtilLog.debug("json==" + json);
                    jsCallback.callback(json);
                }
            });
            //跳转web
            registerHandler("useNewWebController", new WVJBWebViewClient.WVJBHandler() {
                @Override
                public void request(Object data, WVJBResponseCallback jsCallback) {
                    UtilLog.debug("useNewWebController:" + data);
                    // Both values default to "" here, and optString also returns "" for a missing
                    // key. So a payload without linkURL opens the web screen with an empty URL,
                    // while bad JSON falls through to the toast.
                    String linkURL = "";
                    String title = "";
                    try {
                        JSONObject jsonObject = new JSONObject(String.valueOf(data));
                        linkURL = jsonObject.optString("linkURL");
                        title = jsonObject.optString("Title");
                        // The page receives the user id before the new screen is opened.
                        jsCallback.callback(JiaBianApplication.userInfo.getUserId());
                        UtilLog.debug("useNewWebreplace：" + linkURL);
                        // The converted title is shown as the title of the new web screen.
                        title = unescapeUnicode(title);
                        JiaBianDispatcher.openPagerWebWithTitle(context, linkURL, title);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtil.showToast("跳转异常");
                    }
                }
            });

            //保存原生分享内容
            registerHandler("toNativeShare", new WVJBWebViewClient.WVJBHandler() {
                @Override
                public void request(Object data, WVJBResponseCallback jsCallback) {
                    UtilLog.error("toNativeShare:"+data);
                    // An empty payload is ignored, and earlier share values are kept. Parsing is
                    // the only step that can throw, so either all four fields are replaced or none
                    // are. Missing keys become "".
                    if (UtilString.isNotEmpty(data.toString())) {
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(String.valueOf(data));
                            webLink = jsonObject.optString("WebLink");
                            shareTitle = jsonObject.optString("Title");
                            shareTitle = unescapeUnicode(shareTitle);//解析内容
                            shareDesc = jsonObject.optString("Desc");
                            shareDesc = unescapeUnicode(shareDesc);//解析内容
                            shareImgPath = jsonObject.optString("ImgPath");
                            UtilLog.debug("toNativeShare webLink=" + webLink + ",shareTitle =" + shareTitle + ",desc" + shareDesc + ",imgPath=" + shareImgPath);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });

            //QQ分享
            registerHandler("QQShared", new WVJBWebViewClient.WVJBHandler() {
                @Override
                public void request(Object data, WVJBResponseCallback jsCallback) {
                    UtilLog.error("QQShared:"+data);
                    try {
                        JSONObject jsonObject = new JSONObject(String.valueOf(data));
                    // Shares immediately through a new H5PayShare and leaves the stored share
                    // fields unchanged. Unlike the other handlers, the image is read from the
                    // "ImgName" key.
                    String    qqwebLink = jsonObject.optString("WebLink");
                        String WXtitle = jsonObject.optString("Title");
                        String   desc = jsonObject.optString("Desc");
                        String  qqimgPath = jsonObject.optString("ImgName");
                        jsonObject.optString("isWebImg");
                        WXtitle = unescapeUnicode(WXtitle);//解析内容
                        desc = unescapeUnicode(desc);//解析内容
                        new H5PayShare(YouFriendActivity.this).shareToQQ(WXtitle, qqwebLink, desc, qqimgPath);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        UtilLog.error(e.getMessage().toString());
                    }
                }
            });

            //QQ空间分享
            registerHandler("QQSpaceShared", new WVJBWebViewClient.WVJBHandler() {
                @Override
                public void request(Object data, WVJBResponseCallback jsCallback) {
                    UtilLog.error("QQSpaceShared:"+data);

                    try {
                        JSONObject jsonObject = new JSONObject(String.valueOf(data));
                        String    qqwebLink = jsonObject.optString("WebLink");
                        String WXtitle = jsonObject.optString("Title");
                            WXtitle = unescapeUnicode(WXtitle);//解析内容

                        String   desc = jsonObject.optString("Desc");
                            desc = unescapeUnicode(desc);//解析内容
                        // The image for this share is read from the "WebImg" key.
                        String qqimgPath = jsonObject.optString("WebImg");
                        jsonObject.optString("isWebImg");
                        new H5PayShare(YouFriendActivity.this).shareToQZone(WXtitle, qqwebLink, desc, qqimgPath);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        UtilLog.error(e.getMessage().toString());
                    }

                }
            });

            //微博分享
            registerHandler("weiBoShared", new WVJBWebViewClient.WVJBHandler() {
                @Override
                public void request(Object data, WVJBResponseCallback jsCallback) {
                    UtilLog.error("weiBoShared:"+data);
                    try {
                        JSONObject jsonObject = new JSONObject(String.valueOf(data));
                        String    qqwebLink = jsonObject.optString("WebLink");
                        String WXtitle = jsonObject.optString("Title");
                            WXtitle = unescapeUnicode(WXtitle);//解析内容
                        String   desc = jsonObject.optString("Desc");
                            desc = unescapeUnicode(desc);//解析内容
                        String qqimgPath = jsonObject.optString("ImgPath");
                        jsonObject.optString("isWebImg");
                        // The third argument is the link followed directly by the description, so
                        // link "x" and desc "y" give "xy". onClick builds it the same way.
                        new H5PayShare(YouFriendActivity.this).shareToSinaWeibo(WXtitle, qqwebLink, qqwebLink+desc, qqimgPath);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        UtilLog.error(e.getMessage().toString());
                    }

                }
            });
            //微信分享
            registerHandler("weiXinShared", new WVJBWebViewClient.WVJBHandler() {
                @Override
                public void request(Object data, WVJBResponseCallback jsCallback) {
                    UtilLog.error("weiXinShared:"+data);
                    try {
                        H5PayShare share = new H5PayShare(YouFriendActivity.this);
                        JSONObject jsonObject = new JSONObject(String.valueOf(data));
                        String    qqwebLink = jsonObject.optString("WebLink");
                        String WXtitle = jsonObject.optString("Title");
                            WXtitle = unescapeUnicode(WXtitle);//解析内容
                        String   WXdesc = jsonObject.optString("Desc");
                            WXdesc = unescapeUnicode(WXdesc);//解析内容
                        jsonObject.optString("TagName");
                        String  qqimgPath = jsonObject.optString("ImgPath");
                        jsonObject.optString("isWebImg");
                        // Only Scene "0" selects shareToWeChat. Any other value, including the ""
                        // from a missing key, goes to shareToWeChatMoments, which is given the
                        // description as both of its first two arguments.
                        String scene = jsonObject.optString("Scene");
                        if (scene.equals("0")) {
                            // 微信
                            share.shareToWeChat(WXtitle, WXdesc, qqimgPath, qqwebLink);
                        } else {
                            // 微信朋友圈
                            share.shareToWeChatMoments (WXdesc, WXdesc, qqimgPath, qqwebLink);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        UtilLog.error(e.getMessage().toString());
                    }

                }
            });

            //修改主页面的标题  changeNativeTitle
            registerHandler("changeNativeTitle", new WVJBWebViewClient.WVJBHandler() {
                @Override
                public void request(Object data, WVJBResponseCallback jsCallback) {
                    UtilLog.error("changeNativeTitle:"+data);
                    try {
                        JSONObject jsonObject = new JSONObject(String.valueOf(data));
                       // A missing NativeTitle yields "", which clears the bar's title at the end.
                       String title = jsonObject.optString("NativeTitle");
                       String colorText = jsonObject.optString("BgColorAndroid");
                       String ControlShareBtn = jsonObject.optString("controlShareBtn");
                        // controlShareBtn == 0 分享、搜索都不显示
                        // controlShareBtn == 1 显示分享，不显示搜索
                        // controlShareBtn == 2 不显示分享，显示搜索
                        if (String.valueOf(0).equals(ControlShareBtn)){
                            shareButton.setVisibility(View.GONE);
                            searchButton.setVisibility(View.GONE);
                        }
                        else if (String.valueOf(1).equals(ControlShareBtn)){
                            shareButton.setVisibility(View.VISIBLE);
                            searchButton.setVisibility(View.GONE);
                        }
                        else if (String.valueOf(2).equals(ControlShareBtn)){
                            shareButton.setVisibility(View.GONE);
                            searchButton.setVisibility(View.VISIBLE);
                        }

                        setStatusBarTintEnabled(true);
                        // An empty colour skips recolouring. A string that Color.parseColor
                        // rejects, such as "blue-ish", throws IllegalArgumentException, which is
                        // caught here so the title is still updated.
                        if (UtilString.isNotEmpty(colorText)) {
                            try {
                                topBar.setBackgroundColor(Color.parseColor(colorText));
                                topBar.setBackgroundColor(Color.parseColor(colorText));
                            } catch (IllegalArgumentException e) {
                                e.printStackTrace();
                            }
                        }
                        title = unescapeUnicode(title);//解析内容

                        titleView.setText(title);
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
            // The waiting dialog is shown when each page starts. It is hidden again in
            // onPageFinished or in onReceivedError.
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

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            UtilLog.debug("onReceivedSslError");
            SslCertificate sslCertificate = error.getCertificate();
            String cName  = sslCertificate.getIssuedBy().getCName();
            String oName = sslCertificate.getIssuedTo().getOName();
            UtilLog.debug("cName=" + cName + ",oName=" + oName);
            // 证书无效时不继续加载
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Hands every URL to WVJBWebViewClient without adding any rule of its own.
            return super.shouldOverrideUrlLoading(view, url);
        }

    }

    @Override
    public void onClick(View v) {
        // The base onClick runs first. Then the view id picks the action: back, opening the share
        // sheet, one of five share targets, cancel, or search.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back://返回按钮
                finish();
                break;
            case R.id.iv_share://分享
                // Records an analytics event each time the share sheet is opened.
                MobclickAgent.onEvent(this, "share_xianqinghuiyou");//分享按钮
                bottomSheetLayout.showWithSheetView(shareView);
                break;

            case R.id.tv_we_chat://微信
                UtilLog.debug("微信好友分享");
                UtilLog.debug("tv_we_chat webLink=" + webLink+",shareTitle ="+shareTitle+",desc="+shareDesc+",imgPath=" + shareImgPath);
                // Each share entry uses the values last stored by "toNativeShare" and then closes
                // the sheet.
                h5PayShare.shareToWeChat(shareTitle, shareDesc, shareImgPath, webLink);
                bottomSheetLayout.dismissSheet();
                break;
            case R.id.tv_qq_friend://qq
                UtilLog.debug("qq好友分享");

                UtilLog.debug("tv_qq_friend webLink=" + webLink+",shareTitle ="+shareTitle+",desc"+shareDesc+",imgPath=" + shareImgPath);
                h5PayShare.shareToQQ(shareTitle, webLink, shareDesc, shareImgPath);
                bottomSheetLayout.dismissSheet();
                break;
            case R.id.tv_qq_space://qq空间
                UtilLog.debug("tv_qq_space webLink=" + webLink+",shareTitle ="+shareTitle+",desc"+shareDesc+",imgPath=" + shareImgPath);
                UtilLog.debug("qq空间分享");
                h5PayShare.shareToQZone(shareTitle, webLink, shareDesc, shareImgPath);
                bottomSheetLayout.dismissSheet();
                break;
            case R.id.tv_we_chat_friend://微信朋友圈
                UtilLog.debug("微信朋友圈分享");
                UtilLog.debug("tv_we_chat_friend webLink=" + webLink+",shareTitle ="+shareTitle+",desc"+shareDesc+",imgPath=" + shareImgPath);
                // Passes the description twice, following the same argument pattern as the
                // "weiXinShared" handler for the non-"0" scene.
                h5PayShare.shareToWeChatMoments(shareDesc, shareDesc, shareImgPath, webLink);
                bottomSheetLayout.dismissSheet();
                break;
            case R.id.tv_wei_bo://微博
                UtilLog.debug("tv_wei_bo webLink=" + webLink+",shareTitle ="+shareTitle+",desc"+shareDesc+",imgPath=" + shareImgPath);
                // The third argument joins the link and the description, as in the "weiBoShared"
                // handler.
                h5PayShare.shareToSinaWeibo(shareTitle, webLink, webLink+shareDesc, shareImgPath);
                bottomSheetLayout.dismissSheet();
                UtilLog.debug("微博分享");
                break;
            case R.id.tv_cancel_share://取消分享
                bottomSheetLayout.dismissSheet();
                break;
            case R.id.iv_search://搜索
             // Opens the search page in another screen and keeps this activity open.
             JiaBianDispatcher.openPageWebWithSearchTitle(context,"https://h5.example/h5/luckyStar/luckyStar.html#/leisureSearch");
                break;

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The view's children are removed and its content cleared before destroy. Any exception
        // thrown by destroy is dropped so that teardown finishes.
        if (webView != null) {
            webView.removeAllViews();
            webView.clearView();
            try {
                webView.destroy();
            } catch (Exception e) {
            }
        }
    }

    public String unescapeUnicode(String oldStr) {
        if (oldStr == null) {
            return null;
        } else {
            String newStr = oldStr.replaceAll("(?<!\\\\)u(?=[0-9a-fA-F]{4})", "\\\\u");
            StringBuffer ostr = new StringBuffer();
            for (int i = 0,len = newStr.length(); i < len; i++) {
                if (newStr.charAt(i) == '\\') {
                    // The condition i < len - 5 ensures that substring(i + 2, i + 6) stays inside
                    // the string. Where fewer than six characters remain, the backslash is copied
                    // as is.
                    if (i < len - 5 && (newStr.charAt(i + 1) == 'u' || newStr.charAt(i + 1) == 'U')) {
                        try {
                            // A four-character group that is not hex throws NumberFormatException.
                            // The catch copies only the backslash and scans on from the next
                            // character.
                            ostr.append((char) Integer.parseInt(newStr.substring(i + 2, i + 6), 16));
                            // Together with the loop's own increment, this skips the six
                            // characters of the escape.
                            i += 5;
                        }
                        catch (NumberFormatException e) {
                            ostr.append(newStr.charAt(i));
                        }
                    } else {
                        ostr.append(newStr.charAt(i));
                    }
                } else {
                    ostr.append(newStr.charAt(i));
                }
            }
            // Characters that are not part of an escape are copied unchanged, so text without
            // escapes comes back equal to the input.
            return ostr.toString();
        }
    }
}
