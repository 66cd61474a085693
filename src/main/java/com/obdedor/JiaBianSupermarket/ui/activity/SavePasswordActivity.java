/*
 * Lets a user set a new password for the phone number passed in the launching intent. initViews
 * finds the two password fields, the confirm button and two eye buttons, and routes all of them to
 * onClick. Confirm runs requestResetPwd, which checks that both fields are filled, the first has
 * at least six characters and both match, then posts the phone and password to "user/pwd/update"
 * on the SSO server. parseJson reads the result code: the success code opens password login, the
 * failure code reopens the find-password screen, and either one closes this screen. The back icon
 * asks before leaving.
 */
package com.obdedor.JiaBianSupermarket.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.system.constant.CstJiaBian;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianDispatcher;
import com.obdedor.JiaBianSupermarket.system.global.ToastUtil;
import com.obdedor.JiaBianSupermarket.util.HttpUtils;
import com.torbeno.android.agm.lib.base.utils.UtilString;
import com.torbeno.android.agm.lib.ui.base.defaults.activity.BaseTopActivity;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 保存修改密码
 */
public class SavePasswordActivity extends BaseTopActivity implements View.OnClickListener {
    private EditText etPwd;
    private EditText etConfirmPwd;
    private Button btnConfirmFinish;
    private ImageButton btnHidePwd;
    private ImageButton btnHidePwdConfirm;
    /**
     * True while etPwd masks its text; only switchPwd flips it.
     */
    private boolean isHidden = true;
    /**
     * Same role as isHidden, but for etConfirmPwd and switchPwdConfirm.
     */
    private boolean isHiddenConfirm = true;

    /**
     * Sent as userTel; if the intent carries no "phone" extra it is null in the request params.
     */
    private String phone;

    @Override
    protected void onConfirm() {
        setStatusBarTintEnabled(true);
        setStatusBarColor(getResources().getColor(R.color.common_system_title_color));
    }

    @Override
    protected void initToolbarContent() {
        setNavigationBarTintEnabled(true);
        setAppBarColor(getResources().getColor(R.color.common_system_title_color));
        // The back icon uses the listener field instead of finishing directly, so leaving always
        // goes through the discard-changes dialog.
        setNavigationIconRes(R.mipmap.icon_back_white, listener);
        setTitle("重置密码");
    }

    @Override
    protected void initViews() {
        phone = getIntent().getStringExtra("phone");

        etPwd = (EditText) findViewById(R.id.et_input_pwd);
        etConfirmPwd = (EditText) findViewById(R.id.et_input_confirm_pwd);
        btnConfirmFinish = (Button) findViewById(R.id.btn_confirm);
        btnHidePwd = (ImageButton) findViewById(R.id.ib_pwd_switch_see);
        btnHidePwdConfirm = (ImageButton) findViewById(R.id.ib_pwd_switch_see_confirm);

        btnConfirmFinish.setOnClickListener(this);
        btnHidePwd.setOnClickListener(this);
        btnHidePwdConfirm.setOnClickListener(this);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_jbwl_save_password);
    }

    @Override
    public void onClick(View v) {
        // The base class sees the click first, then the view id picks the action here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_confirm:
                requestResetPwd();
                break;
            case R.id.ib_pwd_switch_see: //显示或隐藏原始密码
                switchPwd();
                break;
            case R.id.ib_pwd_switch_see_confirm: //显示或隐藏确认密码
                switchPwdConfirm();
                break;
        }
    }


    /**
     * Builds and shows a confirmation dialog. Only the positive button finishes the activity. The
     * negative button has a null listener, so it just closes the dialog and the user stays on the
     * form.
     */
    private MenuItem.OnMenuItemClickListener listener =
            new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    AlertDialog dialog = new AlertDialog.Builder(SavePasswordActivity.this)
                            .setTitle("重置密码")
                            .setMessage("是否放弃本次修改？")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            })
                            .setNegativeButton("取消", null)
                            .create();
                    dialog.show();
                    return false;
                }
            };

    private void requestResetPwd() {
        // Both inputs are trimmed, so leading and trailing spaces are neither counted toward the
        // length nor sent.
        String pwd = etPwd.getText().toString().trim();
        String confirmPwd = etConfirmPwd.getText().toString().trim();
        if (UtilString.isEmpty(pwd) || UtilString.isEmpty(confirmPwd)) {
            ToastUtil.show(getString(R.string.forget_pwd_null));
        } else if (pwd.length() < 6) {
            ToastUtil.show("请输入6-20位字符");
        } else if (!pwd.equals(confirmPwd)) {
            ToastUtil.show(getString(R.string.register_tip_pwd_not_equal));
        } else {
            showWaitingDialog(true);
            // Disabling the button keeps a second tap from sending another request while one is
            // pending; both callbacks enable it again.
            btnConfirmFinish.setEnabled(false);
            HttpUtils httpUtils = new HttpUtils();
            Map<String, String> params = new HashMap<String, String>();
            params.put("userTel", phone);
            params.put("userPwd", pwd);
            httpUtils.postFormToSsoServer("user/pwd/update", params, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    btnConfirmFinish.setEnabled(true);
                    showWaitingDialog(false);
                    ToastUtil.show(getString(R.string.network_is_no_use));
                }

                @Override
                public void onResponse(String response, int id) {
                    btnConfirmFinish.setEnabled(true);
                    showWaitingDialog(false);
                    try {
                        // parseJson throws JSONException for a body that is not JSON; it is only
                        // logged, and the form stays open with the button enabled.
                        parseJson(response);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Any result other than the two handled codes leaves the screen open with no message.
     */
    private void parseJson(String response) throws JSONException {
        JSONObject json = new JSONObject(response);
        String result = json.optString("result");
        if (CstJiaBian.CODE_20006.equals(result)) {
            ToastUtil.show(getString(R.string.update_pwd_success));
            JiaBianDispatcher.openPasswordLogin(SavePasswordActivity.this);
            finish();
        } else if (CstJiaBian.CODE_20005.equals(result)) {
            ToastUtil.show(getString(R.string.update_pwd_fail));
            JiaBianDispatcher.openFindPassword(SavePasswordActivity.this);
            finish();
        }
    }


    /**
     * 隐藏或者显示原始密码
     */
    private void switchPwd() {
        // While the text is hidden, HideReturnsTransformationMethod shows it plainly with the
        // open-eye icon. Otherwise PasswordTransformationMethod masks it again with the closed-eye
        // icon.
        if (isHidden) {
            etPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            btnHidePwd.setImageResource(R.mipmap.icon_setting_eye);
        } else {
            etPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
            btnHidePwd.setImageResource(R.mipmap.icon_setting_eyeclose);
        }
        isHidden = !isHidden;
        etPwd.postInvalidate();
        // Moving the selection to the end keeps the cursor after the last character once the
        // transformation has changed; the cast is made only when the text is Spannable.
        CharSequence charSequence = etPwd.getText();
        if (charSequence instanceof Spannable) {
            Spannable spanText = (Spannable) charSequence;
            Selection.setSelection(spanText, charSequence.length());
        }
    }

    /**
     * 隐藏或者显示确认密码
     */
    private void switchPwdConfirm() {
        // Same toggle as switchPwd, but for the confirm field, using its own flag and eye button
        // so the two fields switch independently.
        if (isHiddenConfirm) {
            etConfirmPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            btnHidePwdConfirm.setImageResource(R.mipmap.icon_setting_eye);
        } else {
            etConfirmPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
            btnHidePwdConfirm.setImageResource(R.mipmap.icon_setting_eyeclose);
        }
        isHiddenConfirm = !isHiddenConfirm;
        etConfirmPwd.postInvalidate();
        CharSequence charSequence = etConfirmPwd.getText();
        if (charSequence instanceof Spannable) {
            Spannable spanText = (Spannable) charSequence;
            Selection.setSelection(spanText, charSequence.length());
        }
    }

}
