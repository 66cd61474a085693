/*
 * Screen where the user requests exchanging points, up to a ceiling passed in, to an Alipay and/or
 * WeChat account. initViews binds the fields, reads the "nonpayment" extra and attaches a watcher.
 * The watcher rewrites the point field as the user types: at most two decimals, a bare "." becomes
 * "0.", and a leading zero can only be followed by a dot. submit parses both values as doubles,
 * applies the same account checks as the people-count screen and posts to the same endpoint with
 * type 2. A success broadcasts a refresh and shows a popup, and closing the popup finishes the
 * activity.
 */
package com.obdedor.JiaBianSupermarket.ui.activity;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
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

public class ApplyForExchangePointActivity extends BaseCustomTopActivity implements View.OnClickListener, PopupWindow.OnDismissListener{
    private TextView titleView;
    private Button confirmButton;
    private ShowApplyForExchangeSuccessPop mExchangeSuccessPop;
    /**
     * Kept so the network callback has a Context for the refresh broadcast.
     */
    private Context tempContext;
    private EditText pointInput;
    private EditText aliAccountInput;
    private EditText confirmAliAccountInput;
    private EditText weChatAccountInput;
    private EditText confirmWeChatAccountInput;

    /**
     * Text of the extra, parsed as a double in submit and used as the upper limit for the points
     * entered.
     */
    private String nonpayment;
    private HttpUtils httpUtils;
    @Override
    protected void onConfirm() {
        setStatusBarTintEnabled(true);
        setStatusBarColor(getResources().getColor(R.color.status_bar_color));
    }
    @Override
    protected void initTop() {
        // The header is inflated without a parent; its back icon is routed to onClick.
        View v = LayoutInflater.from(this).inflate(R.layout.layout_detail_top, null);
        v.findViewById(R.id.iv_back_home).setOnClickListener(this);
        titleView = (TextView) v.findViewById(R.id.tv_title);
        titleView.setText("申请兑换");
        setCustomTop(v);
    }
    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_apply_for_exchange_point);
        tempContext = this;
    }
    @Override
    protected void initViews() {
        // Single reusable popup; its dismissal calls onDismiss, which finishes the screen.
        mExchangeSuccessPop = new ShowApplyForExchangeSuccessPop(this);
        mExchangeSuccessPop.setOnDismissListener(this);
        httpUtils = HttpUtils.getInstance();
        nonpayment = getIntent().getStringExtra("nonpayment");
        confirmButton = (Button) findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(this);
        pointInput = (EditText) findViewById(R.id.et_input_number);
        // Normalizes the point text while it is typed. Each setText fires this watcher again, so
        // each rule must leave text that the other rules accept.
        pointInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().contains(".")) {
                    // More than two digits after the dot are cut off: "1.234" has 3 decimals, so
                    // it keeps indexOf(".") + 3 = 4 chars, giving "1.23", and the cursor moves to
                    // the end.
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        pointInput.setText(s);
                        pointInput.setSelection(s.length());
                    }
                }
                // substring(0) is the whole trimmed text. A lone "." becomes "0." with the cursor
                // after the dot.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    pointInput.setText(s);
                    pointInput.setSelection(2);
                }
                // A zero followed by anything but a dot is cut back to "0": typing "05" leaves
                // "0". The later zero check then rejects a bare "0".
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        pointInput.setText(s.subSequence(0, 1));
                        pointInput.setSelection(1);
                        return;
                    }
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        aliAccountInput = (EditText) findViewById(R.id.et_input_ali_account);
        confirmAliAccountInput = (EditText) findViewById(R.id.et_confirm_ali_count);
        weChatAccountInput = (EditText) findViewById(R.id.et_input_we_chat_account);
        confirmWeChatAccountInput = (EditText) findViewById(R.id.et_confirm_we_chat_account);

    }
    @Override
    public void onClick(View view) {
        // The base class handles the click first; only confirm and back are acted on here.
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
     * Validates in order: points, then that at least one account is present, then that each filled
     * account matches its confirmation. Every failure returns before the button is disabled or
     * anything is sent.
     */
    private void submit() {
        String alipay = "";
        String weChat = "";
        String integralPoint = pointInput.getText().toString().trim();
        String aliAccount = aliAccountInput.getText().toString().trim();
        String confirmAliAccount = confirmAliAccountInput.getText().toString().trim();
        String weChatAccount = weChatAccountInput.getText().toString().trim();
        String confirmWeChatAccount = confirmWeChatAccountInput.getText().toString().trim();


        //兑换点数不能为0,且不能大于现有未兑换点数
        if (UtilString.isNotEmpty(integralPoint)) {
            //已有的未兑换点数
            double intPoint = Double.valueOf(nonpayment);
            //输入的点数
            double pointEdit = Double.valueOf(integralPoint);

            if (pointEdit == 0) {
                ToastUtil.showToast("输入数据有误，请重新输入");
                return;
            } else if (pointEdit > intPoint) {
                ToastUtil.showToast("输入的兑换点数大于已有的未兑换点数");
                return;
            }
        } else {
            return;
        }

        // An empty point field returns silently; past that, at least one account must be entered.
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
        // Both filled: the four checks cover every match/mismatch pair, so only a double match
        // reaches the assignment of both.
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
        // Stops duplicate submits until one of the callbacks re-enables it.
        confirmButton.setEnabled(false);
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", JiaBianApplication.userInfo.getUserId());
        // Sent as the trimmed text, not the parsed double, so "0.5" is posted as "0.5".
        params.put("point", integralPoint);
        params.put("type", String.valueOf(2));
        // Validation guarantees at least one account, so the else branch runs only when both are
        // set.
        if (UtilString.isNotEmpty(alipay) && UtilString.isEmpty(weChat)) {
            params.put("Alipay", alipay);
        } else if (UtilString.isEmpty(alipay) && UtilString.isNotEmpty(weChat)){
            params.put("WeChat", weChat);
        } else {
            params.put("Alipay", alipay);
            params.put("WeChat", weChat);
        }



        httpUtils.postFormToBackupServer("inviter/withdrawals", params, new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                parseResponse(response, id);
            }
            @Override
            public void onError(Call call, Exception e, int id) {
                UtilLog.log("withdrawals error=" + e);
                confirmButton.setEnabled(true);
                ToastUtil.showToast("申请兑换失败，请稍后重试");
            }
            // Called from onResponse; it re-enables the button before parsing, so a failed result
            // still allows another try.
            public void parseResponse(String response, int id) {
                UtilLog.log("response=" + response);
                confirmButton.setEnabled(true);
                handleWithdrawalResponse(response);
            }
        });
    }

    /**
     * A missing "result" reads as an empty string and shows the failure toast. Unparseable JSON
     * only prints a stack trace, and the button is already enabled.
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
        // Centers the success popup over the view found by this id.
        mExchangeSuccessPop.showAtLocation((View) findViewById(R.id.activity_apply_for_exchange), Gravity.CENTER, 0, 0);
    }
    @Override
    public void onDismiss() {
      // Closing the success popup ends this screen.
      finish();
    }
}
