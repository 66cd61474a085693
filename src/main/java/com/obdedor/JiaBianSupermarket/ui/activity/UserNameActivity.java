/*
 * Lets the user change their user name, subject to a server check. The confirm button first posts
 * to user/name/change. A data value of STATUS_ONE means no further change is allowed, and only
 * STATUS_ZERO leads to updateUserName posting the new name to user/name/update. On success, the
 * global JiaBianApplication.userInfo takes the new name, a user-info broadcast is sent, and the
 * screen closes.
 */
package com.obdedor.JiaBianSupermarket.ui.activity;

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
import com.torbeno.android.agm.lib.base.utils.UtilString;
import com.torbeno.android.agm.lib.ui.base.defaults.activity.BaseCustomTopActivity;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class UserNameActivity extends BaseCustomTopActivity
{
    private EditText nameInput;
    private Button   confirmButton;
    private TextView titleView;
    private HttpUtils httpUtils;
    /**
     * Rewritten from the input by both steps, so it always holds the latest trimmed text.
     */
    private String newName;

    @Override
    protected void onConfirm()
    {
        setStatusBarTintEnabled(true);

        this.setStatusBarColor(getResources().getColor(R.color.status_bar_color));
    }

    @Override
    protected void initTop()
    {
        View topView = LayoutInflater.from(this).inflate(R.layout.layout_detail_top,null);
        topView.findViewById(R.id.iv_back_home).setOnClickListener(this);
        titleView = (TextView) topView.findViewById(R.id.tv_title);
        titleView.setText("用户名");
        this.setCustomTop(topView);

    }

    @Override
    protected void initLayout()
    {
        httpUtils = HttpUtils.getInstance();
        this.setContentView(R.layout.activity_username);


    }

    @Override
    protected void initViews() {
        nameInput = (EditText) findViewById(R.id.et_user_name);
        confirmButton = (Button) findViewById(R.id.btn_confirm_change);
        confirmButton.setOnClickListener(this);

    }

    private void checkNameChangeAllowed()
    {
        // Trimmed first, so input that is only whitespace counts as empty and sends no request.
        newName = nameInput.getText().toString().trim();
        if(!UtilString.isEmpty(newName))
        {
            Map<String, String> params = new HashMap<String, String>();
            params.put("id", JiaBianApplication.userInfo.getUserId());
            httpUtils.postFormToSsoServer("user/name/change", params, new StringCallback() {
                // A network error at the check step gives the user no feedback.
                @Override
                public void onError(Call call, Exception e, int id) {

                }

                @Override
                public void onResponse(String nameChangeResponse, int id)
                {
                    try {
                        JSONObject jsonObject = new JSONObject(nameChangeResponse);
                        String result = jsonObject.optString("result");
                        if(CstJiaBian.RESULT_CODE_200.equals(result))
                        {
                            String nameStatus =jsonObject.optString("data");
                            // Any data value other than the two constants does nothing, and a
                            // result code other than 200 is also ignored.
                            if(CstJiaBian.STATUS_ONE.equals(nameStatus))
                            {
                                ToastUtil.showToast("你已经修改过一次用户名了，不能再次修改了");
                            }else if(CstJiaBian.STATUS_ZERO.equals(nameStatus)) {
                                // updateUserName reads the input again, so text edited while the
                                // check was in flight is what gets saved.
                                updateUserName();
                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

        }

    }

    private void updateUserName()
    {
        newName =nameInput.getText().toString().trim();
        // sentName fixes the value for the callback. newName is a field, and a second tap could
        // overwrite it before this response arrives.
        final String sentName = newName;
        if(!UtilString.isEmpty(newName))
        {

            Map<String, String> params = new HashMap<String, String>();
            params.put("id", JiaBianApplication.userInfo.getUserId());
            params.put("userName", newName);
            httpUtils.postFormToSsoServer("user/name/update", params, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    ToastUtil.showToast(UserNameActivity.this.getString(R.string.network_is_no_use));
                }

                @Override
                public void onResponse(String nameUpdateResponse, int id)
                {
                    try {
                        JSONObject jsonObject = new JSONObject(nameUpdateResponse);
                        String result = jsonObject.optString("result");
                        if(CstJiaBian.RESULT_CODE_200.equals(result))
                        {
                            ToastUtil.showToast("用户名修改成功!");
                            // The local user is updated before the broadcast, so receivers reading
                            // JiaBianApplication.userInfo see the new name. The screen then closes.
                            JiaBianApplication.userInfo.setUserName(sentName);
                            BroadCastManager.sendUserInfoUpdate(UserNameActivity.this);
                            UserNameActivity.this.finish();

                        }else
                        {
                            // On failure the screen stays open, so the user can try again.
                            ToastUtil.showToast("修改失败，请稍后重试");

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

        }

    }

    @Override
    public void onClick(View v)
    {
        super.onClick(v);
        switch (v.getId())
        {
            case R.id.iv_back_home:
                this.finish();
                break;
            case R.id.btn_confirm_change:
                // The confirm button always runs the permission check first and never calls
                // updateUserName directly.
                this.checkNameChangeAllowed();
                break;
        }
    }
}
