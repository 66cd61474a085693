/*
 * Collects an invitation code and submits it for the current user. The confirm button calls
 * submitInviteCode. It rejects empty input with a toast; otherwise it posts the user id and the
 * code to "commissions/extension" and reports the result code in a toast. The jump button closes
 * the screen without submitting. Page time is recorded with MobclickAgent between onResume and
 * onPause.
 */
package com.obdedor.JiaBianSupermarket.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.system.constant.CstJiaBian;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianApplication;
import com.obdedor.JiaBianSupermarket.util.HttpUtils;
import com.obdedor.JiaBianSupermarket.util.ToastUtil;
import com.torbeno.android.agm.lib.base.utils.UtilLog;
import com.torbeno.android.agm.lib.base.utils.UtilString;
import com.torbeno.android.agm.lib.ui.base.defaults.activity.BaseFullActivity;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class InviteCodeActivity extends BaseFullActivity implements View.OnClickListener {
    private EditText inviteCodeInput;
    private ImageButton backButton;
    private Button confirmButton;

    /**
     * 初始化布局。
     */
    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_invite_code);
    }

    /**
     * 初始化控件。
     */
    @Override
    protected void initViews() {
        inviteCodeInput = (EditText) findViewById(R.id.et_input_invite_code);
        backButton = (ImageButton) findViewById(R.id.ib_invite_code_jump);
        confirmButton = (Button) findViewById(R.id.btn_invite_code_confirm);
        backButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);


    }


    /**
     * Activity恢复
     */
    @Override
    protected void onResume() {
        super.onResume();
        //统计页面
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    /**
     * Activity暂停
     */
    @Override
    protected void onPause() {
        super.onPause();
        //统计时长
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    @Override
    public void onClick(View v) {
        // Only these two ids are handled; this class registers itself as the listener on both
        // buttons in initViews.
        switch (v.getId()){
            case R.id.ib_invite_code_jump:
                finish();
                break;
            case R.id.btn_invite_code_confirm:
                submitInviteCode();
                break;
            default:
        }
    }

    private void submitInviteCode(){
        // The text is trimmed, so a code made only of spaces counts as empty.
        final String inviteCode = inviteCodeInput.getText().toString().trim();
        if (UtilString.isEmpty(inviteCode)){
            ToastUtil.showToast(getString(R.string.et_input_invite_code));
        }else {
            HttpUtils httpUtils = HttpUtils.getInstance();
            Map<String,String> map = new HashMap<>();
            map.put("userId", JiaBianApplication.userInfo.getUserId());
            map.put("invitationCode",inviteCode);
             httpUtils.postFormToMainServer("commissions/extension", map, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // A network failure shows a toast and keeps the screen open, so the code can
                    // be sent again.
                    UtilLog.debug("onError = " + e.toString());
                    ToastUtil.showToast(getString(R.string.network_is_no_use));
                }

                @Override
                public void onResponse(String response, int id) {
                    handleResponse(response,id);
                }
                public void handleResponse(String response, int id) {
                    UtilLog.debug("submitInviteCode response=" + response);
                    try {
                        JSONObject object = new JSONObject(response);
                        String result = object.optString("result");
                        // Any result other than CODE_20002 is reported as a failure, and the
                        // screen closes in both cases.
                        if (CstJiaBian.CODE_20002.equals(result)){
                            ToastUtil.showToast(getString(R.string.invite_code_add_success));
                        }else {
                            ToastUtil.showToast(getString(R.string.invite_code_add_fail));
                        }
                        finish();
                    }catch (JSONException e) {
                        // A reply that is not JSON shows the failure toast but does not close the
                        // screen, unlike a parsed failure.
                        e.printStackTrace();
                        ToastUtil.showToast(getString(R.string.invite_code_add_fail));
                    }
                }
            } );

        }
    }
}
