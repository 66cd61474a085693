/*
 * Registers a new account by phone number in two steps against the SSO server. First, requestCode
 * validates the phone, starts a 60-second countdown on the send button and posts sms/send. Then
 * requestRegister checks the form and posts user/register with the phone, password and entered
 * code. A successful registration opens the password login screen with the same phone and
 * password, then finishes this screen. onDestroy cancels the countdown so it stops touching the
 * button after the screen is gone.
 */
package com.obdedor.JiaBianSupermarket.ui.activity;

import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.system.constant.CstJiaBian;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianDispatcher;
import com.obdedor.JiaBianSupermarket.system.global.ToastUtil;
import com.obdedor.JiaBianSupermarket.util.AppUtils;
import com.obdedor.JiaBianSupermarket.util.HttpUtils;
import com.obdedor.JiaBianSupermarket.util.UIUtils;
import com.torbeno.android.agm.lib.base.utils.UtilLog;
import com.torbeno.android.agm.lib.base.utils.UtilString;
import com.torbeno.android.agm.lib.ui.base.defaults.activity.BaseTopActivity;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseTopActivity implements View.OnClickListener{


    private EditText mEtPhone,mEtPwd,mEtRePwd,mEtCode;
    private Button btnSendCode,btnRegister;
    private TextView tvRegisterProtocol;
    private HttpUtils httpUtils;

    /**
     * These hold snapshots of the trimmed inputs. requestCode and requestRegister both overwrite
     * phone, and the register callback reads phone and pwd when the reply arrives.
     */
    private String pwd,rePwd,code,phone;
    /**
     * Holds the countdown of the latest code request, or null before the first one, so that
     * onDestroy can cancel it.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onConfirm() {
        setStatusBarTintEnabled(true);
        setStatusBarColor(getResources().getColor(R.color.common_system_title_color));

    }

    @Override
    protected void initToolbarContent() {
        setNavigationBarTintEnabled(true);
        setAppBarColor(getResources().getColor(R.color.common_system_title_color));
        setNavigationIconResAndFinish(R.mipmap.icon_back_white);
        setTitle("用户注册");

    }

    @Override
    protected void initLayout() {

        httpUtils = new HttpUtils();
        setContentView(R.layout.activity_jbwl_register);

    }

    @Override
    protected void onDestroy() {
        // The null check covers leaving the screen without ever requesting a code.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void initViews() {

        mEtPhone = (EditText) findViewById(R.id.register_et_phone);
        mEtPwd = (EditText) findViewById(R.id.register_et_pwd);
        mEtRePwd = (EditText) findViewById(R.id.register_et_rerwd);
        mEtCode = (EditText) findViewById(R.id.register_et_code);
        btnSendCode = (Button) findViewById(R.id.register_btn_getCode);
        btnRegister = (Button) findViewById(R.id.register_btn_register);
        tvRegisterProtocol = (TextView) findViewById(R.id.tv_register_protocol);

        // Listeners are attached only after every findViewById above, since initListener
        // dereferences the buttons, the protocol text and the code field.
        initListener();
    }

    private void initListener() {
        btnSendCode.setOnClickListener(this);
        btnRegister.setOnClickListener(this);
        tvRegisterProtocol.setOnClickListener(this);
        mEtCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires whenever the code field holds exactly six characters, whether typed or
                // pasted, and hands the field to AppUtils.onInActive.
                if (s.length() == 6){
                    AppUtils.onInActive(RegisterActivity.this,mEtCode);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // The base activity sees the click first; the switch below then handles the three views
        // registered in initListener.
        super.onClick(v);
        switch (v.getId()){
            case R.id.register_btn_getCode:
                requestCode();
                break;
            case R.id.register_btn_register:
                requestRegister();
                break;
            case R.id.tv_register_protocol:
                String url = "file:///android_asset/app_agree.html";
                String title = getString(R.string.activity_register_protocol_hint);
                JiaBianDispatcher.openWeb(this,url,title);
                break;
        }

    }

    private void requestRegister() {

        pwd = mEtPwd.getText().toString().trim();
        rePwd = mEtRePwd.getText().toString().trim();
        code = mEtCode.getText().toString().trim();
        phone = mEtPhone.getText().toString().trim();
        // Checks run in order and stop at the first failure. The phone must be non-empty, 11
        // characters long and in mobile format; then the password must be present, at least 6
        // characters and equal to the repeat; finally the code must be non-empty. For example, a
        // 10-digit phone shows the phone hint even if the passwords differ, and a 5-character
        // password shows the format hint.
        if (UtilString.isEmpty(phone)||phone.length()!=11||!UtilString.isMobileNumber(phone)){
            ToastUtil.show(UIUtils.getString(R.string.right_phone_hint));
        }else if (UtilString.isEmpty(pwd)){
            ToastUtil.show(UIUtils.getString(R.string.forget_pwd_null));
        }else if (pwd.length() < 6){
            ToastUtil.show(UIUtils.getString(R.string.password_format_hint));
        }else if (!pwd.equals(rePwd)){
            ToastUtil.show(UIUtils.getString(R.string.password_not_same));
        }else if (code.isEmpty()){
            ToastUtil.show(UIUtils.getString(R.string.user_input_verification_code));
        }else {
            // Both callbacks close the waiting dialog before anything else, so neither a network
            // error nor an unparsable reply leaves it showing.
            showWaitingDialog(true);
            Map<String,String> params = new HashMap<>();
            params.put("userTel",phone);
            params.put("userPwd",pwd);
            params.put("verCode",code);
            // smsEnum carries the same registration key that requestCode sent with sms/send.
            params.put("smsEnum",CstJiaBian.REGIST_SOURCE_KEY);
            httpUtils.postFormToSsoServer("user/register", params, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    UtilLog.debug("onError = "+e.toString());
                    showWaitingDialog(false);
                    ToastUtil.show(getString(R.string.network_is_no_use));
                }

                @Override
                public void onResponse(String response, int id) {
                    UtilLog.debug("onResponse = "+response);
                    showWaitingDialog(false);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String result = jsonObject.optString("result");
                        // Result 200 means the account was registered. The 10008 and 10010 codes
                        // get their own messages, and every other result gets the generic
                        // registration error. A body that is not JSON is only printed, with no
                        // toast.
                        if (CstJiaBian.RESULT_CODE_200.equals(result)){
                            ToastUtil.show(getString(R.string.register_tip_register_success));
                            JiaBianDispatcher.openPasswordLoginWithCredentials(RegisterActivity.this,phone,pwd);
                            finish();
                        }else if (CstJiaBian.CODE_10008.equals(result)){
                            ToastUtil.show(getString(R.string.forget_check_fail));
                        }else if (CstJiaBian.CODE_10010.equals(result)){
                            ToastUtil.show(getString(R.string.forget_check_have_register));
                        }else {
                            ToastUtil.show(getString(R.string.register_tip_register_error));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            });

        }
    }

    /**
     * 请求验证码
     */
    private void requestCode() {
        phone = mEtPhone.getText().toString().trim();
        // An empty phone also moves focus back to the phone field; a malformed one only shows the
        // hint.
        if (UtilString.isEmpty(phone)){
            ToastUtil.show(UIUtils.getString(R.string.user_input_phone));
            mEtPhone.requestFocus();
        }else if (phone.length()!=11 || !UtilString.isMobileNumber(phone)){
            ToastUtil.show(UIUtils.getString(R.string.right_phone_hint));
        }else {

            // The countdown runs 60000 ms in total with a 1000 ms tick, and integer division
            // turns, say, 42300 ms left into "42s". The button stays disabled and grey until
            // onFinish re-enables it, which keeps a second request from starting mid-countdown.
            countDownTimer = new CountDownTimer(60*1000,1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    btnSendCode.setText("已发送("+millisUntilFinished/1000+"s)");
                    btnSendCode.setBackgroundResource(R.drawable.shape_btn_round_gray);
                    btnSendCode.setEnabled(false);
                }

                @Override
                public void onFinish() {
                    btnSendCode.setText("重新获取");
                    btnSendCode.setBackgroundResource(R.drawable.shape_btn_round);
                    btnSendCode.setEnabled(true);
                }
            };
            // The countdown starts before the request is sent and keeps running even if sending
            // fails.
            countDownTimer.start();

            Map<String,String> params = new HashMap<>();
            params.put("userTel",phone);
            params.put("smsEnum",CstJiaBian.REGIST_SOURCE_KEY);
            httpUtils.postFormToSsoServer("sms/send", params, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    UtilLog.debug("onError = "+e.toString());
                    ToastUtil.show(getString(R.string.network_is_no_use));

                }

                @Override
                public void onResponse(String response, int id) {
                    UtilLog.debug("onResponse = "+response);
                    // The whole response body is compared with the codes, not a JSON field. 100 is
                    // success, 102 and 101 have their own messages, and anything else shows the
                    // failure text.
                    if (CstJiaBian.RESULT_CODE_100.equals(response)){
                        ToastUtil.showToast(getString(R.string.code_status_success));
                    }else if (CstJiaBian.RESULT_CODE_102.equals(response)){
                        ToastUtil.show(getString(R.string.code_status_no_failure));
                    }else if (CstJiaBian.RESULT_CODE_101.equals(response)){
                        ToastUtil.show(getString(R.string.code_status_limit));
                    }else {
                        ToastUtil.show(getString(R.string.code_status_fail));
                    }
                }
            });
        }

    }
}
