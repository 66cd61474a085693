/*
 * Lets the current user give points to another user, identified by phone number. The confirm
 * button calls sendIntegral. It checks the phone number and the amount locally, then posts the
 * recipient's phone, the sender's id and the amount to "user/send" while the waiting dialog is
 * shown. The result code in the reply picks the toast. On the success code the activity also sends
 * a broadcast through BroadCastManager and closes. initLayout sets httpUtils and context, and both
 * sendIntegral and its callback use them.
 */
package com.obdedor.JiaBianSupermarket.ui.activity;

import android.content.Context;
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
import com.obdedor.JiaBianSupermarket.util.UIUtils;
import com.torbeno.android.agm.lib.base.utils.UtilLog;
import com.torbeno.android.agm.lib.base.utils.UtilString;
import com.torbeno.android.agm.lib.ui.base.defaults.activity.BaseCustomTopActivity;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class IntegralGiftActivity extends BaseCustomTopActivity {
    private EditText phoneInput,integralInput;
    private Button confirmButton;
    private TextView titleView;
    private HttpUtils httpUtils;
    /**
     * The amount as typed, after trimming; it is sent as text and is never parsed to a number
     * here.
     */
    private String integralScore;
    /**
     * Holds this activity so the anonymous callback can pass it to BroadCastManager.
     */
    private Context context;

    @Override
    protected void onConfirm() {
        setStatusBarTintEnabled(true);
        setStatusBarColor(getResources().getColor(R.color.status_bar_color));
    }

    @Override
    protected void initTop() {
        View topView = LayoutInflater.from(this).inflate(R.layout.layout_detail_top,null);
        topView.findViewById(R.id.iv_back_home).setOnClickListener(this);
        titleView = (TextView) topView.findViewById(R.id.tv_title);
        titleView.setText("赠送积分");
        setCustomTop(topView);
    }

    @Override
    protected void initLayout() {
        httpUtils = HttpUtils.getInstance();
        context = this;
        setContentView(R.layout.activity_integral_gift);
    }

    @Override
    protected void initViews() {
        phoneInput = (EditText) findViewById(R.id.et_user_phone);
        integralInput = (EditText) findViewById(R.id.et_integral_number);
        confirmButton = (Button) findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            // The confirm button is registered in initViews, and the back arrow in initTop.
            case R.id.btn_confirm:
                sendIntegral();
                break;
            case R.id.iv_back_home:
                finish();
                break;
            default:
        }
    }

    private void sendIntegral() {
        String userPhone = phoneInput.getText().toString().trim();
        // Checks run in order: empty, then an exact length of 11, then the library's mobile-number
        // format. Any failure shows the phone hint and stops before a request is made.
        if (UtilString.isEmpty(userPhone) || userPhone.length() != 11 || !UtilString.isMobileNumber(userPhone)) {
            ToastUtil.showToast(UIUtils.getString(R.string.right_phone_hint));
            return;
        }else {
            // Giving to oneself is refused only when a stored own number exists and equals the
            // input; with no stored number this check is skipped.
            String userTel = JiaBianApplication.userInfo.getUserTel();
            if (UtilString.isNotEmpty(userTel) && userTel.equals(userPhone)) {
                ToastUtil.showToast("赠送失败，请输入对方手机号");
                return;
            }
        }

        integralScore = integralInput.getText().toString().trim();

        // Empty text and the exact text "0" are rejected here. An amount larger than the balance is reported
        // by the server as CODE_10025.
        if (UtilString.isEmpty(integralScore) || "0".equals(integralScore)){
            ToastUtil.showToast("赠送积分为0,请重新输入");
            return;
        }

        // Both callbacks close this dialog.
        showWaitingDialog(true);

            Map<String, String> param = new HashMap<>();
            param.put("userTel", userPhone);
            param.put("userId", JiaBianApplication.userInfo.getUserId());
            param.put("userScore", integralScore);
            httpUtils.postFormToMainServer("user/send", param, new StringCallback() {
                @Override
                public void onResponse(String response, int id) {
                    handleResponse(response,id);
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    // A network failure only closes the dialog; no toast is shown and the inputs
                    // are kept.
                    showWaitingDialog(false);
                }

                public void handleResponse(String response, int id) {
                    UtilLog.debug("response="+response);
                    showWaitingDialog(false);
                    try {
                        JSONObject object = new JSONObject(response);
                        String result = object.optString("result");
                        // Only CODE_20006 closes the screen; every other result keeps the inputs
                        // so the user can try again.
                        if (CstJiaBian.CODE_20006.equals(result)) {
                            ToastUtil.showToast("赠送积分成功");
                            // The broadcast goes out with the saved context before finish is
                            // called.
                            BroadCastManager.sendIntegerFinish(context);
                            finish();
                        }else if (CstJiaBian.CODE_20005.equals(result)) {
                            ToastUtil.showToast("赠送失败，请稍后重试");
                        }else if (CstJiaBian.CODE_10002.equals(result)) {
                            ToastUtil.showToast("赠送的用户不存在");
                        } else if (CstJiaBian.CODE_10025.equals(result)) {
                            ToastUtil.showToast("赠送的积分大于已有的积分");
                        } else {
                            ToastUtil.showToast("赠送失败");
                        }
                    } catch (JSONException e) {
                        // Malformed JSON is only logged; no toast is shown and the screen stays
                        // open.
                        e.printStackTrace();
                    }
                }
            });
        }
}
