/*
 * Form for requesting an exchange of an unredeemed amount to an Alipay or WeChat account. The
 * "type" extra picks the input hint, whether decimals are allowed, the server endpoint and the
 * type code sent. submit checks the amount against the "nonpayment" extra and the account pairs,
 * then posts the form. A reply whose result and data both match the 200 code sends an update
 * broadcast and shows a popup; closing the popup finishes the screen.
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

/**
 * Desc : 申请兑换
 */

public class ApplyForChangeActivity extends BaseCustomTopActivity implements View.OnClickListener,
        PopupWindow.OnDismissListener {

    private TextView titleView;
    private EditText numberInput;
    private EditText aliAccountInput;
    private EditText aliConfirmInput;
    private EditText weChatAccountInput;
    private EditText weChatConfirmInput;
    private Button confirmButton;
    private ShowApplyForExchangeSuccessPop successPop;
    private Context context;
    /**
     * Parsed in submit outside any try, as a double for points and an int otherwise, so it must
     * hold a number of that kind.
     */
    private String nonPaymentCount; //未兑换数量
    private HttpUtils httpUtils;

    /**
     * Server type codes sent for these: PERSON 1, POINT 2, MONTHS 3, COUNT 4.
     */
    public static final int TYPE_MONTHS = 1;
    public static final int TYPE_COUNT = 2;
    public static final int TYPE_PERSON = 3;
    public static final int TYPE_POINT = 4;

    /**
     * Stays 0 when the extra is missing; with 0 or any other unknown value the form validates but
     * no request is sent.
     */
    private int type = 0;

    @Override
    protected  void initLayout() {
        setContentView(R.layout.activity_apply_for_change);
        context = this;
    }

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
        titleView.setText("申请兑换");
        // 最后要setCustomTop, 不能忘
        setCustomTop(topView);
    }

    @Override
    protected void initViews() {
        successPop = new ShowApplyForExchangeSuccessPop(this);
        // Dismissing the popup calls onDismiss, which finishes the activity.
        successPop.setOnDismissListener(this);

        httpUtils = HttpUtils.getInstance();

        nonPaymentCount = getIntent().getStringExtra("nonpayment");
        type = getIntent().getIntExtra("type", 0);

        confirmButton = (Button) findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(this);

        numberInput = (EditText) findViewById(R.id.et_input_number);
        aliAccountInput = (EditText) findViewById(R.id.et_input_ali_account);
        aliConfirmInput = (EditText) findViewById(R.id.et_confirm_ali_count);
        weChatAccountInput = (EditText) findViewById(R.id.et_input_we_chat_account);
        weChatConfirmInput = (EditText) findViewById(R.id.et_confirm_we_chat_account);

        initInputHint();
    }

    /**
     * Only points get the two-decimal watcher; the other types are checked with an integer parse
     * in submit.
     */
    private void initInputHint() {
        switch (type) {
            case TYPE_MONTHS:
                numberInput.setHint("请输入兑换月数");
                break;
            case TYPE_COUNT:
                numberInput.setHint("请输入兑换个数");
                break;
            case TYPE_PERSON:
                numberInput.setHint("请输入兑换人数");
                break;
            case TYPE_POINT:
                numberInput.setHint("请输入兑换点数");
                // 设置小数点后保留两位小数
                addDecimalLimitWatcher();
                break;
            default:
                numberInput.setHint("请输入兑换数量");
                break;
        }
    }

    /**
     * 添加只能输入2位小数的监听
     */
    private void addDecimalLimitWatcher() {
        // Setting text inside onTextChanged fires the watcher again, but the new text passes all
        // three rules unchanged, so it stops after one pass.
        numberInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                if (s.toString().contains(".")) {
                    // Digits after the point are length - 1 - index: "1.234" gives 5 - 1 - 1 = 3,
                    // so it is cut to "1.23" with the cursor at the end.
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                        numberInput.setText(s);
                        numberInput.setSelection(s.length());
                    }
                }
                // A lone "." becomes "0." with the cursor after the point.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    numberInput.setText(s);
                    numberInput.setSelection(2);
                }

                // A leading zero may only be followed by a point: "05" is cut back to "0", while
                // "0.5" stays.
                if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        numberInput.setText(s.subSequence(0, 1));
                        numberInput.setSelection(1);
                        return;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_back_home:
                finish();
                break;
            case R.id.btn_confirm://提交申请
                submit();
                break;
            default:
                break;
        }
    }

    /**
     * Reads all inputs, trimmed, then stops at the first failed check with a toast; an empty
     * amount does nothing at all.
     */
    private void submit() {
        String input;
        String aliInput;
        String aliConfirm;
        String weChatInput;
        String weChatAccount = "";
        String aliAccount = "";
        input = numberInput.getText().toString().trim();
        aliInput = aliAccountInput.getText().toString().trim(); //支付宝账号
        aliConfirm = aliConfirmInput.getText().toString().trim();//支付宝确认账号
        weChatInput = weChatAccountInput.getText().toString().trim(); //微信账号
        String weChatConfirm = weChatConfirmInput.getText().toString().trim();//微信确认账号

        // Example: a "nonpayment" of "10" gives a limit of 10.0 for every type.
        double count = type == TYPE_POINT ? Double.parseDouble(nonPaymentCount) : Integer.parseInt(nonPaymentCount);

        if (UtilString.isNotEmpty(input)) {
            double in;
            // Non-point types parse an int, so "1.5" fails with a toast; for points "1.5" is
            // accepted.
            try {
                in = type == TYPE_POINT ? Double.parseDouble(input) : Integer.parseInt(input);
            } catch (NumberFormatException e) {
                ToastUtil.showToast("输入数据有误，请重新输入");
                return;
            }
            // Only exactly zero is rejected here.
            if (in == 0) {
                ToastUtil.showToast("输入数据有误，请重新输入");
                return;
            }

            // With a limit of 10, "12" is rejected and "10" is allowed.
            if (in > count) {
                ToastUtil.showToast("输入的兑换数量大于已有的未兑换数量");
                return;
            }

            if (UtilString.isEmpty(aliInput) && UtilString.isEmpty(weChatInput)) {
                ToastUtil.showToast("请输入支付宝账号或者微信账号");
                return;
            }

            // Only WeChat filled: the confirmation must equal it exactly, so an empty confirmation
            // fails.
            if (UtilString.isEmpty(aliInput) && UtilString.isNotEmpty(weChatInput)) {
                if (weChatConfirm.equals(weChatInput)) {
                    weChatAccount = weChatInput;
                } else {
                    ToastUtil.showToast("两次输入的微信账号不一致");
                    return;
                }
            }

            if (UtilString.isNotEmpty(aliInput) && UtilString.isEmpty(weChatInput)) {
                if (aliConfirm.equals(aliInput)) {
                    aliAccount = aliInput;
                } else {
                    ToastUtil.showToast("两次输入的支付宝账号不一致");
                    return;
                }
            }

            // Both filled: the four branches cover every match and mismatch combination, and only
            // when both pairs match are both accounts kept.
            if (UtilString.isNotEmpty(aliInput) && UtilString.isNotEmpty(weChatInput)) {
                if (!aliConfirm.equals(aliInput) && weChatConfirm.equals(weChatInput)) {
                    ToastUtil.showToast("两次输入的支付宝账号不一致");
                    return;
                } else if (!weChatConfirm.equals(weChatInput) && aliConfirm.equals(aliInput)) {
                    ToastUtil.showToast("两次输入的微信账号不一致");
                    return;
                } else if (!weChatConfirm.equals(weChatInput) && !aliConfirm.equals(aliInput)) {
                    ToastUtil.showToast("支付宝和微信两次输入的账号都不一致");
                    return;
                } else if (weChatConfirm.equals(weChatInput) && aliConfirm.equals(aliInput)) {
                    weChatAccount = weChatInput;
                    aliAccount = aliInput;
                }
            }

            // The raw trimmed input string is sent, not the parsed number.
            switch (type) {
                case TYPE_POINT:
                case TYPE_PERSON:
                    requestWithdraw(aliAccount, weChatAccount, input);
                    break;
                case TYPE_MONTHS:
                case TYPE_COUNT:
                    requestHappyWithdraw(aliAccount, weChatAccount, input);
                    break;
            }
        }
    }

    /**
     * 申请提现
     */
    private void requestWithdraw(String aliAccount, String weChatAccount, String input) {

        // Disabled until the reply or error callback turns it back on, so one request is in flight
        // at a time.
        confirmButton.setEnabled(false);

        Map<String, String> map = new HashMap<>();
        map.put("userId", JiaBianApplication.userInfo.getUserId());
        map.put("number", input);

        // Only the filled account is sent; submit calls this with at least one set, so the last
        // branch means both are filled.
        if (UtilString.isNotEmpty(aliAccount) && UtilString.isEmpty(weChatAccount)) {
            map.put("Alipay", aliAccount);
        } else if (UtilString.isEmpty(aliAccount) && UtilString.isNotEmpty(weChatAccount)) {
            map.put("WeChat", weChatAccount);
        } else {
            map.put("Alipay", aliAccount);
            map.put("WeChat", weChatAccount);
        }
        switch (type) {
            case TYPE_PERSON:
                map.put("type", String.valueOf(1));
                break;
            case TYPE_POINT:
                map.put("type", String.valueOf(2));
                break;
        }

        // Posted as a form to the backup server; both callbacks re-enable the button before
        // anything else.
        httpUtils.postFormToBackupServer("inviter/withdrawals", map, new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                UtilLog.info("App response=" + response);
                confirmButton.setEnabled(true);
                handleWithdrawResponse(response);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                confirmButton.setEnabled(true);
                ToastUtil.showToast("申请兑换失败，请稍后重试");
            }
        });
    }

    /**
     * 处理申请提现返回数据
     */
    private void handleWithdrawResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            String resultCode = jsonObject.optString("result");
            // Success needs both "result" and "data" to equal the 200 code; any other value or
            // unparsable JSON shows the same failure toast.
            if (CstJiaBian.RESULT_CODE_200.equals(resultCode)) {
                String data = jsonObject.optString("data");
                if (CstJiaBian.RESULT_CODE_200.equals(data)) {
                    // Broadcasts first so other screens can refresh inviter data, then shows the
                    // popup.
                    BroadCastManager.sendUpdateInviterData(context);
                    showSuccessPop();
                } else {
                    ToastUtil.showToast("申请兑换失败，请稍后重试");
                }
            } else {
                ToastUtil.showToast("申请兑换失败，请稍后重试");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtil.showToast("申请兑换失败，请稍后重试");
        }
    }

    /**
     * 申请欢乐币提现
     */
    private void requestHappyWithdraw(String aliAccount, String weChatAccount, String input) {

        confirmButton.setEnabled(false);

        Map<String, String> map = new HashMap<>();
        map.put("userId", JiaBianApplication.userInfo.getUserId());
        map.put("number", input);

        // Same account rule as requestWithdraw.
        if (UtilString.isNotEmpty(aliAccount) && UtilString.isEmpty(weChatAccount)) {
            map.put("Alipay", aliAccount);
        } else if (UtilString.isEmpty(aliAccount) && UtilString.isNotEmpty(weChatAccount)) {
            map.put("WeChat", weChatAccount);
        } else {
            map.put("Alipay", aliAccount);
            map.put("WeChat", weChatAccount);
        }
        // Months and count are sent as codes 3 and 4 to the separate endpoint below.
        switch (type) {
            case TYPE_MONTHS:
                map.put("type", String.valueOf(3));
                break;
            case TYPE_COUNT:
                map.put("type", String.valueOf(4));
                break;
        }

        httpUtils.postFormToBackupServer("inviter/happyWithDrawals", map, new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                UtilLog.info("Happy response=" + response);
                confirmButton.setEnabled(true);
                handleHappyWithdrawResponse(response);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                confirmButton.setEnabled(true);
                ToastUtil.showToast("申请兑换失败，请稍后重试");
            }
        });
    }

    /**
     * 处理申请欢乐币提现返回数据
     */
    private void handleHappyWithdrawResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            String resultCode = jsonObject.optString("result");
            // Same success rule as handleWithdrawResponse.
            if (CstJiaBian.RESULT_CODE_200.equals(resultCode)) {
                String data = jsonObject.optString("data");
                if (CstJiaBian.RESULT_CODE_200.equals(data)) {
                    BroadCastManager.sendUpdateInviterData(context);
                    showSuccessPop();
                } else {
                    ToastUtil.showToast("申请兑换失败，请稍后重试");
                }
            } else {
                ToastUtil.showToast("申请兑换失败，请稍后重试");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtil.showToast("申请兑换失败，请稍后重试");
        }
    }

    /**
     * 显示申请成功弹窗
     */
    private void showSuccessPop() {
        // Centred over the activity's root layout.
        successPop.showAtLocation((View) findViewById(R.id.activity_apply_for_exchange), Gravity.CENTER, 0, 0);
    }

    /**
     * 当弹窗消失时
     */
    @Override
    public void onDismiss() {
        // However the popup is closed, the screen finishes.
        finish();
    }
}
