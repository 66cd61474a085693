/*
 * Builds the user's profile tab: a header with avatar, name and masked phone number, plus menu
 * rows that open other pages. A shared user id of "0" in JiaBianApplication.userInfo is treated as
 * signed out: the header shows placeholder text and every menu tap opens the password login.
 * initView binds the views, registers three broadcast actions and requests the profile through
 * postFormToSsoServer. onReceive repeats that request when one of those broadcasts arrives, and
 * applyUserInfo writes the reply into the views and back into userInfo. The invite row makes its
 * own request, and the reply decides between the agent page and a QR page.
 */
package com.obdedor.JiaBianSupermarket.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.system.constant.CstJiaBian;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianApplication;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianDispatcher;
import com.obdedor.JiaBianSupermarket.ui.activity.JiaBianHomeActivity;
import com.obdedor.JiaBianSupermarket.util.HttpUtils;
import com.obdedor.JiaBianSupermarket.util.ToastUtil;
import com.obdedor.JiaBianSupermarket.util.UIUtils;
import com.obdedor.JiaBianSupermarket.widget.RoundImageView;
import com.torbeno.android.agm.lib.base.utils.UtilLog;
import com.torbeno.android.agm.lib.base.utils.UtilString;
import com.torbeno.android.agm.lib.ui.base.defaults.fragment.BaseFullFragment;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class NewMineFragment extends BaseFullFragment {
    private View rootView;

    private LinearLayout userInfoLayout;
    private LinearLayout deliveryAddressLayout;
    private LinearLayout collectionLayout;
    private LinearLayout jiaGoldLayout;
    private LinearLayout couponLayout;
    private LinearLayout directOccupancyLayout;
    private LinearLayout suggestionLayout;
    private LinearLayout aboutUsLayout;

    //头像 用户名
    private RoundImageView userIcon;
    private TextView userNameText;
    private TextView userPhoneText;

    /**
     * Created in initView; loadUserInfo and loadInviteCode both use it, so neither can run before
     * initView.
     */
    private HttpUtils httpUtils;
    private ImageButton settingButton;

    @Override
    protected void initLayout() {
        inflateContent(R.layout.fragment_mine_new);
        // 没有登录不允许进入该界面
        if (JiaBianApplication.userInfo.getUserId().equals("0")) {
            JiaBianDispatcher.openPasswordLogin(getContext());
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Page start and page end calls are paired across onResume and onPause, so the analytics
        // library can time how long this page is visible.
        MobclickAgent.onPageStart("NewMineFragment");
    }

    @Override
    public void onPause() {
        super.onPause();

        MobclickAgent.onPageEnd("NewMineFragment");
    }

    @Override
    public void onStart() {
        super.onStart();

        // 设置沉浸式
        JiaBianHomeActivity mainActivity = (JiaBianHomeActivity) getActivity();
        mainActivity.setStatusBarTintEnabled(true);
        mainActivity.setStatusBarColor(getResources().getColor(R.color.mine_status_bar_color));
    }

    @Override
    protected void initView() {
        // httpUtils must exist before loadUserInfo at the end of this method and before any
        // broadcast triggers a reload. The action names registered below must match the strings
        // compared in onReceive.
        httpUtils = new HttpUtils();
        // 注册多个Action
        registerAction("UPDATE_USERINFO_BROADCAST_ACTION");// 更新用户昵称信息广播
        registerAction("UPDATE_USERICON_BROADCAST_ACTION");// 更新用户头像广播
        registerAction("LOGIN_SUCCESS"); // 登录成功广播
        userInfoLayout = (LinearLayout) findContentViewById(R.id.ll_user_info);
        deliveryAddressLayout = (LinearLayout) findContentViewById(R.id.ll_delivery_address);
        collectionLayout = (LinearLayout) findContentViewById(R.id.ll_my_collection);
        jiaGoldLayout = (LinearLayout) findContentViewById(R.id.ll_jia_gold);
        couponLayout = (LinearLayout) findContentViewById(R.id.ll_my_coupon);
        directOccupancyLayout = (LinearLayout) findContentViewById(R.id.ll_direct_occupancy);
        suggestionLayout = (LinearLayout) findContentViewById(R.id.ll_suggestion);
        aboutUsLayout = (LinearLayout) findContentViewById(R.id.ll_my_about_us);

        // 用户头像Icon 用户名
        userIcon = (RoundImageView) findContentViewById(R.id.image_user_icon);
        userNameText = (TextView) findContentViewById(R.id.tv_user_name);
        userPhoneText = (TextView) findContentViewById(R.id.tv_user_phone);

        // 设置按钮
        settingButton = (ImageButton) findContentViewById(R.id.my_setting);

        // 没有登录设置一些默认值
        updateLoginState();

        bindClickListeners();
        //请求用户信息
        loadUserInfo();
    }

    /**
     * 设置默认值
     */
    private void updateLoginState() {
        // Only the signed-out case is handled here; for a signed-in user the header keeps its
        // layout defaults until the reply to loadUserInfo arrives.
        if (JiaBianApplication.userInfo.getUserId().equals("0")) {
            userNameText.setText(UIUtils.getString(R.string.no_login));
            userPhoneText.setText(UIUtils.getString(R.string.no_login));
            userIcon.setImageResource(R.mipmap.user_icon_default);
        }
    }

    /**
     * 接收广播
     */
    @Override
    protected void onReceive(Intent intent) {
        super.onReceive(intent);
        // Each registered action reloads the profile; the first two also show a toast so that
        // receipt is visible.
        if (intent != null) {
            //更新用户信息
            if ("UPDATE_USERINFO_BROADCAST_ACTION".equals(intent.getAction())) {
                ToastUtil.showToast("接受用户信息更新广播");
                loadUserInfo();
            } else if("UPDATE_USERICON_BROADCAST_ACTION".equals(intent.getAction())){
                ToastUtil.showToast("接受用户頭像更新广播");
                loadUserInfo();
            } else if ("LOGIN_SUCCESS".equals(intent.getAction())) {
                // 登录成功以后同步一次数据
                loadUserInfo();
            }
        }
    }

    /**
     * 加载用户信息
     */
    private void loadUserInfo() {
        // A signed-out user sends no request, so the placeholders from updateLoginState stay.
        if (!JiaBianApplication.userInfo.getUserId().equals("0")) {
            // The progress indicator is hidden in both callbacks before any parsing, so a
            // malformed reply still clears it.
            showProgress(true);
            Map<String, String> commonParams = new HashMap<>();
            commonParams.put("id", JiaBianApplication.userInfo.getUserId());
            httpUtils.postFormToSsoServer("user/base", commonParams, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    UtilLog.debug("onError = " + e.toString());
                    showProgress(false);
                    ToastUtil.showToast(UIUtils.getString(R.string.network_is_no_use));
                }

                @Override
                public void onResponse(String response, int id) {
                    UtilLog.debug("onResponse = " + response);
                    showProgress(false);
                    try {
                        UtilLog.debug("response 00==" + response);
                        JSONObject object = new JSONObject(response);
                        // optString and optJSONObject return a default instead of throwing when a
                        // key is absent, so only a body that is not a JSON object reaches the
                        // catch.
                        String result = object.optString("result");
                        JSONObject dataObj = object.optJSONObject("data");

                        if (CstJiaBian.RESULT_CODE_200.equals(result)) {
                            // dataObj may be null here, and applyUserInfo then changes nothing.
                            applyUserInfo(dataObj);
                        } else {
                            ToastUtil.showToast(UIUtils.getString(R.string.network_is_no_use));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * 设置用户信息到控件
     */
    private void applyUserInfo(JSONObject dataObj) {
        // Fields are read with optString, which gives an empty string when a key is absent, so
        // each missing field falls back to a placeholder resource.
        if (dataObj != null) {
            String userName = dataObj.optString("userName");
            if (UtilString.isEmpty(userName)) {
                userNameText.setText(UIUtils.getString(R.string.no_login));
            } else {
                userNameText.setText(userName);
                // Only a non-empty name is copied into the shared userInfo; an empty one leaves
                // the stored name unchanged.
                JiaBianApplication.userInfo.setUserName(userName);
            }

            String userTel = dataObj.optString("userTel");
            if (UtilString.isEmpty(userTel)) {
                userPhoneText.setText(UIUtils.getString(R.string.no_setting));
            } else {
                // The number is masked by UtilString.hidePhone before it is shown.
                userPhoneText.setText(UtilString.hidePhone(userTel));
            }

            // 需要写入Prefs
            String userImg = dataObj.optString("userImg");
            if (UtilString.isEmpty(userImg)) {
                userIcon.setImageResource(R.mipmap.user_icon_default);
            } else {
                // The image address is stored in userInfo before loading, and Glide.with(this)
                // ties the load to this fragment's lifecycle.
                JiaBianApplication.userInfo.setUserImg(userImg);
                Glide.with(this)
                        .load(userImg)
                        .into(userIcon);
            }
        }
    }

    private void bindClickListeners() {
        // All ten views share this fragment as listener, and onClick tells them apart by view id.
        userInfoLayout.setOnClickListener(this);
        deliveryAddressLayout.setOnClickListener(this);
        jiaGoldLayout.setOnClickListener(this);
        aboutUsLayout.setOnClickListener(this);
        couponLayout.setOnClickListener(this);
        suggestionLayout.setOnClickListener(this);
        directOccupancyLayout.setOnClickListener(this);
        collectionLayout.setOnClickListener(this);
        settingButton.setOnClickListener(this);
        userIcon.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.image_user_icon:
                // Each case repeats the same signed-out check, so with a user id of "0" any tap
                // opens the password login instead of the row's own page. The avatar and the
                // user-info row lead to the same page.
                if(JiaBianApplication.userInfo.getUserId().equals("0")) {
                    // 跳转到登录界面
                    JiaBianDispatcher.openPasswordLogin(getContext());
                } else {
                    // 跳转到个人信息界面
                    JiaBianDispatcher.openUserInfo(getContext());
                }
                break;

            case R.id.my_setting:

                if (JiaBianApplication.userInfo.getUserId().equals("0")) {
                    // 跳转到登录界面
                    JiaBianDispatcher.openPasswordLogin(getContext());
                } else {
                    // 跳转到设置页面
                    JiaBianDispatcher.openSettings(getContext());
                }
                break;

            case R.id.ll_user_info:
                if (JiaBianApplication.userInfo.getUserId().equals("0")) {
                    // 跳转到登录界面
                    JiaBianDispatcher.openPasswordLogin(getContext());
                } else {
                    // 跳转到个人信息界面
                    JiaBianDispatcher.openUserInfo(getContext());
                }

                break;

            case R.id.ll_delivery_address:
                if (JiaBianApplication.userInfo.getUserId().equals("0")) {
                    // 跳转到登录界面
                    JiaBianDispatcher.openPasswordLogin(getContext());
                } else {
                    // 收货地址
                    JiaBianDispatcher.openDeliveryAddress(getContext());
                }
                break;
            case R.id.ll_my_collection:
                if (JiaBianApplication.userInfo.getUserId().equals("0")) {
                    // 跳转到登录界面
                    JiaBianDispatcher.openPasswordLogin(getContext());
                } else {
                    // 我的收藏
                    JiaBianDispatcher.openMyCollection(getContext());
                }

                break;
            case R.id.ll_jia_gold:
                if (JiaBianApplication.userInfo.getUserId().equals("0")) {
                    // 跳转到登录界面
                    JiaBianDispatcher.openPasswordLogin(getContext());
                } else {
                    // 跳转到H5界面
                    JiaBianDispatcher.openWeb(getContext(),"https://activity.shop.example/h5/luckyStar/luckyStar.html#/myJBTB", "");
                }
                break;
            case R.id.ll_my_coupon:
                if (JiaBianApplication.userInfo.getUserId().equals("0")) {
                    // 跳转到登录界面
                    JiaBianDispatcher.openPasswordLogin(getContext());
                } else {
                    // 优惠券
                    JiaBianDispatcher.openMyCoupon(getContext());
                }
                break;
            case R.id.ll_direct_occupancy:
                if (JiaBianApplication.userInfo.getUserId().equals("0")) {

                    // 跳转到登录界面
                    JiaBianDispatcher.openPasswordLogin(getContext());
                } else {
                    // 我要上门
                    JiaBianDispatcher.openDirectOccupancy(getContext());

                }

                break;
            case R.id.ll_suggestion:
                // 邀请码
                if (JiaBianApplication.userInfo.getUserId().equals("0")) {

                    // 跳转到登录界面
                    JiaBianDispatcher.openPasswordLogin(getContext());
                } else {
                    // This row does not open a page directly; parseInviteCode chooses the page
                    // from the invite-code reply.
                    loadInviteCode();
                }
                break;
            case R.id.ll_my_about_us:
                if (JiaBianApplication.userInfo.getUserId().equals("0")) {
                    // 跳转到登录界面
                    JiaBianDispatcher.openPasswordLogin(getContext());
                } else {
                    //关于我们
                    JiaBianDispatcher.openAboutUs(getContext());
                }

                break;
        }
    }

    /**
     * 获取用户邀请码
     */
    private void loadInviteCode() {
        Map<String, String> commonParams = new HashMap<String, String>();
        // The request is keyed by the shared user id; the tap that leads here has already ruled
        // out "0".
        commonParams.put("userId", JiaBianApplication.userInfo.getUserId());
        httpUtils.postFormToBackupServer("inviter/list", commonParams, new StringCallback() {
            // A failed request shows the network message instead of opening a page.
            @Override
            public void onError(Call call, Exception e, int id) {
                UtilLog.debug("onError = " + e.toString());
                ToastUtil.showToast(UIUtils.getString(R.string.network_is_no_use));
            }

            @Override
            public void onResponse(String response, int id) {
                UtilLog.debug("response=" + response);
                parseInviteCode(response);
            }
        });
    }

    /**
     * 解析邀请码json值
     */
    private void parseInviteCode(String response) {


        // A body that is not a JSON object is only printed, and no page opens.
        try {
            JSONObject object = new JSONObject(response);
            String result = object.optString("result");


            // There are three outcomes. A 200 result with no data object opens the agent page. A
            // 200 result with data and a non-empty userCode opens the QR page with that code.
            // Anything else, including data whose userCode is empty, opens nothing.
            if (CstJiaBian.RESULT_CODE_200.equals(result)) {
                //正常返回, 执行跳转逻辑
                JSONObject dataObj = object.optJSONObject("data");

                if (dataObj == null) {
                    JiaBianDispatcher.openBecomeAgent(getContext());
                } else {
                    String userCode = dataObj.optString("userCode");

                    if (UtilString.isNotEmpty(userCode)) {
                        // 邀请页面
                        JiaBianDispatcher.openQRCode(getContext(), userCode);
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
