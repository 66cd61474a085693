/*
 * Screen for setting a login password, with a password field, a confirmation field, a visibility
 * switch and a confirm button. On confirm, the trimmed entries must both be non-empty and equal.
 * The userId and password are then posted to the SSO endpoint "user/login/userPwd/insert" while a
 * waiting dialog is shown. The response's "result" field decides between success, which closes the
 * screen, shows a toast and broadcasts a user-info update, and a failure toast. The "userTel"
 * intent extra is read into a field when the layout is set up.
 */
package com.obdedor.JiaBianSupermarket.ui.activity;

import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.system.constant.CstJiaBian;
import com.obdedor.JiaBianSupermarket.system.global.BroadCastManager;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianApplication;
import com.obdedor.JiaBianSupermarket.util.HttpUtils;
import com.obdedor.JiaBianSupermarket.util.ToastUtil;
import com.obdedor.JiaBianSupermarket.widget.SwitchView;
import com.torbeno.android.agm.lib.base.utils.UtilLog;
import com.torbeno.android.agm.lib.base.utils.UtilString;
import com.torbeno.android.agm.lib.ui.base.defaults.activity.BaseCustomTopActivity;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingLoginPwdActivity extends BaseCustomTopActivity {


    private TextView tvTitle;

    private EditText etPassword;
    private EditText etConfirmPassword;
    private Button btnConfirm;

    private SwitchView switchPassword;
    private boolean isPasswordVisible;

    private String userTel;

    @Override
    protected void onConfirm() {
        //设置 trans系统状态栏  就是设置里面有一个透明
        setStatusBarTintEnabled(true);
        setStatusBarColor(getResources().getColor(R.color.status_bar_color));
    }

    @Override
    protected void initTop() {
        View topView = LayoutInflater.from(SettingLoginPwdActivity.this).inflate(R.layout.layout_detail_top, null);
        topView.findViewById(R.id.iv_back_home).setOnClickListener(SettingLoginPwdActivity.this);
        tvTitle = (TextView) topView.findViewById(R.id.tv_title);
        tvTitle.setText("设置登录密码");
        setCustomTop(topView);
    }

    @Override
    protected void initLayout() {

        // getStringExtra returns null when the starting intent has no "userTel" extra.
        userTel = getIntent().getStringExtra("userTel");

        setContentView(R.layout.activity_setting_login_pwd);
    }


    private HttpUtils httpClient;

    @Override
    protected void initViews() {

        httpClient = HttpUtils.getInstance();

        etPassword = (EditText) findViewById(R.id.et_user_pwd);
        etConfirmPassword = (EditText) findViewById(R.id.et_confirm_user_pwd);
        btnConfirm = (Button) findViewById(R.id.btn_confirm);
        switchPassword = (SwitchView) findViewById(R.id.btn_switch_password);

        btnConfirm.setOnClickListener(SettingLoginPwdActivity.this);
        switchPassword.setOnClickListener(SettingLoginPwdActivity.this);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_confirm:
                requestSetLoginPassword();
                break;
            case R.id.iv_back_home:
                SettingLoginPwdActivity.this.finish();
                break;
            case R.id.btn_switch_password:
                togglePasswordVisibility();
                break;
            default:
                break;
        }
    }


    /**
     * 实际交互的接口
     */
    private void requestSetLoginPassword() {

        // Both entries are trimmed before they are checked and sent. For example, " abc " and
        // "abc" count as equal, and "abc" is what goes to the server.
        String password = etPassword.getText().toString().trim();
        String confirmPassword = etConfirmPassword.getText().toString().trim();

        //密码
        if (UtilString.isEmpty(password) || UtilString.isEmpty(confirmPassword)) {
            ToastUtil.showToast(getString(R.string.forget_pwd_null));
            return;
        }
        if (!password.equals(confirmPassword)) {
            ToastUtil.showToast(getString(R.string.register_tip_pwd_not_equal));
            return;
        }


        // The dialog is shown only after validation passes. Both the error callback and the
        // response callback hide it again.
        showWaitingDialog(true);

        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", JiaBianApplication.userInfo.getUserId());
        params.put("userPwd", password);

        // @关键步骤 传参 以及url
        httpClient.postFormToSsoServer("user/login/userPwd/insert", params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                SettingLoginPwdActivity.this.showWaitingDialog(false);

                ToastUtil.showToast(getString(R.string.network_is_no_use));
            }

            @Override
            public void onResponse(String response, int id) {
                UtilLog.debug("requestSetLoginPassword response=" + response);
                SettingLoginPwdActivity.this.showWaitingDialog(false);
                try {
                    // A JSONException from a non-JSON body is shown as the same failure toast as
                    // an unsuccessful result.
                    handleSetPasswordResponse(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showToast("密码设置失败，请稍后重试");
                }
            }
        });
    }

    private void handleSetPasswordResponse(String response) throws JSONException {
        JSONObject object = new JSONObject(response);
        String result = object.optString("result");
        // Only CODE_20002 counts as success. Any other value fails, including the empty string
        // optString returns when "result" is missing.
        if (CstJiaBian.CODE_20002.equals(result)) {

            // finish only schedules the activity to close, so the toast and broadcast below still
            // run.
            SettingLoginPwdActivity.this.finish();

            ToastUtil.showToast("密码设置成功");

            BroadCastManager.sendUserInfoUpdate(SettingLoginPwdActivity.this);

        } else {
            ToastUtil.showToast("密码设置失败，请稍后重试");
        }
    }


    private void togglePasswordVisibility() {
        // When the switch is opened, both fields show plain text. When it is closed, both are
        // masked again.
        if (switchPassword.isOpened()) {
            etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            etConfirmPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            etConfirmPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }

        // 切换后把光标移到末尾
        if (etPassword.isFocused()) {
            etPassword.postInvalidate();
            Editable etable = etPassword.getText();
            if (etable instanceof Spannable) {
                Selection.setSelection((Spannable) etable, etable.length());
            }
        }

        if (etConfirmPassword.isFocused()) {
            etConfirmPassword.postInvalidate();
            Editable etable = etConfirmPassword.getText();
            if (etable instanceof Spannable) {
                Selection.setSelection((Spannable) etable, etable.length());
            }
        }
    }
}
