/*
 * Binds a new phone number to the logged-in user in two server steps. requestVerificationCode asks
 * the SSO server to text a code, and submitBindPhone sends the number, that code and the userId to
 * user/bound; both calls carry the same smsEnum constant. phone holds the number last read from
 * the input so the bind result handler can store it in the cached user info. A successful code
 * request starts a sixty-second countdown that locks the send button, and onDestroy cancels it.
 * Leaving through the back arrow asks for confirmation first.
 */
package com.obdedor.JiaBianSupermarket.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
import com.obdedor.JiaBianSupermarket.system.global.BroadCastManager;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianApplication;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianDispatcher;
import com.obdedor.JiaBianSupermarket.util.AppUtils;
import com.obdedor.JiaBianSupermarket.util.HttpUtils;
import com.obdedor.JiaBianSupermarket.util.ToastUtil;
import com.obdedor.JiaBianSupermarket.util.UIUtils;
import com.torbeno.android.agm.lib.base.utils.UtilString;
import com.torbeno.android.agm.lib.ui.base.defaults.activity.BaseCustomTopActivity;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/******************************
 * 修改绑定手机号界面
 *****************************/

public class BindPhoneActivity extends BaseCustomTopActivity {

    private TextView titleView;
    private EditText phoneInput;//手机号
    private EditText codeInput;//验证码
    private Button sendCodeButton;//发送验证码的按钮
    private Button confirmButton;//确定按钮
    private HttpUtils httpUtils;
    /**
     * Set from the input at each send or submit. handleBindResult copies it into userInfo on
     * success, so the stored value is the one from the latest submit.
     */
    private String phone;
    private String code;
    private boolean isBound;
    private CountDownTimer countDownTimer;//验证码倒计时

    @Override
    protected void onConfirm() {
        setStatusBarTintEnabled(true);
        setStatusBarColor(getResources().getColor(R.color.status_bar_color));
    }

    @Override
    protected void initTop() {
        View topView = LayoutInflater.from(this).inflate(R.layout.layout_detail_top, null);
        topView.findViewById(R.id.iv_back_home).setOnClickListener(this);
        titleView = (TextView) topView.findViewById(R.id.tv_title);
        titleView.setText("绑定手机");
        setCustomTop(topView);
    }

    @Override
    protected void initLayout() {
        // httpUtils is not created here; the first send or submit fetches the shared instance.
        setContentView(R.layout.activity_bind_phone);
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further onTick and onFinish calls, which update sendCodeButton, once
        // the activity is being destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }

    @Override
    protected void initViews() {
        phoneInput = (EditText) findViewById(R.id.et_input_phone);
        codeInput = (EditText) findViewById(R.id.et_input_verification_code);
        sendCodeButton = (Button) findViewById(R.id.btn_send_code);
        sendCodeButton.setOnClickListener(this);
        confirmButton = (Button) findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(this);

        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires on any change that leaves exactly six characters, so deleting from seven
                // down to six also hides the keyboard.
                if (s.length() == 6) {
                    AppUtils.hideKeyboard(BindPhoneActivity.this, codeInput);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_confirm:
                submitBindPhone();
                break;
            case R.id.btn_send_code:
                requestVerificationCode();
                break;
            case R.id.iv_back_home:
                // The back arrow does not finish directly; confirmExit asks first.
                confirmExit();
                break;
        }
    }

    private void confirmExit() {
        // The positive button finishes the activity. The negative button has no listener, so it
        // only dismisses the dialog.
        new AlertDialog.Builder(this).setTitle("绑定手机").setMessage("是否放弃绑定手机？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                finish();
            }
        }).setNegativeButton("取消", null).create().show();
    }

    //请求验证码
    private void requestVerificationCode() {
        // Validation runs in order: empty, then exactly 11 characters, then
        // UtilString.isMobileNumber. Each failure shows a toast and moves focus back to the number
        // field without contacting the server.
        phone = phoneInput.getText().toString().trim();
        if (UtilString.isEmpty(phone)) {
            ToastUtil.showToast("请输入手机号");
            phoneInput.requestFocus();//聚焦到手机号输入框
        } else {
            if (phone.length() != 11) {//位数不对
                ToastUtil.showToast("请输入正确的手机号");
                phoneInput.requestFocus();//聚焦到手机号输入框
            } else {
                final boolean isMobiPhoneNumber = UtilString.isMobileNumber(phone);
                if (isMobiPhoneNumber) {//是手机号
                    // The waiting dialog is shown for the request and hidden first thing in both
                    // callbacks.
                    showWaitingDialog(true);
                    httpUtils = HttpUtils.getInstance();
                    Map<String, String> params = new HashMap<>();
                    params.put("userTel", phone);
                    params.put("smsEnum", CstJiaBian.BIND_PHONE_KEY);
                    httpUtils.postFormToSsoServer("sms/send",
                            params, new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            showWaitingDialog(false);
                            ToastUtil.showToast(getString(R.string.network_is_no_use));
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            handleResponse(response, id);
                        }

                        public void handleResponse(String response, int id) {
                            showWaitingDialog(false);
                            // The sms/send reply body is compared as a whole string against the
                            // result-code constants, not parsed as JSON. The success code starts
                            // the countdown, two other codes get their own toasts, and anything
                            // else gets the generic failure toast.
                            if (CstJiaBian.RESULT_CODE_100.equals(response)) {
                                ToastUtil.showToast(getString(R.string.code_status_success));
                                //倒计时
                                countDownTimer = new CountDownTimer(1000 * 60, 1000) {

                                    @Override
                                    public void onTick(long l) {
                                        sendCodeButton.setText("已发送(" + l / 1000 + "s)");
                                        // Background and enabled state are reset on every tick;
                                        // onFinish restores the green button and re-enables
                                        // sending.
                                        sendCodeButton.setBackgroundResource(R.drawable.shape_btn_round_gray);
                                        sendCodeButton.setEnabled(false);
                                    }

                                    @Override
                                    public void onFinish() {
                                        sendCodeButton.setText("重新获取");
                                        sendCodeButton.setBackgroundResource(R.drawable.shape_btn_rectangle_green_new);
                                        sendCodeButton.setEnabled(true);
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
                } else {
                    ToastUtil.showToast("请输入正确的手机号");
                    phoneInput.requestFocus();//聚焦到手机号输入框
                }
            }
        }
    }

    /**
     * Reads both fields again instead of reusing the values from the code request, so a number
     * edited after sending the code is what gets submitted.
     */
    private void submitBindPhone() {
        phone = phoneInput.getText().toString().trim();
        code = codeInput.getText().toString().trim();
        // Both fields are only checked for being non-empty; the number is not validated again
        // here.
        if (UtilString.isEmpty(phone) || UtilString.isEmpty(code)) {
            ToastUtil.showToast(UIUtils.getString(R.string.input_tel_code_hint));
            return;
        }
        showWaitingDialog(true);
        Map<String, String> param = new HashMap<>();
        String userId = JiaBianApplication.userInfo.getUserId();
        // The user is identified by the cached userId, sent under the key id.
        param.put("id", userId);
        param.put("userTel", phone);
        param.put("verCode", code);
        param.put("smsEnum", CstJiaBian.BIND_PHONE_KEY);
        //未请求过验证码时尚未创建
        if (httpUtils == null) {
            httpUtils = HttpUtils.getInstance();
        }
        httpUtils.postFormToSsoServer("user/bound", param, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                showWaitingDialog(false);
                ToastUtil.showToast(getString(R.string.network_is_no_use));
            }

            @Override
            public void onResponse(String response, int id) {
                showWaitingDialog(false);
                // A reply that is not valid JSON is reported as a bind failure.
                try {
                    handleBindResult(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showToast(getString(R.string.update_bind_phone_fail));
                }
            }
        });
    }


    /**
     * Maps the bind reply's result field to an outcome. On CODE_10019 the cached userInfo takes
     * the new number, a screen started with the extra tag "login" goes on to the
     * set-login-password screen with that number, a user-info update broadcast is sent and this
     * activity finishes. The four other named codes and any unknown code only show a toast and
     * keep the screen open for another try.
     */
    private void handleBindResult(String response) throws JSONException{
        JSONObject jsonObject = new JSONObject(response);
        String result = jsonObject.optString("result");
        if (CstJiaBian.CODE_10019.equals(result)) {
            ToastUtil.showToast(getString(R.string.update_bind_phone_success));
            JiaBianApplication.userInfo.setUserTel(phone);
            if("login".equals(getIntent().getStringExtra("tag"))){
                JiaBianDispatcher.openSettingLoginPwd(BindPhoneActivity.this,phone,false);
            }
            // The broadcast goes out after userInfo is updated, so receivers reading it see the
            // new number.
            BroadCastManager.sendUserInfoUpdate(this);
            finish();
        } else if (CstJiaBian.CODE_10008.equals(result)) {
            ToastUtil.showToast(getString(R.string.forget_check_fail));
        } else if (CstJiaBian.CODE_10015.equals(result)) {
            ToastUtil.showToast(getString(R.string.forget_check_invalidate));
        } else if (CstJiaBian.CODE_10017.equals(result)) {
            ToastUtil.showToast(getString(R.string.update_bind_phone_fail));
        } else if (CstJiaBian.CODE_10018.equals(result)) {
            ToastUtil.showToast(getString(R.string.update_bind_phone_has));
        }else{
            ToastUtil.showToast(getString(R.string.update_bind_phone_fail));
        }
    }
}
