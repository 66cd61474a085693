/*
 * Shows the gifts a member of a given level can claim, lets the user pick or add a delivery
 * address, and submits a claim for one gift. Setup fires two independent form posts. One fetches
 * the gift list, which fills the grid adapter and the level-based aid-fund row. The other fetches
 * the most recent address, which fills the address views and sets selectedAddressId and
 * hasRecentAddress. Address screens are started for a result, and their replies refresh those same
 * views and fields; the adapter's BtnClicker callback then posts the claim with the current
 * selectedAddressId and closes the screen on success.
 */
package com.obdedor.JiaBianSupermarket.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.system.constant.CstJiaBian;
import com.obdedor.JiaBianSupermarket.system.global.BroadCastManager;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianApplication;
import com.obdedor.JiaBianSupermarket.ui.adapter.GiftListAdapter;
import com.obdedor.JiaBianSupermarket.ui.base.bean.DeliveryAddressBean;
import com.obdedor.JiaBianSupermarket.ui.base.bean.MemberLevelGiftBean;
import com.obdedor.JiaBianSupermarket.ui.base.bean.RecentDeliveryAddressBean;
import com.obdedor.JiaBianSupermarket.util.HttpUtils;
import com.obdedor.JiaBianSupermarket.util.ToastUtil;
import com.obdedor.JiaBianSupermarket.util.UIUtils;
import com.obdedor.JiaBianSupermarket.widget.MyGridView;
import com.torbeno.android.agm.lib.base.utils.UtilList;
import com.torbeno.android.agm.lib.base.utils.UtilLog;
import com.torbeno.android.agm.lib.base.utils.UtilString;
import com.torbeno.android.agm.lib.ui.base.defaults.activity.BaseCustomTopActivity;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the adapter's button callback so each gift's claim button lands in
 * onExchange(DataBean).
 */
public class MemberReceiveGiftsActivity extends BaseCustomTopActivity implements GiftListAdapter.BtnClicker {

    private MyGridView giftGridView;
    private GiftListAdapter giftAdapter;
    private TextView titleText;
    private TextView deliveryUserName,deliveryUserPhone,deliveryAddress,addAddressHint,donationText;
    private RelativeLayout addressInfoLayout,donationLayout;
    /**
     * Member level passed in by the caller as a string extra; it is sent to the server and later
     * parsed as an int to choose the aid-fund text.
     */
    private String userLevel;
    private Context context;

    private HttpUtils httpUtils;
    /**
     * Id of the address currently shown, set from the recent-address reply or from the selection
     * screen and sent as addressId when claiming; it stays 0 until one of those sets it.
     */
    private long selectedAddressId;
    /**
     * Starts true, so a tap on the address area opens the address list until the recent-address
     * reply says there is none; after that, taps go to the add-address screen.
     */
    private boolean hasRecentAddress = true;

    /**
     * Request codes that onActivityResult pairs with the result codes 201 and 202 returned by the
     * address screens.
     */
    public static final int REQUEST_CODE_SELECT_ADDRESS = 100;
    public static final int REQUEST_CODE_ADD_ADDRESS = 200;


    @Override
    protected void onConfirm() {//状态栏颜色
        setStatusBarTintEnabled(true);
        setStatusBarColor(getResources().getColor(R.color.status_bar_color));
    }

    @Override
    protected void initTop() {
        // The custom header carries the back button and the add-address entry; both route to this
        // activity's onClick.
        View topView = LayoutInflater.from(this).inflate(R.layout.layout_receive_gifts_header, null);
        topView.findViewById(R.id.iv_back_home).setOnClickListener(this);
        topView.findViewById(R.id.tv_add_address).setOnClickListener(this);
        setCustomTop(topView);
    }

    @Override
    protected void initLayout() {
        // Kept as a field for the response callbacks, where this would refer to the anonymous
        // StringCallback rather than the activity.
        context = this;
        httpUtils = HttpUtils.getInstance();
        setContentView(R.layout.activity_member_receive_gifts);
        userLevel = getIntent().getStringExtra("userLevel");
    }

    @Override
    protected void initViews() {
        addressInfoLayout = (RelativeLayout) findViewById(R.id.rl_address_info);
        donationLayout = (RelativeLayout) findViewById(R.id.rl_ji_jin);

        addAddressHint = (TextView) findViewById(R.id.tv_add_address_hint);
        donationText = (TextView) findViewById(R.id.tv_ji_jin);
        deliveryUserName = (TextView) findViewById(R.id.tv_delivery_user_name);
        deliveryUserPhone = (TextView) findViewById(R.id.tv_delivery_user_phone);
        deliveryAddress = (TextView) findViewById(R.id.tv_order_delivery_address);

        giftGridView = (MyGridView) findViewById(R.id.grid_view_gift);
        giftAdapter = new GiftListAdapter(this);
        giftGridView.setAdapter(giftAdapter);

        // Registers this activity for the grid's claim buttons, and the address block for taps
        // handled in onClick.
        giftAdapter.setBtnClicker(this);
        addressInfoLayout.setOnClickListener(this);

        // Both requests run independently and their replies may arrive in either order; each reply
        // only touches its own views.
        requestGiftList();
        loadRecentAddress();
    }

    /**
     * Posts userId and userLevel to gift/select; a network error only shows a toast, otherwise the
     * raw body goes to handleGiftListResponse.
     */
    private void requestGiftList() {
        //请求礼品信息
        Map<String, String> params = new HashMap<>();
        params.put("userId", JiaBianApplication.userInfo.getUserId());
        params.put("userLevel", userLevel);

        httpUtils.postFormToMainServer("gift/select", params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showToast(UIUtils.getString(R.string.network_is_no_use));
            }

            @Override
            public void onResponse(String response, int id) {
                parseResponse(response, id);
            }

            public void parseResponse(String response, int id) {
                UtilLog.debug("requestGoGift response=" + response);
                handleGiftListResponse(response);
            }
        });
    }

    /**
     * Parses the body with Gson into MemberLevelGiftBean; a malformed body becomes null and is
     * dropped without any message.
     */
    private void handleGiftListResponse(String response) {
        MemberLevelGiftBean memberLevelGiftBean;
        try {
            memberLevelGiftBean = new Gson().fromJson(response, MemberLevelGiftBean.class);
        } catch (JsonParseException e) {
            memberLevelGiftBean = null;
        }
        if (memberLevelGiftBean == null) {
            return;
        }
        // getResult() + "" turns the result into text so it can be compared with the string
        // constant whatever the field's type.
        if (CstJiaBian.RESULT_CODE_200.equals(memberLevelGiftBean.getResult() + "") && memberLevelGiftBean.getData() != null) {
            List<MemberLevelGiftBean.DataBean> dataBeanList = memberLevelGiftBean.getData();
            // An empty list leaves the grid and the aid-fund row as they were.
            if (UtilList.getCount(dataBeanList) > 0) {
                UtilLog.debug("dataBeanList.size();=" + dataBeanList.size());
                dataBeanList.size();
                giftAdapter.setGiftList(dataBeanList);
                updateDonationText();
            }
        } else {
            UtilLog.debug("没有数据");
        }
    }

    /**
     * Maps the member level to a fixed aid-fund amount. Below 7 the row is hidden; levels 7 to 16
     * each show a set text, so level 9, for example, shows the 2000 yuan line. A level above 16
     * makes the row visible but sets no text, so the layout's own text stays shown.
     */
    private void updateDonationText() {
        int level = Integer.parseInt(userLevel);
        if (level < 7) {
            donationLayout.setVisibility(View.GONE);
        } else {
            donationLayout.setVisibility(View.VISIBLE);
            switch (level) {
                case 7:
                    donationText.setText("援助基金500元");
                    break;
                case 8:
                    donationText.setText("援助基金1000元");
                    break;
                case 9:
                    donationText.setText("援助基金2000元");
                    break;
                case 10:
                    donationText.setText("援助基金4000元");
                    break;
                case 11:
                    donationText.setText("援助基金8000元");
                    break;
                case 12:
                    donationText.setText("援助基金16000元");
                    break;
                case 13:
                    donationText.setText("援助基金32000元");
                    break;
                case 14:
                    donationText.setText("援助基金64000元");
                    break;
                case 15:
                    donationText.setText("援助基金128000元");
                    break;
                case 16:
                    donationText.setText("援助基金260000元");
                    break;
            }
        }
    }


    @Override
    public void onClick(View v) {
        // The base class sees the click first; the switch then handles only this screen's three
        // ids.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back_home:
                finish();
                break;
            case R.id.rl_address_info:
                chooseDeliveryAddress();
                break;
            case R.id.tv_add_address:
                // The header's add entry always opens the add screen, whatever hasRecentAddress
                // holds.
                Intent intent = new Intent(this,NewAddAddressActivity.class);
                startActivityForResult(intent, REQUEST_CODE_ADD_ADDRESS);
                break;
        }
    }

    /**
     * Chooses the screen by hasRecentAddress. With an address on record, the list screen opens
     * with the extra change=change for selection; otherwise the add screen opens.
     */
    private void chooseDeliveryAddress() {
        if (hasRecentAddress) {
            Intent orderIntent = new Intent(this, NewDeliveryAddressActivity.class);
            orderIntent.putExtra("change", "change");
            startActivityForResult(orderIntent, REQUEST_CODE_SELECT_ADDRESS);
        } else{
            Intent intent = new Intent(this,NewAddAddressActivity.class);
            startActivityForResult(intent, REQUEST_CODE_ADD_ADDRESS);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result 201 paired with the select request counts as a pick. The chosen
        // DeliveryAddressInfo comes back as a Serializable extra and overwrites the shown address
        // and selectedAddressId, with the two address parts joined without a separator.
        if (resultCode == 201
                && requestCode == REQUEST_CODE_SELECT_ADDRESS) {
            DeliveryAddressBean.DeliveryAddressInfo info = (DeliveryAddressBean.DeliveryAddressInfo) data
                    .getSerializableExtra("addressInfo");
            deliveryUserName.setText(info.getReceiver());
            selectedAddressId = info.getId();
            deliveryUserPhone.setText(info.getTelPhone());
            deliveryAddress.setText(info.getAddress() + info.getAddressInfo());
        }
        // After result 202 from the add screen, the hint is hidden and the recent address is
        // fetched again, so the new address is shown and selected.
        if (resultCode == 202
                && requestCode == REQUEST_CODE_ADD_ADDRESS) {
            addAddressHint.setVisibility(View.GONE);
            loadRecentAddress();
        }
    }

    /**
     * Posts userId to address/recent. The body is first read as a plain JSONObject only to test
     * whether data is present; if it is, Gson parses the whole body again to fill the views.
     */
    private void loadRecentAddress() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", JiaBianApplication.userInfo.getUserId());
        httpUtils.postFormToMainServer("address/recent", params,
                new StringCallback() {

                    @Override
                    public void onResponse(String response, int id) {
                        parseResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showWaitingDialog(false);
                        ToastUtil.showToast(UIUtils.getString(R.string.network_is_no_use));
                    }

                    public void parseResponse(String response, int id) {
                        UtilLog.debug("response = " + response);
                        showWaitingDialog(false);
                        try {
                            JSONObject object = new JSONObject(response);
                            String resultCode = object.optString("result");
                            if (CstJiaBian.RESULT_CODE_200.equals(resultCode)) {
                                JSONObject data = object.optJSONObject("data");
                                // A missing or non-object data field means there is no address on
                                // record: show the hint and make later taps open the add screen.
                                if (data == null) {
                                    addAddressHint.setVisibility(View.VISIBLE);
                                    hasRecentAddress = false;
                                } else {
                                    hasRecentAddress = true;
                                    parseRecentAddress(response);
                                    addAddressHint.setVisibility(View.GONE);
                                }
                            }else{
                                ToastUtil.showToast(UIUtils.getString(R.string.network_is_no_use));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    /**
     * Runs only after data was found to be a JSON object; it converts the whole body to
     * RecentDeliveryAddressBean and shows its data.
     */
    private void parseRecentAddress(String response) {
        RecentDeliveryAddressBean recentDeliveryAddressBean = new Gson()
                .fromJson(response, RecentDeliveryAddressBean.class);
        RecentDeliveryAddressBean.AddressDetailInfo address = recentDeliveryAddressBean.getData();

        fillAddress(address);
    }

    /**
     * Copies the receiver, phone and joined address into the views and takes the address id as the
     * one to claim with.
     */
    private void fillAddress(RecentDeliveryAddressBean.AddressDetailInfo address) {
        deliveryUserName.setText(address.getReceiver());
        selectedAddressId = address.getId();
        deliveryUserPhone.setText(address.getTelPhone());
        deliveryAddress.setText(address.getAddress() + address.getAddressInfo());

    }

    /**
     * The check is on the shown address text, not on selectedAddressId. With no text, a toast asks
     * the user to add an address and nothing is sent.
     */
    @Override
    public void onExchange(MemberLevelGiftBean.DataBean dataBean) {
        UtilLog.debug("dataBean.getId() ="+dataBean.getId());
        if (UtilString.isEmpty(deliveryAddress.getText().toString().trim())) {
            ToastUtil.showToast("请添加收货地址");
            return;
        }

        onExchange(String.valueOf(dataBean.getId()));
    }

    /**
     * Posts userId, addressId and giftId to gift/record behind a waiting dialog, which both reply
     * paths close. CODE_20002 counts as accepted: it toasts, sends the broadcast through
     * BroadCastManager and closes the screen. CODE_10026 shows the not-enough-points toast, and
     * any other code shows a generic retry message.
     */
    private void onExchange(String id) {
        showWaitingDialog(true);
        Map<String, String> params = new HashMap<>();
        params.put("userId", JiaBianApplication.userInfo.getUserId());
        params.put("addressId", String.valueOf(selectedAddressId));
        params.put("giftId", id);

        httpUtils.postFormToMainServer("gift/record", params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                showWaitingDialog(false);
                ToastUtil.showToast(UIUtils.getString(R.string.network_is_no_use));
            }

            @Override
            public void onResponse(String response, int id) {
                parseResponse(response, id);
            }

            public void parseResponse(String response, int id) {
                showWaitingDialog(false);
                UtilLog.debug("requestAddToServer response=" + response);
                try {
                    JSONObject object = new JSONObject(response);
                    String resultCode = object.optString("result");
                    if (CstJiaBian.CODE_20002.equals(resultCode)) {
                        ToastUtil.showToast("提交成功");
                        BroadCastManager.sendIntegerFinish(context);
                        finish();
                    } else if (CstJiaBian.CODE_10026.equals(resultCode)) {
                        ToastUtil.showToast("积分不足");
                    } else {
                        ToastUtil.showToast("提交失败，请稍后重试");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }
}
