/*
 * Recovers a password in two steps: first it sends an SMS code to a validated 11-digit mobile
 * number, then it has the SSO server check the phone and code together. On success it passes the
 * phone number to JiaBianDispatcher.openSavePwd and closes. The send reply is compared as a raw
 * string, while the check reply is parsed as JSON with a "result" field. A 60-second
 * CountDownTimer blocks repeated sends and is cancelled in onDestroy.
 */
package com.obdedor.JiaBianSupermarket.ui.activity;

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
import com.torbeno.android.agm.lib.base.utils.UtilString;
import com.torbeno.android.agm.lib.ui.base.defaults.activity.BaseCustomTopActivity;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class FindPasswordActivity extends BaseCustomTopActivity {

    private TextView    tvTitle;                  //顶部title
    private EditText    etPhone;                  //手机
    private EditText    etVerifyCode;             //验证码
    private Button      btnSendCode;           //发送验证码
    private Button      btnConfirm;            //确定按钮
    /**
     * Reassigned from the input on each send and check, so openSavePwd gets the number that was
     * just checked.
     */
    private String      phone;                //手机号码
    private String      verifyCode;           //验证码
    /**
     * Null until the first successful send.
     */
    private CountDownTimer countDownTimer;    //发送验证码倒计时


    @Override
    protected void onConfirm() {
        setStatusBarTintEnabled(true);
        setStatusBarColor(getResources().getColor(R.color.status_bar_color));
    }

    @Override
    protected void initTop() {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_detail_top, null);
        (view.findViewById(R.id.iv_back_home)).setOnClickListener(this);
        tvTitle = (TextView)view.findViewById(R.id.tv_title);
        tvTitle.setText("找回密码");
        setCustomTop(view);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_change_password);
    }

    @Override
    protected void initViews() {
        etPhone = (EditText) findViewById(R.id.et_input_phone);
        etVerifyCode = (EditText) findViewById(R.id.et_input_verification_code);
        btnSendCode = (Button) findViewById(R.id.btn_send_code);
        btnSendCode.setOnClickListener(this);
        btnConfirm = (Button) findViewById(R.id.btn_confirm);
        btnConfirm.setOnClickListener(this);

        // Hides the keyboard as soon as the code field reaches 6 characters; longer or shorter
        // input is left alone.
        etVerifyCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 6) {
                    AppUtils.hideSoftInput(FindPasswordActivity.this,etVerifyCode);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer so its callbacks do not touch buttons after the activity is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back_home:
                finish();
                break;
            case R.id.btn_confirm:      //下一步，校验
                checkVerifyCode();
                break;
            case R.id.btn_send_code:
                sendSmsCode();
                break;
        }
    }

    /**
     * Validates the phone number, shows a waiting dialog and posts it with FORGET_PWD_KEY to
     * "sms/send". Both the error and response paths hide the dialog again.
     */
    private void sendSmsCode() {
        phone = etPhone.getText().toString().trim();
        if (UtilString.isEmpty(phone)) {
            ToastUtil.showToast( getString(R.string.forget_hint_phone));
            etPhone.requestFocus();
            return;
        }
        // A number must be 11 characters long and also pass UtilString.isMobileNumber.
        if (phone.length() != 11 || !UtilString.isMobileNumber(phone)) {
            ToastUtil.showToast( getString(R.string.forget_hint_right_phone));
            etPhone.requestFocus();
            return;
        }
        showWaitingDialog(true);
        HttpUtils httpUtils = HttpUtils.getInstance();
        Map<String, String> params = new HashMap<String, String>();
        params.put("userTel", phone);
        params.put("smsEnum", CstJiaBian.FORGET_PWD_KEY);   //找回密码发送验证码

        httpUtils.postFormToSsoServer("sms/send", params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                showWaitingDialog(false);
                ToastUtil.showToast( getString(R.string.network_is_no_use));
            }

            @Override
            public void onResponse(String response, int id) {
                handleResponse(response, id);
            }

            private void handleResponse(String response, int id) {
                showWaitingDialog(false);
                // The body is compared as plain text, not parsed as JSON, unlike the check
                // request.
                if (CstJiaBian.RESULT_CODE_100.equals(response)) { //发送成功
                    // 60 seconds with a 1-second tick: the button reads "(59s)", "(58s)" and so
                    // on, stays grey and disabled, then is re-enabled with retry text in onFinish.
                    countDownTimer = new CountDownTimer(60 * 1000, 1 * 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            btnSendCode.setText("已发送(" + (millisUntilFinished / 1000) + "s)");
                            btnSendCode.setBackgroundResource(R.drawable.shape_btn_round_gray);
                            btnSendCode.setEnabled(false);
                        }

                        @Override
                        public void onFinish() {
                            btnSendCode.setText("重新获取");
                            btnSendCode.setBackgroundResource(R.drawable.shape_btn_rectangle_green_new);
                            btnSendCode.setEnabled(true);
                        }
                    }.start();
                    ToastUtil.showToast(getString(R.string.code_status_success));
                } else if (CstJiaBian.RESULT_CODE_102.equals(response)) { //用户号码不存在
                    ToastUtil.showToast( getString(R.string.code_status_no_failure));
                } else if (CstJiaBian.RESULT_CODE_101.equals(response)) {  //发送次数超限
                    ToastUtil.showToast( getString(R.string.code_status_limit));
                } else {  //发送失败
                    ToastUtil.showToast( getString(R.string.code_status_fail));
                }
            }
        });
    }

    //校验验证码
    private void checkVerifyCode() {
        // Re-reads both fields, so a number edited after the code was sent is the one that gets
        // checked.
        phone = etPhone.getText().toString().trim();
        verifyCode = etVerifyCode.getText().toString().trim();
        if (UtilString.isEmpty(phone)) {
            ToastUtil.showToast( getString(R.string.forget_hint_phone));
            return;
        }
        if (phone.length() != 11 || !UtilString.isMobileNumber(phone)) {
            ToastUtil.showToast( getString(R.string.forget_hint_right_phone));
            etPhone.requestFocus();
            return;
        }
        if (UtilString.isEmpty(verifyCode)) {
            ToastUtil.showToast( getString(R.string.forget_hint_identifying_code));
            return;
        }
        showWaitingDialog(true);
        HttpUtils httpUtils = HttpUtils.getInstance();
        Map<String, String> params = new HashMap<String, String>();
        params.put("userTel", phone);
        params.put("verCode", verifyCode);
        params.put("smsEnum", CstJiaBian.FORGET_PWD_KEY);  //找回密码发送验证码

        // The same FORGET_PWD_KEY is sent so the server checks the code against the
        // password-recovery send.
        httpUtils.postFormToSsoServer("user/check", params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                showWaitingDialog(false);
                ToastUtil.showToast( getString(R.string.network_is_no_use));
            }

            @Override
            public void onResponse(String response, int id) {
                handleResponse(response, id);
            }

            private void handleResponse(String response, int id) {
                // The dialog is hidden before parsing, so malformed JSON still dismisses it and is
                // only logged.
                showWaitingDialog(false);
                try {
                    handleCheckResult(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * On RESULT_CODE_200 it opens the save-password screen with the checked phone and finishes
     * this activity. A wrong code (CODE_10008) and an expired code (CODE_10015) each get their own
     * toast. Any other result shows nothing.
     */
    private void handleCheckResult(String response) throws JSONException {
        JSONObject jsonObject = new JSONObject(response);
        String isSuccess = jsonObject.optString("result");
        if (CstJiaBian.RESULT_CODE_200.equals(isSuccess)) { //校验成功
            ToastUtil.showDebugToast(getString(R.string.forget_check_success));
            JiaBianDispatcher.openSavePwd(this,phone);
            finish();
        } else if (CstJiaBian.CODE_10008.equals(isSuccess)) { //验证码错误
            ToastUtil.showToast( getString(R.string.forget_check_fail));
        } else if (CstJiaBian.CODE_10015.equals(isSuccess)) { //验证码失效
            ToastUtil.showToast( getString(R.string.forget_check_invalidate));
        }
    }

}
