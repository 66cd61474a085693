/*
 * Shows the user's most recent delivery address and lets them claim one of two gifts with it.
 * initLayout must run before initViews, because it creates httpUtils, which initViews uses when it
 * posts to "address/recent". The reply either fills the address views or shows the add-address
 * hint. Tapping the address opens an address screen, and results come back through
 * onActivityResult. Each exchange button needs non-empty address text. It records selectedGiftType
 * and shows a confirmation pop, whose confirm posts "gift/add". The fields addressId,
 * selectedGiftType and hasRecentAddress carry state between these steps.
 */
package com.obdedor.JiaBianSupermarket.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.system.constant.CstJiaBian;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianApplication;
import com.obdedor.JiaBianSupermarket.ui.base.bean.DeliveryAddressBean;
import com.obdedor.JiaBianSupermarket.ui.base.bean.RecentDeliveryAddressBean;
import com.obdedor.JiaBianSupermarket.ui.popwindow.ShowReceiveGiftHintPop;
import com.obdedor.JiaBianSupermarket.util.HttpUtils;
import com.obdedor.JiaBianSupermarket.util.ToastUtil;
import com.obdedor.JiaBianSupermarket.util.UIUtils;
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
 * 领取礼品界面
 */

public class ReceiveGiftsActivity extends BaseCustomTopActivity implements ShowReceiveGiftHintPop.onPopClickListener {

    /**
     * Request code for the address list screen. onActivityResult reads an address from it only
     * when the result code is 201.
     */
    public static final int requestCodeDeliveryAddress = 100;
    /**
     * Request code for the add-address screen. With result code 202 it causes a fresh
     * recent-address request instead of reading extras.
     */
    public static final int requestCodeAddAddress = 200;

    private RelativeLayout addressInfoLayout;//地址信息容器
    private TextView addAddressHint;//添加地址提示
    private TextView userNameView;//用户名称
    private TextView userPhoneView;//电话号码
    private TextView addressView;//收货地址
    private Button exchangeOneButton;//兑换按钮一
    private Button exchangeTwoButton;//兑换按钮二
    private TextView tvPlaceholder;

    //变量
    private HttpUtils httpUtils;//网络请求
    private Context context;
    /**
     * Starts true, so until the recent-address reply arrives, and after a network error, tapping
     * the address opens the list screen rather than the add form.
     */
    private boolean hasRecentAddress = true;//是否有最近收货地址
    /**
     * 0 means no gift has been chosen. requestAddGift adds giftType and description only for 1 or
     * 2.
     */
    private int selectedGiftType = 0;//礼品类型

    private ShowReceiveGiftHintPop hintPop;
    /**
     * Server id of the address now shown. It is set together with the address views and sent as
     * addressId in gift/add, and stays 0 until an address is loaded or picked.
     */
    private int addressId;


    @Override
    protected void onConfirm() {
        setStatusBarTintEnabled(true);
        setStatusBarColor(getResources().getColor(R.color.status_bar_color));
    }

    @Override
    protected void initTop() {
        applyCustomTopPadding(true);
        // The header's back and add-address views both route their clicks to this activity's
        // onClick.
        View layoutHeader = LayoutInflater.from(this).inflate(R.layout.layout_receive_gifts_header, null);
        layoutHeader.findViewById(R.id.iv_back_home).setOnClickListener(this);
        layoutHeader.findViewById(R.id.tv_add_address).setOnClickListener(this);
        setCustomTop(layoutHeader);

    }

    @Override
    protected void initLayout() {
        context = this;
        // Must exist before initViews, because that method starts the recent-address request
        // through it.
        httpUtils = new HttpUtils();
        setContentView(R.layout.activity_receive_gifts);
    }

    @Override
    protected void initViews() {
        addressInfoLayout = (RelativeLayout) findViewById(R.id.rl_address_info);
        addAddressHint = (TextView) findViewById(R.id.tv_add_address_hint);
        userNameView = (TextView) findViewById(R.id.tv_delivery_user_name);
        userPhoneView = (TextView) findViewById(R.id.tv_delivery_user_phone);
        addressView = (TextView) findViewById(R.id.tv_order_delivery_address);
        exchangeOneButton = (Button) findViewById(R.id.btn_exchange_one);
        exchangeTwoButton = (Button) findViewById(R.id.btn_exchange_two);
        addressInfoLayout.setOnClickListener(this);
        exchangeOneButton.setOnClickListener(this);
        exchangeTwoButton.setOnClickListener(this);
        //请求最近收货地址
        requestRecentAddress();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_address_info://选择收货地址
                chooseDeliveryAddress();
                break;
            case R.id.btn_exchange_one://兑换礼品一
                // The shown address text stands in for whether an address exists. Blank or
                // whitespace-only text gives a toast and no pop.
                String trim = addressView.getText().toString().trim();
                if (UtilString.isEmpty(trim)) {
                    //没有收货地址时提示添加
                    ToastUtil.showToast("请添加收货地址");
                    return;
                }
                // Stored before the pop opens, so a later confirm sends this gift type.
                selectedGiftType = 1;
                showHintPop();
                break;
            case R.id.btn_exchange_two://兑换礼品二
                String trim2 = addressView.getText().toString().trim();
                if (UtilString.isEmpty(trim2)) {
                    //没有收货地址时提示添加
                    ToastUtil.showToast("请添加收货地址");
                    return;
                }
                selectedGiftType = 2;
                showHintPop();
                break;
            case R.id.iv_back_home:
                finish();
                break;
            case R.id.tv_add_address:
                startActivityForResult(new Intent(ReceiveGiftsActivity.this, NewAddAddressActivity.class), requestCodeAddAddress);
                break;
        }
    }

    //展示提示pop
    private void showHintPop() {
        // A new pop is built on each click. The hintPop field keeps only the latest one, and that
        // is the one onConfirmReceiveGift and onCancel dismiss.
        hintPop = new ShowReceiveGiftHintPop(ReceiveGiftsActivity.this);
        hintPop.setListener(ReceiveGiftsActivity.this);
        // Centred over the activity's root view.
        hintPop.showAtLocation((View) findViewById(R.id.activity_receive_gifts), Gravity.CENTER, 0, 0);
    }


    //POP确认事件
    @Override
    public void onConfirmReceiveGift() {
        hintPop.dismiss();
        requestAddGift();
    }

    //请求添加礼品
    private void requestAddGift() {
        Map<String, String> params = new HashMap<>();
        // JiaBianApplication.userInfo must be set, since its id is read here with no check.
        params.put("userId", JiaBianApplication.userInfo.getUserId());// 用户Id
        if (selectedGiftType == 1) {
            params.put("giftType", "1");// 礼品类型
            params.put("description", "汝瓷一壶六杯茶具一套,价值168元");// 描述
        }
        if (selectedGiftType == 2) {
            params.put("giftType", "2");// 礼品类型
            params.put("description", "亚林牌铁皮枫斗礼盒一套,价值186元");// 描述
        }
        // This is the id set alongside the address text that the exchange buttons checked.
        params.put("addressId", String.valueOf(addressId));// 地址Id
        // Each result code maps to its own toast. Only CODE_20002 (success) closes the screen, so
        // the user can retry after any other reply.
        httpUtils.postFormToMainServer("gift/add", params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showToast(UIUtils.getString(R.string.network_is_no_use));
            }

            @Override
            public void onResponse(String response, int id) {
                UtilLog.debug("requestAddGift response=" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String result = jsonObject.optString("result");
                    if (CstJiaBian.CODE_20002.equals(result)) {
                        ToastUtil.showToast("领取成功");
                        finish();
                    } else if (CstJiaBian.CODE_20001.equals(result)) {
                        ToastUtil.showToast("礼品已经全部领取，无法再领取");
                    } else if (CstJiaBian.CODE_20003.equals(result)) {
                        ToastUtil.showToast("未购买会员卡，请购买后再领取");
                    } else {
                        ToastUtil.showToast("领取失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    //选择收货地址
    private void chooseDeliveryAddress() {
        // With a known recent address the user picks from the list. With none, they go straight to
        // the add form.
        if (hasRecentAddress) {
            Intent intent = new Intent(ReceiveGiftsActivity.this, NewDeliveryAddressActivity.class);
            intent.putExtra("change", "change");
            startActivityForResult(intent, requestCodeDeliveryAddress);
        } else {
            startActivityForResult(new Intent(ReceiveGiftsActivity.this, NewAddAddressActivity.class), requestCodeAddAddress);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 201 from the list must carry a Serializable "addressInfo" extra. The address line
        // joins address and addressInfo with no separator, so "A" plus "B" shows as "AB".
        if (resultCode == 201 && requestCode == requestCodeDeliveryAddress) {
            DeliveryAddressBean.DeliveryAddressInfo deliveryAddressInfo = (DeliveryAddressBean.DeliveryAddressInfo) data.getSerializableExtra("addressInfo");
            userNameView.setText(deliveryAddressInfo.getReceiver());
            addressId = deliveryAddressInfo.getId();
            userPhoneView.setText(deliveryAddressInfo.getTelPhone());
            addressView.setText(deliveryAddressInfo.getAddress() + deliveryAddressInfo.getAddressInfo());
        }

        // After an address is added, the hint is hidden and the recent address is fetched again
        // from the server instead of being read from the result.
        if (resultCode == 202 && requestCode == requestCodeAddAddress) {
            addAddressHint.setVisibility(View.GONE);
            requestRecentAddress();
        }


    }

    //获取用户最近的收货地址
    private void requestRecentAddress() {
        Map<String, String> params = new HashMap<>();
        // JiaBianApplication.userInfo must be set before this screen loads, since its id is read
        // right away.
        params.put("userId", JiaBianApplication.userInfo.getUserId());
        httpUtils.postFormToMainServer("address/recent", params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // The progress indicator is cleared on both failure and success.
                showProgress(false);
                ToastUtil.showToast(UIUtils.getString(R.string.network_is_no_use));
            }

            @Override
            public void onResponse(String response, int id) {
                UtilLog.debug("response = " + response);
                showProgress(false);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String result = jsonObject.optString("result");
                    // Only RESULT_CODE_200 is parsed. If "data" is absent or not an object,
                    // optJSONObject gives null, the hint appears, and hasRecentAddress turns false
                    // so an address tap opens the add form.
                    if (CstJiaBian.RESULT_CODE_200.equals(result)) {
                        JSONObject data = jsonObject.optJSONObject("data");
                        if (data == null) {
                            //显示添加地址提示
                            addAddressHint.setVisibility(View.VISIBLE);
                            hasRecentAddress = false;
                        } else {
                            //解析并展示地址
                            hasRecentAddress = true;
                            // The whole response is parsed a second time with Gson into a typed
                            // bean. The org.json pass above only decides which branch runs.
                            parseRecentAddress(response);
                            addAddressHint.setVisibility(View.GONE);
                        }
                    } else {
                        // Any result other than 200 shows the same message as a network failure.
                        ToastUtil.showToast(UIUtils.getString(R.string.network_is_no_use));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });


    }

    //解析非空最近收货地址
    private void parseRecentAddress(String response) {
        // Called only after the caller has seen a non-null "data", so getData is expected to
        // return an address here.
        RecentDeliveryAddressBean recentDeliveryAddressBean = new Gson().fromJson(response, RecentDeliveryAddressBean.class);
        RecentDeliveryAddressBean.AddressDetailInfo data = recentDeliveryAddressBean.getData();
        //展示地址
        showAddress(data);
    }

    //显示地址
    private void showAddress(RecentDeliveryAddressBean.AddressDetailInfo addressInfo) {
        userNameView.setText(addressInfo.getReceiver());
        // Kept in step with the views, so the gift request names the address the user sees.
        addressId = addressInfo.getId();
        userPhoneView.setText(addressInfo.getTelPhone());
        addressView.setText(addressInfo.getAddress() + addressInfo.getAddressInfo());
    }

    //POP取消事件
    @Override
    public void onCancel() {
        // Only closes the pop. selectedGiftType keeps its value until the next exchange tap
        // overwrites it.
        hintPop.dismiss();
    }


}
