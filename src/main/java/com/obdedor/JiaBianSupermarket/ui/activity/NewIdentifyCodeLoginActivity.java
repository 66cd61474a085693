/*
 * Runs the SMS verification-code login screen. The user enters a phone number and requests a code
 * from the SSO server's sms/send endpoint, then submits the phone and code to user/login/verCode.
 * The screen also offers QQ, WeChat and Sina Weibo login through ShareSDK: the platform listener
 * posts its outcome to eventHandler, which sends the platform name and platform user id to
 * user/auth. Both success paths copy fields from the reply's data object into
 * JiaBianApplication.userInfo, record the sign-in with MobclickAgent under loginType, request a
 * Rong token, broadcast login success and close the screen. The login button stays disabled until
 * both inputs hold text, and the code button is locked for sixty seconds after each accepted send.
 */
package com.obdedor.JiaBianSupermarket.ui.activity;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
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
import com.obdedor.JiaBianSupermarket.ui.base.bean.BaseStringBean;
import com.obdedor.JiaBianSupermarket.util.HttpUtils;
import com.obdedor.JiaBianSupermarket.util.ToastUtil;
import com.obdedor.JiaBianSupermarket.util.UIUtils;
import com.torbeno.android.agm.lib.base.utils.UtilDevice;
import com.torbeno.android.agm.lib.base.utils.UtilLog;
import com.torbeno.android.agm.lib.base.utils.UtilString;
import com.torbeno.android.agm.lib.ui.base.defaults.activity.BaseCustomTopActivity;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 验证码登录
 */
public class NewIdentifyCodeLoginActivity extends BaseCustomTopActivity{
    /**
     * Message codes handled by eventHandler; the listener set in loginByPlatform posts the cancel,
     * error and complete codes.
     */
    private static final int MSG_USER_FOUND = 1;
    private static final int MSG_AUTH_CANCEL = 3;
    private static final int MSG_AUTH_ERROR = 4;
    private static final int MSG_AUTH_COMPLETE = 5;
    private Context context;
    private EditText phoneEdit;
    private EditText pwdEdit;
    private Button loginButton,getCodeButton;
    private ImageButton blogButton;
    private ImageButton qqButton;
    private ImageButton weChatButton;
    private HttpUtils httpUtils;
    /**
     * loginPhone and identifyCode are read on each login tap, while smsPhone is read on each code
     * request, so the two numbers can differ.
     */
    private String loginPhone,identifyCode,smsPhone;
    /**
     * Tag passed to MobclickAgent.onProfileSignIn. It starts as JBSH and is replaced with YZM by
     * code login, or with QQ, WX or WB by third-party login, before the server reply is handled.
     */
    private String loginType = "JBSH";
    private IWXAPI wxApi;
    /**
     * Created only when a code request succeeds, and kept in a field so onDestroy can cancel it
     * and stop its ticks from updating getCodeButton.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onConfirm() {
        setStatusBarTintEnabled(true);
        setStatusBarColor(getResources().getColor(R.color.status_bar_color));
    }

    @Override
    protected void initTop() {
        // The inflated header sends its back and register clicks into this activity's onClick.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_new_new_login_header, null);
        view.findViewById(R.id.rl_back).setOnClickListener(this);
        view.findViewById(R.id.rl_register).setOnClickListener(this);
        setCustomTop(view);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_new_identify_code_login);
    }

    @Override
    protected void initViews() {
        // The activity itself is kept as the Context for the dispatcher, device, broadcast and
        // Rong calls, including those made later from network callbacks.
        context = this;
        httpUtils = HttpUtils.getInstance();
        phoneEdit = (EditText) findViewById(R.id.et_input_phone);
        pwdEdit = (EditText) findViewById(R.id.et_input_pwd);
        loginButton = (Button) findViewById(R.id.login_btn_do_login);
        getCodeButton = (Button) findViewById(R.id.register_btn_getCode);

        blogButton = (ImageButton) findViewById(R.id.login_iv_blog);
        qqButton = (ImageButton) findViewById(R.id.login_iv_qq);
        weChatButton = (ImageButton) findViewById(R.id.login_iv_weChat);

        loginButton.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);

        blogButton.setOnClickListener(this);
        qqButton.setOnClickListener(this);
        weChatButton.setOnClickListener(this);

        pwdEdit.addTextChangedListener(inputWatcher);
        phoneEdit.addTextChangedListener(inputWatcher);
        // The login button starts gray and disabled; inputWatcher enables it once both fields hold
        // non-space text.
        loginButton.setBackgroundResource(R.drawable.shape_btn_round_gray_new);
        loginButton.setEnabled(false);
    }

    @Override
    public void onClick(View v) {
        // The base class sees the click first; the switch below only reacts to ids wired up in
        // initTop and initViews.
        super.onClick(v);
        switch (v.getId()){
            case R.id.rl_back:
                // Back opens the password login screen instead of only closing, then finishes this
                // one.
                JiaBianDispatcher.openPasswordLogin(context);
                finish();
                break;
            case R.id.register_btn_getCode:
                sendSmsCode();
                break;
            case R.id.login_btn_do_login:
                // Both values are trimmed, so surrounding spaces do not count toward the checks in
                // loginByIdentifyCode.
                loginPhone = phoneEdit.getText().toString().trim();
                identifyCode = pwdEdit.getText().toString().trim();
                loginByIdentifyCode();
                break;
            case R.id.login_iv_blog:
                loginByPlatform(ShareSDK.getPlatform(SinaWeibo.NAME));
                break;
            case R.id.login_iv_qq:
                loginByPlatform(ShareSDK.getPlatform(QQ.NAME));
                break;
            case R.id.login_iv_weChat:
                // The WeChat API is created and registered on each tap so the installed-client
                // check can run; without the client the method returns before any waiting dialog
                // is shown.
                wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
                wxApi.registerApp("YOUR_WECHAT_APP_ID");
                if(!wxApi.isWXAppInstalled()){
                    ToastUtil.showToast("请安装微信客户端之后再进行登录");
                    return;
                }
                loginByPlatform(ShareSDK.getPlatform(Wechat.NAME));
                break;
            case R.id.rl_register:
                JiaBianDispatcher.openRegister(this);
                break;
        }
    }


    @Override
    protected void onDestroy() {
        // The timer exists only after a successful code send, hence the null check.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * 发送验证码
     */
    private void sendSmsCode() {
        // The number is checked locally before any request. An empty field shows a hint and takes
        // focus; otherwise the number must be exactly 11 characters and pass
        // UtilString.isMobileNumber.
        smsPhone = phoneEdit.getText().toString().trim();
        if (UtilString.isEmpty(smsPhone)) {
            ToastUtil.showToast(UIUtils.getString(R.string.user_input_phone));
            phoneEdit.requestFocus();
            return;
        }
        if (smsPhone.length() != 11 || !UtilString.isMobileNumber(smsPhone)) {
            ToastUtil.showToast(UIUtils.getString(R.string.right_phone_hint));
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("userTel",smsPhone);
        // LOGIN_KEY is also sent as smsEnum with the login request, alongside the code.
        params.put("smsEnum", CstJiaBian.LOGIN_KEY);
        httpUtils.postFormToSsoServer("sms/send",params,new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                UtilLog.debug("onError = " + e.toString());
                // On a network failure no timer starts, so the code button stays enabled for
                // another try.
                ToastUtil.showToast(getString(R.string.network_is_no_use));
            }

            @Override
            public void onResponse(String response, int id) {
                handleResponse(response,id);
            }

            public void handleResponse(String response, int id){
                UtilLog.debug("onResponse = " + response);
                // The whole reply body is compared with the result constants and is not parsed as
                // JSON. RESULT_CODE_100 starts the countdown, RESULT_CODE_102 and RESULT_CODE_101
                // show their own messages, and anything else shows a generic failure.
                if (CstJiaBian.RESULT_CODE_100.equals(response)) {
                    ToastUtil.showToast(getString(R.string.code_status_success));
                    // Sixty seconds in one-second ticks. With 42500 ms left, the button reads
                    // 已发送(42s) because the division truncates. Each tick reapplies the gray,
                    // disabled state, and onFinish restores the normal look and enables the
                    // button.
                    countDownTimer = new CountDownTimer(1000 * 60, 1000) {

                        @Override
                        public void onTick(long millisUntilFinished) {
                            getCodeButton.setText("已发送(" + millisUntilFinished / 1000
                                    + "s)");
                            getCodeButton.setBackgroundResource(R.drawable.shape_btn_round_gray);
                            getCodeButton.setEnabled(false);
                        }

                        @Override
                        public void onFinish() {
                            getCodeButton.setText("重新获取");
                            getCodeButton.setBackgroundResource(R.drawable.shape_btn_round);
                            getCodeButton.setEnabled(true);
                        }
                    }.start();
                } else if (CstJiaBian.RESULT_CODE_102.equals(response)) {
                    ToastUtil.showToast(getString(R.string.code_status_no_failure));
                } else if (CstJiaBian.RESULT_CODE_101.equals(response)) {
                    ToastUtil.showToast(getString(R.string.code_status_limit));
                } else {
                    ToastUtil.showToast(getString(R.string.code_status_fail));
                }
            }
        });
    }

    /**
     * 验证码登录
     */
    private void loginByIdentifyCode() {
        // If either value is empty after trimming, the method stops with a hint. A code shorter
        // than 6 characters stops with a format hint, so a 5-digit entry never reaches the server;
        // longer codes are sent as typed.
        if(!UtilString.isNotEmpty(loginPhone) || !UtilString.isNotEmpty(identifyCode)){
            showWaitingDialog(false);
            ToastUtil.showToast(UIUtils.getString(R.string.register_tip_empty_input));
            return;
        }
        if(identifyCode.length() < 6){
            ToastUtil.showToast(UIUtils.getString(R.string.identify_code_format_hint));
            return;
        }
        showWaitingDialog(true);
        Map<String, String> params = new HashMap<String, String>();
        params.put("userTel", loginPhone);
        params.put("verCode", identifyCode);
        params.put("smsEnum", CstJiaBian.LOGIN_KEY);
        // Set before the request so saveUserInfo reports the sign-in under the YZM tag.
        loginType = "YZM";
        // The IMEI is attached only when non-blank; the request is sent either way.
        String device = UtilDevice.getImei(context);
        if(UtilString.isNotBlank(device)){
            params.put("device",device);
        }
        httpUtils.postFormToSsoServer("user/login/verCode",params,new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                UtilLog.debug("onError = " + e.toString());
                showWaitingDialog(false);
                ToastUtil.showToast(getString(R.string.network_is_no_use));
            }

            @Override
            public void onResponse(String response, int id) {
                handleResponse(response,id);
            }

            // The dialog closes first, so every outcome below, including a parse failure, leaves
            // the screen usable. Only RESULT_CODE_200 goes on to saveUserInfo; CODE_10002 and
            // CODE_10003 get their own messages.
            public void handleResponse(String response, int id) {
                UtilLog.debug("onResponse = " + response);
                showWaitingDialog(false);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    UtilLog.debug(response);
                    String result = jsonObject.optString("result");
                    if (CstJiaBian.RESULT_CODE_200.equals(result)) {
                        saveUserInfo(jsonObject);
                    } else if (CstJiaBian.CODE_10002.equals(result)) {
                        ToastUtil.showToast(UIUtils.getString(R.string.user_not_exit));
                    } else if (CstJiaBian.CODE_10003.equals(result)) {
                        ToastUtil.showToast(UIUtils.getString(R.string.password_is_error));
                    } else {
                        ToastUtil.showToast(UIUtils.getString(R.string.login_tip_login_error));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showToast(UIUtils.getString(R.string.login_tip_login_error));
                }
            }
        });
    }

    /**
     * 验证码方式登录的登录后续操作
     */
    private void saveUserInfo(JSONObject jsonObject) {
        // Profile fields are copied only when data is present, but the broadcast and finish below
        // run in either case. optLong yields 0 for a missing id, which would be stored as "0".
        JSONObject dataJson = jsonObject.optJSONObject("data");
        if(dataJson != null){
            //userId
            long userId = dataJson.optLong("id");
            MobclickAgent.onProfileSignIn(loginType,String.valueOf(userId));
            //phone write to local
            String userPhone = dataJson.optString("userTel");
            // Phone, avatar and name replace the stored values only when non-empty, so an empty
            // reply field keeps the previous value; the user id is always replaced.
            if(UtilString.isNotEmpty(userPhone)){
                JiaBianApplication.userInfo.setUserTel(userPhone);
            }
            JiaBianApplication.userInfo.setUserId(String.valueOf(userId));

            //imgUrl
            String imgUrl = dataJson.optString("userImg");
            if(UtilString.isNotEmpty(imgUrl)){
                JiaBianApplication.userInfo.setUserImg(imgUrl);
            }
            String userName = dataJson.optString("userName");
            if(UtilString.isNotEmpty(userName)){
                JiaBianApplication.userInfo.setUserName(userName);
            }
            UtilLog.error("userId:" + userId);
            //自动登录融云
            fetchRongToken(String.valueOf(userId));
        }
        // The Rong token request is asynchronous, so the broadcast and finish do not wait for it,
        // and its callback still uses this activity as context.
        BroadCastManager.sendLoginSuccess(context);
        finish();
    }

    /**
     * 获取融云Token
     */
    private void fetchRongToken(String userId){
        CstJiaBianUtil.requestRongToken(String.valueOf(userId), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                UtilLog.error("融云Token获取失败");
            }

            @Override
            public void onResponse(String response, int id) {
                handleResponse(response,id);
            }

            public void handleResponse(String response, int id){
                // Logged for any delivered response, before its result is checked.
                UtilLog.error("融云Token获取成功");
                // A body Gson cannot parse leaves stringBean null, which skips the connect step.
                // The result is turned into text with String.valueOf so it can be compared with
                // the string constant.
                BaseStringBean stringBean = null;
                try {
                    stringBean = new Gson().fromJson(response,BaseStringBean.class);
                } catch (JsonParseException e) {
                    UtilLog.error("融云Token解析失败");
                }
                if(stringBean != null && String.valueOf(stringBean.getResult()).equals(CstJiaBian.RESULT_CODE_200)){
                    CstJiaBianUtil.connectRongIM(context,stringBean.getData());
                }
            }
        });
    }

    /**
     * 第三方登录进行聚变认证
     */
    private void loginByPlatform(Platform plat) {
        // A null platform does nothing. Any existing authorization is removed first, so each tap
        // runs a fresh authorization instead of reusing a stored one.
        if (plat != null) {
            showWaitingDialog(true);
            //移除授权
            if (plat.isAuthValid()) {
                UtilLog.debug("plat.getName()=" + plat.getName());
                plat.removeAccount(true);
            }
            plat.SSOSetting(false);
            // Each callback only packs its data into a Message for eventHandler, which does the UI
            // work and the follow-up request. Callbacks for actions other than ACTION_USER_INFOR
            // are ignored, though errors still print their stack trace.
            plat.setPlatformActionListener(new PlatformActionListener() {
                @Override
                public void onError(Platform plat, int action, Throwable t) {
                    if (action == Platform.ACTION_USER_INFOR) {
                        Message msg = new Message();
                        msg.what = MSG_AUTH_ERROR;
                        msg.arg2 = action;
                        msg.obj = t;
                        eventHandler.sendMessage(msg);
                    }
                    t.printStackTrace();
                }

                @Override
                public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
                    if (action == Platform.ACTION_USER_INFOR) {
                        Message msg = new Message();
                        msg.what = MSG_AUTH_COMPLETE;
                        msg.arg2 = action;
                        // The array holds the platform name, the platform user id and the info
                        // map, in that order; eventHandler reads indexes 0 and 1.
                        msg.obj = new Object[]{plat.getName(), plat.getDb().getUserId(), res};
                        eventHandler.sendMessage(msg);
                    }
                }

                @Override
                public void onCancel(Platform plat, int action) {
                    if (action == Platform.ACTION_USER_INFOR) {
                        Message msg = new Message();
                        msg.what = MSG_AUTH_CANCEL;
                        msg.arg2 = action;
                        msg.obj = plat;
                        eventHandler.sendMessage(msg);
                    }
                }
            });
            // Requests the current user's info, which is why the listener reacts only to
            // ACTION_USER_INFOR.
            plat.showUser(null);
        }
    }

    /**
     * 第三方聚变登录
     */
    private void loginByThirdParty(String platName, String openId) {
        // Maps ShareSDK platform names to the server's type code: QQ gives 1, Wechat 2 and
        // SinaWeibo 3. Any other name sends type 0 and leaves loginType unchanged; for example,
        // Wechat sends type=2 and sets the tag WX.
        int type = 0;
        if ("QQ".equals(platName)) {
            type = 1;
            loginType = "QQ";
        }
        if ("Wechat".equals(platName)) {
            type = 2;
            loginType = "WX";
        }
        if ("SinaWeibo".equals(platName)) {
            type = 3;
            loginType = "WB";
        }
        Map<String, String> params = new HashMap<>();
        params.put("type", String.valueOf(type));
        // openId is the platform user id that the listener took from plat.getDb().
        params.put("openId", openId);
        String device = UtilDevice.getImei(context);
        if(UtilString.isNotBlank(device)){
            params.put("device",device);
        }
        httpUtils.postFormToSsoServer("user/auth", params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                UtilLog.debug("onError = " + e.toString());
                showWaitingDialog(false);
                ToastUtil.showToast(UIUtils.getString(R.string.network_is_no_use));
            }

            @Override
            public void onResponse(String response, int id) {
                handleResponse(response,id);
            }
            // Unlike code login, the waiting dialog stays open here until parseThirdLoginResponse
            // closes it.
            public void handleResponse(String response,int id){
                UtilLog.debug("onResponse = " + response);
                parseThirdLoginResponse(response);
            }
        });
    }


    /**
     * 解析第三方登录或注册返回数据
     */
    private void parseThirdLoginResponse(String jsonStr) {
        UtilLog.debug("parseThirdJson response=" + jsonStr);
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            String msgCode = jsonObject.optString("result");
            JSONObject jsonDate = jsonObject.optJSONObject("data");
            // On RESULT_CODE_200 with data, the user is stored and the screen closes. On
            // RESULT_CODE_200 without data, only the dialog closes and the screen stays open.
            // Other results and unparsable bodies show the generic login error.
            if (CstJiaBian.RESULT_CODE_200.equals(msgCode)) {
                showWaitingDialog(false);
                //第三方授权成功 登录
                if (jsonDate != null) {
                    //存储用户信息到本地
                    String userId = jsonDate.optString("userId");
                    // userId is read here as a string, unlike the numeric id in saveUserInfo, and
                    // goes unchanged to analytics, userInfo and the Rong request.
                    MobclickAgent.onProfileSignIn(loginType,userId);
                    String userPhone = jsonDate.optString("userTel");
                    if(UtilString.isNotEmpty(userPhone)){
                        JiaBianApplication.userInfo.setUserTel(userPhone);
                    }
                    JiaBianApplication.userInfo.setUserId(userId);
                    String imgUrl = jsonDate.optString("userImg");
                    if(UtilString.isNotEmpty(imgUrl)){
                        JiaBianApplication.userInfo.setUserImg(imgUrl);
                    }
                    String nikeName = jsonDate.optString("userName");
                    if(UtilString.isNotEmpty(nikeName)){
                        JiaBianApplication.userInfo.setUserName(nikeName);
                    }
                    ToastUtil.showToast(UIUtils.getString(R.string.login_tip_login_success));
                    //自动登录融云
                    fetchRongToken(userId);
                    // Success is broadcast right after the token request starts, without waiting
                    // for its reply.
                    BroadCastManager.sendLoginSuccess(context);
                    finish();
                }
            } else {
                showWaitingDialog(false);
                ToastUtil.showToast(UIUtils.getString(R.string.login_tip_login_error));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            showWaitingDialog(false);
            ToastUtil.showToast(UIUtils.getString(R.string.login_tip_login_error));
        }
    }

    /**
     * Runs after every edit in either field and rechecks both, so clearing one field disables the
     * button again; only afterTextChanged does any work.
     */
    private TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String phone = phoneEdit.getText().toString().trim();
            String pwd = pwdEdit.getText().toString().trim();
            // At least one non-space character in each field enables the button; length rules are
            // left to loginByIdentifyCode.
            if(phone.length() >= 1 && pwd.length() >= 1){
                loginButton.setBackgroundResource(R.drawable.shape_btn_rectangle_green_new_enable);
                loginButton.setEnabled(true);
            }else{
                loginButton.setBackgroundResource(R.drawable.shape_btn_round_gray_new);
                loginButton.setEnabled(false);
            }
        }
    };

    /**
     * Created on the thread that constructs the activity, so messages from the ShareSDK listener
     * are handled on that thread.
     */
    private Handler eventHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_AUTH_CANCEL:{
                    showWaitingDialog(false);
                    //取消授权
                    UtilLog.debug("-------MSG_AUTH_CANCEL--------");
                }
                break;
                case MSG_AUTH_ERROR:{
                    showWaitingDialog(false);
                    //授权失败
                    UtilLog.debug("-------MSG_AUTH_ERROR--------");
                    // Error messages carry the Throwable in obj; its message is only logged, and
                    // the user sees no toast.
                    String desc = ((Throwable) msg.obj).getMessage();
                    String res = "caught error: " + desc;
                    UtilLog.debug("MSG_AUTH_ERROR,text= " + res);
                    ((Throwable) msg.obj).printStackTrace();
                }
                break;
                case MSG_AUTH_COMPLETE:{
                    //授权成功
                    UtilLog.debug("--------MSG_AUTH_COMPLETE-------");
                    // Completion messages carry the Object[] built in the listener. Index 0 is
                    // matched against the names in loginByThirdParty and index 1 becomes the
                    // openId; the waiting dialog stays open through that request.
                    Object[] objs = (Object[]) msg.obj;
                    String platName = (String) objs[0];
                    String userId = (String) objs[1];
                    UtilLog.debug("MSG_AUTH_COMPLETE , plat=" + platName + ",userId=" + userId);
                    //使用第三方信息进行登录
                    loginByThirdParty(platName, userId);
                }
                break;
                case MSG_USER_FOUND:{
                    UtilLog.debug("-------USER_FOUND--------");
                    // Expects the same Object[] layout as completion and follows the same path
                    // into loginByThirdParty.
                    Object[] objs = (Object[]) msg.obj;
                    String platName = (String) objs[0];
                    String userId = (String) objs[1];
                    UtilLog.debug("USER_FOUND , plat=" + platName + ",userId=" + userId);
                    loginByThirdParty(platName,userId);
                }
                break;
            }
        }
    };
}
