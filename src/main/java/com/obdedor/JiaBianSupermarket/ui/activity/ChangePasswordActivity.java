/*
 * Verifies the account's bound phone by SMS before opening the screen that saves a new password.
 * sendSmsCode accepts only an 11-character mobile number equal to the "userTel" extra, posts it to
 * sms/send with MODIFY_PWD_KEY, and on the success code starts a 60-second countdown on the send
 * button. verifyCode checks the number's format again and posts the number and code to user/check.
 * handleCheckResult then passes the verified phone on to the save-password screen. The phone field
 * links the two requests and the save step, and onDestroy cancels the countdown.
 */
package com.obdedor.JiaBianSupermarket.ui.activity;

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

public class ChangePasswordActivity extends BaseCustomTopActivity {

	private TextView titleText;
	private Button confirmButton;
	private EditText phoneInput;
	private EditText codeInput;
	private Button sendCodeButton;
	private String verificationCode;
	/**
	 * Holds the last trimmed number read by sendSmsCode or verifyCode. handleCheckResult forwards
	 * this value, so the save screen gets the number typed at verification time.
	 */
	private String phone;
	private String userTel;
	/**
	 * Created only after a successful send; onDestroy cancels it, so its callbacks stop once the
	 * screen is destroyed.
	 */
	private CountDownTimer countDownTimer;
	
	@Override
	protected void onDestroy() {
		// The timer is cancelled before the base class tears down the activity.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		super.onDestroy();
	}
	
	@Override
	protected void onConfirm() {
		setStatusBarTintEnabled(true);
		setStatusBarColor(getResources().getColor(R.color.status_bar_color));
	}

	@Override
	protected void initTop() {
		// The top bar is inflated with no parent and given to setCustomTop; the back arrow's
		// clicks reach onClick as iv_back_home.
		View topView = LayoutInflater.from(this).inflate(R.layout.layout_detail_top, null);
		topView.findViewById(R.id.iv_back_home).setOnClickListener(this);
		titleText = (TextView) topView.findViewById(R.id.tv_title);
		titleText.setText("修改密码");
		this.setCustomTop(topView);
	}

	@Override
	protected void initLayout() {
		this.setContentView(R.layout.activity_change_password);
	}

	@Override
	protected void initViews() {
		// The bound number comes from the "userTel" extra. If it is null, sendSmsCode rejects every
		// number and no code is sent.
		userTel = getIntent().getStringExtra("userTel");
		
		phoneInput = (EditText) findViewById(R.id.et_input_phone);
		codeInput = (EditText) findViewById(R.id.et_input_verification_code);
		sendCodeButton = (Button) findViewById(R.id.btn_send_code);
		sendCodeButton.setOnClickListener(this);
		confirmButton = (Button) findViewById(R.id.btn_confirm);
		confirmButton.setOnClickListener(this);
		// Hides the keyboard as soon as the code field holds six characters; this does not submit
		// the code.
		codeInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.length() == 6) {
					AppUtils.hideKeyboard(ChangePasswordActivity.this, codeInput);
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
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_back_home:
			// Back closes the screen at once, with no confirmation dialog.
			finish();
			break;
		case R.id.btn_send_code:
			// The send-code button goes to sendSmsCode, which requests the SMS code.
			sendSmsCode();
			break;
		case R.id.btn_confirm:
			verifyCode();
			break;
		}
	}
	
	private void sendSmsCode() {
		phone = phoneInput.getText().toString().trim();
		
		if (UtilString.isEmpty(phone)) {
			ToastUtil.showToast(getString(R.string.forget_hint_phone));
			phoneInput.requestFocus();
			return;
		}
		// Both checks must pass. For example, "1380013800" has ten characters and stops here
		// without calling isMobileNumber.
		if (phone.length() != 11 || !UtilString.isMobileNumber(phone)) {
			ToastUtil.showToast(getString(R.string.forget_hint_right_phone));
			phoneInput.requestFocus();
			return;
		}
		
		// The number must match the bound one exactly after trimming. A valid 11-digit number that
		// differs is stopped here, and no request is sent.
		if (!phone.equals(userTel)) {
			ToastUtil.showToast(UIUtils.getString(R.string.input_bind_phone));
			return;
		}
		
		// onError and handleResponse both close this dialog, so it is hidden whichever way the
		// request ends.
		showWaitingDialog(true);

		HttpUtils utils = HttpUtils.getInstance();
		Map<String, String> params = new HashMap<String, String>();
		params.put("userTel", phone);
		params.put("smsEnum", CstJiaBian.MODIFY_PWD_KEY);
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
				// The whole raw body is compared with each code string. On success the toast
				// appears before the countdown starts; any unknown body gets the generic failure
				// toast.
				if (CstJiaBian.RESULT_CODE_100.equals(response)) {
					ToastUtil.showToast(getString(R.string.code_status_success));
					// 60,000 ms with 1,000 ms ticks; integer division turns 12,400 ms left into
					// "12s". The button stays disabled until onFinish turns it back on.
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
		// Both fields are read again here. The format is re-checked below, but the match with
		// userTel is not.
		phone = phoneInput.getText().toString().trim();
		verificationCode = codeInput.getText().toString().trim();
		
		if (UtilString.isEmpty(phone)) {
			ToastUtil.showToast(getString(R.string.forget_hint_phone));
			return;
		}
		if (phone.length() != 11 || !UtilString.isMobileNumber(phone)) {
			ToastUtil.showToast(getString(R.string.forget_hint_right_phone));
			phoneInput.requestFocus();
			return;
		}
		// An empty code is checked after the phone, so a bad phone is reported first even when no
		// code has been typed.
		if (UtilString.isEmpty(verificationCode)) {
			ToastUtil.showToast(getString(R.string.forget_hint_identifying_code));
			return;
		}
		
		showWaitingDialog(true);
		
		//请求网络
		HttpUtils utils = HttpUtils.getInstance();
		Map<String, String> params = new HashMap<String, String>();
		params.put("userTel", phone);
		params.put("verCode", verificationCode);
		// Uses the same MODIFY_PWD_KEY as the send request, so the check matches the purpose the
		// code was sent for.
		params.put("smsEnum", CstJiaBian.MODIFY_PWD_KEY);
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
				// A reply that cannot be parsed as JSON gets the same message as a network
				// failure.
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
    	// Throws JSONException for a body that is not a JSON object. A result other than the three
    	// codes below shows no message.
    	JSONObject json = new JSONObject(response);
    	String result = json.optString("result");
    	if (CstJiaBian.RESULT_CODE_200.equals(result)) {
    		// Success shows only a debug toast before moving on.
    		ToastUtil.showDebugToast(getString(R.string.forget_check_success));
    		// Passes the phone from the field to the save-password screen, then finishes this
    		// screen so going back skips the check.
    		JiaBianDispatcher.openSavePwd(ChangePasswordActivity.this, phone);
    		finish();
		} else if (CstJiaBian.CODE_10008.equals(result)) {
    		ToastUtil.showToast(getString(R.string.forget_check_fail));
    	} else if (CstJiaBian.CODE_10015.equals(result)) {
    		ToastUtil.showToast(getString(R.string.forget_check_invalidate));
    	}
    }
}
