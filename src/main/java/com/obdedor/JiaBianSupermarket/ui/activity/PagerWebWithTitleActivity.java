/*
 * Hosts a web page in a WebView under a custom title bar and exposes native features to that page
 * through a WVJBWebViewClient bridge: user identity, login and product navigation, title-bar
 * styling, sharing, payment, phone calls, picture upload and audio recording. Page calls arrive as
 * named handlers in MyWebViewClient, which usually store a listener field on the activity and then
 * start an asynchronous step. The result comes back later through onActivityResult, a broadcast in
 * onReceive, a PermissionGen callback or an upload completion, and that path calls the stored
 * listener to answer the page. Pictures and recordings follow one chain: permission, capture, a
 * JPEG or MP3 file at a fixed path, an upload token from the server kept in uploadToken, and an
 * UploadManager upload whose key becomes the URL sent back.
 */
package com.obdedor.JiaBianSupermarket.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.czt.mp3recorder.MP3Recorder;
import com.flipboard.bottomsheet.BottomSheetLayout;
import com.google.gson.Gson;
import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.system.constant.CstJiaBian;
import com.obdedor.JiaBianSupermarket.system.global.BroadCastManager;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianApplication;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianDispatcher;
import com.obdedor.JiaBianSupermarket.ui.base.bean.UserInfo;
import com.obdedor.JiaBianSupermarket.util.AndroidBug5497Workaround;
import com.obdedor.JiaBianSupermarket.util.FileUtils;
import com.obdedor.JiaBianSupermarket.util.H5PayShare;
import com.obdedor.JiaBianSupermarket.util.HttpUtils;
import com.obdedor.JiaBianSupermarket.util.ToastUtil;
import com.obdedor.JiaBianSupermarket.util.UIUtils;
import com.obdedor.JiaBianSupermarket.widget.WVJBWebViewClient;
import com.torbeno.android.agm.lib.base.utils.UtilLog;
import com.torbeno.android.agm.lib.base.utils.UtilNetwork;
import com.torbeno.android.agm.lib.base.utils.UtilString;
import com.torbeno.android.agm.lib.ui.base.defaults.activity.BaseCustomTopActivity;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SetJavaScriptEnabled suppression covers the setJavaScriptEnabled(true) call in initViews;
 * page script is what calls the bridge handlers registered in MyWebViewClient.
 */
@SuppressLint("SetJavaScriptEnabled")
public class PagerWebWithTitleActivity extends BaseCustomTopActivity {

    /**
     * The four share fields are filled only by the toNativeShare bridge handler, with title and
     * description passed through decodeUnicode, and are read by the share-sheet buttons in
     * onClick; until the page calls toNativeShare they stay null.
     */
    private String shareTitle;
    private String shareDesc;
    private String webLink;
    private String shareImgPath;
    /**
     * Request codes for startActivityForResult; onActivityResult acts on these two only when
     * resultCode is RESULT_OK, while REQUEST_YWT_PAY is matched against its own result code first.
     */
    private static final int REQUEST_CHOOSE_PICTURE = 0;
    private static final int REQUEST_TAKE_PICTURE = 1;
    /**
     * url and title come from the launching intent's extras; loadPage loads url into the web view
     * and shows title in titleText.
     */
    private String url = "";
    private String title = "";
    /**
     * userId is captured once in initTop; the useNewWebController handler replies with this copy,
     * whereas the other handlers read JiaBianApplication.userInfo at the moment they are called.
     */
    private String userId = "";
    /**
     * Created in initViews and created again lazily by both upload methods if it is still null.
     */
    private UploadManager uploadManager;
    private WebView webView;
    /**
     * bottomSheet and noTitleView are looked up with the same id, so they are one view: the sheet
     * that shows sharePopupView and the view onDestroy removes the web view from.
     */
    private BottomSheetLayout bottomSheet;
    private ImageView shareButton;
    private ImageView searchButton;
    private View noTitleView;
    /**
     * 一网通支付
     */
    public static final int REQUEST_YWT_PAY = 2000;

    /**
     * 注入js
     */
    private WVJBWebViewClient bridgeClient;

    /**
     * 标题
     */
    private TextView titleText;
    /**
     * 分享布局
     */
    private View sharePopupView;
    /**
     * 支付 分享相关
     */
    private H5PayShare payShare;

    private HttpUtils httpUtils;
    /**
     * 上下文
     */
    private Context context;

    /**
     * Upload token shared by the image and audio paths: each token fetch overwrites it, and the
     * matching upload method does nothing while it is empty.
     */
    private String uploadToken;

    /**
     * Set by the lawCall handler before the CALL_PHONE permission request; callPhoneSuccess dials
     * whatever is stored when the grant arrives, so a second lawCall before that replaces the
     * number.
     */
    private String callPhoneNumber = "0";
    /**
     * Answers a useNativePay request of pay type "2"; onReceive calls it when a
     * WE_CHAT_PAY_SUCCESS or WE_CHAT_PAY_FAIL broadcast arrives.
     */
    public interface onWeChatPayListener  {
        void onPaySuccess();

        void onPayFailure();
    }
    /**
     * Answers pay type "1"; onActivityResult calls it after YiWangTongActivity returns with one of
     * the two CstJiaBian result codes it checks.
     */
    public interface onYWTPayListener  {
        void onPaySuccess();

        void onPayFailure();
    }

    /**
     * One listener slot per payment kind: a newer useNativePay call replaces the previous
     * listener, so only the latest page callback receives a result.
     */
    onWeChatPayListener weChatPayListener;
    onYWTPayListener ywtPayListener;

    RelativeLayout webTopRoot;
    /**
     * Custom top bar inflated in initTop; changeNativeTitle recolours it, and its children are the
     * back, share, search, title and right-text views.
     */
    private View titleBarView = null;
    private TextView rightText;

    /**
     * Receives the public URL of an uploaded picture; set by the getImage handler and called from
     * the completion handler in uploadFirstImage.
     */
    public interface onGetImagePath {
        void onImagePathReady(String imagePath);
    }
    /**
     * Set by changeNativeTitle from ButtonURL; tapping the right text opens it in a new titled web
     * page only when it is non-empty and contains "http".
     */
    private String rightButtonUrl;
    onGetImagePath imagePathListener;

    /**
     * Receives the URL of an uploaded recording; called from the completion handler in
     * uploadRecordAudio.
     */
    public interface onStopRecord {
        void onStopped(String path);
    }
    onStopRecord stopRecordListener;


    /**
     * Writes to record_audio.mp3 in FileUtils.getFileFolder(); uploadRecordAudio builds the same
     * path, so each recording overwrites the previous file and the upload sends the latest one.
     */
    private MP3Recorder audioRecorder = new MP3Recorder(new File(FileUtils.getFileFolder(), "record_audio.mp3"));

    /**
     * MSG_RECORD_TICK messages drive tickHandler, and recordSeconds counts the ticks it has
     * already handled and is compared with 60 there.
     */
    private static final int MSG_RECORD_TICK = 1;

    private int recordSeconds = 0;

    /**
     * Called by startRecording only after audioRecorder.start() returns without an IOException.
     */
    public interface onStartRecord {
        void onStarted();
    }
    /**
     * File URI handed to the camera as EXTRA_OUTPUT in showChoosePicDialog and read back in
     * onActivityResult for REQUEST_TAKE_PICTURE, so it has to keep its value between those two
     * calls.
     */
    private Uri tempImageUri;

    onStartRecord startRecordListener;

    /**
     * Answers the getAuthority handler: onSuccess or onFailure is called from the PermissionGen
     * callbacks registered for REQUEST_RECORD_AUDIO_PERMISSION.
     */
    public interface authorityListener {
        void onSuccess();

        void onFailure();
    }
    authorityListener permissionListener;


    /**
     * Reads the user id and the url and title extras, then inflates the custom top bar and routes
     * its back, share, search and right-text clicks to onClick. titleText and the buttons assigned
     * here have to exist before loadPage sets the title and before any changeNativeTitle call
     * changes them.
     */
    @Override
    @JavascriptInterface
    protected void initTop() {

        // Read once here, so the userId field keeps this value even if the login changes while the
        // page is open.
        userId = JiaBianApplication.userInfo.getUserId();
        UtilLog.debug("userId="+userId);
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");

        titleBarView = LayoutInflater.from(this).inflate(R.layout.layout_webview_top,null);
        titleBarView.findViewById(R.id.iv_back).setOnClickListener(this);
        shareButton = titleBarView.findViewById(R.id.iv_share);
        searchButton= titleBarView.findViewById(R.id.iv_search);
        rightText = titleBarView.findViewById(R.id.tv_public_content);

        shareButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        rightText.setOnClickListener(this);
        webTopRoot =  (RelativeLayout) titleBarView.findViewById(R.id.common_web_view_top_root);
        titleText = (TextView) titleBarView.findViewById(R.id.tv_title);

        setCustomTop(titleBarView);

    }



    /**
     * Turns on status bar tinting before setting its colour from R.color.status_bar_color.
     */
    @Override
    protected void onConfirm() {
        setStatusBarTintEnabled(true);

        setStatusBarColor(getResources().getColor(R.color.status_bar_color));
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_web_with_title);
        AndroidBug5497Workaround.assistActivity(this);
        httpUtils = HttpUtils.getInstance();
        payShare = new H5PayShare(this);
        // context keeps this activity for the dispatcher calls made from callbacks and bridge
        // handlers.
        context = this;

        // Each broadcast action this page listens to is registered here; onReceive branches on the
        // share actions, the two WE_CHAT_PAY actions and PAY_FROM_QUIZ.
        registerAction("H5_SHARE_SUCCESS");
        registerAction("H5_SHARE_FAIL");
        registerAction("H5_SHARE_CANCEL");
        registerAction("WE_CHAT_PAY_SUCCESS");
        registerAction("WE_CHAT_PAY_FAIL");
        registerAction("YI_WANG_TONG_PAY_SUCCESS");
        registerAction(" ");
        registerAction("PAY_FROM_QUIZ");
    }

    @Override
    protected void onResume() {
        super.onResume();

    }



    @Override
    @JavascriptInterface
    protected void initViews() {
        // Configures the web view, installs MyWebViewClient as the bridge, prepares the share
        // sheet and finally loads url.
        uploadManager = new UploadManager();
        noTitleView = findViewById(R.id.web_pager_no_title);
        bottomSheet = (BottomSheetLayout) findViewById(R.id.web_pager_no_title);
        webView = (WebView) findViewById(R.id.web_pager_bridge_web_view);
        webView.setVerticalScrollBarEnabled(true);

        // Mixed-content mode exists from API 21; compatibility mode lets an HTTPS page load some
        // HTTP resources.
        if (Build.VERSION.SDK_INT >= 21) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.setWebChromeClient(new WebChromeClient());
        //注入JavaScript
        bridgeClient = new MyWebViewClient(webView);
        bridgeClient.enableLogging();
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setBlockNetworkImage(false);
        // The marker "jbwl" is appended straight onto the default user agent with no separator, so
        // it appears at the end of the User-Agent header of every request this web view makes.
        String ua = webView.getSettings().getUserAgentString();
        webView.getSettings().setUserAgentString(ua + "jbwl");

        webView.setWebViewClient(bridgeClient);
        // Repeats the extras read in initTop, overwriting url and title only when a url extra is
        // present.
        if (null != getIntent().getStringExtra("url")) {
            url = getIntent().getStringExtra("url");
            title = getIntent().getStringExtra("title");
        }
        // 分享布局页面
        sharePopupView = LayoutInflater.from(this).inflate(R.layout.layout_share_view, null, false);
        sharePopupView.findViewById(R.id.tv_we_chat).setOnClickListener(this);
        sharePopupView.findViewById(R.id.tv_we_chat_friend).setOnClickListener(this);
        sharePopupView.findViewById(R.id.tv_qq_friend).setOnClickListener(this);
        sharePopupView.findViewById(R.id.tv_qq_space).setOnClickListener(this);
        sharePopupView.findViewById(R.id.tv_wei_bo).setOnClickListener(this);
        sharePopupView.findViewById(R.id.tv_cancel_share).setOnClickListener(this);

        // Returning false leaves the touch unconsumed so the web view still handles it; the
        // listener only adds a focus request on each touch.
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (webView != null) {
                    webView.requestFocus();
                }
                return false;
            }
        });

        loadPage(url);
    }


    /**
     * Each setter replaces the single listener of its kind; getAuthority calls its setter before
     * requesting permission because the PermissionGen callbacks call permissionListener directly.
     */
    public void setWeChatPayListener(onWeChatPayListener weChatPayListener) {
        this.weChatPayListener = weChatPayListener;
    }

    public void setYwtPayListener(onYWTPayListener ywtPayListener) {
        this.ywtPayListener = ywtPayListener;
    }

    public void setImagePathListener(onGetImagePath imagePathListener) {
        this.imagePathListener = imagePathListener;
    }

    public void setStopRecordListener(onStopRecord stopRecordListener) {
        this.stopRecordListener = stopRecordListener;
    }

    public void setStartRecordListener(onStartRecord startRecordListener) {
        this.startRecordListener = startRecordListener;
    }

    public void setPermissionListener(authorityListener permissionListener) {
        this.permissionListener = permissionListener;
    }

    /**
     * Share results are only logged together with the "type" extra; the WE_CHAT_PAY results are
     * forwarded to weChatPayListener when one is set, and PAY_FROM_QUIZ reloads the current page.
     */
    @Override
    protected void onReceive(Intent intent) {
        super.onReceive(intent);
        if (null != intent) {
            String type = intent.getStringExtra("type");
            if ("H5_SHARE_SUCCESS".equals(intent.getAction())) {
                UtilLog.debug(type + "分享成功");
            } else if ("H5_SHARE_FAIL".equals(intent.getAction())) {
                UtilLog.debug(type + "分享失败");
            } else if ("H5_SHARE_CANCEL".equals(intent.getAction())) {
                UtilLog.debug(type + "分享取消");
            } else
                if ("WE_CHAT_PAY_SUCCESS".equals(intent.getAction())) {
                UtilLog.debug("微信支付成功");
                if (weChatPayListener != null) {
                    weChatPayListener.onPaySuccess();
                }
            } else if ("WE_CHAT_PAY_FAIL".equals(intent.getAction())) {
                UtilLog.debug("微信支付失败");
                if (weChatPayListener != null) {
                    weChatPayListener.onPayFailure();
                }
            }else if ("PAY_FROM_QUIZ".equals(intent.getAction())) {
                    UtilLog.debug("PagerWebWithTitleActivity BroadCastManager.PAY_FROM_QUIZ.");
                    webView.reload();

            }
        }
    }

    /**
     * Handles the title-bar buttons and the share-sheet targets; each share target passes the
     * fields stored by toNativeShare to payShare and then closes the sheet.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_back://返回
                finish();
                break;

            case R.id.iv_share:
                // Records an analytics event through MobclickAgent before opening the share sheet.
                MobclickAgent.onEvent(this, "share_xianqinghuiyou");
                bottomSheet.showWithSheetView(sharePopupView);
                break;
            case R.id.tv_we_chat://微信好友
                UtilLog.debug("微信好友分享");
                UtilLog.debug("tv_we_chat webLink=" + webLink + ",shareTitle =" + shareTitle + ",desc=" + shareDesc + ",imgPath=" + shareImgPath);
                payShare.shareToWeChat(shareTitle, shareDesc, shareImgPath, webLink);
                bottomSheet.dismissSheet();
                break;
            case R.id.tv_qq_friend://qq好友
                UtilLog.debug("qq好友分享");
                UtilLog.debug("tv_qq_friend webLink=" + webLink + ",shareTitle =" + shareTitle + ",desc" + shareDesc + ",imgPath=" + shareImgPath);
                payShare.shareToQQ(shareTitle, webLink, shareDesc, shareImgPath);
                bottomSheet.dismissSheet();
                break;
            case R.id.tv_qq_space://qq空间
                UtilLog.debug("tv_qq_space webLink=" + webLink + ",shareTitle =" + shareTitle + ",desc" + shareDesc + ",imgPath=" + shareImgPath);
                UtilLog.debug("qq空间分享");
                payShare.shareToQZone(shareTitle, webLink, shareDesc, shareImgPath);
                bottomSheet.dismissSheet();
                break;
            case R.id.tv_we_chat_friend://微信朋友圈
                UtilLog.debug("微信朋友圈分享");
                UtilLog.debug("tv_we_chat_friend webLink=" + webLink + ",shareTitle =" + shareTitle + ",desc" + shareDesc + ",imgPath=" + shareImgPath);
                payShare.shareToWeChatMoments(shareDesc, shareDesc, shareImgPath, webLink);
                bottomSheet.dismissSheet();
                break;
            case R.id.tv_wei_bo://微博
                UtilLog.debug("tv_wei_bo webLink=" + webLink + ",shareTitle =" + shareTitle + ",desc" + shareDesc + ",imgPath=" + shareImgPath);

                // The link is put in front of the description here, so the posted text is the URL
                // followed by the description, the same layout the weiBoShared handler uses.
                payShare.shareToSinaWeibo(shareTitle, webLink, webLink + shareDesc, shareImgPath);
                bottomSheet.dismissSheet();
                UtilLog.debug("微博分享");
                break;
            case R.id.tv_cancel_share://取消
                bottomSheet.dismissSheet();
                break;
            // Opens a fixed search page through JiaBianDispatcher.openPageWebWithSearchTitle.
            case R.id.iv_search:
                JiaBianDispatcher.openPageWebWithSearchTitle(context, "https://activity.shop.example/h5/luckyStar/luckyStar.html#/leisureSearch");
                break;
            case R.id.tv_public_content:
                if (UtilString.isNotEmpty(rightButtonUrl) && rightButtonUrl.contains("http")) {
                    JiaBianDispatcher.openPagerWebWithTitle(context, rightButtonUrl, "");
                }
                break;
        }
    }

    /**
     * Back with web history steps back inside the page and returns true so the key is consumed;
     * any other key, or back without history, goes to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        UtilLog.debug("keyCode=" + keyCode + ",event=" + event.getAction());
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Runs the superclass behaviour first, then steps back in the web view if it has history or
     * finishes the activity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    /**
     * After the superclass teardown the web view is detached from bottomSheet and cleared before
     * destroy(); any exception thrown by destroy() is caught and ignored so the method completes.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            bottomSheet.removeView(webView);
            webView.removeAllViews();
            webView.clearView();
            try {
                webView.destroy();
            } catch (Exception e) {
            }
        }
    }

    //拍照和选择照片返回之后的事件
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A return from YiWangTongActivity is handled first: CODE_20006_ALT reports success and
        // CODE_20002 failure, each with a toast and a listener call only when ywtPayListener is
        // set, and any other result string does nothing. data is read without a null check on this
        // path.
        if (requestCode == REQUEST_YWT_PAY && resultCode == YiWangTongActivity.RESULT_CODE_PAY) {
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

        // Picture results are handled only on RESULT_OK, so a cancelled camera or picker leaves
        // the page's getImage call without a reply.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CHOOSE_PICTURE:
                    // 判断手机版本号
                    if (Build.VERSION.SDK_INT >= 19) {
                        // 4.4及以上的手机处理照片的方法
                        handleKitKatPick(data);
                    } else {
                        // 4.4以下的手机处理照片的方法
                        handleLegacyPick(data);
                    }
                    break;
                // The camera wrote its full-size file to tempImageUri; it is decoded at reduced
                // size, rotated by its EXIF angle and saved again as first_img.jpg, the path
                // uploadFirstImage reads, and only a successful save starts the token request.
                case REQUEST_TAKE_PICTURE:
                    UtilLog.debug("case TAKE_PICTURE: tempUri=" + tempImageUri);
                    String photopPath = tempImageUri.getPath();
                    int orientation = getExifRotation(photopPath);
                    Bitmap storeBitmap = decodeSampledBitmap(photopPath);
                    // A failed decode skips rotation, and saveBitmapToFile then returns null for
                    // the null bitmap, so no upload starts.
                    Bitmap rotateBitmap = null == storeBitmap ? null : rotateBitmap(orientation, storeBitmap);
                    if (null != saveBitmapToFile(rotateBitmap, FileUtils.getIconFolder().getPath(), "first_img")) {
                        fetchImageUploadToken();
                    }
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Treats the returned URI as a media content URI and takes the file path from its DATA column;
     * the picture is then saved as first_img.jpg and uploaded like a camera photo.
     */
    private void handleLegacyPick(Intent data) {

        String imagePath = queryDataPath(data.getData(), null);
        Bitmap storeBitmap = decodeSampledBitmap(imagePath);
        if (null != saveBitmapToFile(storeBitmap, FileUtils.getIconFolder().getPath(), "first_img")) {
            fetchImageUploadToken();
        }
    }

    /**
     * Resolves the picked URI to a file path by scheme: content URIs are queried for the DATA
     * column, file URIs give their path directly, and document URIs from the media or downloads
     * providers are mapped to a MediaStore or downloads row. When no branch finds a path,
     * imagePath stays empty or null and no upload happens.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void handleKitKatPick(Intent data) {
        String imagePath = "";
        UtilLog.debug(" case CHOOSE_PICTURE: data.getData()=" + data.getData());
        Uri uri = data.getData();
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            UtilLog.debug("\"content\".equalsIgnoreCase(uri.getScheme())");
            imagePath = queryDataPath(data.getData(), null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            UtilLog.debug("\"file\".equalsIgnoreCase(uri.getScheme())");
            imagePath = uri.getPath();
        } else if (DocumentsContract.isDocumentUri(this, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                // Media document ids have the form type:rowId; for example "image:42" splits into
                // "image" and "42", giving the selection "_id=42" against external images.
                String id = docId.split(":")[1];
                String selection = MediaStore.Images.Media._ID + "=" + id;
                imagePath = queryDataPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection);
            } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                // A downloads document id is parsed as a long and appended to the public downloads
                // content URI; a non-numeric id makes Long.valueOf throw NumberFormatException.
                Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
                imagePath = queryDataPath(contentUri, null);
            }
        }

        UtilLog.debug(" case CHOOSE_PICTURE: data.getData()=" + imagePath);
        // Only a non-empty path is decoded, saved as first_img.jpg and uploaded.
        if (UtilString.isNotEmpty(imagePath)) {
            Bitmap storeBitmap = decodeSampledBitmap(imagePath);
            if (null != saveBitmapToFile(storeBitmap, FileUtils.getIconFolder().getPath(), "first_img")) {
                fetchImageUploadToken();
            }
        }
    }

    /**
     * 获取图片上传token
     */
    private void fetchImageUploadToken() {
        // Asks the server for an upload token; only a reply whose "result" equals RESULT_CODE_200
        // stores its "data" string in uploadToken and starts uploadFirstImage. Malformed JSON is
        // only logged and a network error shows a toast, and in both cases the getImage callback
        // gets no reply from here.
        httpUtils.getWithHeaders("common/getQNToken", new StringCallback() {


            @Override
            public void onResponse(String response, int id) {

                try {
                    JSONObject rootJson = new JSONObject(response);
                    String result = rootJson.optString("result");
                    if (CstJiaBian.RESULT_CODE_200.equals(result)) {
                        uploadToken = rootJson.optString("data");
                        uploadFirstImage();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showToast(UIUtils.getString(R.string.network_is_no_use));
            }
        });
    }

    /**
     * 上传图片
     */
    private void uploadFirstImage() {
        // Uploads the fixed file first_img.jpg written by saveBitmapToFile, passing a null key,
        // and builds the public URL from the "key" field of the JSON response.
        String tempPath = FileUtils.getIconFolder().getPath() + File.separator + "first_img.jpg";
        if (null == uploadManager) {
            uploadManager = new UploadManager();
        }

        if (!UtilString.isEmpty(uploadToken)) {

            UpCompletionHandler upCompletionHandler = new UpCompletionHandler() {
                @Override
                public void complete(String key, ResponseInfo info, JSONObject response) {

                    UtilLog.debug("info=" + info);
                    // A null response produces no callback, so the page waits without an answer.
                    if (null != response) {
                        String key2 = response.optString("key");
                        // The returned key is appended to a fixed file-host prefix to form the URL
                        // handed to imagePathListener.
                        String url = "http://files.shop.example/" + key2;
                        UtilLog.debug("url=" + url);
                        imagePathListener.onImagePathReady(url);
                    }

                }
            };
            uploadManager.put(tempPath, null, uploadToken, upCompletionHandler, null);
        }
    }

    /**
     * 获取录音上传token
     */
    private void fetchAudioUploadToken() {
        // Same token request as fetchImageUploadToken, but a successful reply continues to
        // uploadRecordAudio instead.
        httpUtils.getWithHeaders("common/getQNToken", new StringCallback() {


            @Override
            public void onResponse(String response, int id) {

                try {
                    JSONObject rootJson = new JSONObject(response);
                    String result = rootJson.optString("result");
                    if (CstJiaBian.RESULT_CODE_200.equals(result)) {
                        uploadToken = rootJson.optString("data");
                        uploadRecordAudio();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showToast(UIUtils.getString(R.string.network_is_no_use));
            }
        });
    }

    /**
     * 上传录音文件
     */
    private void uploadRecordAudio() {
        // Uploads record_audio.mp3 from the same folder the recorder writes to and passes the
        // resulting URL to stopRecordListener; a null response leaves the stopRecord call without
        // a reply.
        String tempPath = FileUtils.getFileFolder().getPath() + File.separator + "record_audio.mp3";
        if (null == uploadManager) {
            uploadManager = new UploadManager();
        }

        if (!UtilString.isEmpty(uploadToken)) {

            UpCompletionHandler upCompletionHandler = new UpCompletionHandler() {
                @Override
                public void complete(String key, ResponseInfo info, JSONObject response) {

                    UtilLog.debug("info=" + info);
                    if (null != response) {
                        String key2 = response.optString("key");
                        String url = "http://files.shop.example/" + key2;
                        UtilLog.debug("url=" + url);
                        stopRecordListener.onStopped(url);
                    }

                }
            };
            uploadManager.put(tempPath, null, uploadToken, upCompletionHandler, null);
        }
    }

    /**
     * Two-pass decode: the first pass with inJustDecodeBounds reads only the size, and the second
     * decodes with a sample size chosen against an 800 by 480 bound. The smaller of the two
     * rounded ratios is used; for example 3000 by 1000 (height by width) gives round(3.75)=4 and
     * round(2.08)=2, so sampleSize is 2 and the decoded image is about 1500 by 500.
     */
    private Bitmap decodeSampledBitmap(String filePath) {

        BitmapFactory.Options options = new BitmapFactory.Options();
        // 仅仅获取图片尺寸
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        // 获取原图片的尺寸
        int sourceHeight = options.outHeight;
        int sourceWidth = options.outWidth;
        int sampleSize = 1; // 默认不缩放
        if (sourceHeight > 800 || sourceWidth > 480) {
            int heightRatio = Math.round(sourceHeight / 800.0F);
            int widthRatio = Math.round(sourceWidth / 480.0F);
            // When one side is far below its bound its rounded ratio can be 0, for example height
            // 1000 and width 200 give 1 and 0; BitmapFactory treats a sample size below 1 as 1, so
            // the image is then decoded at full size.
            sampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        UtilLog.debug("inSampleSize=" + sampleSize);
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;
        // 加载经过缩放后的图片
        return BitmapFactory.decodeFile(filePath, options);
    }


    /**
     * Writes the bitmap as bitName.jpg at JPEG quality 60 under pathString, creating the folder if
     * needed, and overwrites any existing file of that name. It returns the file path only when
     * compress succeeds, and null when external storage is not mounted, the bitmap is null or
     * compress fails; callers use that null to skip the upload.
     */
    public static String saveBitmapToFile(Bitmap bitmap, String pathString, String bitName) {
        String fileName = null;
        //判断文件夹是否存在
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

            File file = new File(pathString);
            if (!file.exists()) {
                file.mkdirs();
            }

            File f = new File(pathString, bitName + ".jpg");
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(f);
                // A null bitmap still leaves an empty file behind, because the stream is already
                // open, but the method returns null.
                if (null != bitmap) {
                    if (bitmap.compress(Bitmap.CompressFormat.JPEG, 60, fos)) {
                        fileName = f.getPath();
                        fos.flush();
                    }
                }
            } catch (FileNotFoundException e) {
                // On an open or write failure the partial file is deleted and the method returns
                // null.
                f.delete();
                e.printStackTrace();
            } catch (IOException e) {
                f.delete();
                e.printStackTrace();
            } finally {
                //关闭输出流
                if (null != fos) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }

        }

        return fileName;
    }

    /**
     * Bridge client whose constructor registers every named handler the page can call; each
     * handler reads a JSON string from data, mostly with optString so missing keys become empty
     * strings, and answers through jsCallback either at once or later through a stored listener.
     */
    class MyWebViewClient extends WVJBWebViewClient {

        public MyWebViewClient(WebView webView) {
            // The handler given to the superclass constructor answers every message it receives
            // with a fixed string and ignores data.
            super(webView, new WVJBHandler() {
                @Override
                public void request(Object data, WVJBResponseCallback jsCallback) {
                    // 随便写内容
                    jsCallback.callback(" for message from ObjC!");
                }
            });
            enableLogging();

            // Reads the user id from JiaBianApplication.userInfo at call time, so it reflects a
            // login made after this page opened.
            registerHandler("getLoginUserId",new WVJBHandler() {

                        @Override
                        public void request(Object data, WVJBResponseCallback jsCallback) {
                            UtilLog.error("getLoginUserId:" + data);
                            String userId = JiaBianApplication.userInfo
                                    .getUserId();
                            jsCallback.callback(userId);

                        }
                    });

            // Opens the password login screen and closes this page without replying to it.
            registerHandler("pushLoginVC",new WVJBHandler() {

                        @Override
                        public void request(Object data, WVJBResponseCallback jsCallback) {
                            // 跳转登录页
                            UtilLog.error("pushLoginVC:" + data);
                            JiaBianDispatcher.openPasswordLogin(PagerWebWithTitleActivity.this);
                            finish();
                        }
                    });

            // Replies with the current user id, exactly as getLoginUserId does.
            registerHandler("goToChat",new WVJBHandler() {

                        @Override
                        public void request(Object data, WVJBResponseCallback jsCallback) {
                            UtilLog.error("goToChat:" + data);
                            String userId = JiaBianApplication.userInfo
                                    .getUserId();
                            jsCallback.callback(userId);
                        }
                    });
            // Replies with a Gson JSON string of a UserInfo built from the current user name and
            // image value.
            registerHandler("getUserImg",new WVJBHandler() {

                        @Override
                        public void request(Object data, WVJBResponseCallback jsCallback) {

                            UserInfo userInfo = new UserInfo(JiaBianApplication.userInfo.getUserName(), JiaBianApplication.userInfo.getUserImg());
                            jsCallback.callback(new Gson().toJson(userInfo));
                        }
                    });

            // A user id equal to "0" sends the user to login and replies 0; any other id opens the
            // member level page and replies 1.
            registerHandler("gotoIndiana",new WVJBHandler() {

                @Override
                public void request(Object data, WVJBResponseCallback jsCallback) {
                    if (JiaBianApplication.userInfo.getUserId().equals("0")) {

                        JiaBianDispatcher.openPasswordLogin(PagerWebWithTitleActivity.this.context);

                        jsCallback.callback(0);
                    } else {
                        JiaBianDispatcher.openMemberLevel(PagerWebWithTitleActivity.this.context);

                        jsCallback.callback(1);
                    }
                }
            });

            // Takes orderCode from the JSON and opens the pay list with the current time in
            // milliseconds as a string and the fixed values "88" and "pen", then replies "100" and
            // closes this page. A JSON parse error is only logged and the page gets no reply.
            registerHandler("penNativePay",new WVJBHandler() {

                @Override
                public void request(Object data, WVJBResponseCallback jsCallback) {

                    UtilLog.debug("penNativePay data=" + data);
                    try {
                        JSONObject jsonObject = new JSONObject(String.valueOf(data));
                        String orderCode = jsonObject.optString("orderCode");

                        JiaBianDispatcher.openPayList(context, orderCode, String.valueOf(System.currentTimeMillis()), "88", "pen");
                        jsCallback.callback("100");
                        finish();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            });

            // Works like penNativePay but passes the page's orderPrice and "public", replies
            // "1000" and keeps this page open.
            registerHandler("publicNativePay",new WVJBHandler() {

                @Override
                public void request(Object data, WVJBResponseCallback jsCallback) {

                    UtilLog.debug("penNativePay data=" + data);
                    try {
                        JSONObject jsonObject = new JSONObject(String.valueOf(data));
                        String orderCode = jsonObject.optString("orderCode");
                        String orderPrice = jsonObject.optString("orderPrice");

                        JiaBianDispatcher.openPayList(context, orderCode, String.valueOf(System.currentTimeMillis()), orderPrice, "public");
                        jsCallback.callback("1000");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            });
            // Replies "100" before opening the product page for the "thisId" value; an absent
            // thisId becomes an empty id.
            registerHandler("goToProductDetail",new WVJBHandler() {

                @Override
                public void request(Object data, WVJBResponseCallback jsCallback) {

                    UtilLog.debug("goToProductDetail data=" + data);
                    try {
                        JSONObject jsonObject = new JSONObject(String.valueOf(data));
                        String commodityId = jsonObject.optString("thisId");

                        jsCallback.callback("100");
                        JiaBianDispatcher.openProduct(context, commodityId);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            });

            // Replies with the current user id whether or not data parses as JSON.
            registerHandler("goToSettle",new WVJBHandler() {

                @Override
                public void request(Object data, WVJBResponseCallback jsCallback) {

                    UtilLog.error("goToChat:" + data);
                    UtilLog.error("goToSettle:getUserId" + JiaBianApplication.userInfo.getUserId());
                    try {
                        JSONObject jsonObject=new JSONObject(String.valueOf(data));
                        String sourceId=jsonObject.optString("sourceType");

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    jsCallback.callback(JiaBianApplication.userInfo.getUserId());
                }
            });

            // Opens linkURL in a new instance of this activity with the decoded Title; the reply
            // is the userId captured in initTop and is sent before the new page opens.
            registerHandler("useNewWebController",new WVJBHandler() {

                @Override
                public void request(Object data, WVJBResponseCallback jsCallback) {

                    try {
                        JSONObject jsonObject = new JSONObject(String.valueOf(data));
                        String linkURL = jsonObject.optString("linkURL");

                        String newTitle = jsonObject.optString("Title");
                        jsCallback.callback(userId);
                        // 将newTitle转换成中文标题
                        newTitle = decodeUnicode(newTitle);
                        JiaBianDispatcher.openPagerWebWithTitle(PagerWebWithTitleActivity.this, linkURL, newTitle);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtil.showToast("跳转异常");
                    }
                }
            });

            // Dispatches on PayType: "1" posts the order to PayLink and continues in
            // YiWangTongActivity, "2" and "3" start payments through a fresh H5PayShare, and any
            // other value finishes this page and calls BroadCastManager.sendHappyStudyPaySuccess
            // without replying. For types 1 to 3 the reply comes from a listener: 0 on failure, 1
            // on success, or 5 when happy is "1", in which case the broadcast is sent and the page
            // finished first.
            registerHandler("useNativePay",new WVJBHandler() {

                @Override
                public void request(Object data, WVJBResponseCallback jsCallback) {

                    UtilLog.error("useNativePay:" + data);
                    try {
                        final H5PayShare h5PayShare = new H5PayShare(PagerWebWithTitleActivity.this);
                        JSONObject jsonObject = new JSONObject(String.valueOf(data));

                        String payLink = jsonObject.optString("PayLink");
                        final String orderId = jsonObject.optString("OrderId");
                        String payType = jsonObject.optString("PayType");
                        String price = jsonObject.optString("Price");

                        final String happy=jsonObject.optString("happy");


                        // 跳转到一网通
                        if (payType.equals("1")) {
                            // The listener is set after requestYwtPay returns, which still comes
                            // before the result because the result arrives only after the HTTP
                            // response and the YiWangTongActivity round trip.
                            requestYwtPay(orderId, payLink);
                            setYwtPayListener(new onYWTPayListener() {
                                @Override
                                public void onPaySuccess() {

                                    if ("1".equals(happy)) {
                                        BroadCastManager.sendHappyStudyPaySuccess(PagerWebWithTitleActivity.this);
                                        finish();
                                        jsCallback.callback(5);
                                    } else {
                                        jsCallback.callback(1);
                                    }


                                }

                                @Override
                                public void onPayFailure() {
                                    jsCallback.callback(0);
                                }
                            });
                            // 跳转到微信支付
                        } else if (payType.equals("2")) {
                            UtilLog.error("微信");
                            // A price of "0" selects the call variant that takes no amount.
                            if ("0".equals(price)) {
                                h5PayShare.startWeChatPayWithoutFee(orderId, payLink);
                            } else {
                                // 微信支付
                                h5PayShare.startWeChatPay(orderId, payLink, price);
                            }
                            // onReceive forwards WE_CHAT_PAY_SUCCESS and WE_CHAT_PAY_FAIL
                            // broadcasts to this listener.
                            setWeChatPayListener(new onWeChatPayListener() {
                                @Override
                                public void onPaySuccess() {

                                    if ("1".equals(happy)) {
                                        BroadCastManager.sendHappyStudyPaySuccess(PagerWebWithTitleActivity.this);
                                        finish();
                                        jsCallback.callback(5);
                                    } else {
                                        jsCallback.callback(1);
                                    }
                                }

                                @Override
                                public void onPayFailure() {
                                    jsCallback.callback(0);
                                }
                            });
                            // 跳转到支付宝
                        } else if (payType.equals("3")) {
                            if ("0".equals(price)) {
                                h5PayShare.startAliPayWithoutFee(orderId, payLink);
                            } else {
                                // 支付宝支付
                                h5PayShare.startAliPay(orderId, payLink, price);
                            }

                            // This path reports through H5PayShare's own OnAliPayFinishPay
                            // listener instead of an activity field, so each payment of this type
                            // keeps its listener on its own H5PayShare.
                            h5PayShare.setPayFinishListener(new H5PayShare.OnAliPayFinishPay() {

                                @Override
                                public void onPaySuccess() {

                                    if ("1".equals(happy)) {
                                        BroadCastManager.sendHappyStudyPaySuccess(PagerWebWithTitleActivity.this);
                                        finish();
                                        jsCallback.callback(5);
                                    } else {
                                        jsCallback.callback(1);
                                    }
                                }

                                @Override
                                public void onPayFailure() {
                                    jsCallback.callback(0);
                                }
                            });
                        } else {
                            UtilLog.debug("模拟支付");
                            finish();
                            BroadCastManager.sendHappyStudyPaySuccess(PagerWebWithTitleActivity.this);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtil.showToast("跳转异常");
                    }
                }
            });


            // Lets the page restyle the top bar. controlShareBtn picks the one right-side control
            // to show: "0" none, "1" share, "2" search, "3" the right text; any other value leaves
            // the current visibility unchanged.
            registerHandler("changeNativeTitle", new WVJBHandler() {

                @Override
                public void request(Object data, WVJBResponseCallback jsCallback) {

                    UtilLog.error("changeNativeTitle:" + data);
                    try {
                        JSONObject jsonObject = new JSONObject(String.valueOf(data));
                        String nativeTitle = jsonObject.optString("NativeTitle");
                        String bgColor = jsonObject.optString("BgColorAndroid");
                        String controlShareBtn = jsonObject.optString("controlShareBtn");
                        String buttonTitle = jsonObject.optString("ButtonTitle");
                        // Overwritten on every call, with an empty string when ButtonURL is
                        // absent.
                        rightButtonUrl = jsonObject.optString("ButtonURL");

                        if (String.valueOf(0).equals(controlShareBtn)) {
                            shareButton.setVisibility(View.GONE);
                            searchButton.setVisibility(View.GONE);
                            rightText.setVisibility(View.GONE);
                        } else if (String.valueOf(1).equals(controlShareBtn)) {
                            shareButton.setVisibility(View.VISIBLE);
                            searchButton.setVisibility(View.GONE);
                            rightText.setVisibility(View.GONE);
                        } else if (String.valueOf(2).equals(controlShareBtn)) {
                            shareButton.setVisibility(View.GONE);
                            searchButton.setVisibility(View.VISIBLE);
                            rightText.setVisibility(View.GONE);
                        } else if (String.valueOf(3).equals(controlShareBtn)) {
                            rightText.setVisibility(View.VISIBLE);
                            shareButton.setVisibility(View.GONE);
                            searchButton.setVisibility(View.GONE);
                        }

                        // BgColorAndroid goes through Color.parseColor, for example "#3366FF"; a
                        // value it cannot parse throws IllegalArgumentException, which is caught
                        // so the title and button text below are still applied.
                        if (UtilString.isNotEmpty(bgColor)) {
                            try {
                                titleBarView.setBackgroundColor(Color.parseColor(bgColor));
                            } catch (IllegalArgumentException e) {
                                e.printStackTrace();
                            }
                        }

                        // 将标题转换成中文标题
                        nativeTitle = decodeUnicode(nativeTitle);
                        titleText.setText(nativeTitle);

                        nativeTitle = decodeUnicode(buttonTitle);
                        rightText.setText(nativeTitle);

                    } catch (JSONException e) {
                        e.printStackTrace();
                        UtilLog.error(e.getMessage().toString());
                    }
                }
            });
            // QQ好友分享
            registerHandler("QQShared", new WVJBHandler() {

                @Override
                public void request(Object data, WVJBResponseCallback jsCallback) {

                    UtilLog.error("QQShared:" + data);
                    try {
                        JSONObject jsonObject = new JSONObject(String.valueOf(data));
                        String WebLink = jsonObject.optString("WebLink");

                        String Title = jsonObject.optString("Title");

                        String Desc = jsonObject.optString("Desc");

                        String ImgName = jsonObject.optString("ImgName");

                        String isWebImg = jsonObject.optString("isWebImg");


                        // 将标题转换成中文标题
                        Title = decodeUnicode(Title);
                        Desc = decodeUnicode(Desc);

                        H5PayShare h5PayShare = new H5PayShare(PagerWebWithTitleActivity.this);

                        h5PayShare.shareToQQ(Title, WebLink, Desc, ImgName);

                    } catch (JSONException e) {
                        e.printStackTrace();
                        UtilLog.error(e.getMessage().toString());
                    }
                }
            });
            // QQ空间分享
            registerHandler("QQSpaceShared", new WVJBHandler() {

                @Override
                public void request(Object data, WVJBResponseCallback jsCallback) {

                    UtilLog.error("QQSpaceShared:" + data);
                    try {
                        JSONObject jsonObject = new JSONObject(String.valueOf(data));
                        String WebLink = jsonObject.optString("WebLink");

                        String Title = jsonObject.optString("Title");

                        String Desc = jsonObject.optString("Desc");

                        String ImgName = jsonObject.optString("WebImg");

                        String isWebImg = jsonObject.optString("isWebImg");

                        String webImgTitle = decodeUnicode(Title);
                        String webImgDesc = decodeUnicode(Desc);

                        H5PayShare h5PayShare = new H5PayShare(PagerWebWithTitleActivity.this);

                        h5PayShare.shareToQZone(webImgTitle, WebLink, webImgDesc, ImgName);

                    } catch (JSONException e) {
                        e.printStackTrace();
                        UtilLog.error(e.getMessage().toString());
                    }
                }
            });

            // 微博分享
            registerHandler("weiBoShared", new WVJBHandler() {

                @Override
                public void request(Object data, WVJBResponseCallback jsCallback) {

                    UtilLog.error("weiBoShared:" + data);
                    try {
                        JSONObject jsonObject = new JSONObject(String.valueOf(data));
                        String WebLink = jsonObject.optString("WebLink");

                        String Title = jsonObject.optString("Title");

                        String Desc = jsonObject.optString("Desc");

                        String ImgPath = jsonObject.optString("ImgPath");

                        String isWebImg = jsonObject.optString("isWebImg");

                        String webImgTitle = decodeUnicode(Title);
                        String webImgDesc = decodeUnicode(Desc);

                        H5PayShare h5PayShare = new H5PayShare(PagerWebWithTitleActivity.this);

                        h5PayShare.shareToSinaWeibo(webImgTitle, WebLink, WebLink + webImgDesc, ImgPath);

                    } catch (JSONException e) {
                        e.printStackTrace();
                        UtilLog.error(e.getMessage().toString());
                    }
                }
            });

            // 微信分享 Scene 0=好友，其他=朋友圈
            registerHandler("weiXinShared", new WVJBHandler() {

                @Override
                public void request(Object data, WVJBResponseCallback jsCallback) {

                    UtilLog.error("weiXinShared:" + data);
                    try {
                        final H5PayShare h5PayShare = new H5PayShare(PagerWebWithTitleActivity.this);
                        JSONObject jsonObject = new JSONObject(String.valueOf(data));
                        String WebLink = jsonObject.optString("WebLink");

                        String Title = jsonObject.optString("Title");

                        String Desc = jsonObject.optString("Desc");

                        String
                                TagName = jsonObject.optString("TagName");

                        String ImgPath = jsonObject.optString("ImgPath");

                        String isWebImg = jsonObject.optString("isWebImg");
                        String isFriend = jsonObject.optString("Scene");

                        final String webImgTitle = decodeUnicode(Title);
                        final String webImgDesc = decodeUnicode(Desc);

                        if (isFriend.equals("0")) {
                            h5PayShare.shareToWeChat(webImgTitle, webImgDesc, ImgPath, WebLink);
                        } else {
                            h5PayShare.shareToWeChatMoments(webImgDesc, webImgDesc, ImgPath, WebLink);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        UtilLog.error(e.getMessage().toString());
                    }
                }
            });
            // Stores telNo and asks for CALL_PHONE under request code 100; callPhoneSuccess dials
            // it after the grant, and no reply is sent.
            registerHandler("lawCall",new WVJBHandler() {

                @Override
                public void request(Object data, WVJBResponseCallback jsCallback) {

                    UtilLog.error("lawCall:" + data);
                    // Only non-empty data is parsed; an absent telNo still replaces the stored
                    // number with an empty string.
                    if (UtilString.isNotEmpty(data.toString())) {
                        try {
                            JSONObject jsonObject = new JSONObject(String.valueOf(data));
                            callPhoneNumber = jsonObject.optString("telNo");
                            PermissionGen.needPermission(PagerWebWithTitleActivity.this, 100, new String[]{Manifest.permission.CALL_PHONE});

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            // Only stores the share fields for the title-bar share sheet; nothing is shared until
            // the user taps a target there, and a later call replaces all four fields.
            registerHandler("toNativeShare",new WVJBHandler() {

                @Override
                public void request(Object data, WVJBResponseCallback jsCallback) {

                    UtilLog.error("lawCall:" + data);
                    if (UtilString.isNotEmpty(data.toString())) {
                        try {
                            JSONObject jsonObject = new JSONObject(String.valueOf(data));
                            webLink = jsonObject.optString("WebLink");

                            shareTitle = jsonObject.optString("Title");
                            shareTitle = decodeUnicode(shareTitle);

                            shareDesc = jsonObject.optString("Desc");
                            shareDesc = decodeUnicode(shareDesc);

                            shareImgPath = jsonObject.optString("ImgPath");


                            UtilLog.debug("toNativeShare webLink=" + webLink + ",shareTitle =" + shareTitle + ",desc" + shareDesc + ",imgPath=" + shareImgPath);


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });

            // Starts the chain of permission, picture dialog, capture or pick, save, token and
            // upload, and registers the listener that finally replies with the uploaded URL;
            // cancelling or failing at any step leaves the page without a reply.
            registerHandler("getImage",new WVJBHandler() {

                @Override
                public void request(Object data, WVJBResponseCallback jsCallback) {

                    requestCameraPermission();
                    setImagePathListener(new onGetImagePath() {
                        @Override
                        public void onImagePathReady(String imageStr) {
                            UtilLog.debug("imageStr="+imageStr);
                            jsCallback.callback(imageStr);

                        }
                    });

                }
            });

            // The listener is set before requesting permissions because the PermissionGen
            // callbacks call permissionListener directly; the reply is "1" on grant and "0" on
            // denial.
            registerHandler("getAuthority",new WVJBHandler() {

                @Override
                public void request(Object data, WVJBResponseCallback jsCallback) {
                    UtilLog.debug("getAuthority");
                    setPermissionListener(new authorityListener() {
                        @Override
                        public void onSuccess() {
                            UtilLog.debug("success()");
                            jsCallback.callback("1");
                        }

                        @Override
                        public void onFailure() {
                            UtilLog.debug("fail()");
                            jsCallback.callback("0");
                        }
                    });
                    requestRecordPermission();

                }
            });

            // Replies "1" once the recorder has started; an IOException from start leaves the call
            // without a reply.
            registerHandler("startRecord",new WVJBHandler() {

                @Override
                public void request(Object data, WVJBResponseCallback jsCallback) {
                    UtilLog.debug("startRecord request");
                    setStartRecordListener(new onStartRecord() {
                        @Override
                        public void onStarted() {
                            UtilLog.debug("startRecord");
                            jsCallback.callback("1");
                        }
                    });
                    startRecording();

                }
            });

            // Stops the recorder and replies later with the uploaded recording URL, after a token
            // fetch and upload.
            registerHandler("stopRecord",new WVJBHandler() {

                @Override
                public void request(Object data, WVJBResponseCallback jsCallback) {
                    setStopRecordListener(new onStopRecord() {
                        @Override
                        public void onStopped(String path) {
                            UtilLog.debug("stopRecord path="+path);
                            jsCallback.callback(path);
                        }
                    });
                    stopRecording();

                }
            });
        }


        /**
         * The page-load callbacks drive the activity's progress indicator: shown when a page
         * starts, hidden when it finishes or reports an error.
         */
        @Override
        public void onPageStarted(WebView webView, String url, Bitmap favicon) {

            super.onPageStarted(webView, url, favicon);
            UtilLog.debug("onPageStarted ");
            PagerWebWithTitleActivity.this.showProgress(true);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            UtilLog.debug("onPageFinished ");
            PagerWebWithTitleActivity.this.showProgress(false);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            UtilLog.debug("onReceivedError ");

            PagerWebWithTitleActivity.this.showProgress(false);
        }

        /**
         * Logs the certificate's issuer common name and subject organisation, then calls
         * handler.cancel(), which stops loading the resource that produced the SSL error.
         */
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            UtilLog.debug("onReceivedSslError");
            SslCertificate certificate = error.getCertificate();
            UtilLog.debug("cName=" + certificate.getIssuedBy().getCName() + ",oName=" + certificate.getIssuedTo().getOName());

            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }
    }


    /**
     * 打开网页地址并显示webView
     *
     * @param url
     */
    private void loadPage(String url) {
        // Loads only when UtilNetwork reports a connection; otherwise it shows a toast and leaves
        // both the web view and titleText unchanged.
        if (UtilNetwork.isNetworkAvailable(this)) {

            UtilLog.debug("loadUrl url = " + url);
            UtilLog.debug("loadUrl title = " + title);
            webView.loadUrl(url);
            titleText.setText(title);

        } else {
            Toast.makeText(PagerWebWithTitleActivity.this, "无法链接", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * 一网通支付
     */
    public void requestYwtPay(final String orderId, final String ywtPayUrl) {


        // Posts out_trade_no and the current user id as a form to ywtPayUrl and hands the raw
        // response to YiWangTongActivity, started for REQUEST_YWT_PAY so that onActivityResult
        // receives its outcome. A network error shows a toast and the pending ywtPayListener is
        // not called.
        Map<String, String> params = new HashMap<String, String>();
        params.put("out_trade_no", orderId);
        params.put("userId", JiaBianApplication.userInfo.getUserId());
        httpUtils.postFormToUrl(ywtPayUrl, params, new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                UtilLog.debug("response = " + response);
                Intent intent = new Intent(context, YiWangTongActivity.class);
                intent.putExtra("response", response);
                intent.putExtra("title", getString(R.string.pay_list_yi_wang_tong));
                startActivityForResult(intent, REQUEST_YWT_PAY);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showToast(getString(R.string.network_is_no_use));
            }
        });

    }

    private static final int REQUEST_RECORD_AUDIO_PERMISSION = 220;


    /**
     * Asks for microphone and storage access together under REQUEST_RECORD_AUDIO_PERMISSION.
     */
    private void requestRecordPermission() {
        PermissionGen.with(this)
                .addRequestCode(REQUEST_RECORD_AUDIO_PERMISSION)
                .permissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .request();
    }

    @PermissionSuccess(requestCode = REQUEST_RECORD_AUDIO_PERMISSION)
    public void callRecordSuccess() {
        // Depends on getAuthority having set permissionListener before the request was made.
        permissionListener.onSuccess();

    }

    @PermissionFail(requestCode = REQUEST_RECORD_AUDIO_PERMISSION)
    public void callRecordFaild() {
        permissionListener.onFailure();
        ToastUtil.showToast("获取录音权限失败");

    }

    private void requestCameraPermission() {
        // Camera and storage are requested together under code 210; callCameraSuccess then opens
        // the picture dialog.
        PermissionGen.with(this)
                .addRequestCode(210)
                .permissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .request();
    }

    @PermissionSuccess(requestCode = 210)
    public void callCameraSuccess() {
        showChoosePicDialog();
    }

    @PermissionFail(requestCode = 210)
    public void callCameraFaild() {
        ToastUtil.showToast("获取权限失败");

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwards each permission result to PermissionGen, which calls the @PermissionSuccess or
        // @PermissionFail method with the matching requestCode: 100 for the phone call, 210 for
        // the camera and 220 for recording.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @PermissionSuccess(requestCode = 100)
    public void callPhoneSuccess() {
        // Dials the number stored by the most recent lawCall.
        JiaBianDispatcher.dialPhone(this, callPhoneNumber);
    }

    @PermissionFail(requestCode = 100)
    public void callPhoneFaild() {
        ToastUtil.showToast("获取权限失败");
    }

    /**
     * Unicode 转汉字
     *
     * @param theString
     * @return
     */
    public String decodeUnicode(String theString) {
        // Replaces each 'u' followed by four hexadecimal characters with the character of that
        // code and copies every other character unchanged; null gives null and an empty string
        // gives an empty string. For example "au0041b" becomes "aAb": at the 'u' the next four
        // characters "0041" parse as 65, and the index skips past them.
        String result;
        if (theString == null) {
            result = null;
        } else {
            String escaped = theString;
            StringBuffer outBuffer = new StringBuffer();
            int len = escaped.length();
            for (int x = 0; x < len; x++) {
                if (escaped.charAt(x) == 'u') {
                    // x < len - 4 guarantees x + 5 <= len for the substring; if the first of the
                    // four is a hex digit but a later one is not, as in "u1xyz", parseInt throws,
                    // only the 'u' is copied and the following characters are then copied one by
                    // one.
                    if (x < len - 4 && Character.digit(escaped.charAt(x + 1), 16) >= 0) {
                        try {
                            outBuffer.append((char) Integer.parseInt(escaped.substring(x + 1, x + 5), 16));
                            x += 4;
                        } catch (NumberFormatException e) {
                            outBuffer.append(escaped.charAt(x));
                        }
                    } else {
                        outBuffer.append(escaped.charAt(x));
                    }
                } else {
                    outBuffer.append(escaped.charAt(x));
                }
            }
            result = outBuffer.toString();
        }
        return result;
    }


    /**
     * 选择图片Dialog
     */
    private void showChoosePicDialog() {
        // Item 0 starts the camera with EXTRA_OUTPUT set to first.jpg in the icon folder, storing
        // that URI in tempImageUri first because onActivityResult reads it; item 1 opens a picker
        // over external images. Both results return to onActivityResult under their request codes.
        UtilLog.debug(" showChoosePicDialog() ");
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("选择图片");
        final String[] picType = {"选择拍照", "选择照片"};
        builder.setItems(picType, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                UtilLog.debug("which=" + which);
                switch (which) {
                    case 0:// 拍照
                        UtilLog.debug("  case CHOOSE_PICTURE://选择本地图片");
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        tempImageUri = Uri.fromFile(new File(FileUtils.getIconFolder(), "first.jpg"));
                        System.out.println(tempImageUri.toString());
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, tempImageUri);
                        startActivityForResult(intent, REQUEST_TAKE_PICTURE);
                        break;
                    case 1:// 选取本地地址
                        UtilLog.debug(" TAKE_PICTURE://选择照片");
                        Intent intent2 = new Intent(Intent.ACTION_PICK, null);
                        intent2.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        startActivityForResult(intent2, REQUEST_CHOOSE_PICTURE);
                        break;
                    default:
                        break;
                }
            }
        });
        builder.create().show();
    }


    /**
     * 获取图片的路径
     *
     * @param uri
     * @param selection
     * @return
     */
    private String queryDataPath(Uri uri, String selection) {
        // Returns the DATA column of the first row, or null when the query gives no cursor or no
        // rows; selection narrows the query, for example "_id=42" for a media document.
        String imagePath = null;
        Cursor cursor = getContentResolver().query(uri, null, selection, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                imagePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        return imagePath;
    }

    /**
     * 获取图片的旋转角度，有些系统把拍照的图片旋转了，有的没有旋转
     *
     * @param path 图片绝对路径
     * @return 图片的旋转角度
     */
    public int getExifRotation(String path) {
        // Maps the EXIF orientation to 90, 180 or 270 degrees; every other orientation, a missing
        // tag (read as normal) or an unreadable file gives 0.
        int degree = 0;
        try {
            // 从指定路径下读取图片，并获取其EXIF信息
            ExifInterface exifInterface = new ExifInterface(path);
            // 获取图片的旋转信息
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    /**
     * 将图片按照某个角度进行旋转
     *
     * @param degree 旋转角度
     * @param bitmap 需要旋转的图片
     * @return 旋转后的图片
     */
    public static Bitmap rotateBitmap(int degree, Bitmap bitmap) {
        //旋转图片 动作
        Matrix matrix = new Matrix();
        // Builds a rotated, filtered copy; if that runs out of memory the original is returned
        // unrotated. When a new bitmap was made the input is recycled, so callers use only the
        // returned bitmap; with degree 0 createBitmap can return the input itself, and the
        // identity check then keeps it from being recycled.
        matrix.postRotate(degree);

        Bitmap returnBm = null;
        // 创建新的图片

        try {
            returnBm = Bitmap.createBitmap(bitmap, 0, 0,
                    bitmap.getWidth(), bitmap.getHeight(),
                    matrix, true);
        } catch (OutOfMemoryError e) {

        }
        if (returnBm == null) {
            returnBm = bitmap;
        }
        if (bitmap != returnBm) {
            bitmap.recycle();
        }
        return returnBm;
    }


    /**
     * startRecordListener has to be set first, as the startRecord handler does, because it is
     * called right after start() succeeds.
     */
    private void startRecording() {
        if (audioRecorder != null) {
            try {
                UtilLog.debug("开始录音");
                audioRecorder.start();
                startRecordListener.onStarted();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stops writing record_audio.mp3 and starts the token request that ends in uploadRecordAudio.
     */
    private void stopRecording() {
        if (audioRecorder != null) {
            audioRecorder.stop();
            fetchAudioUploadToken();
        }
    }



    /** handle message **/

    private Handler tickHandler = new Handler() {
        // Each MSG_RECORD_TICK raises recordSeconds by one and posts the next tick 1000 ms later;
        // a tick that finds recordSeconds equal to 60 stops the recorder and posts nothing more,
        // so a chain starting at 0 ends after 60 reposts, about one minute.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_RECORD_TICK:

                    if (recordSeconds == 60) {
                        audioRecorder.stop();
                    } else {
                        recordSeconds ++;
                        tickHandler.sendEmptyMessageDelayed(MSG_RECORD_TICK, 1000);
                    }

                    break;
            }
        }
    };

}
