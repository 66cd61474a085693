/*
 * Builds the shop's account page. It shows the user's name, avatar, growth progress, points and
 * level name, a promotional image, and entries to orders, addresses, coupons, favourites and other
 * pages. initView finds the views and first gives the page its logged-out look. It then binds one
 * click handler for all entries and starts three independent requests: user details, score data
 * and ads. A user id of "0" in the shared JiaBianApplication.userInfo means nobody is logged in;
 * in that case requests that need a user are skipped and every click entry opens password login
 * instead. Registered broadcasts trigger reloads when profile data changes or a login succeeds,
 * and successful responses write name, phone and image back into the shared userInfo.
 */
package com.obdedor.JiaBianSupermarket.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.system.constant.CstJiaBian;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianApplication;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianDispatcher;
import com.obdedor.JiaBianSupermarket.ui.activity.JiaBianHomeActivity;
import com.obdedor.JiaBianSupermarket.ui.base.bean.CenterAdsBean;
import com.obdedor.JiaBianSupermarket.ui.base.bean.UserScoreBean;
import com.obdedor.JiaBianSupermarket.util.HttpUtils;
import com.obdedor.JiaBianSupermarket.util.ToastUtil;
import com.obdedor.JiaBianSupermarket.util.UIUtils;
import com.obdedor.JiaBianSupermarket.widget.RoundImageView;
import com.torbeno.android.agm.lib.base.utils.UtilList;
import com.torbeno.android.agm.lib.base.utils.UtilLog;
import com.torbeno.android.agm.lib.base.utils.UtilString;
import com.torbeno.android.agm.lib.ui.base.defaults.fragment.BaseFullFragment;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class MineFragment extends BaseFullFragment {

	private HttpUtils                        httpUtils;
	private RoundImageView                   user_img;
	private ImageButton                      ibSetting;
	private TextView                         userName;
	private TextView                         tvMemberStatus;
	private ProgressBar                      horizontalProgressBar;
	private TextView                         tvMemberExperience;
	private TextView                         tvMemberIntegral;
	private RelativeLayout                   rlUserInfo;
	private RelativeLayout                   rlDeliverAddress;
	private RelativeLayout                   rlMyCoupon;
	private RelativeLayout                   rlMyCollection;
	private RelativeLayout                   rlBecomeAgent;
	private ImageView                        iv_member_level;
	private LinearLayout                     llOrderToPay;
	private LinearLayout                     llOrderToSend;
	private LinearLayout                     llOrderToReceive;
	private LinearLayout                     llOrderToEvaluate;
	private LinearLayout                     llOrderToRefund;
	private TextView                         tvMyAllOrder;
	/**
	 * Sixteen level-name string resources, indexed by the server's 1-based level minus one, so
	 * level 1 maps to index 0 and level 16 to index 15.
	 */
	private int[]                            memberLevelNames = {R.string.member_level_one, R.string.member_level_two, R.string.member_level_three,
		R.string.member_level_four, R.string.member_level_five, R.string.member_level_six, R.string.member_level_seven, R.string.member_level_eight,
		R.string.member_level_nine, R.string.member_level_ten, R.string.member_level_eleven, R.string.member_level_twelve, R.string.member_level_thirteen,
		R.string.member_level_fourteen, R.string.member_level_fifteen, R.string.member_level_sixteen};
	private int                              userLevel;                                                // 用户等级
	private int                              userScore;                                                // 用户积分
	private RelativeLayout                   rlJiaBianGold;
	/**
	 * Last score data parsed successfully; it is replaced on each successful score response and
	 * kept otherwise.
	 */
	private UserScoreBean.DataBean           userScoreData;
	private TextView                         tvCanUse;
	/**
	 * Ads list from the most recent successful ad response whose list was not empty.
	 */
	private List<CenterAdsBean.DataBean>     adsList;

	@Override
	protected void initLayout() {
		inflateContent(R.layout.fragment_mine);
		// A user id of "0" means nobody is logged in; the login screen opens right after
		// inflating, while the fragment itself still goes on to build the page.
		if (JiaBianApplication.userInfo.getUserId().equals("0")) {
			JiaBianDispatcher.openPasswordLogin(getContext());
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
		UtilLog.debug("onStart()");
		// The cast requires the fragment to be hosted by JiaBianHomeActivity; the status bar tint
		// and colour are applied again on every start.
		JiaBianHomeActivity activity = (JiaBianHomeActivity) getActivity();
		activity.setStatusBarTintEnabled(true);// 头像顶置
		activity.setStatusBarColor(getResources().getColor(R.color.mine_status_bar_color));  //修改状态栏背景颜色
	}

	@Override
	protected void initView() {
		this.httpUtils = HttpUtils.getInstance();
		// Each action registered here is handled in onReceive; an action that is not
		// registered is never delivered.
		registerAction("UPDATE_USERINFO_BROADCAST_ACTION");
		registerAction("UPDATE_USERICON_BROADCAST_ACTION");
		registerAction("LOGIN_SUCCESS");
		this.user_img = (RoundImageView) findContentViewById(R.id.user_img);
		this.ibSetting = (ImageButton) findContentViewById(R.id.ib_setting);
		this.userName = (TextView) findContentViewById(R.id.user_name);
		this.tvMemberStatus = (TextView) findContentViewById(R.id.tv_member_status);
		this.horizontalProgressBar = (ProgressBar) findContentViewById(R.id.horizontal_progress_bar);
		this.tvMemberExperience = (TextView) findContentViewById(R.id.tv_member_experience);
		this.tvCanUse = (TextView) findContentViewById(R.id.tv_can_use);
		this.tvMyAllOrder = (TextView) findContentViewById(R.id.tv_my_all_order);
		this.tvMemberIntegral = (TextView) findContentViewById(R.id.tv_member_integral);
		this.rlUserInfo = (RelativeLayout) findContentViewById(R.id.rl_user_info);
		this.rlDeliverAddress = (RelativeLayout) findContentViewById(R.id.rl_deliver_address);
		this.rlMyCoupon = (RelativeLayout) findContentViewById(R.id.rl_my_coupon);
		this.rlMyCollection = (RelativeLayout) findContentViewById(R.id.rl_my_collection);
		this.rlBecomeAgent = (RelativeLayout) findContentViewById(R.id.rl_become_agent);
		this.rlJiaBianGold = (RelativeLayout) findContentViewById(R.id.rl_jia_bian_gold);
		this.iv_member_level = (ImageView) findContentViewById(R.id.iv_member_level);
		this.llOrderToPay = (LinearLayout) findContentViewById(R.id.ll_order_to_pay);
		this.llOrderToSend = (LinearLayout) findContentViewById(R.id.ll_order_to_send);
		this.llOrderToReceive = (LinearLayout) findContentViewById(R.id.ll_order_to_receive);
		this.llOrderToEvaluate = (LinearLayout) findContentViewById(R.id.ll_order_to_evaluate);
		this.llOrderToRefund = (LinearLayout) findContentViewById(R.id.ll_order_to_refund);
		// The logged-out look is applied before the requests start, so the hidden score views
		// appear only once a score response arrives and showUserScore makes them visible.
		showLoggedOutState();
		bindClickListeners();
		// The three loads run independently and their callbacks may arrive in any order; the first
		// two return at once when the user id is "0", while ads load for every user.
		loadUserInfo();
		loadUserScore();
		loadAds();
	}

	@Override
	protected void onReceive(Intent intent) {
		super.onReceive(intent);
		// Both update broadcasts only re-request the user details; a login success also fetches
		// the score, which is what reveals the member views hidden while logged out. Ads are not
		// reloaded here.
		if (intent != null) {
			// 1.接收修改用户信息广播
			if ("UPDATE_USERINFO_BROADCAST_ACTION".equals(intent.getAction())) {
				ToastUtil.showDebugToast("接受用户信息更新广播");
				loadUserInfo();
			} else if ("UPDATE_USERICON_BROADCAST_ACTION".equals(intent.getAction())) {
				// 2.接收修改用户头像广播更新头像
				ToastUtil.showDebugToast("接受用户頭像更新广播");
				loadUserInfo(); // 请求用户信息接口更新头像
			} else if ("LOGIN_SUCCESS".equals(intent.getAction())) {
				// 接收用户登录成功状态广播
				loadUserInfo();
				loadUserScore();  // 加载用户积分信息
			}
		}
	}

	private void loadUserInfo() {
		if (!JiaBianApplication.userInfo.getUserId().equals("0")) {
			// The progress indicator is turned off in both callbacks, so it ends whether the
			// request fails or succeeds.
			showProgress(true);
			Map<String, String> params = new HashMap<>();
			params.put("id", JiaBianApplication.userInfo.getUserId());

			this.httpUtils.postFormToSsoServer("user/base", params, new StringCallback() {

				@Override
				public void onError(Call call, Exception e, int id) {
					// 请求错误
					UtilLog.debug("onError = " + e.toString());
					MineFragment.this.showProgress(false);
					ToastUtil.showToast(UIUtils.getString(R.string.network_is_no_use));
				}

				@Override
				public void onResponse(String response, int id) {
					UtilLog.debug("onResponse = " + response);
					MineFragment.this.showProgress(false);
					try {
						JSONObject jsonObject = new JSONObject(response);
						// The result code is read as a string and compared to the constant; a
						// missing key gives an empty string and so falls into the error toast.
						String result = jsonObject.optString("result");
						// data may be absent; showUserInfo then does nothing, leaving the screen
						// as it was.
						JSONObject userJsonObject = jsonObject.optJSONObject("data");
						if (CstJiaBian.RESULT_CODE_200.equals(result)) {
							// 显示用户信息
							showUserInfo(userJsonObject);
						} else {
							ToastUtil.showToast(UIUtils.getString(R.string.network_is_no_use));
						}
					} catch (JSONException e) {
						// Text that is not valid JSON is only printed; no toast appears and the
						// views keep their previous content.
						e.printStackTrace();
					}
				}
			});
		}
	}

	private void showUserInfo(JSONObject userJsonObject) {
		if (userJsonObject != null) {
			String name = userJsonObject.optString("userName");
			// An empty name shows the not-logged-in text but does not clear the name stored in the
			// shared userInfo.
			if (UtilString.isEmpty(name)) {
				this.userName.setText(UIUtils.getString(R.string.no_login));
			} else {
				this.userName.setText(name);
				JiaBianApplication.userInfo.setUserName(name);
			}
			String userTel = userJsonObject.optString("userTel");
			// The phone number is only stored when present, so an empty value keeps the previously
			// known one.
			if (!UtilString.isEmpty(userTel)) {
				JiaBianApplication.userInfo.setUserTel(userTel);
			}
			String userImg = userJsonObject.optString("userImg");
			// An empty image path falls back to the bundled default icon; otherwise the path is
			// cached in userInfo and loaded by Glide, bound to this fragment's lifecycle.
			if (UtilString.isEmpty(userImg)) {
				// 显示默认图片
				this.user_img.setImageResource(R.mipmap.user_icon_default);

			} else {
				JiaBianApplication.userInfo.setUserImg(userImg);
				// 显示网络图片
				Glide.with(this).load(userImg).into(this.user_img);
			}
		}
	}

	private void bindClickListeners() {
		// All entries share this fragment as listener; onClick tells them apart by view id, so
		// each view bound here needs a matching case there.
		this.ibSetting.setOnClickListener(this);
		this.rlUserInfo.setOnClickListener(this);
		this.user_img.setOnClickListener(this);
		this.tvMyAllOrder.setOnClickListener(this);
		this.rlDeliverAddress.setOnClickListener(this);
		this.rlMyCoupon.setOnClickListener(this);
		this.rlMyCollection.setOnClickListener(this);
		this.rlBecomeAgent.setOnClickListener(this);
		this.rlJiaBianGold.setOnClickListener(this);
		this.iv_member_level.setOnClickListener(this);
		this.llOrderToPay.setOnClickListener(this);
		this.llOrderToSend.setOnClickListener(this);
		this.llOrderToReceive.setOnClickListener(this);
		this.llOrderToEvaluate.setOnClickListener(this);
		this.llOrderToRefund.setOnClickListener(this);
	}

	/**
	 * 显示未登录用户的登录状态
	 */
	private void showLoggedOutState() {
		// Only hides views; nothing here shows them again, which happens in showUserScore.
		if (JiaBianApplication.userInfo.getUserId().equals("0")) {
			this.userName.setText(UIUtils.getString(R.string.no_login));
			this.user_img.setImageResource(R.mipmap.user_icon_default);
			this.tvMemberStatus.setVisibility(View.INVISIBLE);
			this.tvMemberExperience.setVisibility(View.INVISIBLE);
			this.horizontalProgressBar.setVisibility(View.INVISIBLE);
			this.tvCanUse.setVisibility(View.INVISIBLE);
			this.tvMemberIntegral.setVisibility(View.INVISIBLE);
		}
	}
	
	
	/**
	 * 初始化广告数据
	 */
	private void loadAds() {
		// Failures are ignored, so the level image simply keeps its current content.
		this.httpUtils.getWithHeaders("ads/center/last", new StringCallback() {
			
			@Override
			public void onResponse(String response, int id) {
				// 加载图片
				loadAdImages(response);
			}
			@Override
			public void onError(Call call, Exception e, int id) {
			}
		});
	}
	
	
	/**
	 * 加载图片
	 */
	private void loadAdImages(String response) {
		CenterAdsBean centerDetailsBean = new Gson().fromJson(response, CenterAdsBean.class);
		// Unlike the string comparison used for other responses, the ad result is read as an int
		// after Gson parsing and must equal 200.
		if (centerDetailsBean.getResult() == 200) {
			if (UtilList.isNotEmpty(centerDetailsBean.getData())) {
				adsList = centerDetailsBean.getData();
				// 从服务器集合中取出广告
				for(int i = 0; i < adsList.size(); i++) {
					// Only entries with site 11 are shown, and all of them target iv_member_level;
					// when several match, each starts a load into that same view.
					if (adsList.get(i).getSite() == 11) {
						// 加载上面的广告
						String adImg = adsList.get(i).getAdImg();
						// Uses the application context, so the load is not tied to this fragment's
						// lifecycle; a placeholder shows while loading, and a thumbnail at a tenth
						// of the size is shown first.
						Glide.with(JiaBianApplication.appContext).load(adImg).crossFade().placeholder(R.mipmap.icon_not_loading_image).thumbnail(0.1f).into(iv_member_level);
					}
				}
			}
		}
	}
	
	

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Every case follows the same rule: with user id "0" the password login opens, otherwise
		// the target page. Order entries pass a status string: 0 for all orders, and 1 to 4 for to
		// pay, to send, to receive and to evaluate.
		switch (v.getId()) {
		case R.id.user_img:
			// 跳转个人中心
			if (JiaBianApplication.userInfo.getUserId().equals("0")) {
				// 未登录调用登陆界面
				JiaBianDispatcher.openPasswordLogin(getContext());
			} else {
				JiaBianDispatcher.openUserInfo(getContext());
			}
			break;
		case R.id.ib_setting:
			if (JiaBianApplication.userInfo.getUserId().equals("0")) {
				// 调用登陆界面
				JiaBianDispatcher.openPasswordLogin(getContext());
			} else {
				// 跳转到设置界面
				JiaBianDispatcher.openSettings(getContext());
			}
			break;
		case R.id.rl_user_info:
			if (JiaBianApplication.userInfo.getUserId().equals("0")) {
				// 调用登陆界面
				JiaBianDispatcher.openPasswordLogin(getContext());
			} else {
				// 跳转到个人中心
				JiaBianDispatcher.openUserInfo(getContext());
			}
			break;
		case R.id.tv_my_all_order:
			// 1. 判断是否登录
			if ("0".equals(JiaBianApplication.userInfo.getUserId())) {
				// 跳转登录界面
				JiaBianDispatcher.openPasswordLogin(getContext());
			} else {
				// 进入我的订单
				JiaBianDispatcher.openOrder(getContext(), String.valueOf(0));
			}
			break;
		case R.id.ll_order_to_pay:
			if ("0".equals(JiaBianApplication.userInfo.getUserId())) {
				// 跳转登录界面
				JiaBianDispatcher.openPasswordLogin(getContext());
			} else {
				// 进入待付款的界面
				JiaBianDispatcher.openOrder(getContext(), String.valueOf(1));
			}
			break;
		case R.id.ll_order_to_send:
			if ("0".equals(JiaBianApplication.userInfo.getUserId())) {
				// 跳转登录界面
				JiaBianDispatcher.openPasswordLogin(getContext());
			} else {
				// 待发货
				JiaBianDispatcher.openOrder(getContext(), String.valueOf(2));
			}
			break;
		case R.id.ll_order_to_receive:
			if ("0".equals(JiaBianApplication.userInfo.getUserId())) {
				// 跳转登录界面
				JiaBianDispatcher.openPasswordLogin(getContext());
			} else {
				// 待收货
				JiaBianDispatcher.openOrder(getContext(), String.valueOf(3));
			}
			break;
		case R.id.ll_order_to_evaluate:
			if ("0".equals(JiaBianApplication.userInfo.getUserId())) {
				// 跳转登录界面
				JiaBianDispatcher.openPasswordLogin(getContext());
			} else {
				// 待评论
				JiaBianDispatcher.openOrder(getContext(), String.valueOf(4));
			}
			break;
		case R.id.ll_order_to_refund:
			if ("0".equals(JiaBianApplication.userInfo.getUserId())) {
				// 跳转登录界面
				JiaBianDispatcher.openPasswordLogin(getContext());
			} else {
				// 判断是否登录，如果没有登录拦截处理,调整到售后(退款)页面
				JiaBianDispatcher.openRefundAndAfterSale(getActivity());
			}
			break;
		case R.id.rl_deliver_address:
			if(JiaBianApplication.userInfo.getUserId().equals("0")) {
				// 去登陆
				JiaBianDispatcher.openPasswordLogin(getContext());
			} else {
				// 地址管理
				JiaBianDispatcher.openDeliveryAddress(getContext());
			}
			break;
		case R.id.rl_my_coupon:
			if (JiaBianApplication.userInfo.getUserId().equals("0")) {
				// 去登陆
				JiaBianDispatcher.openPasswordLogin(getContext());
			} else {
				// 我的卡券
				JiaBianDispatcher.openMyCoupon(getContext());
			}
			break;
		case R.id.rl_my_collection:
			if (JiaBianApplication.userInfo.getUserId().equals("0")) {
				// 去登陆
				JiaBianDispatcher.openPasswordLogin(getContext());
			} else {
				// 我的收藏
				JiaBianDispatcher.openMyCollection(getContext());
			}
			break;
		case R.id.rl_become_agent:
			if (JiaBianApplication.userInfo.getUserId().equals("0")) {
				// 去登陆
				JiaBianDispatcher.openPasswordLogin(getContext());
			} else {
				// 跳转申请团长界面
				checkInviter();  // 点击申请团长之前, 先调用接口判断是否有地推员
			}
			break;
		case R.id.rl_jia_bian_gold:
			if (JiaBianApplication.userInfo.getUserId().equals("0")) {
				// 去登陆
				JiaBianDispatcher.openPasswordLogin(getContext());
			} else {
				// 跳转到金豆网页
				JiaBianDispatcher.openPagerWebWithTitle(getContext(), "https://activity.example/h5/luckyStar/luckyStar.html#/myJBTB", "");
			}
			break;
		case R.id.iv_member_level:
			if (JiaBianApplication.userInfo.getUserId().equals("0")) {
				// 去登陆
				JiaBianDispatcher.openPasswordLogin(getContext());
			} else {
				// 跳转到免费抢福利界面
				JiaBianDispatcher.openMemberLevel(getContext());
			
				// Records an analytics event through MobclickAgent after the level page has been
				// asked to open.
				MobclickAgent.onEvent(getActivity(), "fenghouduobao");
			}
			break;
		}
	}
	
	
	/**
	 * 检查用户是否申请过地推员
	 */
	private void checkInviter() {
		// The request carries only the current user id; the outcome is decided in
		// handleInviterResponse.
		Map<String, String> parmas = new HashMap<>();
		parmas.put("userId", JiaBianApplication.userInfo.getUserId());
		// A failed request shows the network message instead of opening a page.
		this.httpUtils.postFormToBackupServer("inviter/list", parmas, new StringCallback() {
			
			@Override
			public void onError(Call call, Exception e, int id) {
				ToastUtil.showToast(UIUtils.getString(R.string.network_is_no_use));
			}
			
			@Override
			public void onResponse(String response, int id) {
				UtilLog.debug("response=" + response);
				handleInviterResponse(response);
			}
		});
	}
	
	
	/**
	 * 判断用户是否是地推员
	 */
	private void handleInviterResponse(String response) {
		try {
			JSONObject jsonObject = new JSONObject(response);
			String result = jsonObject.optString("result");
			// Any result other than the success code does nothing, so the tap has no visible
			// effect.
			if (CstJiaBian.RESULT_CODE_200.equals(result)) {
				JSONObject dataJsonObject = jsonObject.optJSONObject("data");
				if (dataJsonObject == null) { // 没有地推员信息。
					JiaBianDispatcher.openBecomeAgent(getContext());// 跳转成为团长界面
				} else {
					// With data present, a non-empty userCode opens the QR code page for that
					// code; an empty code opens nothing.
					String userCode = dataJsonObject.optString("userCode");
					if (UtilString.isNotEmpty(userCode)) {
						// 跳转成为团长界面
						JiaBianDispatcher.openQRCode(getContext(), userCode);
					}
				}
			}
		} catch (JSONException e) {
			// Malformed JSON is only printed; the user sees no message.
			e.printStackTrace();
		}
	}
	

	
	/**
	 * 加载用户积分信息
	 */
	private void loadUserScore() {
		// Skipped when logged out, so the score views stay hidden from showLoggedOutState.
		if (!JiaBianApplication.userInfo.getUserId().equals("0")) {
			Map<String, String> parmas = new HashMap<>();
			parmas.put("userId", JiaBianApplication.userInfo.getUserId());
			this.httpUtils.getFromMainServer("user/score", parmas, new StringCallback() {
				
				@Override
				public void onError(Call call, Exception e, int id) {
					// 网络错误
					ToastUtil.showToast(UIUtils.getString(R.string.network_is_no_use));
				}
				
				@Override
				public void onResponse(String response, int id) {
					UtilLog.debug("response=" + response);
					try {
						JSONObject jsonObject = new JSONObject(response);
						String result = jsonObject.optString("result");
						// The response is checked twice: here as the string result, then in
						// parseUserScore as the integer result after Gson parsing; both must match
						// for the score to show.
						if (CstJiaBian.RESULT_CODE_200.equals(result)) {
							// 从新解析response
							parseUserScore(response);
						}
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		}
	}

	
	/**
	 * 重新解析当前获取到的json
	 */
	private void parseUserScore(String response) {
		UserScoreBean userScoreBean = new Gson().fromJson(response, UserScoreBean.class);
		// A null data object keeps the previous userScoreData and leaves the views as they were.
		if (userScoreBean.getResult() == 200) {
			if (userScoreBean.getData() != null) {
				userScoreData = userScoreBean.getData();
				showUserScore(userScoreData);
			}
		}
	}

	
	/**
	 * 显示用户积分
	 */
	private void showUserScore(UserScoreBean.DataBean userScoreData) {
		// Reveals the views that showLoggedOutState hid, so after a login success the full member
		// section appears.
		this.horizontalProgressBar.setVisibility(View.VISIBLE);
		this.tvMemberStatus.setVisibility(View.VISIBLE);
		this.tvMemberExperience.setVisibility(View.VISIBLE);
		this.tvMemberIntegral.setVisibility(View.VISIBLE);
		this.tvCanUse.setVisibility(View.VISIBLE);
		int growthVal = userScoreData.getGrowthVal();  // 经验值
		int nextGrowthVal = userScoreData.getNextGrowthVal();  // 下一级经验值
		// Max is the next level's threshold and progress is the current value; for growthVal 150
		// and nextGrowthVal 300 the bar is half full and the text reads 150/300.
		this.horizontalProgressBar.setMax(nextGrowthVal);  // 设置最大progress
		this.horizontalProgressBar.setProgress(growthVal); // 设置当前progressbar进度
		this.userScore = userScoreData.getUserScore(); // 用户积分
		this.tvMemberExperience.setText(growthVal + "/" + nextGrowthVal);
		this.tvMemberIntegral.setText(String.valueOf(userScore));
		userLevel = userScoreData.getUserLevel();  // 获取用户等级信息
		// The server level is 1-based while memberLevelNames is 0-based, so level 3 becomes index
		// 2 and shows member_level_three.
		showLevelName(userLevel - 1); // 显示用户对应等级名称
	}

	
	/**
	 * 显示等级名称
	 */
	private void showLevelName(int userLevel) {
		// Scans for the matching index instead of indexing directly, so a level outside 1 to 16
		// sets no text and leaves the previous name, without an out-of-bounds access.
		for (int i = 0; i < memberLevelNames.length; i++) {
			if (userLevel == i) {
				this.tvMemberStatus.setText(getString(memberLevelNames[i])); // 设置等级名称
			}
		}
	}
}
