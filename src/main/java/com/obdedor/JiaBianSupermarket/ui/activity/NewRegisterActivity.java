/*
 * Registration screen: it checks phone, password, confirmation and SMS code on the device, then
 * posts them as a form to the SSO server's user/register endpoint and turns the result code into a
 * toast. The get-code button posts the phone to sms/send and, on success, starts a 60-second
 * countdown that disables the button. When registration succeeds, it opens password login with the
 * entered phone and password, then finishes. context is set in initLayout for the callbacks and
 * keyboard hiding, and countDownTimer is cancelled in onDestroy.
 */
package com.obdedor.JiaBianSupermarket.ui.activity;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.system.constant.CstJiaBian;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianDispatcher;
import com.obdedor.JiaBianSupermarket.util.AppUtils;
import com.obdedor.JiaBianSupermarket.util.HttpUtils;
import com.obdedor.JiaBianSupermarket.util.ToastUtil;
import com.obdedor.JiaBianSupermarket.util.UIUtils;
import com.torbeno.android.agm.lib.base.utils.UtilDevice;
import com.torbeno.android.agm.lib.base.utils.UtilLog;
import com.torbeno.android.agm.lib.base.utils.UtilString;
import com.torbeno.android.agm.lib.ui.base.defaults.activity.BaseCustomTopActivity;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册界面
 */
public class NewRegisterActivity extends BaseCustomTopActivity {

    private EditText phoneEdit, pwdEdit, rePwdEdit, codeEdit;
    private Button getCodeButton, registerButton;
    private HttpUtils httpUtils;
    private TextView protocolView;
    /**
     * Captured from the inputs when submitting; the success callback passes phone and password on
     * to the login screen.
     */
    private String phone, password, rePassword, code;
    private Context context;
    /**
     * Keeps the latest countdown so onDestroy can stop it from updating the button after the
     * screen is gone.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    protected void onConfirm() {
        setStatusBarTintEnabled(true);
        setStatusBarColor(getResources().getColor(R.color.status_bar_color));
    }

    @Override
    protected void initTop() {
        // Custom header whose back view routes its clicks through onClick.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_new_register_header, null);
        view.findViewById(R.id.rl_back).setOnClickListener(this);
        setCustomTop(view);

    }

    @Override
    protected void initLayout() {
        // context is stored before the layout is set, because the text watcher and the HTTP
        // callbacks use it later.
        httpUtils = HttpUtils.getInstance();
        context = this;
        setContentView(R.layout.activity_new_register);
    }

    @Override
    protected void initViews() {
        phoneEdit = (EditText) findViewById(R.id.register_et_phone);
        pwdEdit = (EditText) findViewById(R.id.register_et_pwd);
        rePwdEdit = (EditText) findViewById(R.id.register_et_rerwd);
        codeEdit = (EditText) findViewById(R.id.register_et_code);
        getCodeButton = (Button) findViewById(R.id.register_btn_getCode);
        registerButton = (Button) findViewById(R.id.register_btn_register);
        protocolView = (TextView) findViewById(R.id.tv_register_protocol);
        setupListeners();
    }

    private void setupListeners() {
        getCodeButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        protocolView.setOnClickListener(this);
        codeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Checked on every change, so the keyboard closes when the code reaches exactly
                // six characters; typing a seventh does not hide it again.
                if (s.length() == 6) {
                    AppUtils.hideSoftInput(context, codeEdit);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            //        获取验证码
            case R.id.register_btn_getCode:
                sendVerificationCode();
                break;
            //        提交注册
            case R.id.register_btn_register:
                submitRegister();
                break;
            //        注册协议
            case R.id.tv_register_protocol:
                // Opens the agreement page bundled in the app's assets.
                JiaBianDispatcher.openWeb(this, "file:///android_asset/app_agree.html", getString(R.string.activity_register_protocol_hint));
                break;
        }
    }

    /**
     * The checks run in a fixed order, and the first failure shows its toast and returns, so only
     * one message ever appears. For example, a 10-digit phone fails before the password is looked
     * at.
     */
    private void submitRegister() {
        password = pwdEdit.getText().toString().trim();
        rePassword = rePwdEdit.getText().toString().trim();
        code = codeEdit.getText().toString().trim();
        phone = phoneEdit.getText().toString().trim();
        // The phone must be exactly 11 characters after trimming and also pass the mobile-number
        // check.
        if (UtilString.isEmpty(phone) || phone.length() != 11 || !(UtilString.isMobileNumber(phone))) {
            ToastUtil.showToast(UIUtils.getString(R.string.right_phone_hint));
            return;
        } else if (UtilString.isEmpty(password)) {
            ToastUtil.showToast(UIUtils.getString(R.string.forget_pwd_null));
            return;
        } else if (password.length() < 6) {
            ToastUtil.showToast(UIUtils.getString(R.string.password_format_hint));
            return;
        } else if (!password.equals(rePassword)) {
            ToastUtil.showToast(UIUtils.getString(R.string.password_not_same));
            return;
        } else if (code.isEmpty()) {
            ToastUtil.showToast(UIUtils.getString(R.string.user_input_verification_code));
            return;
        }
        // Dismissed in both onError and onResponse, before any parsing. A body that is not JSON
        // therefore gets the generic registration error toast.
        showWaitingDialog(true);
        Map<String, String> mapUtil = new HashMap<>();
        mapUtil.put("userTel", phone);
        mapUtil.put("userPwd", password);
        mapUtil.put("verCode", code);
        mapUtil.put("smsEnum", CstJiaBian.REGIST_SOURCE_KEY);
        mapUtil.put("userSource", String.valueOf(6));
        // The device id is sent only when non-blank; otherwise the form has no device key at all.
        String device = UtilDevice.getImei(context);
        if (UtilString.isNotBlank(device)) {
            mapUtil.put("device", device);
        }
//     注册
        httpUtils.postFormToSsoServer("user/register", mapUtil, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                UtilLog.debug("onError = " + e.toString());
                showWaitingDialog(false);
                ToastUtil.showToast(getString(R.string.network_is_no_use));
            }

            @Override
            public void onResponse(String response, int id) {
                UtilLog.debug("onResponse = " + response);
                showWaitingDialog(false);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String result = jsonObject.optString("result");
                    // optString gives "" when "result" is missing, which matches no code and falls
                    // through to the generic error toast.
                    if (CstJiaBian.RESULT_CODE_200.equals(result)) {
                        ToastUtil.showToast(getString(R.string.register_tip_register_success));
                        // Hands the credentials just registered to the login screen, then closes
                        // this one.
                        JiaBianDispatcher.openPasswordLoginWithCredentials(context, phone, password);
                        finish();
                    } else if (CstJiaBian.CODE_10001.equals(result)) {
                        ToastUtil.showToast(UIUtils.getString(R.string.user_phone_null));
                    } else if (CstJiaBian.CODE_10002.equals(result)) {
                        ToastUtil.showToast(UIUtils.getString(R.string.user_not_exit));
                    } else if (CstJiaBian.CODE_10003.equals(result)) {
                        ToastUtil.showToast(UIUtils.getString(R.string.password_is_error));
                    } else if (CstJiaBian.CODE_10006.equals(result)) {
                        ToastUtil.showToast(UIUtils.getString(R.string.user_exits));
                    } else if (CstJiaBian.CODE_10007.equals(result)) {
                        ToastUtil.showToast(UIUtils.getString(R.string.user_sms_null));
                    } else if (CstJiaBian.CODE_10008_ALT.equals(result)) {
                        ToastUtil.showToast(UIUtils.getString(R.string.user_sms_error));
                    } else if (CstJiaBian.CODE_10009.equals(result)) {
                        ToastUtil.showToast(UIUtils.getString(R.string.user_pwd_null));
                    } else if (CstJiaBian.CODE_10010.equals(result)) {
                        ToastUtil.showToast(getString(R.string.forget_check_have_register));
                    } else if (CstJiaBian.CODE_10011.equals(result)) {
                        ToastUtil.showToast(getString(R.string.user_phone_error));
                    } else if (CstJiaBian.CODE_10024.equals(result)) {
                        ToastUtil.showToast(UIUtils.getString(R.string.user_frozen));
                    } else {
                        ToastUtil.showToast(getString(R.string.register_tip_register_error));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showToast(getString(R.string.register_tip_register_error));
                }
            }
        });
    }

    /**
     * An empty phone moves focus back to the phone field. A wrong-length or non-mobile number only
     * shows a toast. A valid number is posted with the same smsEnum that registration sends.
     */
    private void sendVerificationCode() {
        phone = phoneEdit.getText().toString().trim();
        if (UtilString.isEmpty(phone)) {
            ToastUtil.showToast(UIUtils.getString(R.string.user_input_phone));
            phoneEdit.requestFocus();
        } else if (phone.length() != 11 || !(UtilString.isMobileNumber(phone))) {
            ToastUtil.showToast(UIUtils.getString(R.string.right_phone_hint));
        } else {
            Map<String, String> mapUtil = new HashMap<>();
            mapUtil.put("userTel", phone);
            mapUtil.put("smsEnum", CstJiaBian.REGIST_SOURCE_KEY);
            httpUtils.postFormToSsoServer("sms/send", mapUtil, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    UtilLog.debug("onError = " + e.toString());
                    ToastUtil.showToast(getString(R.string.network_is_no_use));

                }

                @Override
                public void onResponse(String response, int id) {
                    UtilLog.debug("onResponse = " + response);
                    // Unlike registration, the whole response body is compared with the result
                    // codes; no JSON is parsed here.
                    if (CstJiaBian.RESULT_CODE_100.equals(response)) {
                        ToastUtil.showDebugToast(getString(R.string.code_status_success));
                        // Counts down 60,000 ms in 1,000 ms ticks; each tick greys and disables
                        // the button, and onFinish re-enables it and restores its look.
                        countDownTimer = new CountDownTimer(60000L, 1000L) {

                            @Override
                            public void onTick(long millisUntilFinished) {
                                // Integer division drops the fraction, so 59,500 ms remaining
                                // shows "59s".
                                getCodeButton.setText("已发送(" + (millisUntilFinished / 1000) + "s)");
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
    }

}
