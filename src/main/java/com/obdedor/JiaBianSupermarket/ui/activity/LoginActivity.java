/*
 * Signs a user in with account and password, or with a third-party platform identity, against the
 * SSO server, and records the resulting user id in the shared JiaBianApplication.userInfo. The
 * password path runs onClick, requestLogin, then rememberPassword and parseJson. The third-party
 * path runs thirdPartAuthorize, the platform listener, handler, thirdPartLogin and parseThirdJson,
 * with handler carrying listener results onto the thread that created it. Both paths broadcast
 * login success through BroadCastManager once the server answers with code 200 and a data object.
 * The three platform buttons start shares through H5PayShare, and the static showShare builds a
 * one-key share dialog for any caller.
 */
package com.obdedor.JiaBianSupermarket.ui.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.onekeyshare.OnekeyShare;
import com.obdedor.JiaBianSupermarket.onekeyshare.OnekeyShareTheme;
import com.obdedor.JiaBianSupermarket.system.constant.CstJiaBian;
import com.obdedor.JiaBianSupermarket.system.global.BroadCastManager;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianApplication;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianDispatcher;
import com.obdedor.JiaBianSupermarket.system.global.ToastUtil;
import com.obdedor.JiaBianSupermarket.util.H5PayShare;
import com.obdedor.JiaBianSupermarket.util.HttpUtils;
import com.obdedor.JiaBianSupermarket.util.UIUtils;
import com.torbeno.android.agm.lib.base.utils.UtilLog;
import com.torbeno.android.agm.lib.base.utils.UtilString;
import com.torbeno.android.agm.lib.ui.base.defaults.activity.BaseSystemActivity;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseSystemActivity implements View.OnClickListener {
    /**
     * Values captured from the input fields on a login tap; rememberPassword reads these fields
     * rather than the EditTexts, so they must be set before requestLogin runs.
     */
    private String userName;
    private String userPwd;
    private EditText mEtUerName;
    private EditText mEtUerPwd;
    private CheckBox rememberPwd;
    private HttpUtils httpUtils;
    private IWXAPI api;
    private  ImageButton ivBlog,ivQQ,ivWeChat;
    /**
     * Message codes for handler; the platform listener in thirdPartAuthorize sends only codes 3, 4
     * and 5.
     */
    private static final int MSG_USERID_FOUND = 1;
    private static final int MSG_AUTH_CANCEL = 3;
    private static final int MSG_AUTH_ERROR= 4;
    private static final int MSG_AUTH_COMPLETE = 5;

    private H5PayShare h5PayShare;

    @Override
    protected void onConfirm() {
        setStatusBarEnabled(true);
        //设置颜色
        setStatusBarColor(getResources().getColor(R.color.login_top_bar_color));
    }

    @Override
    protected void initLayout() {
        // httpUtils must exist before any click reaches requestLogin or thirdPartLogin, since both
        // post through it.
        httpUtils = new HttpUtils();
        setContentView(R.layout.activity_jbwl_login);
        h5PayShare = new H5PayShare(this);
    }

    @Override
    protected void initViews() {
        findViewById(R.id.login_btn_do_login).setOnClickListener(this);
        findViewById(R.id.login_btn_forget_password).setOnClickListener(this);
        findViewById(R.id.login_btn_goto_register).setOnClickListener(this);
        mEtUerName = (EditText) findViewById(R.id.login_et_username);
        mEtUerPwd = (EditText) findViewById(R.id.login_et_password);
        rememberPwd = (CheckBox) findViewById(R.id.login_rbt_remember_password);
        ivBlog = (ImageButton) findViewById(R.id.login_iv_blog);
        ivQQ = (ImageButton) findViewById(R.id.login_iv_qq);
        ivWeChat = (ImageButton) findViewById(R.id.login_iv_weChat);
        ivBlog.setOnClickListener(this);
        ivQQ.setOnClickListener(this);
        ivWeChat.setOnClickListener(this);
        // Called after the views above are found, because it writes into the checkbox and both
        // text fields.
        initData();
    }

    /**
     * Prefills the form only when remember-password is stored as set; an empty saved name or
     * password leaves that field as it is.
     */
    private void initData() {
        if (JiaBianApplication.userInfo.isRememberPwd()) {
            rememberPwd.setChecked(true);
            String saveUserName = JiaBianApplication.userInfo.getUserName();
            String saveUserPwd = JiaBianApplication.userInfo.getUserPwd();
            if (UtilString.isNotEmpty(saveUserName)) {
                mEtUerName.setText(saveUserName);
            }

            if (UtilString.isNotEmpty(saveUserPwd)) {
                mEtUerPwd.setText(saveUserPwd);
            }
        } else {
            rememberPwd.setChecked(false);

        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.login_btn_do_login:
                // The inputs are copied into fields here, and rememberPassword later saves these
                // copies rather than re-reading the form.
                userName = mEtUerName.getText().toString();
                userPwd = mEtUerPwd.getText().toString();
                requestLogin(userName, userPwd);
                break;
            case R.id.login_btn_goto_register:
                JiaBianDispatcher.openRegister(this);
                break;

            case R.id.login_iv_blog:
                h5PayShare.shareToSinaWeibo("我的分享-标题","http://www.jd.com","文本","http://f1.webshare.mob.com/dimgs/1c950a7b02087bf41bc56f07f7d3572c11dfcf36.jpg");
                break;

            case R.id.login_iv_qq:
                h5PayShare.shareToQQ("我的分享-qq标题","http://www.jd.com","文本","http://f1.webshare.mob.com/dimgs/1c950a7b02087bf41bc56f07f7d3572c11dfcf36.jpg");
                break;

            case R.id.login_iv_weChat:
                // The WeChat API is created and registered on every tap; the install check then
                // decides between a toast and the share.
                api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
                api.registerApp("YOUR_WECHAT_APP_ID");
                if (!api.isWXAppInstalled()) {
                    //提醒用户没有安装微信
                    ToastUtil.show("请安装微信客户端之后再进行登录");
                } else {
                    h5PayShare.shareToWeChat("我的分享-wechat标题","文本","http://cdn.example/share.jpg","http://www.jd.com");
                }

                break;
        }
    }


    /**
     * Requests the current user's info on plat and reports the outcome through handler. An
     * authorization that is still valid is removed first, so the request goes through
     * authorization again; a null plat does nothing.
     */
    private void thirdPartAuthorize(Platform plat) {
        if (plat != null) {
            // Hidden again in handler on error or cancel, or once the server answers in
            // thirdPartLogin or parseThirdJson.
            showWaitingDialog(true);
            if (plat.isAuthValid()) {
                UtilLog.debug("plat.getName()=" + plat.getName());
                plat.removeAccount(true);
                String userId = plat.getDb().getUserId();
                UtilLog.debug("plat.userId()=" + plat.getDb().getUserId());
            }
            plat.SSOSetting(false);
            plat.setPlatformActionListener(new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
                    // Only ACTION_USER_INFOR results are forwarded, packed as an array of platform
                    // name, platform user id and the info map, which handler reads by index.
                    if (action == Platform.ACTION_USER_INFOR) {
                        Message msg = new Message();
                        msg.what = MSG_AUTH_COMPLETE;
                        msg.arg2 = action;
                        msg.obj = new Object[]{platform.getName(),platform.getDb().getUserId(), hashMap};
                        handler.sendMessage(msg);
                    }
                }

                @Override
                public void onError(Platform platform, int action, Throwable throwable) {
                    if (action == Platform.ACTION_USER_INFOR) {
                        Message msg = new Message();
                        msg.what = MSG_AUTH_ERROR;
                        msg.arg2 = action;
                        msg.obj = throwable;
                        handler.sendMessage(msg);
                    }
                    throwable.printStackTrace();
                }

                @Override
                public void onCancel(Platform platform, int action) {
                    if (action == Platform.ACTION_USER_INFOR) {
                        Message msg = new Message();
                        msg.what = MSG_AUTH_CANCEL;
                        msg.arg2 = action;
                        msg.obj = platform;
                        handler.sendMessage(msg);
                    }
                }
            });
            // Starts the request; its result reaches the listener set just above.
            plat.showUser(null);
        }
    }

    /**
     * Built without a Looper argument, so it binds to the looper of the thread that creates the
     * activity and runs thirdPartLogin and the dialog calls there.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Expects msg.obj in the same Object[] layout that onComplete builds: index 0 the
                // platform name, index 1 the user id.
                case MSG_USERID_FOUND: {
                    UtilLog.debug("-------USER_FOUND--------");
                    Object[] obj = (Object[]) msg.obj;
                    String plat = (String) obj[0];
                    String userId = (String) obj[1];
                    UtilLog.debug("USER_FOUND , plat="+plat+",userId="+userId);
                    thirdPartLogin(plat,userId);
                }
                break;
                case MSG_AUTH_ERROR: {
                    // Error and cancel only close the waiting dialog and log; no message is shown
                    // to the user.
                    showWaitingDialog(false);
                    UtilLog.debug("-------MSG_AUTH_ERROR--------");
                    Throwable t = (Throwable) msg.obj;
                    String text = "caught error: " + t.getMessage();
                    UtilLog.debug( "MSG_AUTH_ERROR,text= " + text);
                    t.printStackTrace();
                }
                break;

                case MSG_AUTH_CANCEL: {
                    showWaitingDialog(false);
                    UtilLog.debug("-------MSG_AUTH_CANCEL--------");
                }
                break;
                case MSG_AUTH_COMPLETE: {
                    UtilLog.debug( "--------MSG_AUTH_COMPLETE-------");
                    Object[] obj = (Object[]) msg.obj;
                    String plat = (String) obj[0];
                    String userId = (String) obj[1];
                    UtilLog.debug( "MSG_AUTH_COMPLETE , plat="+plat+",userId="+userId);
                    thirdPartLogin(plat,userId);
                }
                break;
            }
        }
    };

    /**
     * Maps the platform name to the server's type code with exact, case-sensitive matches: "QQ"
     * gives 1, "Wechat" gives 2, "SinaWeibo" gives 3, and any other name stays 0. For example
     * "Wechat" posts type=2 with openId set to the platform user id to user/auth.
     */
    private void thirdPartLogin(String plat,String userID) {
        int type = 0;
        if ("QQ".equals(plat)){
            type = 1;
        }

        if ("Wechat".equals(plat)){
            type = 2;
        }

        if ("SinaWeibo".equals(plat)){
            type = 3;
        }

        Map<String, String> params = new HashMap<>();
        params.put("type",String.valueOf(type));
        params.put("openId",userID);
        httpUtils.postFormToSsoServer("user/auth", params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A network failure closes the dialog and shows the no-network toast.
                showWaitingDialog(false);
                ToastUtil.show(UIUtils.getString(R.string.network_is_no_use));
            }

            @Override
            public void onResponse(String response, int id) {
                 parseThirdJson(response);
            }
        });
    }

    /**
     * On result 200 with a data object, stores data.userId; when isFirstLogin is "1" it also opens
     * the invite-code screen and finishes, then shows the success toast and broadcasts login
     * success. Result 200 without data only closes the dialog. A body that is not JSON throws
     * JSONException, which is only printed, and the waiting dialog stays shown.
     */
    private void parseThirdJson(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // optString gives an empty string when "result" is absent, so such a response takes
            // the error branch.
            String result = jsonObject.optString("result");
            JSONObject data = jsonObject.optJSONObject("data");
            if (CstJiaBian.RESULT_CODE_200.equals(result)){
                showWaitingDialog(false);
                if (data != null){
                    String userId = data.optString("userId");//用户Id
                    String isFirstLogin = data.optString("isFirstLogin");//0,非首次登录,1,首次登录
                    JiaBianApplication.userInfo.setUserId(userId);
                    if (String.valueOf(1).equals(isFirstLogin)){
                        //如果是首次登录,跳转到填写邀请码
                        JiaBianDispatcher.openInviteCode(LoginActivity.this);
                        finish();
                    }
                    ToastUtil.show(UIUtils.getString(R.string.login_tip_login_success));
                    BroadCastManager.sendLoginSuccess(LoginActivity.this);
                }
            }else {
                showWaitingDialog(false);
                ToastUtil.show(UIUtils.getString(R.string.login_tip_login_error));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Validates before any request: an empty name or password shows the empty-input toast, and a
     * password shorter than 6 characters shows the format hint, so "12345" is rejected and
     * "123456" is sent to user/login.
     */
    private void requestLogin(String userName, String userPwd) {
        if (UtilString.isNotEmpty(userName) && UtilString.isNotEmpty(userPwd)) {
            if (userPwd.length()<6){
                   ToastUtil.show(UIUtils.getString(R.string.password_format_hint));
            }else {
                showWaitingDialog(true);
                Map<String, String> params = new HashMap<>();
                params.put("userAccount",userName);
                params.put("userPwd",userPwd);
                httpUtils.postFormToSsoServer("user/login", params, new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showWaitingDialog(false);
                        ToastUtil.show(getString(R.string.network_is_no_use));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        UtilLog.debug("onResponse = " + response);
                        // The dialog is closed before parsing, so every response, including one
                        // that fails to parse, ends with it hidden.
                        showWaitingDialog(false);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            UtilLog.debug(response);
                            String result =jsonObject.optString("result");
                            // Code 200 saves or clears the remembered credentials, then parseJson
                            // runs; CODE_10002 and CODE_10003 each get their own toast, and any
                            // other code gets the generic login error.
                            if (CstJiaBian.RESULT_CODE_200.equals(result)){
                                rememberPassword();
                                parseJson(jsonObject);
                            }else if (CstJiaBian.CODE_10002.equals(result)){
                                ToastUtil.show(UIUtils.getString(R.string.user_not_exit));
                            }else if (CstJiaBian.CODE_10003.equals(result)){
                                ToastUtil.show(UIUtils.getString(R.string.password_is_error));
                            }else{
                                ToastUtil.show(UIUtils.getString(R.string.login_tip_login_error));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

        } else {
            showWaitingDialog(false);
            ToastUtil.show(UIUtils.getString(R.string.register_tip_empty_input));
        }
    }

    /**
     * Returns early when either captured value is empty, leaving the stored credentials unchanged;
     * otherwise the checkbox decides between storing name and password and clearing both to empty
     * strings.
     */
    private void rememberPassword()
    {
        if (UtilString.isEmpty(userName) || (UtilString.isEmpty(userPwd)))
            return;

        if (rememberPwd.isChecked()) {
            JiaBianApplication.userInfo.setRememberPwd(true);
            JiaBianApplication.userInfo.setUserName(userName);
            JiaBianApplication.userInfo.setUserPwd(userPwd);
        } else {
            JiaBianApplication.userInfo.setRememberPwd(false);
            JiaBianApplication.userInfo.setUserName("");
            JiaBianApplication.userInfo.setUserPwd("");
        }
    }

    /**
     * Unlike parseThirdJson, the id is read from data.id as a long, so a missing or non-numeric id
     * becomes 0 and is stored as "0", the value HomeActivity treats as not logged in. First-time
     * users get the invite-code screen opened; the success broadcast and finish run whether or not
     * data is present.
     */
    private void parseJson(JSONObject jsonObject) {
        JSONObject data = jsonObject.optJSONObject("data");
        if (data != null){
            long userId = data.optLong("id");
            String isFirstLogin = data.optString("isFirstLogin");
            JiaBianApplication.userInfo.setUserId(String.valueOf(userId));
            if (String.valueOf(1).equals(isFirstLogin)){
                //如果是首次登录,跳转到填写邀请码
                JiaBianDispatcher.openInviteCode(LoginActivity.this);
            }
            UtilLog.error("userId:" +userId);
        }
        BroadCastManager.sendLoginSuccess(this);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Stops ShareSDK for this context before the base class teardown.
        ShareSDK.stopSDK(this);
        super.onDestroy();
    }

    /**
     * 分享
     * @param context
     * @param platformToShare :要分享到的平台
     * @param showContentEdit 是否显示编辑界面
     * @param title 分享的标题
     * @param text 分享的内容
     * @param wechatUrl 微信的URL
     * @param titleUrl web和朋友圈的地址URL
     */
    public static void showShare(Context context, String platformToShare, boolean showContentEdit, String title, String text, String wechatUrl, String titleUrl) {
        UtilLog.debug("showShare platformToShare = "+platformToShare+",title="+title+",titleUrl="+titleUrl+",text="+text+",wechatUrl="+wechatUrl);
        OnekeyShare oks = new OnekeyShare();
        // setSilent takes the inverse of showContentEdit: true shows the edit screen, false shares
        // without it.
        oks.setSilent(!showContentEdit);
        // A null platformToShare leaves the platform unset on the share.
        if (platformToShare != null) {
            oks.setPlatform(platformToShare);
        }
        oks.setTheme(OnekeyShareTheme.CLASSIC);
        oks.setDialogMode();
        oks.disableSSOWhenAuthorize();

        oks.setTitle(title);

        oks.setTitleUrl(titleUrl);
        oks.setText(text);
        // The image, comment, site, site URL and venue values below are fixed and do not depend on
        // the method's parameters.
        oks.setImageUrl("http://f1.webshare.mob.com/dimgs/1c950a7b02087bf41bc56f07f7d3572c11dfcf36.jpg");   //推荐的图
        oks.setUrl(wechatUrl);   //推荐的链接

        oks.setComment("分享");
        oks.setSite("示例商店");
        oks.setSiteUrl("http://www.shop.example/");
        oks.setVenueName("ShareSDK");
        oks.setVenueDescription("This is a beautiful place!");
        oks.show(context);
    }

}
