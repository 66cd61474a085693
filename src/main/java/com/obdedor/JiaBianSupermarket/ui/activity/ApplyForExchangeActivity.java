/*
 * Screen where the user requests exchanging a number of people, checked against a ceiling passed
 * in, paid to an Alipay and/or WeChat account. The base activity's hooks set the status bar,
 * header and content view; initViews then binds the fields and reads the "nonpayment" extra, which
 * submit needs later as its upper limit. Tapping confirm runs submit. It validates the inputs in
 * order, disables the button and posts a form to "inviter/withdrawals". The callback re-enables
 * the button. On success it broadcasts a refresh and shows a popup whose dismissal closes the
 * screen.
 */
package com.obdedor.JiaBianSupermarket.ui.activity;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.system.constant.CstJiaBian;
import com.obdedor.JiaBianSupermarket.system.global.BroadCastManager;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianApplication;
import com.obdedor.JiaBianSupermarket.ui.popwindow.ShowApplyForExchangeSuccessPop;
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

/**
 * Implements both listeners itself, so header back, confirm and popup dismissal are all routed
 * through this instance.
 */
public class ApplyForExchangeActivity extends BaseCustomTopActivity implements View.OnClickListener, PopupWindow.OnDismissListener{
    private TextView mTvTitle;
    private Button mBtnConfirm;
    private ShowApplyForExchangeSuccessPop mExchangeSuccessPop;
    /**
     * Holds this activity so the network callback can send the refresh broadcast with a Context.
     */
    private Context tempContext;
    /**
     * Raw text of the extra, parsed as an int in submit each time it runs.
     */
    private String nonpayment;

    private EditText mEtInputNumber;

    private EditText mEtInputAliAccount;
    private EditText mEtConfirmAliAccount;

    private EditText mEtInputWeChatAccount;
    private EditText mEtConfirmWeChatAccount;

    private HttpUtils mHttpUtils;

    @Override
    protected void onConfirm() {
        // Enables status bar tinting before its colour is set.
        setStatusBarTintEnabled(true);
        setStatusBarColor(getResources().getColor(R.color.status_bar_color));
    }

    @Override
    protected void initTop() {
        // The header is inflated with no parent and handed to setCustomTop; the back icon's click
        // lands in onClick below.
        View v = LayoutInflater.from(this).inflate(R.layout.layout_detail_top, null);
        v.findViewById(R.id.iv_back_home).setOnClickListener(this);
        mTvTitle = (TextView) v.findViewById(R.id.tv_title);
        mTvTitle.setText("申请兑换");
        setCustomTop(v);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_apply_for_exchange);
        tempContext = this;

    }

    @Override
    protected void initViews() {
        // One popup is built and reused; because its dismiss listener is this activity, closing it
        // ends the screen.
        mExchangeSuccessPop = new ShowApplyForExchangeSuccessPop(this);
        mExchangeSuccessPop.setOnDismissListener(this);

        mHttpUtils = HttpUtils.getInstance();

        nonpayment = getIntent().getStringExtra("nonpayment");


        mBtnConfirm = (Button) findViewById(R.id.btn_confirm);
        mBtnConfirm.setOnClickListener(this);

        mEtInputNumber = (EditText) findViewById(R.id.et_input_number);
        mEtInputAliAccount = (EditText) findViewById(R.id.et_input_ali_account);
        mEtConfirmAliAccount = (EditText) findViewById(R.id.et_confirm_ali_count);
        mEtInputWeChatAccount = (EditText) findViewById(R.id.et_input_we_chat_account);
        mEtConfirmWeChatAccount = (EditText) findViewById(R.id.et_confirm_we_chat_account);

    }


    @Override
    public void onClick(View view) {
        // The base class sees each click first; this switch then handles only confirm and back.
        super.onClick(view);
        switch (view.getId()){
            case R.id.btn_confirm:
                submit();
                break;
            case R.id.iv_back_home:
                finish();
                break;
        }
    }

    /**
     * Each check that fails shows a toast, except an empty count, which returns silently, and
     * nothing is sent. Only a fully valid form reaches the request.
     */
    private void submit() {
        String alipay = "";
        String weChat = "";

        //兑换人数
        String number = mEtInputNumber.getText().toString().trim();

        //支付宝账号
        String aliAccount = mEtInputAliAccount.getText().toString().trim();
        String confirmAliAccount = mEtConfirmAliAccount.getText().toString().trim();

        //微信账号信息
        String weChatAccount = mEtInputWeChatAccount.getText().toString().trim();
        String confirmWeChatAccount = mEtConfirmWeChatAccount.getText().toString().trim();


        // Upper bound for the entered count; the extra must hold integer text.
        int alreadyExchangePeople = Integer.parseInt(nonpayment);

        //兑换人数不能为0,且不能大于现有未兑换人数
        if (UtilString.isNotEmpty(number)) {
            int enterNumber;
            try {
                enterNumber = Integer.parseInt(number);
            } catch (NumberFormatException e) {
                ToastUtil.showToast("输入数据有误，请重新输入");
                return;
            }
            if (enterNumber == 0) {
                ToastUtil.showToast("输入数据有误，请重新输入");
                return;
            } else if (enterNumber > alreadyExchangePeople) {
                ToastUtil.showToast("输入的兑换人数大于已有的未兑换人数");
                return;
            }

        } else {
            return;
        }

        // At least one of the two accounts must be filled in.
        if (UtilString.isEmpty(aliAccount) && UtilString.isEmpty(weChatAccount)) {
            ToastUtil.showToast("请输入支付宝账号或者微信账号");
            return;
        }

        //微信与支付宝一定填入一个正确的账号
        if (UtilString.isEmpty(aliAccount) && UtilString.isNotEmpty(weChatAccount)){
            //两次微信账号不一致的话提示
            if (!confirmWeChatAccount.equals(weChatAccount)) {
                ToastUtil.showToast("两次输入的微信账号不一致");
                return;
            } else {
                weChat = weChatAccount;
            }
        }

        if (UtilString.isNotEmpty(aliAccount) && UtilString.isEmpty(weChatAccount)) {

            //两次支付宝账号不一致的话提示
            if (!confirmAliAccount.equals(aliAccount)) {
                ToastUtil.showToast("两次输入的支付宝账号不一致");
                return;
            } else {
                alipay = aliAccount;
            }
        }
        // Both accounts filled: the four checks cover every match/mismatch pair, and only a double
        // match assigns both values.
        if (UtilString.isNotEmpty(aliAccount) && UtilString.isNotEmpty(weChatAccount)){
            if (!confirmAliAccount.equals(aliAccount) && confirmWeChatAccount.equals(weChatAccount)) {
                //两次支付宝账号不一致的话提示
                ToastUtil.showToast("两次输入的支付宝账号不一致");
                return;
            }

            if (!confirmWeChatAccount.equals(weChatAccount) && confirmAliAccount.equals(aliAccount)) {
                //两次微信账号不一致的话提示
                ToastUtil.showToast("两次输入的微信账号不一致");
                return;
            }

            if (!confirmWeChatAccount.equals(weChatAccount) && !confirmAliAccount.equals(aliAccount)) {
                ToastUtil.showToast("支付宝和微信两次输入的账号都不一致");
                return;
            }

            if (confirmWeChatAccount.equals(weChatAccount) && confirmAliAccount.equals(aliAccount)) {
                weChat = weChatAccount;
                alipay = aliAccount;
            }
        }

        // Blocks repeat taps while the request is in flight; both callback paths turn it back on.
        mBtnConfirm.setEnabled(false);
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", JiaBianApplication.userInfo.getUserId());
        params.put("number", number);

        // After validation at least one account is set, so the else branch runs only when both are
        // present.
        if (UtilString.isNotEmpty(alipay) && UtilString.isEmpty(weChat)) {
            params.put("Alipay", alipay);
        } else if (UtilString.isEmpty(alipay) && UtilString.isNotEmpty(weChat)){
            params.put("WeChat", weChat);
        } else {
            params.put("Alipay", alipay);
            params.put("WeChat", weChat);
        }

        // Type 1 goes with "number"; the point screen posts the same endpoint with type 2 and
        // "point".
        params.put("type", String.valueOf(1));

        mHttpUtils.postFormToBackupServer("inviter/withdrawals", params, new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                parseResponse(response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                mBtnConfirm.setEnabled(true);
                ToastUtil.showToast("申请兑换失败，请稍后重试");
            }

            // Plain helper on the anonymous callback. It re-enables the button before parsing, so
            // a rejected result still lets the user retry.
            public void parseResponse(String response, int id) {
                UtilLog.log("response=" + response);
                mBtnConfirm.setEnabled(true);
                handleWithdrawalResponse(response);
            }
        });
    }

    /**
     * optString yields an empty string when "result" is missing, which falls into the failure
     * toast. Malformed JSON only prints a stack trace and shows nothing.
     */
    private void handleWithdrawalResponse(String response) {
        try {
            JSONObject object = new JSONObject(response);
            String result = object.optString("result");
            if (CstJiaBian.RESULT_CODE_200.equals(result)) {
                //刷新一下数据
                BroadCastManager.sendUpdateInviterData(tempContext);

                showSuccessPopup();

            } else {
                ToastUtil.showToast("申请兑换失败，请稍后重试");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void showSuccessPopup() {
        // Centers the popup over the root view found by this id.
        mExchangeSuccessPop.showAtLocation((View) findViewById(R.id.activity_apply_for_exchange), Gravity.CENTER, 0, 0);
    }


    @Override
    public void onDismiss() {
      finish();
    }
}
