/*
 * Confirms the user's currently bound phone by SMS and then opens the phone-binding screen.
 * sendSmsCode accepts only a valid 11-character mobile number that equals the "userTel" intent
 * extra. It posts that number to sms/send, and on the success code it starts a 60-second countdown
 * on the send button. verifyCode posts the typed number and code to user/check, and
 * handleCheckResult opens the binding screen and closes this one when the result is the 200 code.
 * Both requests read the same phone field, and onDestroy cancels the countdown timer that they
 * share.
 */
package com.obdedor.JiaBianSupermarket.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.system.constant.CstJiaBian;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianDispatcher;
import com.obdedor.JiaBianSupermarket.util.AppUtils;
import com.obdedor.JiaBianSupermarket.util.HttpUtils;
import com.obdedor.JiaBianSupermarket.util.ToastUtil;
import com.obdedor.JiaBianSupermarket.util.UIUtils;
import com.torbeno.android.agm.lib.base.utils.UtilString;
import com.torbeno.android.agm.lib.ui.base.defaults.activity.BaseCustomTopActivity;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangeBindActivity extends BaseCustomTopActivity {

	private TextView titleText;
	private EditText phoneInput;
	private EditText codeInput;
	private Button sendCodeButton;
	private Button confirmButton;
	private String newPhone;
	/**
	 * Number the user is bound to now, read from the "userTel" extra; sendSmsCode refuses any
	 * number that doesn't equal it.
	 */
	private String oldPhone;
	private String verificationCode;
	/**
	 * Set only after a successful send and kept so onDestroy can cancel it, which stops further
	 * ticks from touching the button once the screen is destroyed.
	 */
	private CountDownTimer countDownTimer;
	
	@Override
	protected void onConfirm() {
		setStatusBarTintEnabled(true);
		setStatusBarColor(getResources().getColor(R.color.status_bar_color));
	}

	@Override
	protected void initTop() {
		// The top bar is inflated with no parent and given to setCustomTop; the back arrow's
		// clicks reach this activity's onClick as iv_back_home.
		View topView = LayoutInflater.from(this).inflate(R.layout.layout_detail_top, null);
		topView.findViewById(R.id.iv_back_home).setOnClickListener(this);
		titleText = (TextView) topView.findViewById(R.id.tv_title);
		titleText.setText("换绑手机");
		this.setCustomTop(topView);
	}

	@Override
	protected void initLayout() {
		this.setContentView(R.layout.activity_change_bind_phone);
	}

	@Override
	protected void initViews() {
		// May be null when the extra is missing; then the equals check in sendSmsCode is never
		// true, and no code can be requested.
		oldPhone = getIntent().getStringExtra("userTel");
		phoneInput = (EditText) findViewById(R.id.et_input_phone);
		codeInput = (EditText) findViewById(R.id.et_input_verification_code);
		sendCodeButton = (Button) findViewById(R.id.btn_send_code);
		sendCodeButton.setOnClickListener(this);
		confirmButton = (Button) findViewById(R.id.btn_confirm);
		confirmButton.setOnClickListener(this);
		// Hides the keyboard as soon as the code field holds six characters; reaching that length
		// does not submit the code.
		codeInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.length() == 6) {
					AppUtils.hideKeyboard(ChangeBindActivity.this, codeInput);
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		// The base class handles each click first; the switch then acts on this screen's three ids
		// and ignores any others.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_back_home:
			// Back asks for confirmation instead of closing at once.
			confirmExit();
			break;
		case R.id.btn_send_code:
			sendSmsCode();
			break;
		case R.id.btn_confirm:
			verifyCode();
			break;
		}
	}
	
	private void confirmExit() {
		new AlertDialog.Builder(this)
		.setTitle("绑定手机")
		.setMessage("是否放弃换绑手机？")
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		}).setNegativeButton("取消", null).create().show();
	}
	
	private void sendSmsCode() {
		newPhone = phoneInput.getText().toString().trim();
	
		//1.校验用户是否输入手机号码
		if (UtilString.isEmpty(newPhone)) {
			ToastUtil.showToast(UIUtils.getString(R.string.forget_hint_phone));
			phoneInput.requestFocus();
			return;
		}
		//2.校验手机号位数是否正确
		if (newPhone.length() != 11 || !UtilString.isMobileNumber(newPhone)) {
			ToastUtil.showToast(UIUtils.getString(R.string.forget_hint_right_phone));
			phoneInput.requestFocus();
			return;
		}
		//3.判断该手机号是否为绑定手机
		if (!newPhone.equals(oldPhone)) {
			ToastUtil.showToast(UIUtils.getString(R.string.input_bind_phone));
			return;
		}
		
		// onError and handleResponse both close this dialog, so it is hidden whichever way the
		// request ends.
		showWaitingDialog(true);

		HttpUtils utils = HttpUtils.getInstance();
		Map<String, String> params = new HashMap<String, String>();
		params.put("userTel", newPhone);
		// verifyCode sends the same MODIFY_PHONE_KEY, so both requests carry the same smsEnum.
		params.put("smsEnum", CstJiaBian.MODIFY_PHONE_KEY);
		utils.postFormToSsoServer("sms/send", params, new StringCallback() {
			@Override
			public void onError(Call call, Exception e, int i) {
				showWaitingDialog(false);
				ToastUtil.showToast(getString(R.string.network_is_no_use));
			}
			@Override
			public void onResponse(String response, int i) {
				handleResponse(response, i);
			}
			public void handleResponse(String response, int id) {
				showWaitingDialog(false);
				// The whole raw body is compared with each code string; it is not parsed as JSON
				// as the user/check reply is. Any body other than the three known codes falls to
				// the generic failure toast.
				if (CstJiaBian.RESULT_CODE_100.equals(response)) {
					// 60,000 ms in all, with a tick every 1,000 ms. millis / 1000 is integer
					// division, so 45,800 ms left shows "45s". The button stays disabled until
					// onFinish turns it back on.
					countDownTimer = new CountDownTimer(60 * 1000, 1000) {
						public void onTick(long millis) {
							sendCodeButton.setText("已发送("+ millis / 1000 + "s)");
							sendCodeButton.setBackgroundResource(R.drawable.shape_btn_round_gray);
							sendCodeButton.setEnabled(false);
						}
						public void onFinish() {
							sendCodeButton.setText("重新获取");
							sendCodeButton.setBackgroundResource(R.drawable.shape_btn_rectangle_green_new);
							sendCodeButton.setEnabled(true);
						}
					}.start();
					// Success is reported only through the debug toast, while each failure branch
					// uses a normal toast.
					ToastUtil.showDebugToast(getString(R.string.code_status_success));
				} else if (CstJiaBian.RESULT_CODE_102.equals(response)) {
					ToastUtil.showToast(getString(R.string.code_status_no_failure));
				} else if (CstJiaBian.RESULT_CODE_101.equals(response)) {
					ToastUtil.showToast(getString(R.string.code_status_limit));
				} else {
					ToastUtil.showToast(getString(R.string.code_status_fail));
				}
			}
		});
	}
	
	//验证验证码
	private void verifyCode() {
		// Only emptiness is checked here: the number is neither re-validated for format nor
		// compared with oldPhone before it is posted.
		newPhone = phoneInput.getText().toString().trim();
		verificationCode = codeInput.getText().toString().trim();
		if (UtilString.isEmpty(newPhone) || UtilString.isEmpty(verificationCode)) {
			ToastUtil.showToast(UIUtils.getString(R.string.input_tel_code_hint));
			return;
		}
		
		showWaitingDialog(true);
		
		//请求网络
		HttpUtils utils = HttpUtils.getInstance();
		Map<String, String> params = new HashMap<String, String>();
		params.put("userTel", newPhone);
		params.put("verCode", verificationCode);
		params.put("smsEnum", CstJiaBian.MODIFY_PHONE_KEY);
		utils.postFormToSsoServer("user/check", params, new StringCallback() {
			@Override
			public void onError(Call call, Exception e, int i) {
				showWaitingDialog(false);
				ToastUtil.showToast(getString(R.string.network_is_no_use));
			}
			@Override
			public void onResponse(String response, int i) {
				handleResponse(response, i);
			}
			public void handleResponse(String response, int id) {
				showWaitingDialog(false);
				// If the JSON cannot be parsed, the error is printed and a generic failure message
				// is shown.
				try {
					handleCheckResult(response);
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtil.showToast(getString(R.string.network_is_no_use));
				}
			}
		});
		
	}
	
	private void handleCheckResult(String response) throws JSONException {
    	// A body that is not a JSON object throws JSONException, which the callback in verifyCode
    	// catches. A result other than the four codes below shows no message.
    	JSONObject json = new JSONObject(response);
    	String result = json.optString("result");
    	if (CstJiaBian.RESULT_CODE_200.equals(result)) {
    		ToastUtil.showToast(getString(R.string.forget_check_success));
    		// Opens the binding screen with "phone" and false, then finishes, so going back from
    		// there doesn't return to this check.
    		JiaBianDispatcher.openBindPhone(ChangeBindActivity.this, "phone", false);
    		finish();
		} else if (CstJiaBian.CODE_10008.equals(result)) {
    		ToastUtil.showToast(getString(R.string.forget_check_fail));
    	} else if (CstJiaBian.CODE_10015.equals(result)) {
    		ToastUtil.showToast(getString(R.string.forget_check_invalidate));
    	} else if (CstJiaBian.CODE_10016.equals(result)) {
    		ToastUtil.showToast(getString(R.string.forget_check_no_register));
    	}
    }

	@Override
	protected void onDestroy() {
		// Still null if no send ever succeeded.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		super.onDestroy();
	}
}
