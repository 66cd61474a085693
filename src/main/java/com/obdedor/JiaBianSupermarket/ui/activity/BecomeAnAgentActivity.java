/*
 * Collects a name, phone number and city and submits them with the userId to the backup server as
 * an agent application. Only the phone number is checked on the device; name and city are sent as
 * typed and may be empty. The confirm button stays disabled while the request is in flight. A 200
 * reply carrying non-empty data opens the QR-code screen with that data and closes this one.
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
import com.obdedor.JiaBianSupermarket.system.global.JiaBianApplication;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianDispatcher;
import com.obdedor.JiaBianSupermarket.util.HttpUtils;
import com.obdedor.JiaBianSupermarket.util.ToastUtil;
import com.torbeno.android.agm.lib.base.utils.UtilLog;
import com.torbeno.android.agm.lib.base.utils.UtilString;
import com.torbeno.android.agm.lib.ui.base.defaults.activity.BaseCustomTopActivity;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/***********************
 * 成为代理
 ***********************/

public class BecomeAnAgentActivity extends BaseCustomTopActivity implements View.OnClickListener{
    private Context context;
    private TextView titleView;
    private EditText nameInput;//姓名输入框
    private EditText phoneInput;//手机号输入框
    private EditText cityInput;//城市输入框
    private Button confirmButton;//确定按钮
    private HttpUtils httpUtils;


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
        titleView.setText("成为代理");
        setCustomTop(topView);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_become_an_agent);
        context = this;
        httpUtils = HttpUtils.getInstance();
    }

    @Override
    protected void initViews() {
        nameInput = (EditText) findViewById(R.id.et_input_name);
        phoneInput = (EditText) findViewById(R.id.et_input_phone);
        cityInput = (EditText) findViewById(R.id.et_input_city);
        confirmButton = (Button) findViewById(R.id.btn_confirm);
        // The back arrow's listener is set in initTop, so both clicks arrive at onClick below.
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base class handler runs first, then this switch handles the ids it knows.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back_home:
                finish();
                break;
            case R.id.btn_confirm:
                submitAgentApplication();
                break;
        }
    }

    private void submitAgentApplication() {
        String userName = nameInput.getText().toString().trim();
        String userTel = phoneInput.getText().toString().trim();
        // The checks run in order: empty, then exactly 11 characters, then
        // UtilString.isMobileNumber. The last two give the same toast, and any failure sends
        // nothing.
        if (UtilString.isEmpty(userTel)) {
            ToastUtil.showToast("请输入手机号码");
        } else {
            if (userTel.length() != 11) {//位数不对
                ToastUtil.showToast("请输入正确的手机号码");
            }else if(!UtilString.isMobileNumber(userTel)){
                ToastUtil.showToast("请输入正确的手机号码");
            } else {
                String city = cityInput.getText().toString().trim();
                // Disabled before posting so repeated taps cannot send duplicate applications.
                // Both callbacks re-enable it, whether the request errors or any response arrives.
                confirmButton.setEnabled(false);
                Map<String, String> params = new HashMap<>();
                params.put("userId", JiaBianApplication.userInfo.getUserId());
                params.put("userName", userName);
                params.put("userTel", userTel);
                // The city is sent under the address key.
                params.put("address", city);
                //向服务器提交代理申请
                httpUtils.postFormToBackupServer("inviter/insertinviteuser", params, new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        confirmButton.setEnabled(true);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        handleResponse(response, id);
                    }

                    public void handleResponse(String response, int id) {
                        confirmButton.setEnabled(true);
                        UtilLog.debug("response=" + response);
                        handleSubmitResult(response);
                    }
                });
            }
        }
    }

    //处理提交结果
    private void handleSubmitResult(String response) {
        // Reads result as a string. A 200 reply with a non-empty data string opens the QR-code
        // screen with that string and finishes. A 200 reply with empty data does nothing visible,
        // and any other result is only logged. Only a body that is not valid JSON shows the
        // failure toast.
        try {
            JSONObject jsonObject = new JSONObject(response);
            String result = jsonObject.optString("result");
            if (CstJiaBian.RESULT_CODE_200.equals(result)) {
                String data = jsonObject.optString("data");
                if (UtilString.isNotEmpty(data)) {
                    JiaBianDispatcher.openQRCode(context, data);
                    // Finishing after the navigation means back from the QR screen does not return
                    // to the submitted form.
                    finish();
                }
            } else {
                UtilLog.debug("result=" + result);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtil.showToast("提交失败，请稍后重试");
        }
    }
}
