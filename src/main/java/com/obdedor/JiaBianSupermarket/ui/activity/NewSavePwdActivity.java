/*
 * Lets a user set a new password for the phone number passed in the "userTel" intent extra. The
 * overridden hooks set the status bar colour, build a top bar titled 重置密码, read the extra and bind
 * two password fields, a confirm button and a visibility switch, with every click handled in
 * onClick. Submitting checks that both fields are filled and equal, then posts the number and
 * password to the SSO server. On the success code it stores the password in the app-wide user
 * info, closes the screen and broadcasts a user-info update.
 */
package com.obdedor.JiaBianSupermarket.ui.activity;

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
import com.torbeno.android.agm.lib.base.utils.UtilString;
import com.torbeno.android.agm.lib.ui.base.defaults.activity.BaseCustomTopActivity;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class NewSavePwdActivity extends BaseCustomTopActivity {

    private HttpUtils httpUtils;
    /**
     * Holds the phone number read from the intent in initLayout. getStringExtra gives null when
     * the launching intent has no "userTel" extra.
     */
    private String userTel;
    private EditText newPassword;
    private EditText confirmPassword;
    private Button confirmButton;
    private SwitchView switchPassword;
    private TextView titleView;

    @Override
    protected void onConfirm() {
        setStatusBarTintEnabled(true);
        setStatusBarColor(getResources().getColor(R.color.status_bar_color));
    }

    @Override
    protected void initTop() {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_detail_top, null);
        // The back icon uses this activity as its listener, so its clicks reach the iv_back_home
        // case in onClick.
        view.findViewById(R.id.iv_back_home).setOnClickListener(this);
        titleView = (TextView) view.findViewById(R.id.tv_title);
        titleView.setText("重置密码");
        setCustomTop(view);
    }

    @Override
    protected void initLayout() {
        httpUtils = HttpUtils.getInstance();
        userTel = getIntent().getStringExtra("userTel");
        setContentView(R.layout.activity_setting_login_pwd);
    }

    @Override
    protected void initViews() {
        newPassword = (EditText) findViewById(R.id.et_user_pwd);
        confirmPassword = (EditText) findViewById(R.id.et_confirm_user_pwd);
        confirmButton = (Button) findViewById(R.id.btn_confirm);
        switchPassword = (SwitchView) findViewById(R.id.btn_switch_password);

        confirmButton.setOnClickListener(this);
        switchPassword.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The base class sees the click first; only the three ids below are handled here, and any
        // other id falls through the switch.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_back_home:
                finish();
                break;
            case R.id.btn_switch_password:
                togglePasswordVisibility();
                break;
            case R.id.btn_confirm:
                updatePassword();
                break;
        }
    }

    private void updatePassword() {
        // Trimming makes whitespace-only input count as empty and drops outer spaces from the
        // saved password. The value is final because the callback below passes it on to
        // handleUpdateResult.
        final String newPwd = newPassword.getText().toString().trim();
        String newPwd2 = confirmPassword.getText().toString().trim();
        if (UtilString.isEmpty(newPwd) || UtilString.isEmpty(newPwd2)) {
            ToastUtil.showToast(getString(R.string.forget_pwd_null));
            return;
        }
        // The comparison runs on trimmed text, so "abc " and "abc" count as a match.
        if (!newPwd.equals(newPwd2)) {
            ToastUtil.showToast(getString(R.string.register_tip_pwd_not_equal));
            return;
        }

        // The dialog shown here is hidden on every callback path: in onError and at the start of
        // handleResponse.
        showWaitingDialog(true);

        Map<String, String> params = new HashMap<>();
        params.put("userTel", userTel);
        params.put("userPwd", newPwd);

        httpUtils.postFormToSsoServer("user/pwd/update", params, new StringCallback() {
            @Override
            public void onResponse(String o, int i) {
                handleResponse(o, i);
            }

            @Override
            public void onError(Call call, Exception e, int i) {
                showWaitingDialog(false);
                ToastUtil.showToast(getString(R.string.network_is_no_use));
            }

            // A body that is not valid JSON raises JSONException, which shows the failure toast.
            // The dialog is already hidden by then.
            public void handleResponse(String response, int code) {
                showWaitingDialog(false);
                try {
                    handleUpdateResult(response, newPwd);
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showToast(getString(R.string.update_pwd_fail));
                }
            }

        });
    }

    /**
     * Only the "result" field decides the outcome. optString returns an empty string when the
     * field is absent, so a reply that is neither CODE_20006 nor CODE_20005 changes nothing and
     * shows no toast.
     */
    private void handleUpdateResult(String response, String newPwd) throws JSONException {
        JSONObject object = new JSONObject(response);
        String result = object.optString("result");
        if (CstJiaBian.CODE_20006.equals(result)) {
            ToastUtil.showToast(getString(R.string.update_pwd_success));
            // Keeps the in-memory user info in step with the password just accepted by the server.
            JiaBianApplication.userInfo.setUserPwd(newPwd);
            finish();
            // finish() only schedules the close, so this broadcast still runs with this activity
            // as its context.
            BroadCastManager.sendUserInfoUpdate(this);
        } else if (CstJiaBian.CODE_20005.equals(result)) {
            ToastUtil.showToast(getString(R.string.update_pwd_fail));
        }
    }

    /**
     * 设置EditText可见,不可见
     */
    private void togglePasswordVisibility() {
        // When the switch is open, HideReturnsTransformationMethod shows the characters. Otherwise
        // PasswordTransformationMethod masks them, and both fields always switch together.
        if (switchPassword.isOpened()) {
            newPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            confirmPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            newPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            confirmPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // Only the field that has focus gets its cursor moved, because that is the field the user
        // is typing in.
        if (newPassword.isFocused()) {
            newPassword.postInvalidate();
            // 切换后将EditText光标置于末尾
            CharSequence charSequence = newPassword.getText();
            // An EditText's text is an Editable, which is Spannable, so this branch normally runs.
            // The check guards the cast.
            if (charSequence instanceof Spannable) {
                Spannable spanText = (Spannable) charSequence;
                Selection.setSelection(spanText, charSequence.length());
            }
        }
        if (confirmPassword.isFocused()) {
            confirmPassword.postInvalidate();
            CharSequence charSequence = confirmPassword.getText();
            if (charSequence instanceof Spannable) {
                Spannable spanText = (Spannable) charSequence;
                Selection.setSelection(spanText, charSequence.length());
            }
        }
    }

}
