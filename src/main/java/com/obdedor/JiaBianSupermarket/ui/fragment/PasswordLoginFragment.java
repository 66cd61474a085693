/*
 * Drives the password tab of the login screen: it prefills the account and password fields,
 * enables the login button only while both hold text, and posts the credentials to the SSO
 * server's user/login endpoint. On a success result it saves or clears the remembered credentials
 * and stores the user id and phone in the shared JiaBianApplication.userInfo. It then requests a
 * RongCloud token, may open the invite-code page, broadcasts login success and finishes the
 * activity. The third-party buttons authorize through ShareSDK, whose listener results pass
 * through the handler to thirdPartLogin. thirdPartLogin posts the platform user id to user/auth,
 * and parseThirdJson follows the same success path.
 */
package com.obdedor.JiaBianSupermarket.ui.fragment;

import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.system.constant.CstJiaBian;
import com.obdedor.JiaBianSupermarket.system.constant.CstJiaBianUtil;
import com.obdedor.JiaBianSupermarket.system.global.BroadCastManager;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianApplication;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianDispatcher;
import com.obdedor.JiaBianSupermarket.system.global.ToastUtil;
import com.obdedor.JiaBianSupermarket.ui.activity.NewLoginActivity;
import com.obdedor.JiaBianSupermarket.ui.base.bean.BaseStringBean;
import com.obdedor.JiaBianSupermarket.util.HttpUtils;
import com.obdedor.JiaBianSupermarket.util.UIUtils;
import com.torbeno.android.agm.lib.base.utils.UtilLog;
import com.torbeno.android.agm.lib.base.utils.UtilString;
import com.torbeno.android.agm.lib.ui.base.defaults.fragment.BaseCustomTopFragment;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

// R.layout.fragment_password_login
public class PasswordLoginFragment extends BaseCustomTopFragment implements View.OnClickListener {
    /**
     * Codes the handler switches on. The ShareSDK listener posts CANCEL, ERROR and COMPLETE.
     * USER_FOUND is handled exactly like COMPLETE, with the same Object[] payload of platform name
     * and user id.
     */
    private static final int MSG_USERID_FOUND = 1;   //判断是否有用户账号
    private static final int MSG_AUTH_CANCEL = 3;    //授权取消
    private static final int MSG_AUTH_ERROR = 4;    //拉取错误
    private static final int MSG_AUTH_COMPLETE = 5;   //拉取成功

    private EditText mEtUerName;
    private EditText mEtUerPwd;
    private CheckBox cbRememberPwd;    //记住密码
    private Button btnForgetPwd;  //忘记密码
    private Button btnLogin; //登录按钮
    private Button btnRegister;   //注册
    private ImageButton btnBlog;
    private ImageButton btnQQ;
    private ImageButton btnWeChat;
    private ImageButton btnCode;   //验证码登录

    /**
     * Shared by the password login and the third-party login, and created in initView before any
     * click can reach it.
     */
    private HttpUtils httpUtils;
    /**
     * Trimmed values captured when login is clicked. rememberPassword reads them later inside the
     * async response, so they hold exactly what was sent.
     */
    private String userName;
    private String userPwd;
    /**
     * Rebuilt on every WeChat tap, only to check that the WeChat client is installed before
     * authorizing.
     */
    private IWXAPI api;

    @Override
    protected void initTop() {

    }

    @Override
    protected void initLayout() {
        inflateContent(R.layout.fragment_password_login);
    }

    /**
     * Binds the views, routes all seven buttons to onClick and attaches the one shared watcher to
     * both fields. initData runs last because its setText calls fire the watcher, which needs
     * btnLogin already bound.
     */
    @Override
    protected void initView() {
        httpUtils = new HttpUtils();
        mEtUerName = (EditText) findContentViewById(R.id.et_input_phone);
        mEtUerPwd = (EditText) findContentViewById(R.id.et_input_pwd);
        cbRememberPwd = (CheckBox) findContentViewById(R.id.login_rbt_remember_password);
        btnForgetPwd = (Button) findContentViewById(R.id.login_btn_forget_password);
        btnLogin = (Button) findContentViewById(R.id.login_btn_do_login);
        btnRegister = (Button) findContentViewById(R.id.login_btn_goto_register);
        btnBlog = (ImageButton) findContentViewById(R.id.login_iv_blog);
        btnQQ = (ImageButton) findContentViewById(R.id.login_iv_qq);
        btnWeChat = (ImageButton) findContentViewById(R.id.login_iv_weChat);
        btnCode = (ImageButton) findContentViewById(R.id.login_iv_code);

        btnCode.setOnClickListener(this);
        btnForgetPwd.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        btnRegister.setOnClickListener(this);
        btnBlog.setOnClickListener(this);
        btnQQ.setOnClickListener(this);
        btnWeChat.setOnClickListener(this);

        mEtUerName.addTextChangedListener(watcher);
        mEtUerPwd.addTextChangedListener(watcher);

        initData();
    }

    /**
     * Prefills the fields in priority order: remembered credentials when userInfo's remember flag
     * is set; otherwise the phone and password held by the hosting NewLoginActivity, used only if
     * both are non-empty; otherwise blanks. The cast means the fragment must be hosted in
     * NewLoginActivity.
     */
    private void initData() {
        NewLoginActivity activity = (NewLoginActivity) getActivity();
        String userTel = activity.getUserTel();
        String pwd = activity.getPwd();

        if (JiaBianApplication.userInfo.isRememberPwd()) {
            cbRememberPwd.setChecked(true);
            String saveUserName = JiaBianApplication.userInfo.getUserName();
            String saveUserPwd = JiaBianApplication.userInfo.getUserPwd();

            // Each saved value is applied on its own, so a saved name with an empty saved password
            // still fills the name field.
            if (UtilString.isNotEmpty(saveUserName)) {
                mEtUerName.setText(saveUserName);
            }
            if (UtilString.isNotEmpty(saveUserPwd)) {
                mEtUerPwd.setText(saveUserPwd);
            }
        } else {
            if (UtilString.isNotEmpty(userTel) && UtilString.isNotEmpty(pwd)) {
                mEtUerName.setText(userTel);
                mEtUerPwd.setText(pwd);
                UtilLog.debug("initData ,userTel = " + userTel);
            } else {
                // With nothing to prefill, remember-password starts checked.
                cbRememberPwd.setChecked(true);
                mEtUerName.setText("");
                mEtUerPwd.setText("");
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.login_btn_forget_password:        //忘记密码
                JiaBianDispatcher.openFindPassword(getActivity());
                break;
            case R.id.login_btn_do_login:        //登录
                // Kept in fields rather than locals because rememberPassword runs later, in the
                // response callback, and reads them there.
                userName = mEtUerName.getText().toString().trim();
                userPwd = mEtUerPwd.getText().toString().trim();
                requestLogin(userName, userPwd);
                break;
            case R.id.login_btn_goto_register:        //账号注册
                // The fields are cleared and this activity finished after opening registration, so
                // pressing back there does not return to this screen.
                mEtUerName.setText("");
                mEtUerPwd.setText("");
                JiaBianDispatcher.openRegister(getActivity());
                getActivity().finish();
                break;
            case R.id.login_iv_blog:        //新浪微博
                thirdPartAuthorize(ShareSDK.getPlatform(SinaWeibo.NAME));
                break;
            case R.id.login_iv_qq:        //腾讯QQ
                thirdPartAuthorize(ShareSDK.getPlatform(QQ.NAME));
                break;
            case R.id.login_iv_weChat:        //微信
                api = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID", true);
                api.registerApp("YOUR_WECHAT_APP_ID");
                // Without the WeChat app the method returns after the toast, before
                // thirdPartAuthorize, so no waiting dialog is shown.
                if (!api.isWXAppInstalled()) {
                    ToastUtil.show("请安装微信客户端之后再进行登录");
                    return;
                }
                thirdPartAuthorize(ShareSDK.getPlatform(Wechat.NAME));
                break;
            case R.id.login_iv_code:        //验证码登录
                // Switches the host activity to tab index 1, the code-login tab, without leaving
                // the login screen.
                NewLoginActivity activity = (NewLoginActivity) getActivity();
                activity.setTabIndex(1);
                break;
        }
    }

    /**
     * Validates before any network call: both values must be non-empty and the trimmed password at
     * least 6 characters. For example, "12345" gets the format hint and no request. Only a request
     * that is sent shows the waiting dialog, and each of its callbacks hides it.
     */
    private void requestLogin(String userName, String userPwd) {
        if (UtilString.isNotEmpty(userName) && UtilString.isNotEmpty(userPwd)) {
            if (userPwd.length() < 6) {
                ToastUtil.show(UIUtils.getString(R.string.password_format_hint));
            } else {
                showWaitingDialog(true);
                Map<String, String> params = new HashMap<String, String>();
                params.put("userAccount", userName);   //电话号码
                params.put("userPwd", userPwd);

                // The response's result field decides the outcome. Only CstJiaBian.RESULT_CODE_200
                // continues to rememberPassword and then parseJson.
                httpUtils.postFormToSsoServer("user/login", params, new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        UtilLog.debug("onError = " + e.toString());
                        showWaitingDialog(false);
                        ToastUtil.show(UIUtils.getString(R.string.network_is_no_use));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        UtilLog.debug("onResponse = " + response);
                        showWaitingDialog(false);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            UtilLog.debug(response);

                            String result = jsonObject.optString("result");
                            // The credentials are saved before parseJson because parseJson may
                            // finish the activity.
                            if (CstJiaBian.RESULT_CODE_200.equals(result)) {
                                //登录成功
                                rememberPassword();
                                parseJson(jsonObject);
                            } else if (CstJiaBian.CODE_10002.equals(result)) {
                                ToastUtil.show(UIUtils.getString(R.string.user_not_exit));
                            } else if (CstJiaBian.CODE_10003.equals(result)) {
                                ToastUtil.show(UIUtils.getString(R.string.password_is_error));
                            } else if (CstJiaBian.CODE_10022.equals(result)) {
                                ToastUtil.show(UIUtils.getString(R.string.user_not_pwd));
                            } else {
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

    //保存密码
    private void rememberPassword() {
        // Writes or clears the remembered credentials according to the checkbox state when the
        // server replied, not when the button was pressed. Nothing changes if either captured
        // value is empty, a case requestLogin already rules out before sending.
        if (!UtilString.isEmpty(userName) && !UtilString.isEmpty(userPwd)) {
            if (cbRememberPwd.isChecked()) {
                JiaBianApplication.userInfo.setRememberPwd(true);
                JiaBianApplication.userInfo.setUserName(userName);
                JiaBianApplication.userInfo.setUserPwd(userPwd);
            } else {
                JiaBianApplication.userInfo.setRememberPwd(false);
                JiaBianApplication.userInfo.setUserName("");
                JiaBianApplication.userInfo.setUserPwd("");
            }
        }
    }

    //解析登录返回的数据
    private void parseJson(JSONObject jsonObject) {
        // The user id comes from data.id through optLong, so a missing or non-numeric id becomes 0
        // and is stored as "0".
        JSONObject data = jsonObject.optJSONObject("data");
        if (data != null) {
            long userId = data.optLong("id");
            String isFirstLogin = data.optString("isFirstLogin");
            String userTel = data.optString("userTel");

            if (UtilString.isNotEmpty(userTel)) {
                JiaBianApplication.userInfo.setUserTel(userTel);
            }
            JiaBianApplication.userInfo.setUserId(String.valueOf(userId));


            // isFirstLogin is read with optString, so both a JSON number 1 and the string "1"
            // match.
            if (String.valueOf(1).equals(isFirstLogin)) {
                JiaBianDispatcher.openInviteCode(getActivity());
            }
            UtilLog.error("userId:" + userId);
            //获取融云Token
            getRongYunToken(String.valueOf(userId));
        }
        // The broadcast and finish run even when data is absent. They are skipped only if the
        // fragment was detached while the request was in flight.
        if (getActivity() == null) {
            return;
        }
        BroadCastManager.sendLoginSuccess(getActivity());
        getActivity().finish();
    }

    //获取融云token
    private void getRongYunToken(String userId) {
        // Runs without blocking the login: the activity may already be finished when this answers.
        // The token is stored in userInfo only for a parsed result equal to RESULT_CODE_200, and
        // every failure is only logged.
        CstJiaBianUtil.requestRongToken(String.valueOf(userId), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                UtilLog.error("融云Token获取失败");
            }

            @Override
            public void onResponse(String response, int id) {
                UtilLog.error("融云Token获取成功");
                Gson gson = new Gson();
                BaseStringBean rong = null;
                try {
                    // A parse failure leaves rong null, which the check below treats as a failed
                    // request.
                    rong = gson.fromJson(response, BaseStringBean.class);
                } catch (JsonParseException e) {
                    UtilLog.error("融云Token解析失败");
                }
                // String.valueOf lets the comparison with the string constant work whatever type
                // getResult returns.
                if (rong != null && String.valueOf(rong.getResult()).equals(CstJiaBian.RESULT_CODE_200)) {
                    JiaBianApplication.userInfo.setRongCloudToken(rong.getData());
                }
            }
        });
    }

    //第三方授权
    private void thirdPartAuthorize(Platform plat) {
        // A null platform does nothing and no dialog appears. Otherwise any existing authorization
        // is removed first, so the user must authorize again on each tap.
        if (plat != null) {
            showWaitingDialog(true);
            if (plat.isAuthValid()) {
                UtilLog.debug("plat.getName()=" + plat.getName());
                plat.removeAccount(true);
            }
            plat.SSOSetting(false);
            plat.setPlatformActionListener(new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
                    // Only ACTION_USER_INFOR outcomes are forwarded. Results go through the
                    // handler, so thirdPartLogin and the dialog changes run on the handler's
                    // thread, not the thread that invoked the listener.
                    if (action == Platform.ACTION_USER_INFOR) {
                        Message msg = new Message();
                        msg.what = MSG_AUTH_COMPLETE;
                        msg.arg2 = action;
                        // Payload is {platform name, platform-side user id, profile map}. The
                        // handler reads indexes 0 and 1 as Strings and ignores the map.
                        msg.obj = new Object[]{platform.getName(), platform.getDb().getUserId(), hashMap};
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
                    // The stack trace is printed for errors of every action, including the ones
                    // not forwarded.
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
            // showUser(null) requests the authorizing user's own profile, which triggers
            // authorization and ends in one of the three callbacks above.
            plat.showUser(null);   //执行登录，登录后在回调里面获取用户资料
        }
    }

    /**
     * The no-argument Handler constructor binds it to the looper of the thread that creates the
     * fragment.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // The dialog stays visible here; it is hidden once thirdPartLogin's request
                // answers.
                case MSG_USERID_FOUND: {
                    UtilLog.debug("-------USER_FOUND--------");
                    Object[] obj = (Object[]) msg.obj;
                    String plat = (String) obj[0];
                    String userId = (String) obj[1];
                    UtilLog.debug("USER_FOUND , plat=" + plat + ",userId=" + userId);
                    thirdPartLogin(plat, userId);
                }
                break;
                // Cancel and error only hide the dialog and log, so the user gets no toast.
                case MSG_AUTH_CANCEL: {
                    showWaitingDialog(false);
                    UtilLog.debug("-------MSG_AUTH_CANCEL--------");
                }
                break;
                case MSG_AUTH_ERROR: {
                    showWaitingDialog(false);
                    UtilLog.debug("-------MSG_AUTH_ERROR--------");
                    Throwable t = (Throwable) msg.obj;
                    String text = "caught error: " + t.getMessage();
                    UtilLog.debug("MSG_AUTH_ERROR,text= " + text);

                    t.printStackTrace();
                }
                break;
                case MSG_AUTH_COMPLETE: {
                    UtilLog.debug("--------MSG_AUTH_COMPLETE-------");
                    Object[] obj = (Object[]) msg.obj;
                    String plat = (String) obj[0];
                    String userId = (String) obj[1];
                    UtilLog.debug("MSG_AUTH_COMPLETE , plat=" + plat + ",userId=" + userId);
                    thirdPartLogin(plat, userId);
                }
                break;
            }
        }
    };

    //第三方登录请求
    private void thirdPartLogin(String plat, String userID) {
        // Maps the ShareSDK platform name to the server's type code: QQ 1, Wechat 2, SinaWeibo 3,
        // anything else 0. For example, a WeChat login posts type=2 with openId set to the
        // platform user id.
        int type = 0;
        if ("QQ".equals(plat)) {
            type = 1;
        }
        if ("Wechat".equals(plat)) {
            type = 2;
        }
        if ("SinaWeibo".equals(plat)) {
            type = 3;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", String.valueOf(type));
        params.put("openId", userID);
        //发送第三方登录请求
        httpUtils.postFormToSsoServer("user/auth", params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                UtilLog.debug("onError = " + e.toString());
                showWaitingDialog(false);
                ToastUtil.show(UIUtils.getString(R.string.network_is_no_use));
            }

            // The dialog is not hidden here. parseThirdJson hides it on both of its parsed
            // branches.
            @Override
            public void onResponse(String response, int id) {
                UtilLog.debug("onResponse = " + response);
                parseThirdJson(response);
            }
        });
    }

    //解析第三方登录返回的消息
    private void parseThirdJson(String response) {
        // Unlike parseJson, the user id is read as the string data.userId, a success toast is
        // shown and no credentials are remembered. A success result without data only hides the
        // dialog and leaves the activity open.
        try {
            JSONObject jsonObject = new JSONObject(response);
            String result = jsonObject.optString("result");
            JSONObject data = jsonObject.optJSONObject("data");
            if (CstJiaBian.RESULT_CODE_200.equals(result)) {
                showWaitingDialog(false);
                if (data != null) {
                    String Id = data.optString("userId");
                    String isFirstLogin = data.optString("isFirstLogin");
                    String userTel = data.optString("userTel");

                    if (UtilString.isNotEmpty(userTel)) {
                        JiaBianApplication.userInfo.setUserTel(userTel);
                    }

                    JiaBianApplication.userInfo.setUserId(Id);
                    //获取融云Token
                    getRongYunToken(Id);
                    // The invite-code page is opened before this activity finishes, so it remains
                    // once the login screen closes.
                    if (String.valueOf(1).equals(isFirstLogin)) {
                        //第一次登录跳转到邀请码页面
                        JiaBianDispatcher.openInviteCode(getActivity());
                    }
                    ToastUtil.show(UIUtils.getString(R.string.login_tip_login_success));
                    BroadCastManager.sendLoginSuccess(getActivity());
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }
            } else {
                showWaitingDialog(false);
                ToastUtil.show(UIUtils.getString(R.string.login_tip_login_error));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * One watcher serves both fields and re-checks both on every edit, so whichever field changes,
     * the button reflects the pair.
     */
    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Requires at least one non-whitespace character in each field. For example, a
            // password of three spaces trims to length 0 and keeps login disabled, gray and
            // unclickable.
            if (mEtUerName.getText().toString().trim().length() >= 1 && mEtUerPwd.getText().toString().trim().length() >= 1) {
                btnLogin.setBackgroundColor(UIUtils.getResources().getColor(R.color.common_system_title_color));
                btnLogin.setTextColor(UIUtils.getResources().getColor(R.color.main_white_color));
                btnLogin.setEnabled(true);
            } else {
                btnLogin.setBackgroundColor(UIUtils.getResources().getColor(R.color.search_activity_bg_color));
                btnLogin.setTextColor(UIUtils.getResources().getColor(R.color.common_light_gray));
                btnLogin.setEnabled(false);
            }
        }
    };

}
