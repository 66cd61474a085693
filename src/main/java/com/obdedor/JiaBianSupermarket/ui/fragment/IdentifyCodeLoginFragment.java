/*
 * Logs a user in with a phone number and an SMS verification code, or through QQ, WeChat or Sina
 * Weibo authorization via ShareSDK. The login button stays disabled until both fields hold text,
 * and the send-code button starts a 60-second countdown and posts the number to the SSO server. On
 * a successful code login the user id and phone go onto the application-wide user info, a first
 * login opens the invite-code screen, and a Rong Cloud token is requested in the background. Login
 * success is then broadcast and the activity closed. Third-party results arrive on SDK callbacks,
 * are forwarded as messages through a Handler, and are then exchanged for an app account through
 * the "user/auth" endpoint.
 */
package com.obdedor.JiaBianSupermarket.ui.fragment;

import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.system.constant.CstJiaBian;
import com.obdedor.JiaBianSupermarket.system.constant.CstJiaBianUtil;
import com.obdedor.JiaBianSupermarket.system.global.BroadCastManager;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianApplication;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianDispatcher;
import com.obdedor.JiaBianSupermarket.system.global.ToastUtil;
import com.obdedor.JiaBianSupermarket.ui.base.bean.BaseStringBean;
import com.obdedor.JiaBianSupermarket.util.HttpUtils;
import com.obdedor.JiaBianSupermarket.util.UIUtils;
import com.torbeno.android.agm.lib.base.utils.UtilLog;
import com.torbeno.android.agm.lib.base.utils.UtilString;
import com.torbeno.android.agm.lib.ui.base.defaults.fragment.BaseCustomTopFragment;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 验证码登录
 */
public class IdentifyCodeLoginFragment extends BaseCustomTopFragment {

	private EditText mEtUerName;
	private EditText mEtUerPwd;

	private Button btnLogin;
	private Button btnSendCode;
	private ImageButton btnBlog;
	private ImageButton btnQQ;
	private ImageButton btnWeChat;
	private Button btnRegister;

	/**
	 * Snapshots of the trimmed fields taken on the login click; userPwd carries the verification
	 * code, not a password.
	 */
	private String userName;
	private String userPwd;
	/**
	 * The phone number read from the account field when a code is requested.
	 */
	private String phone;
	/**
	 * Kept so onDestroyView can cancel a countdown that is still running.
	 */
	private CountDownTimer countDownTimer;

private HttpUtils httpUtils;

	/**
	 * Shared by both fields, so a change to either one rechecks both.
	 */
	private TextWatcher watcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
		                              int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {

			String userName = mEtUerName.getText().toString().trim();
			String userPwd = mEtUerPwd.getText().toString().trim();

			// For example "138" with an empty code keeps the button grey and disabled, while one
			// character in each field enables it. Only emptiness is checked here; the length rule
			// is applied in requestLogin.
			if (userName.length() >= 1 && userPwd.length() >= 1) {
				btnLogin.setBackgroundColor(UIUtils.getResources().getColor(R.color.common_system_title_color));
				btnLogin.setTextColor(UIUtils.getResources().getColor(R.color.main_white_color));
				btnLogin.setEnabled(true);
			} else {
				btnLogin.setBackgroundColor(UIUtils.getResources().getColor(R.color.search_activity_bg_color));
				btnLogin.setTextColor(UIUtils.getResources().getColor(R.color.common_light_gray));
				btnLogin.setEnabled(false);
			}
		}
	};

	@Override
	protected void initTop() {
	}

	@Override
	protected void initLayout() {
		inflateContent(R.layout.fragment_identify_code_login);
	}

	@Override
	protected void initView() {
		httpUtils = new HttpUtils();
		mEtUerName = (EditText) findContentViewById(R.id.et_input_phone);
		mEtUerPwd = (EditText) findContentViewById(R.id.et_input_pwd);

		btnLogin = (Button) findContentViewById(R.id.login_btn_do_login);
		btnSendCode = (Button) findContentViewById(R.id.register_btn_getCode);
		btnBlog = (ImageButton) findContentViewById(R.id.login_iv_blog);
		btnQQ = (ImageButton) findContentViewById(R.id.login_iv_qq);
		btnWeChat = (ImageButton) findContentViewById(R.id.login_iv_weChat);
		btnRegister = (Button) findContentViewById(R.id.login_btn_do_register);

		// The fragment itself is the click listener, and onClick dispatches on the view id.
		btnLogin.setOnClickListener(this);
		btnSendCode.setOnClickListener(this);
		btnBlog.setOnClickListener(this);
		btnQQ.setOnClickListener(this);
		btnWeChat.setOnClickListener(this);
		btnRegister.setOnClickListener(this);

		mEtUerPwd.addTextChangedListener(watcher);
		mEtUerName.addTextChangedListener(watcher);

		// Starts in the disabled look because both fields are empty until the watcher first fires.
		btnLogin.setBackgroundColor(UIUtils.getResources().getColor(R.color.search_activity_bg_color));
		btnLogin.setTextColor(UIUtils.getResources().getColor(R.color.common_light_gray));
		btnLogin.setEnabled(false);
	}

	@Override
	public void onDestroyView() {
		// Stops onTick and onFinish from touching the send-code button after its view is gone.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		super.onDestroyView();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.login_btn_do_login:
			userName = mEtUerName.getText().toString().trim();
			userPwd = mEtUerPwd.getText().toString().trim();
			requestLogin();
			break;
		case R.id.register_btn_getCode:
			requestCode();
			break;
		case R.id.login_btn_do_register:
			// Clearing the fields fires the watcher, which disables the login button again, before
			// switching to registration and closing this activity.
			mEtUerName.setText("");
			mEtUerPwd.setText("");

			JiaBianDispatcher.openRegister(getActivity());
			getActivity().finish();

			break;
		case R.id.login_iv_blog:
			thirdPartAuthorize(ShareSDK.getPlatform(SinaWeibo.NAME));
			break;
		case R.id.login_iv_qq:
			thirdPartAuthorize(ShareSDK.getPlatform(QQ.NAME));
			break;
		// The WeChat API is created and registered so the installed check can run. Without the
		// WeChat client a toast is shown and no authorization starts.
		case R.id.login_iv_weChat:
			// 第三方授权
			api = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID", true);
			api.registerApp("YOUR_WECHAT_APP_ID");

			if (!api.isWXAppInstalled()) {
				ToastUtil.show("请安装微信客户端之后再进行登录");
			} else {
				thirdPartAuthorize(ShareSDK.getPlatform(Wechat.NAME));
			}
			break;
		}
	}

	/**
	 * 请求发送验证码
	 */
	private void requestCode() {
		// The account field doubles as the phone field, so the same text is both the code target
		// here and the login userTel later.
		phone = mEtUerName.getText().toString().trim();

		if (UtilString.isEmpty(phone)) {
			ToastUtil.show(UIUtils.getString(R.string.user_input_phone));
			mEtUerName.requestFocus();
		} else if (phone.length() != 11 || !UtilString.isMobileNumber(phone)) {
			ToastUtil.show(UIUtils.getString(R.string.right_phone_hint));
		} else {
			// 发送验证码
			countDownTimer = new CountDownTimer(60000, 1000) {
				// Ticks every second for 60 seconds, and the label shows whole seconds left by
				// integer division, so 59,400 ms left shows "已发送(59s)". The timer starts before
				// the request is sent, so the button stays locked for the full minute even if the
				// request fails.
				@Override
				public void onTick(long millisUntilFinished) {
					//防止计时过程中重复点击
					btnSendCode.setText("已发送(" + millisUntilFinished / 1000 + "s)");
					btnSendCode.setBackgroundResource(R.drawable.shape_btn_round_gray);
					btnSendCode.setEnabled(false);
				}

				@Override
				public void onFinish() {
					// After the minute the button gets its normal round background back and
					// accepts another request.
					btnSendCode.setText("重新获取");
					btnSendCode.setBackgroundResource(R.drawable.shape_btn_round);
					btnSendCode.setEnabled(true);
				}
			}.start();

			Map<String, String> params = new HashMap<String, String>();
			params.put("userTel", phone);
			// smsEnum marks the code as a login code, and requestLogin sends the same key
			// alongside the code.
			params.put("smsEnum", CstJiaBian.LOGIN_KEY);
			httpUtils.postFormToSsoServer("sms/send", params, new StringCallback() {

				@Override
				public void onError(Call call, Exception e, int id) {
					UtilLog.debug("onError = " + e.toString());
					ToastUtil.show(UIUtils.getString(R.string.network_is_no_use));
				}

				@Override
				public void onResponse(String response, int id) {
					UtilLog.debug("onResponse = " + response);
					// The raw response body is compared with the status codes directly, unlike the
					// login reply, which is parsed as JSON and read from its "result" field.
					if (CstJiaBian.RESULT_CODE_100.equals(response)) {
						ToastUtil.showToast(UIUtils.getString(R.string.code_status_success));
					} else if (CstJiaBian.RESULT_CODE_102.equals(response)) {
						ToastUtil.show(UIUtils.getString(R.string.code_status_no_failure));
					} else if (CstJiaBian.RESULT_CODE_101.equals(response)) {
						ToastUtil.show(UIUtils.getString(R.string.code_status_limit));
					} else {
						ToastUtil.show(UIUtils.getString(R.string.code_status_fail));
					}
				}
			});
		}
	}

	/**
	 * 登录
	 */
	private void requestLogin() {
		// Codes shorter than six characters are rejected locally before any request, so "12345"
		// only shows the format hint.
		if (UtilString.isNotEmpty(userName) && UtilString.isNotEmpty(userPwd)) {
			if (userPwd.length() < 6) {
				ToastUtil.show(UIUtils.getString(R.string.password_format_hint));
			} else {
				// The waiting dialog is hidden again in both callbacks, whichever way the request
				// ends.
				showWaitingDialog(true);

				Map<String, String> params = new HashMap<String, String>();
				params.put("userTel", userName);
				params.put("verCode", userPwd);
				params.put("smsEnum", CstJiaBian.LOGIN_KEY);
				httpUtils.postFormToSsoServer("user/login/verCode", params, new StringCallback() {

					@Override
					public void onError(Call call, Exception e, int id) {
						UtilLog.debug("onError = " + e.toString());
						showWaitingDialog(false);
						ToastUtil.show(UIUtils.getString(R.string.network_is_no_use));
					}

					@Override
					public void onResponse(String response, int id) {
						UtilLog.debug("onResponse = " + response);
						showWaitingDialog(false);

						try {
							JSONObject jsonObject = new JSONObject(response);
							UtilLog.debug(response);
							String result = jsonObject.optString("result");
							// A 200 result goes to parseJson, and two specific codes map to
							// user-not-found and wrong-code messages. Anything else, including a
							// body that is not JSON, shows the generic login error.
							if (CstJiaBian.RESULT_CODE_200.equals(result)) {
								parseJson(jsonObject);
							} else if (CstJiaBian.CODE_10002.equals(result)) {
								ToastUtil.show(UIUtils.getString(R.string.user_not_exit));
							} else if (CstJiaBian.CODE_10003.equals(result)) {
								ToastUtil.show(UIUtils.getString(R.string.password_is_error));
							} else {
								ToastUtil.show(UIUtils.getString(R.string.login_tip_login_error));
							}
						} catch (JSONException e) {
							e.printStackTrace();
							ToastUtil.show(UIUtils.getString(R.string.login_tip_login_error));
						}
					}
				});

			}
		} else {
			showWaitingDialog(false);
			ToastUtil.show(UIUtils.getString(R.string.register_tip_empty_input));
		}
	}

	/**
	 * Reads "data", where a missing id comes back from optLong as 0 and is stored as "0". An
	 * isFirstLogin value of "1" opens the invite-code screen before this activity is finished.
	 * When data is absent, login success is still broadcast and the activity closed, provided the
	 * fragment is attached.
	 */
	private void parseJson(JSONObject jsonObject) {
		JSONObject data = jsonObject.optJSONObject("data");
		if (data != null) {
			long userId = data.optLong("id");
			String isFirstLogin = data.optString("isFirstLogin");
			String userTel = data.optString("userTel");

			if (UtilString.isNotEmpty(userTel)) {
				JiaBianApplication.userInfo.setUserTel(userTel);
			}

			JiaBianApplication.userInfo.setUserId(String.valueOf(userId));
			if (String.valueOf(1).equals(isFirstLogin)) {
				JiaBianDispatcher.openInviteCode(getActivity());
			}

			// 获取融云token
			UtilLog.error("userId:" + userId);
			getRongYunToken(String.valueOf(userId));
		}
		// The fragment may be detached by the time the reply arrives, and without an activity
		// there is nothing to notify or finish.
		if (getActivity() == null) {
			return;
		}
		BroadCastManager.sendLoginSuccess(getActivity());
		getActivity().finish();
	}

	/**
	 * 获取融云token
	 */
	private void getRongYunToken(final String userId) {
		// Fire-and-forget: login continues without waiting for this reply, and a failure is only
		// logged.
		CstJiaBianUtil.requestRongToken(String.valueOf(userId), new StringCallback() {

			@Override
			public void onError(Call call, Exception e, int id) {
				UtilLog.error("融云Token获取失败");
			}

			@Override
			public void onResponse(String response, int id) {
				UtilLog.error("融云Token获取成功");
				Gson gson = new Gson();
				BaseStringBean rong;
				try {
					// Gson throws JsonParseException for a malformed body; that case is logged and
					// the stored token is left unchanged.
					rong = gson.fromJson(response, BaseStringBean.class);
				} catch (JsonParseException e) {
					UtilLog.error("融云Token获取失败");
					return;
				}
				// The result is turned into text before it is compared with the 200 code. Only on
				// a match is data stored as the token.
				if (rong != null && String.valueOf(rong.getResult()).equals(CstJiaBian.RESULT_CODE_200)) {
					JiaBianApplication.userInfo.setRongCloudToken(rong.getData());
				}
			}

		});
	}

	/**
	 * 第三方授权
	 */
	private void thirdPartAuthorize(Platform plat) {
		// A null platform does nothing, so no waiting dialog is shown.
		if (plat != null) {
			showWaitingDialog(true);
			// Any existing authorization is removed, so the user authorizes again rather than
			// reusing stored credentials.
			if (plat.isAuthValid()) {
				UtilLog.debug("plat.getName()=" + plat.getName());
				// 移除授权记录
				plat.removeAccount(true);
			}

			plat.SSOSetting(false);
			// Only results for ACTION_USER_INFOR, the action started by showUser below, are
			// forwarded; all other actions are ignored. The follow-up work then runs through the
			// handler.
			plat.setPlatformActionListener(new PlatformActionListener() {
				public void onCancel(Platform plat, int action) {
					if (action == Platform.ACTION_USER_INFOR) {
						Message msg = new Message();
						msg.what = MSG_AUTH_CANCEL;
						msg.arg2 = action;
						msg.obj = plat;
						handler.sendMessage(msg);
					}
				}

				@Override
				public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
					if (action == Platform.ACTION_USER_INFOR) {
						Message msg = new Message();
						msg.what = MSG_AUTH_COMPLETE;
						msg.arg2 = action;
						// The array order (platform name, platform user id, result map) is what
						// the handler reads back by index.
						msg.obj = new Object[]{plat.getName(), plat.getDb().getUserId(), res};
						handler.sendMessage(msg);
					}
				}

				@Override
				public void onError(Platform plat, int action, Throwable t) {
					if (action == Platform.ACTION_USER_INFOR) {
						Message msg = new Message();
						msg.what = MSG_AUTH_ERROR;
						msg.arg2 = action;
						msg.obj = t;
						handler.sendMessage(msg);
					}
					t.printStackTrace();
				}
			});
			// Starts authorization and the request for the signed-in user's own profile; results
			// arrive through the listener set above.
			plat.showUser(null);
		}
	}

	/**
	 * Message codes shared by the platform listener and the handler.
	 */
	private static final int MSG_USERID_FOUND = 1;
	private static final int MSG_AUTH_CANCEL = 3;
	private static final int MSG_AUTH_ERROR = 4;
	private static final int MSG_AUTH_COMPLETE = 5;

	/**
	 * Built with the no-argument constructor, so messages are delivered on the looper of the
	 * thread that created the fragment, where views and toasts may be touched.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_USERID_FOUND: {
				UtilLog.debug("-------USER_FOUND--------");
				Object[] obj = (Object[]) msg.obj;
				String plat = (String) obj[0];
				String userId = (String) obj[1];

				UtilLog.debug("USER_FOUND , plat=" + plat + ",userId=" + userId);
				thirdPartLogin(plat, userId);
			}
				break;
			case MSG_AUTH_CANCEL: {
				// Cancel and error only hide the waiting dialog and log; the user sees no message.
				showWaitingDialog(false);
				UtilLog.debug("-------MSG_AUTH_CANCEL--------");
			}
				break;
			case MSG_AUTH_ERROR: {
				showWaitingDialog(false);
				UtilLog.debug("-------MSG_AUTH_ERROR--------");
				Throwable t = (Throwable) msg.obj;
				String text = "caught error: " + t.getMessage();
				UtilLog.debug("MSG_AUTH_ERROR,text= " + text);
				t.printStackTrace();
			}
				break;
			// Completion unpacks the platform name and id and passes them to thirdPartLogin. The
			// waiting dialog stays up until the server replies.
			case MSG_AUTH_COMPLETE: {
				UtilLog.debug("--------MSG_AUTH_COMPLETE-------");

				Object[] obj = (Object[]) msg.obj;
				String plat = (String) obj[0];
				String userId = (String) obj[1];

				UtilLog.debug("MSG_AUTH_COMPLETE , plat=" + plat + ",userId=" + userId);
				thirdPartLogin(plat, userId);
			}
				break;
			}
		}
	};
	/**
	 * Created on each WeChat click and used there to check that the client is installed.
	 */
	private IWXAPI api;

	/**
	 * 第三方登录
	 */
	private void thirdPartLogin(String plat, String userID) {
		// Maps the platform name to the server's type code: "QQ" is 1, "Wechat" is 2 and
		// "SinaWeibo" is 3, so Wechat.NAME sends "2". Any other name stays 0.
		int type = 0;
		if ("QQ".equals(plat)) {
			type = 1;
		}

		if ("Wechat".equals(plat)) {
			type = 2;
		}

		if ("SinaWeibo".equals(plat)) {
			type = 3;
		}

		Map<String, String> params = new HashMap<String, String>();
		params.put("type", String.valueOf(type));
		// The platform's user id is sent as openId, and the reply is read by parseThirdJson for
		// the app's own user.
		params.put("openId", userID);
		httpUtils.postFormToSsoServer("user/auth", params, new StringCallback() {

			@Override
			public void onError(Call call, Exception e, int id) {
				UtilLog.debug("onError = " + e.toString());
				showWaitingDialog(false);
				ToastUtil.show(UIUtils.getString(R.string.network_is_no_use));
			}

			@Override
			public void onResponse(String response, int id) {
				UtilLog.debug("onResponse = " + response);
				parseThirdJson(response);
			}
		});

	}

	/**
	 * 解析第三方登录返回的json
	 */
	private void parseThirdJson(String response) {
		try {
			JSONObject jsonObject = new JSONObject(response);
			String result = jsonObject.optString("result");
			JSONObject data = jsonObject.optJSONObject("data");
			// The dialog is hidden on every branch. A 200 result without data hides it but neither
			// shows a message nor finishes the activity.
			if (CstJiaBian.RESULT_CODE_200.equals(result)) {
				showWaitingDialog(false);

				if (data != null) {
					String Id = data.optString("userId");
					String isFirstLogin = data.optString("isFirstLogin");
					String userTel = data.optString("userTel");

					if (UtilString.isNotEmpty(userTel)) {
						JiaBianApplication.userInfo.setUserTel(userTel);
					}

					// Unlike the code login, the id is read as a string, so a missing "userId"
					// stores an empty string.
					JiaBianApplication.userInfo.setUserId(Id);
					if (String.valueOf(1).equals(isFirstLogin)) {
						JiaBianDispatcher.openInviteCode(getActivity());
					}
					ToastUtil.show(UIUtils.getString(R.string.login_tip_login_success));

					// 获取融云token
					getRongYunToken(Id);
					// As on the code-login path, success is broadcast and then the activity is
					// closed.
					BroadCastManager.sendLoginSuccess(getActivity());
					if (getActivity() != null) {
						getActivity().finish();
					}
				}
			} else {
				showWaitingDialog(false);
				ToastUtil.show(UIUtils.getString(R.string.login_tip_login_error));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			showWaitingDialog(false);
			ToastUtil.show(UIUtils.getString(R.string.login_tip_login_error));
		}
	}
}
