/*
 * Collects a new login password, checks it locally and posts it with the current user id to the
 * SSO server's password insert endpoint. The back button, the skip button and a successful save
 * all end the same way: the home screen opens at tab 0, the user id is set to "0" and this screen
 * closes.
 */
package com.obdedor.JiaBianSupermarket.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.system.constant.CstJiaBian;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianApplication;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianDispatcher;
import com.obdedor.JiaBianSupermarket.system.global.ToastUtil;
import com.obdedor.JiaBianSupermarket.util.HttpUtils;
import com.torbeno.android.agm.lib.base.utils.UtilLog;
import com.torbeno.android.agm.lib.base.utils.UtilString;
import com.torbeno.android.agm.lib.ui.base.defaults.activity.BaseCustomTopActivity;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class SetLoginPasswordActivity extends BaseCustomTopActivity implements View.OnClickListener {
    private ImageButton goBack;
    private Button goJump;
    private EditText etSetPwd;
    private Button btnFinish;

    @Override
    protected void onConfirm() {
        this.setStatusBarTintEnabled(true);
        this.setStatusBarColor(this.getResources().getColor(R.color.common_system_title_color));
    }

    @Override
    protected void initTop() {
        this.setNavBarTintEnabled(true);
        this.setCustomTopLayout(R.layout.layout_set_login_password_header);
    }

    @Override
    protected void initLayout() {
        this.setContentView(R.layout.activity_set_login_password);
    }

    @Override
    protected void initViews() {
        goBack = (ImageButton) findViewById(R.id.go_back);
        goJump = (Button) findViewById(R.id.btn_go_jump);
        etSetPwd = (EditText) findViewById(R.id.et_set_pwd);
        btnFinish = (Button) findViewById(R.id.btn_finish);
        goBack.setOnClickListener(this);
        goJump.setOnClickListener(this);
        btnFinish.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.go_back:
                // Back and skip behave the same. The user id is reset to "0" after the home screen
                // is requested, and ShopActivity treats "0" as not logged in.
                JiaBianDispatcher.openHomeAtIndex(SetLoginPasswordActivity.this, 0);
                JiaBianApplication.userInfo.setUserId("0");
                finish();
                break;
            case R.id.btn_go_jump:
                JiaBianDispatcher.openHomeAtIndex(SetLoginPasswordActivity.this, 0);
                JiaBianApplication.userInfo.setUserId("0");
                finish();
                break;
            case R.id.btn_finish:
                submitPwd();
                break;
        }
    }

    private void submitPwd() {
        // Checks run on the trimmed text. Empty input shows one toast, and anything under six
        // characters, for example "abc12" with five, shows the length hint; neither case sends a
        // request.
        String userPwd = etSetPwd.getText().toString().trim();
        if (UtilString.isEmpty(userPwd)) {
            ToastUtil.show(getString(R.string.forget_pwd_null));
            return;
        } else if (userPwd.length() < 6) {
            ToastUtil.show(getString(R.string.input_pwd_hint));
            return;
        }

        HttpUtils httpUtils = new HttpUtils();
        Map<String, String> params = new HashMap<>();
        // The user id is read from the shared application user info when the password is
        // submitted.
        params.put("userId", JiaBianApplication.userInfo.getUserId());
        params.put("userPwd", userPwd);
        // On a network error only a toast appears, and the screen stays open for another try.
        httpUtils.postFormToSsoServer("user/login/userPwd/insert", params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                UtilLog.debug("onError = " + e.toString());
                ToastUtil.show(getString(R.string.network_is_no_use));
            }

            @Override
            public void onResponse(String response, int id) {
                UtilLog.debug("onResponse = " + response);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(response);
                    String result = jsonObject.optString("result");
                    // Only CODE_20002 counts as success; any other result, or a body that is not
                    // JSON, leaves the screen as it is with no message.
                    if (CstJiaBian.CODE_20002.equals(result)) {
                        ToastUtil.show("密码设置成功");
                        JiaBianDispatcher.openHomeAtIndex(SetLoginPasswordActivity.this, 0);
                        JiaBianApplication.userInfo.setUserId("0");
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }
}
