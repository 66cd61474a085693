/*
 * Runs the first stage of password recovery. requestCode validates an 11-digit mobile number,
 * starts a 60-second send-button countdown and asks the SSO server for a code under the
 * forgot-password key. requestNext then posts the phone and entered code to user/check. When the
 * check succeeds, parseJson opens the save-password screen with that phone and closes this one. A
 * waiting dialog covers each request and is closed in both callbacks.
 */
package com.obdedor.JiaBianSupermarket.ui.activity;

import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.system.constant.CstJiaBian;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianDispatcher;
import com.obdedor.JiaBianSupermarket.system.global.ToastUtil;
import com.obdedor.JiaBianSupermarket.util.AppUtils;
import com.obdedor.JiaBianSupermarket.util.HttpUtils;
import com.obdedor.JiaBianSupermarket.util.UIUtils;
import com.torbeno.android.agm.lib.base.utils.UtilString;
import com.torbeno.android.agm.lib.ui.base.defaults.activity.BaseTopActivity;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetPasswordActivity extends BaseTopActivity implements View.OnClickListener{

    private Button btnSendCode,btnNext;
    private EditText etInputPhone,etInputCode;
    /**
     * Written by requestCode and requestNext; parseJson passes the phone stored by the latest
     * requestNext to the next screen.
     */
    private String phone,code;
    private HttpUtils httpUtils;
    private CountDownTimer countDownTimer;

    @Override
    protected void onDestroy() {
        // Cancelling stops pending ticks from updating the send button once the screen is
        // destroyed; null means no code was ever requested.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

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
        setTitle("找回密码");
    }

    @Override
    protected void initLayout() {
        httpUtils = new HttpUtils();
        setContentView(R.layout.activity_jbwl_reset_password);
    }

    @Override
    protected void initViews() {

        btnNext = (Button) findViewById(R.id.reset_btn_next);
        btnNext.setOnClickListener(this);

        etInputPhone = (EditText) findViewById(R.id.et_input_phone);
        etInputCode = (EditText) findViewById(R.id.et_input_code);
        btnSendCode = (Button) findViewById(R.id.btn_send_code);
        btnSendCode.setOnClickListener(this);

        etInputCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reaching exactly six characters hands the code field to AppUtils.onInActive; any
                // other length is ignored.
                if (s.length() == 6){
                    AppUtils.onInActive(ResetPasswordActivity.this,etInputCode);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first; only the send-code and next buttons are
        // registered here.
        super.onClick(v);
        switch (v.getId()){
            case R.id.btn_send_code:
                requestCode();
                break;
            case R.id.reset_btn_next:
                requestNext();
                break;
        }
    }

    private void requestCode() {
        phone = etInputPhone.getText().toString().trim();


        // One combined check gives one message: an empty number, one that is not 11 characters and
        // one not in mobile format all show the same hint.
        if (UtilString.isEmpty(phone)||phone.length() != 11||!UtilString.isMobileNumber(phone)){
            ToastUtil.show(UIUtils.getString(R.string.right_phone_hint));
        }else {

            // This request shows the waiting dialog, and both of its callbacks close it.
            showWaitingDialog(true);

            // The countdown runs 60 s in 1 s steps, so 15800 ms remaining shows as 15s. The
            // disabled button blocks a new request until onFinish re-enables it.
            countDownTimer = new CountDownTimer(60*1000, 1000) {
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
            countDownTimer.start();

            Map<String,String> params  = new HashMap<>();
            params.put("userTel",phone);
            // The same FORGET_PWD_KEY goes with the later user/check call in requestNext.
            params.put("smsEnum",CstJiaBian.FORGET_PWD_KEY);
            httpUtils.postFormToSsoServer("sms/send", params, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    showWaitingDialog(false);
                    ToastUtil.show(getString(R.string.network_is_no_use));
                }

                @Override
                public void onResponse(String response, int id) {
                    showWaitingDialog(false);
                    // Codes are matched against the raw body: 100 is success, 102 and 101 are
                    // specific failures, and anything else shows the general failure text.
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

    private void requestNext(){
        phone = etInputPhone.getText().toString().trim();
        code = etInputCode.getText().toString().trim();

        // Only emptiness is checked here; phone format and code length are left to the server's
        // reply.
        if (UtilString.isEmpty(phone)||UtilString.isEmpty(code)){
            ToastUtil.show(UIUtils.getString(R.string.input_tel_code_hint));
        }else {
            showWaitingDialog(true);
            Map<String,String> params = new HashMap<>();
            params.put("userTel",phone);
            params.put("verCode",code);
            params.put("smsEnum",CstJiaBian.FORGET_PWD_KEY);
            httpUtils.postFormToSsoServer("user/check", params, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    showWaitingDialog(false);
                    ToastUtil.show(getString(R.string.network_is_no_use));
                }

                @Override
                public void onResponse(String response, int id) {
                    showWaitingDialog(false);
                    try {
                        // A JSONException from parseJson is only printed, so a non-JSON reply
                        // closes the dialog without any message.
                        parseJson(response);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            });
        }
    }

    /**
     * Reads result from the body. 200 moves on to the save-password screen with the phone, and
     * 10008, 10015 and 10016 show their own messages. Any other result shows nothing.
     */
    private void parseJson(String response) throws JSONException {
        JSONObject jsonObject  = new JSONObject(response);
        String result = jsonObject.optString("result");
        if (CstJiaBian.RESULT_CODE_200.equals(result)){
            ToastUtil.showToast(getString(R.string.forget_check_success));
            JiaBianDispatcher.openSavePwd(this,phone);
            // finish removes this screen, so going back from the save-password screen does not
            // return to code entry.
            finish();
        }else if (CstJiaBian.CODE_10008.equals(result)){
            ToastUtil.show(getString(R.string.forget_check_fail));
        }else if (CstJiaBian.CODE_10015.equals(result)){
            ToastUtil.show(getString(R.string.forget_check_invalidate));
        }else if (CstJiaBian.CODE_10016.equals(result)){
            ToastUtil.show(getString(R.string.forget_check_no_register));
        }
    }
}
