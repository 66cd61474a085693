/*
 * Confirms the delivery address for one popcorn gift and submits the claim. The gift id comes from
 * the "id" intent extra; initViews then loads the user's most recent address and the gift details
 * in parallel. Tapping the address row opens either an address picker or an add-address screen,
 * and onActivityResult writes the outcome back into the same views and the addressId field.
 * Confirm is allowed only when the address text is not blank; it opens a confirmation popup, and
 * the popup calls back onConfirmReceiveGift to post the claim.
 */
package com.obdedor.JiaBianSupermarket.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.system.constant.CstJiaBian;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianApplication;
import com.obdedor.JiaBianSupermarket.ui.base.bean.DeliveryAddressBean;
import com.obdedor.JiaBianSupermarket.ui.base.bean.RecentDeliveryAddressBean;
import com.obdedor.JiaBianSupermarket.ui.popwindow.BaoMiHuaGiftConfirmPop;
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

//爆米花确认地址
public class BaoMiHuaConfirmAddressActivity extends BaseCustomTopActivity implements View.OnClickListener,BaoMiHuaGiftConfirmPop.BtnOnClick {

    /**
     * Request code for the address-change screen; its result is accepted only with result code
     * 201.
     */
    public static final int REQUEST_CODE_SELECT_ADDRESS = 100;
    /**
     * Request code for the add-address screen; its result is accepted only with result code 202,
     * after which the recent address is fetched again.
     */
    public static final int REQUEST_CODE_ADD_ADDRESS = 200;

    private HttpUtils httpUtils;
    private RelativeLayout addressInfoLayout;
    private TextView titleView;
    /**
     * Starts true, so a tap on the address row before address/recent answers opens the change
     * screen, not the add screen.
     */
    private boolean hasAddress = true;
    private TextView addAddressHint;
    private TextView receiverNameView;
    private TextView phoneView;
    private TextView addressView;
    private ImageView giftIconView;
    private TextView giftNameView;
    private TextView giftNumberView;
    private Button confirmButton;
    private String giftId;
    private Context context;
    /**
     * Stays 0 until an address is loaded or picked; the claim sends this value as addressId.
     */
    private long addressId;
    private BaoMiHuaGiftConfirmPop giftConfirmPop;

    @Override
    protected void onConfirm() {
        setStatusBarTintEnabled(true);
        setStatusBarColor(getResources().getColor(R.color.status_bar_color));
    }

    @Override
    protected void initTop() {
        final View top = LayoutInflater.from(this).inflate(R.layout.layout_detail_top, null);
        top.findViewById(R.id.iv_back_home).setOnClickListener(this);
        titleView = (TextView) top.findViewById(R.id.tv_title);
        titleView.setText("确认地址");
        setCustomTop(top);
    }

    @Override
    protected void initLayout() {
        context = this;
        httpUtils = HttpUtils.getInstance();
        setContentView(R.layout.activity_bao_mi_hua_confirm_address);
        // Read as a string extra and sent unchanged both to the gift detail request and to the
        // claim.
        giftId = getIntent().getStringExtra("id");
    }

    @Override
    protected void initViews() {
        addressInfoLayout = (RelativeLayout) findViewById(R.id.rl_address_info);
        addAddressHint = (TextView) findViewById(R.id.tv_add_address_hint);
        receiverNameView = (TextView) findViewById(R.id.tv_delivery_user_name);
        phoneView = (TextView) findViewById(R.id.tv_delivery_user_phone);
        addressView = (TextView) findViewById(R.id.tv_order_delivery_address);
        giftIconView = (ImageView) findViewById(R.id.iv_gifts_icon);
        giftNameView = (TextView) findViewById(R.id.tv_gift_name);
        giftNumberView = (TextView) findViewById(R.id.tv_bao_mi_hua_number);
        confirmButton = (Button) findViewById(R.id.btn_confirm);

        addressInfoLayout.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        loadRecentAddress();
        loadGiftDetail();
    }

    //读取礼品详情
    private void loadGiftDetail() {
        Map<String, String> map = new HashMap<>();
        map.put("id", giftId);//礼品id
        // The gift detail only feeds the icon, name and cost views; the claim uses giftId, not
        // this response.
        httpUtils.postFormToMainServer("klgift/selectGiftId", map, new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                showGiftDetail(response);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showToast(UIUtils.getString(R.string.network_is_no_use));
            }
        });
    }

    //显示数据
    private void showGiftDetail(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            String result = jsonObject.optString("result");
            // Anything other than result 200 with a data object leaves the gift views empty,
            // without a toast.
            if (CstJiaBian.RESULT_CODE_200.equals(String.valueOf(result))) {
                JSONObject dataBean = jsonObject.optJSONObject("data");
                if (dataBean != null) {
                    String img = dataBean.optString("img");
                    Glide.with(context).load(img).into(giftIconView);
                    String name = dataBean.optString("name");
                    giftNameView.setText(name);
                    String number = dataBean.optString("number");
                    giftNumberView.setText(number+"个爆米花");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void loadRecentAddress() {
        Map<String, String> map = new HashMap<>();
        map.put("userId", JiaBianApplication.userInfo.getUserId());
        // Also called again after a new address is added, so it must reset hasAddress and the hint
        // on each reply.
        httpUtils.postFormToMainServer("address/recent", map, new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                UtilLog.debug("response = " + response);
                showWaitingDialog(false);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String result = jsonObject.optString("result");
                    if (CstJiaBian.RESULT_CODE_200.equals(result)) {
                        // A 200 reply with no data means the user has no saved address, so the
                        // hint is shown and the next row tap goes to the add screen.
                        if (jsonObject.optJSONObject("data") == null) {
                            addAddressHint.setVisibility(View.VISIBLE);
                            hasAddress = false;
                        } else {
                            hasAddress = true;
                            showRecentAddress(response);
                            addAddressHint.setVisibility(View.GONE);
                        }
                    } else ToastUtil.showToast(UIUtils.getString(R.string.network_is_no_use));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                showWaitingDialog(false);
                ToastUtil.showToast(UIUtils.getString(R.string.network_is_no_use));
            }
        });
    }

    private void showRecentAddress(String string) {
        Gson gson = new Gson();
        // The same response body is parsed a second time, with Gson, into the typed address bean.
        RecentDeliveryAddressBean addressData = gson.fromJson(string, RecentDeliveryAddressBean.class);
        RecentDeliveryAddressBean.AddressDetailInfo addressDetailInfo = addressData.getData();
        fillAddressInfo(addressDetailInfo);
    }

    private void fillAddressInfo(RecentDeliveryAddressBean.AddressDetailInfo addressInfo) {
        receiverNameView.setText(addressInfo.getReceiver());
        addressId = addressInfo.getId();
        phoneView.setText(addressInfo.getTelPhone());
        // Address and detail are joined with no separator; this text is also what the confirm
        // button checks for blank.
        addressView.setText(addressInfo.getAddress() + addressInfo.getAddressInfo());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){

            case R.id.btn_confirm://“确认”
                // The check looks at the displayed address text, not at addressId, so any
                // non-blank text lets the popup open.
                if (UtilString.isNotBlank(addressView.getText().toString().trim())) {
                    giftConfirmPop = new BaoMiHuaGiftConfirmPop(this);
                    giftConfirmPop.showAtLocation((View) findViewById(R.id.activity_bao_mi_hua_confirm_address), Gravity.CENTER, 0, 0);
                    giftConfirmPop.setListener(BaoMiHuaConfirmAddressActivity.this);
                }else {
                    ToastUtil.showToast("请添加地址信息");
                }
                break;

            case R.id.rl_address_info:
                openAddressEditor();
                break;

            case R.id.iv_back_home://“返回”
                finish();
                break;
        }
    }

    private void openAddressEditor() {
        // Chooses the screen based on the last address/recent reply: change an existing address,
        // or add the first one.
        if (hasAddress) {
            Intent intent = new Intent(this, NewDeliveryAddressActivity.class);
            intent.putExtra("change", "change");
            startActivityForResult(intent, REQUEST_CODE_SELECT_ADDRESS);//修改地址
        }else {
            startActivityForResult(new Intent(this, NewAddAddressActivity.class), REQUEST_CODE_ADD_ADDRESS);//添加地址
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picked address comes back as a serializable DeliveryAddressInfo under "addressInfo"
        // and fills the same views and addressId that fillAddressInfo uses.
        if (201 == resultCode && REQUEST_CODE_SELECT_ADDRESS == requestCode) {
            DeliveryAddressBean.DeliveryAddressInfo addressInfo = (DeliveryAddressBean.DeliveryAddressInfo) data.getSerializableExtra("addressInfo");
            receiverNameView.setText(addressInfo.getReceiver());
            addressId = addressInfo.getId();
            phoneView.setText(addressInfo.getTelPhone());
            addressView.setText(addressInfo.getAddress() + addressInfo.getAddressInfo());
        }
        // The hint is hidden at once, and the views are filled only when the reloaded recent
        // address arrives.
        if (202 == resultCode && REQUEST_CODE_ADD_ADDRESS == requestCode) {
            addAddressHint.setVisibility(View.GONE);
            loadRecentAddress();//如果新增地址加载完毕就填充页面
        }
    }

    @Override
    public void onConfirmReceiveGift() {
        // Called by the confirmation popup; it sends the user id, the current addressId and the
        // gift id from the intent.
        Map<String, String> map = new HashMap<>();
        map.put("userId", JiaBianApplication.userInfo.getUserId());
        map.put("addressId", String.valueOf(addressId));
        map.put("giftId", giftId);//礼品id
        httpUtils.postFormToMainServer("klgift/receiveGoods", map, new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String result = jsonObject.optString("result");
                    // Success closes this screen; every failure code keeps it open so the user can
                    // change the address or retry.
                    if (CstJiaBian.RESULT_CODE_200.equals(result)) {//领取成功
                        ToastUtil.showToast("领取成功");
                        finish();
                    } else if (CstJiaBian.CODE_20005.equals(result)) {//领取失败
                        ToastUtil.showToast("领取失败");
                    } else if (CstJiaBian.CODE_10026.equals(result)) {//领取失败，爆米花数量不足
                        ToastUtil.showToast("领取失败，爆米花数量不足");
                    } else {
                        ToastUtil.showToast("领取失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showToast(getString(R.string.network_is_no_use));
            }
        });
    }
}
