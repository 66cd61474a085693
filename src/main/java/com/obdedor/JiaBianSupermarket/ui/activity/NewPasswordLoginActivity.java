/*
 * Signs a user in with phone and password, or through QQ, WeChat or Sina Weibo via ShareSDK. On
 * success it stores the returned profile in JiaBianApplication.userInfo, broadcasts login success
 * and closes. The password path runs onClick, then doLogin, which posts to user/login and on a
 * success code calls saveLoginInfo and then handleLoginData. The third-party path runs
 * loginWithPlatform, whose ShareSDK listener posts messages to messageHandler; that calls
 * authThirdParty to post to user/auth, and parseThirdJson reads the reply. Both paths end in
 * loadRongToken with the user id, and userInfo also holds the remember flag, saved credentials and
 * the session id read by initData and doLogin.
 */
package com.obdedor.JiaBianSupermarket.ui.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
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
import com.obdedor.JiaBianSupermarket.ui.base.bean.BaseStringBean;
import com.obdedor.JiaBianSupermarket.util.HttpUtils;
import com.obdedor.JiaBianSupermarket.util.ToastUtil;
import com.obdedor.JiaBianSupermarket.util.UIUtils;
import com.torbeno.android.agm.lib.base.utils.UtilDevice;
import com.torbeno.android.agm.lib.base.utils.UtilLog;
import com.torbeno.android.agm.lib.base.utils.UtilString;
import com.torbeno.android.agm.lib.ui.base.defaults.activity.BaseCustomTopActivity;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 密码登陆
 */
public class NewPasswordLoginActivity extends BaseCustomTopActivity {

	private EditText				etPhone;
	private EditText				etPassword;
	private CheckBox				rememberPasswordBox;
	private Button					forgetPasswordButton;
	private Button					loginButton;
	private ImageButton				qqLoginButton;
	private ImageButton				blogLoginButton;
	private ImageButton				weChatLoginButton;
	private ImageButton				scanCodeButton;
	/**
	 * Trimmed values captured when the login button is clicked; saveLoginInfo reads these fields
	 * later, so they must be set before a login reply arrives.
	 */
	private String					phone;
	private String					password;
	private Context					context;
	private HttpUtils				httpUtils;
	/**
	 * Tag passed to MobclickAgent.onProfileSignIn after a third-party login; authThirdParty
	 * overwrites it per platform, and an unmatched platform keeps whatever value it last held.
	 */
	private String					platformTag	= "JBSH";
	private IWXAPI					wxApi;							//微信的接口

	/**
	 * Message codes for messageHandler; the ShareSDK listener picks one per callback and the
	 * handler switches on it.
	 */
	private static final int		MSG_USER_FOUND			= 1;
	private static final int		MSG_AUTH_CANCEL			= 3;
	private static final int		MSG_AUTH_ERROR			= 4;
	private static final int		MSG_AUTH_COMPLETE		= 5;

	@Override
	protected void onConfirm() {
		// 透明状态栏
		setStatusBarTintEnabled(true);
		setStatusBarColor(getResources().getColor(R.color.status_bar_color));
	}

	/**
	 * The inflated header's back and register views use this activity as their listener, so their
	 * clicks reach the same onClick switch as the form buttons.
	 */
	@Override
	protected void initTop() {
		View mTopView = LayoutInflater.from(this).inflate(R.layout.layout_new_new_login_header, null);
		mTopView.findViewById(R.id.rl_back).setOnClickListener(this);
		mTopView.findViewById(R.id.rl_register).setOnClickListener(this);
		setCustomTop(mTopView);
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_new_password_login);
	}

	@Override
	protected void initViews() {
		// Kept for calls made from inner callbacks, where this would be the callback object.
		context = this;
		httpUtils = HttpUtils.getInstance();
		etPhone = (EditText) findViewById(R.id.et_input_phone);
		etPassword = (EditText) findViewById(R.id.et_input_pwd);
		rememberPasswordBox = (CheckBox) findViewById(R.id.login_rbt_remember_password);
		forgetPasswordButton = (Button) findViewById(R.id.login_btn_forget_password);
		loginButton = (Button) findViewById(R.id.login_btn_do_login);
		blogLoginButton = (ImageButton) findViewById(R.id.login_iv_blog);
		qqLoginButton = (ImageButton) findViewById(R.id.login_iv_qq);
		weChatLoginButton = (ImageButton) findViewById(R.id.login_iv_weChat);
		scanCodeButton = (ImageButton) findViewById(R.id.login_iv_code);

		scanCodeButton.setOnClickListener(this);
		forgetPasswordButton.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		blogLoginButton.setOnClickListener(this);
		qqLoginButton.setOnClickListener(this);
		etPhone.requestFocus();
		weChatLoginButton.setOnClickListener(this);
		// One watcher is shared by both fields, so it reads both EditTexts directly instead of
		// using its Editable argument.
		etPhone.addTextChangedListener(loginTextWatcher);
		etPassword.addTextChangedListener(loginTextWatcher);

		initData();
	}

	// 填充保存的或传入的账号密码
	private void initData() {
		String userTel = getIntent().getStringExtra("telPhone");
		String userPwd = getIntent().getStringExtra("userPwd");
		// A saved remember flag takes priority over any phone and password passed in the intent;
		// saved values are filled in only when non-empty.
		if (JiaBianApplication.userInfo.isRememberPwd()) {
			rememberPasswordBox.setChecked(true);
			String saveUserTel = JiaBianApplication.userInfo.getUserTel();
			String saveUserPwd = JiaBianApplication.userInfo.getUserPwd();
			UtilLog.debug("saveUserTel=" + saveUserTel);
			if (UtilString.isNotEmpty(saveUserTel)) {
				etPhone.setText(saveUserTel);
			} else {
				UtilLog.debug("saveUserTel ==null");
			}
			if (UtilString.isNotEmpty(saveUserPwd)) {
				etPassword.setText(saveUserPwd);
			} else {
				UtilLog.debug("saveUserPwd==null");
			}

		} else {
			// Intent extras are used only as a pair: if either is empty, the form is cleared and
			// the remember box is checked by default.
			if (UtilString.isNotEmpty(userTel) && UtilString.isNotEmpty(userPwd)) {
				etPhone.setText(userTel);
				etPassword.setText(userPwd);
				UtilLog.debug("initData ,userTel = " + userTel);
			} else {
				rememberPasswordBox.setChecked(true);
				etPhone.setText("");
				etPassword.setText("");
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.rl_back:
			finish();
			break;
		case R.id.login_btn_do_login: // 登陆
			// Trimming happens here, so "  abc123 " is sent and saved as "abc123".
			phone = etPhone.getText().toString().trim();
			password = etPassword.getText().toString().trim();
			doLogin(phone, password);
			break;

		case R.id.login_iv_blog:
			loginWithPlatform(ShareSDK.getPlatform(SinaWeibo.NAME));
			break;
		case R.id.login_iv_qq:
			loginWithPlatform(ShareSDK.getPlatform(QQ.NAME));
			break;
		case R.id.login_iv_weChat:
			// The WeChat API object is created and registered on every click, and the ShareSDK
			// login starts only if the WeChat client is installed.
			wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
			wxApi.registerApp("YOUR_WECHAT_APP_ID");
			if (wxApi.isWXAppInstalled()) {
				loginWithPlatform(ShareSDK.getPlatform(Wechat.NAME));
			} else {
				ToastUtil.showToast("请安装微信客户端之后再进行登录");
			}
			break;
		case R.id.login_btn_forget_password:
			JiaBianDispatcher.openFindPassword(this);
			break;
		case R.id.login_iv_code:
			// This screen finishes after opening code login, so the two login screens replace each
			// other, while find-password and register leave it open underneath.
			JiaBianDispatcher.openIdentifyCodeLogin(context);
			finish();
			break;
		case R.id.rl_register:
			JiaBianDispatcher.openRegister(NewPasswordLoginActivity.this);
			break;

		default:
			break;
		}

	}

	private void doLogin(final String userAccount, final String userPwd) {
		// Both fields must be non-empty before the length rule is checked; an empty field gives
		// the empty-input toast instead.
		if (UtilString.isNotEmpty(userAccount) && UtilString.isNotEmpty(userPwd)) {
			// The minimum is six characters after trimming: "12345" shows the format hint and
			// sends nothing.
			if (userPwd.length() < 6) {
				ToastUtil.showToast(UIUtils.getString(R.string.password_format_hint));
			} else {
				showWaitingDialog(true);
				Map<String, String> params = new HashMap<String, String>();
				params.put("userAccount", userAccount);
				params.put("userPwd", userPwd);
				// The session id currently held in userInfo goes with the request; handleLoginData
				// replaces it with the one the server returns.
				params.put("sid", JiaBianApplication.userInfo.getSid());
				params.put("type", String.valueOf(1));
				// The device field is added only when the IMEI lookup gives a non-blank value.
				String deviceId = UtilDevice.getImei(context);
				if (UtilString.isNotBlank(deviceId)) {
					params.put("device", deviceId);
				}
				httpUtils.postFormToSsoServer("user/login", params, new StringCallback() {
					@Override
					public void onError(Call arg0, Exception error, int arg2) {
						UtilLog.debug("onError = " + error.toString());
						showWaitingDialog(false);
						ToastUtil.showToast(getString(R.string.network_is_no_use));
					}

					@Override
					public void onResponse(String obj, int arg1) {
						UtilLog.debug("onResponse = " + obj);
						// The waiting dialog shown before the request is hidden first on every
						// reply, so each branch below only has to show a message.
						showWaitingDialog(false);
						try {
							JSONObject jobWrap = new JSONObject(obj);
							UtilLog.debug(obj);
							String resultCode = jobWrap.optString("result");
							if (CstJiaBian.RESULT_CODE_200.equals(resultCode)) {
								// Order matters: saveLoginInfo may clear userTel when the remember
								// box is unchecked, and handleLoginData then restores it from the
								// server's userTel if that is non-empty.
								saveLoginInfo();
								handleLoginData(jobWrap);
							} else if (CstJiaBian.CODE_10001.equals(resultCode)) {
								ToastUtil.showToast(UIUtils.getString(R.string.user_phone_null));
							} else if (CstJiaBian.CODE_10002.equals(resultCode)) {
								ToastUtil.showToast(UIUtils.getString(R.string.user_not_exit));
							} else if (CstJiaBian.CODE_10003.equals(resultCode)) {
								ToastUtil.showToast(UIUtils.getString(R.string.password_is_error));
							} else if (CstJiaBian.CODE_10006.equals(resultCode)) {
								ToastUtil.showToast(UIUtils.getString(R.string.user_exits));
							} else if (CstJiaBian.CODE_10007.equals(resultCode)) {
								ToastUtil.showToast(UIUtils.getString(R.string.user_sms_null));
							} else if (CstJiaBian.CODE_10008_ALT.equals(resultCode)) {
								ToastUtil.showToast(UIUtils.getString(R.string.user_sms_error));
							} else if (CstJiaBian.CODE_10009.equals(resultCode)) {
								ToastUtil.showToast(UIUtils.getString(R.string.user_pwd_null));
							} else if (CstJiaBian.CODE_10022.equals(resultCode)) {
								ToastUtil.showToast(UIUtils.getString(R.string.user_not_pwd));
							} else if (CstJiaBian.CODE_10024.equals(resultCode)) {
								ToastUtil.showToast(UIUtils.getString(R.string.user_frozen));
							} else {
								ToastUtil.showToast(UIUtils.getString(R.string.login_tip_login_error));
							}
						} catch (JSONException e) {
							e.printStackTrace();
							ToastUtil.showToast(UIUtils.getString(R.string.login_tip_login_error));
						}
					}
				});
			}
		} else {
			showWaitingDialog(false);
			ToastUtil.showToast(UIUtils.getString(R.string.register_tip_empty_input));
		}
	}

	/**
	 * Returns at once if either captured value is empty; otherwise the checkbox decides whether
	 * the credentials are kept or blanked.
	 */
	private void saveLoginInfo() {
		if (UtilString.isEmpty(phone) || UtilString.isEmpty(password)) {
			return;
		}
		if (rememberPasswordBox.isChecked()) {
			JiaBianApplication.userInfo.setRememberPwd(true);
			JiaBianApplication.userInfo.setUserTel(phone);
			JiaBianApplication.userInfo.setUserPwd(password);
		} else {
			JiaBianApplication.userInfo.setRememberPwd(false);
			JiaBianApplication.userInfo.setUserTel("");
			JiaBianApplication.userInfo.setUserPwd("");
		}
	}

	/**
	 * When the reply has no data object, none of the profile is updated, but the login-success
	 * broadcast and finish still run.
	 */
	private void handleLoginData(JSONObject jobWrap) {
		JSONObject job = jobWrap.optJSONObject("data");
		if (job != null) {
			// optLong gives 0 when id is missing, so userId is then stored and reported as "0".
			long userId = job.optLong("id");
			MobclickAgent.onProfileSignIn(String.valueOf(userId));
			String userTel = job.optString("userTel");
			String sid = job.optString("sid");
			if (UtilString.isNotEmpty(userTel)) {
				JiaBianApplication.userInfo.setUserTel(userTel);
			}
			JiaBianApplication.userInfo.setUserId(String.valueOf(userId));
			String userName = job.optString("userName");
			if (UtilString.isNotEmpty(userName)) {
				JiaBianApplication.userInfo.setUserName(userName);
			}
			// optString gives "" for a missing sid, so the stored session id is replaced even when
			// the server omits it.
			JiaBianApplication.userInfo.setSid(String.valueOf(sid));
			String userImg = job.optString("userImg");
			if (UtilString.isNotEmpty(userImg)) {
				JiaBianApplication.userInfo.setUserImg(userImg);
			}
			UtilLog.error("userId:" + userId);
			// The user id string is what goes to the token request; its reply arrives after this
			// activity has finished.
			loadRongToken(String.valueOf(userId));
		}
		BroadCastManager.sendLoginSuccess(context);
		finish();
	}

	/**
	 * Failures are only logged here; the login itself is already complete when this runs.
	 */
	private void loadRongToken(String token) {

		CstJiaBianUtil.requestRongToken(String.valueOf(token), new StringCallback() {
			@Override
			public void onError(Call call, Exception e, int id) {
				UtilLog.error("融云Token获取失败");
			}

			@Override
			public void onResponse(String response, int id) {
				UtilLog.error("融云Token获取成功");
				BaseStringBean bean = null;
				try {
					// A parse failure leaves bean null, which skips the connect step below.
					bean = new Gson().fromJson(response, BaseStringBean.class);
				} catch (JsonParseException e) {
					UtilLog.error("融云Token解析失败");
				}
				// String.valueOf turns the result into text before comparing it with
				// RESULT_CODE_200; the connection uses the bean's data as its argument.
				if (bean != null && String.valueOf(bean.getResult()).equals(CstJiaBian.RESULT_CODE_200)) {
					CstJiaBianUtil.connectRongIM(context, bean.getData());
				}
			}
		});

	}

	/**
	 * Created as a field, so it is bound to the looper of the thread that builds the activity, and
	 * ShareSDK callbacks are handed over to that thread through it.
	 */
	private Handler	messageHandler	= new Handler() {

										@Override
										public void handleMessage(Message msg) {
											super.handleMessage(msg);
											switch (msg.what) {
											// The message obj is an array whose first two entries
											// are the platform name and the platform user id;
											// MSG_USER_FOUND is handled the same way as
											// MSG_AUTH_COMPLETE.
											case MSG_USER_FOUND: {
												UtilLog.debug("-------USER_FOUND--------");
												Object[] objs = (Object[]) msg.obj;
												String plat = (String) objs[0];
												String userId = (String) objs[1];
												UtilLog.debug("USER_FOUND , plat=" + plat + ",userId=" + userId);
												authThirdParty(plat, userId);
												break;
											}
											// Cancel and error only hide the dialog and log; the
											// user stays on this screen with no toast.
											case MSG_AUTH_CANCEL: {
												showWaitingDialog(false);
												UtilLog.debug("-------MSG_AUTH_CANCEL--------");
												break;
											}
											case MSG_AUTH_ERROR: {
												showWaitingDialog(false);
												UtilLog.debug("-------MSG_AUTH_ERROR--------");
												Throwable t = (Throwable) msg.obj;
												String text = "caught error: " + t.getMessage();
												UtilLog.debug("MSG_AUTH_ERROR,text= " + text);
												t.printStackTrace();

												break;
											}
											// The dialog stays up here; parseThirdJson or the
											// user/auth error callback hides it.
											case MSG_AUTH_COMPLETE: {
												UtilLog.debug("--------MSG_AUTH_COMPLETE-------");
												Object[] objs = (Object[]) msg.obj;
												String plat = (String) objs[0];
												String userId = (String) objs[1];
												UtilLog.debug("MSG_AUTH_COMPLETE , plat=" + plat + ",userId=" + userId);
												// 成功后自动登录
												authThirdParty(plat, userId);
												break;
											}
											default:
												break;
											}
										}
									};

	/**
	 * A null platform does nothing and shows no dialog.
	 */
	private void loginWithPlatform(Platform plat) {
		if (plat != null) {
			showWaitingDialog(true);
			// An existing authorization is removed first, so showUser always asks for a fresh one.
			if (plat.isAuthValid()) {
				UtilLog.debug("plat.getName()=" + plat.getName());
				plat.removeAccount(true);
			}
			plat.SSOSetting(false);
			plat.setPlatformActionListener(new PlatformActionListener() {
				@Override
				public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
					// Only user-info actions are forwarded; other action types are ignored.
					if (action == Platform.ACTION_USER_INFOR) {
						Message msg = new Message();
						msg.what = MSG_AUTH_COMPLETE;
						msg.arg2 = action;
						// The third entry, the raw user-info map, is carried along but the handler
						// reads only the first two.
						msg.obj = new Object[] { plat.getName(), plat.getDb().getUserId(), res };
						messageHandler.sendMessage(msg);
					}
				}

				@Override
				public void onError(Platform plat, int action, Throwable t) {
					// The stack trace is printed for every action type, while only user-info
					// errors reach the handler.
					if (action == Platform.ACTION_USER_INFOR) {
						Message msg = new Message();
						msg.what = MSG_AUTH_ERROR;
						msg.arg2 = action;
						msg.obj = t;
						messageHandler.sendMessage(msg);
					}
					t.printStackTrace();
				}

				@Override
				public void onCancel(Platform plat, int action) {
					if (action == Platform.ACTION_USER_INFOR) {
						Message msg = new Message();
						msg.what = MSG_AUTH_CANCEL;
						msg.arg2 = action;
						msg.obj = plat;
						messageHandler.sendMessage(msg);
					}
				}
			});
			// Passing null requests the authorized user's own info, which reports back through the
			// listener above.
			plat.showUser(null);
		}
	}

	private void authThirdParty(String plat, String userId) {
		// Platform names map to type codes: QQ gives 1, Wechat 2 and SinaWeibo 3; any other name
		// sends 0.
		int type = 0;
		if ("QQ".equals(plat)) {
			type = 1;
			platformTag = "QQ";
		}
		if ("Wechat".equals(plat)) {
			type = 2;
			platformTag = "WX";
		}
		if ("SinaWeibo".equals(plat)) {
			type = 3;
			platformTag = "WB";
		}

		Map<String, String> params = new HashMap<String, String>();
		params.put("type", String.valueOf(type));
		params.put("openId", userId);
		// As in doLogin, the device field is added only when the IMEI is non-blank.
		String deviceId = UtilDevice.getImei(context);
		if (UtilString.isNotBlank(deviceId)) {
			params.put("device", deviceId);
		}
		httpUtils.postFormToSsoServer("user/auth", params, new StringCallback() {
			@Override
			public void onError(Call arg0, Exception error, int arg2) {
				UtilLog.debug("onError = " + error.toString());
				showWaitingDialog(false);
				ToastUtil.showToast(UIUtils.getString(R.string.network_is_no_use));
			}

			@Override
			public void onResponse(String obj, int arg1) {
				// The dialog is not hidden here; parseThirdJson hides it on every outcome.
				UtilLog.debug("onResponse = " + obj);
				parseThirdJson(obj);
			}
		});
	}

	private void parseThirdJson(String json) {
		UtilLog.debug("parseThirdJson response=" + json);
		try {
			JSONObject jobWrap = new JSONObject(json);
			String resultCode = jobWrap.optString("result");
			// If the result is a success but data is missing, the dialog is hidden and the screen
			// stays open with no message.
			JSONObject job = jobWrap.optJSONObject("data");
			if (CstJiaBian.RESULT_CODE_200.equals(resultCode)) {
				showWaitingDialog(false);
				if (job != null) {
					String isFirstLogin = job.optString("isFirstLogin");
					String userTel = job.optString("userTel");
					if (UtilString.isNotEmpty(userTel)) {
						JiaBianApplication.userInfo.setUserTel(userTel);
					}
					String userImg = job.optString("userImg");
					if (UtilString.isNotEmpty(userImg)) {
						JiaBianApplication.userInfo.setUserImg(userImg);
					}
					String userName = job.optString("userName");
					if (UtilString.isNotEmpty(userName)) {
						JiaBianApplication.userInfo.setUserName(userName);
					}
					// Unlike the password path, userId is stored unconditionally and read with
					// optString, so a missing id stores "".
					String userId = job.optString("userId");
					JiaBianApplication.userInfo.setUserId(userId);
					// Uses the platform tag set in authThirdParty for this login.
					MobclickAgent.onProfileSignIn(platformTag, userId);
					// 获取融云token
					loadRongToken(userId);
					ToastUtil.showToast(UIUtils.getString(R.string.login_tip_login_success));
					BroadCastManager.sendLoginSuccess(context);
					finish();
				}
			} else {
				showWaitingDialog(false);
				ToastUtil.showToast(UIUtils.getString(R.string.login_tip_login_error));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			showWaitingDialog(false);
			ToastUtil.showToast(UIUtils.getString(R.string.login_tip_login_error));
		}
	}

	private TextWatcher	loginTextWatcher	= new TextWatcher() {

												@Override
												public void onTextChanged(CharSequence s, int start, int before, int count) {

												}

												@Override
												public void beforeTextChanged(CharSequence s, int start, int count, int after) {

												}

												@Override
												public void afterTextChanged(Editable s) {
													if (etPhone.getText().toString().trim().length() >= 1 && etPassword.getText().toString().trim().length() >= 1) {

													}
												}
											};

}
