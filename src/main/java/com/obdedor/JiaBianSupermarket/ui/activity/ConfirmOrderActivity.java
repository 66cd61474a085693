/*
 * Shows the confirm-order screen: the recipient address, the goods list, the freight breakdown and
 * the amount to pay, then submits the order and hands over to payment. At start-up it sends two
 * requests in parallel, address/recent and order/show. Their callbacks fill the bound views and
 * store addressId and totalMoney. Submitting runs a fixed chain: local checks in onClick, then the
 * phone lookup in queryUserTel, then submitOrder, then the pay list on success. Address changes
 * come back through onActivityResult and are matched by request code and result code. The
 * sourceType extra from the launching intent is sent as prodSource with both order requests.
 */
package com.obdedor.JiaBianSupermarket.ui.activity;

import android.content.Intent;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.system.constant.CstJiaBian;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianApplication;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianDispatcher;
import com.obdedor.JiaBianSupermarket.system.global.ToastUtil;
import com.obdedor.JiaBianSupermarket.ui.adapter.OrderDetailInfoAdapter;
import com.obdedor.JiaBianSupermarket.ui.base.bean.ConfirmOrderDetailBean;
import com.obdedor.JiaBianSupermarket.ui.base.bean.DeliveryAddressBean;
import com.obdedor.JiaBianSupermarket.ui.base.bean.RecentDeliveryAddressBean;
import com.obdedor.JiaBianSupermarket.ui.popwindow.BindingPhonePop;
import com.obdedor.JiaBianSupermarket.util.HttpUtils;
import com.obdedor.JiaBianSupermarket.util.UIUtils;
import com.obdedor.JiaBianSupermarket.widget.MyListView;
import com.torbeno.android.agm.lib.base.utils.UtilDate;
import com.torbeno.android.agm.lib.base.utils.UtilLog;
import com.torbeno.android.agm.lib.base.utils.UtilString;
import com.torbeno.android.agm.lib.ui.base.defaults.activity.BaseTopActivity;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfirmOrderActivity extends BaseTopActivity implements View.OnClickListener{
    @Bind(R.id.tv_delivery_user_name)
    TextView      tvDeliveryUserName;// 订单收货人姓名
    @Bind(R.id.tv_delivery_user_gender)
    TextView      tvDeliveryUserGender;// 订单收货人性别
    @Bind(R.id.tv_delivery_user_phone)
    TextView      tvDeliveryUserPhone;// 订单收货人手机
    @Bind(R.id.rl_address_info)
    RelativeLayout rlAddressInfo;// 用户地址布局，包含订单收货人的姓名，手机，地址
    @Bind(R.id.tv_add_address_hint)
    TextView      tvAddAddressHint;// 无地址的提示语
    @Bind(R.id.tv_order_delivery_address)
    TextView      tvOrderDeliveryAddress;// 订单收货人地址
    @Bind(R.id.order_expect_delivery_time)
    TextView      orderExpectDeliveryTime;// 订单预计送达时间
    @Bind(R.id.tv_confirm_order_time)
    TextView      orderConfirmTime;// 确认订单时间
    @Bind(R.id.tv_order_count_money)
    TextView      tvOrderCountMoney;// 订单总价
    @Bind(R.id.icon_delivery_goods_drop)
    ImageView     iconDeliveryGoodsDrop;// 商品清单隐藏与显示图标
    @Bind(R.id.rl_order_detail_title)
    RelativeLayout rlOrderDetailTitle;// 商品清单普通按钮布局
    @Bind(R.id.lv_order_goods)
    MyListView    lvOrderGoods;// 商品清单列表
    @Bind(R.id.tv_order_delivery_money)
    TextView      tvOrderDeliveryMoney;// 运费
    @Bind(R.id.icon_delivery_drop)
    ImageView     iconDeliveryDrop;// 运费隐藏显示图标
    @Bind(R.id.rl_delivery_money_title)
    RelativeLayout rlDeliveryMoneyTitle;// 运费普通按钮布局
    @Bind(R.id.tv_base_delivery_money)
    TextView      tvBaseDeliveryMoney;// 基础运费
    @Bind(R.id.tv_overweight_delivery_money)
    TextView      tvOverweightDeliveryMoney;// 超重运费
    @Bind(R.id.tv_overrun_delivery_money)
    TextView      tvOverrunDeliveryMoney;// 超控运费
    @Bind(R.id.ll_delivery_content)
    LinearLayout  llDeliveryContent;// 运费清单列表
    @Bind(R.id.tv_order_to_be_pay)
    TextView      tvOrderToBePay;// 订单支付总价（商品总价 + 运费）
    @Bind(R.id.btn_to_confirm_order)
    Button        btnToConfirmOrder;// 提交订单按钮


    /**
     * This is read once from the "sourceType" intent extra, and it may be null if the caller did
     * not supply it.
     */
    private String sourceType;// 请求来源
    private HttpUtils httpUtils;
    /**
     * The two show flags start false, so the first tap on either header shows its list. Each
     * toggle keeps its flag, its visibility and its arrow icon in step.
     */
    private boolean isGoodsShow = false;// 商品清单是否显示
    private boolean isDeliveryShow = false; // 运费清单是否显示
    /**
     * This stays 0 until order/show parses successfully. onClick treats 0 as "nothing to order",
     * so a failed load blocks submission.
     */
    private double totalMoney;// 订单总价
    /**
     * This is set from the recent address or from a chosen one, and sent as addressId in
     * order/add. It stays 0 if neither has arrived.
     */
    private int addressId;// 收货地址的ID
    public static final int REQUEST_FOR_CHANGE_ADDRESS = 100;// 添获更改收货地址的请求码
    public static final int REQUEST_FOR_ADD_ADDRESS = 200;// 添加收货地址的请求码
    /**
     * This starts true, so a tap on the address row before address/recent answers opens the
     * address list rather than the add-address screen.
     */
    private boolean isHaveAddress = true;
    private boolean isHaveUserTel = false;


    @Override
    protected void onConfirm() {
        // This tints the status bar in the same title colour the toolbar uses below.
        setStatusBarTintEnabled(true);
        setStatusBarColor(getResources().getColor(R.color.common_system_title_color));
    }

    @Override
    protected void initToolbarContent() {
        //状态栏
        setNavigationBarTintEnabled(true);
        setAppBarColor(getResources().getColor(R.color.common_system_title_color));
        //左侧按钮
        setNavigationIconRes(R.mipmap.icon_back_white, new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // The back icon just finishes the screen and leaves no result for a caller.
                finish();
                return false;
            }
        });
        //标题
        setTitle("确认订单");
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_confirm_order);
        // sourceType must be read and httpUtils created before the two requests, since both use
        // them.
        sourceType = getIntent().getStringExtra("sourceType");
        httpUtils = new HttpUtils();
        // Both requests run at once, and their responses can arrive in either order.
        requestAddress();
        requestData();// 拿接口的数据
    }

    /**
     * 查看用户的手机号
     */
    private void queryUserTel() {
        //请求携带的数据
        Map<String, String> params = new HashMap<>();
        // This reads the user id from the global JiaBianApplication.userInfo, which must already
        // be set. The lookup goes to the SSO server, unlike the other requests here.
        params.put("userId", JiaBianApplication.userInfo.getUserId());

        //发起请求
        httpUtils.postFormToSsoServer("user/userTel", params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // The button was disabled in onClick. It is re-enabled on every outcome of this
                // lookup so the user can retry.
                btnToConfirmOrder.setEnabled(true);
                ToastUtil.show(UIUtils.getString(R.string.network_is_no_use));
            }


            @Override
            public void onResponse(String response, int id) {
                UtilLog.debug("queryUserTel response" + response);
                btnToConfirmOrder.setEnabled(true);
                try {
                    JSONObject json = new JSONObject(response);
                    String result = json.optString("result"); //返回提示
                    String data = json.optString("data"); //返回数据
                    //判断请求是否成功
                    if (CstJiaBian.RESULT_CODE_200.equals(result)) {
                        UtilLog.debug("queryUserTel data" + data);
                        // optString turns a JSON null into the text "null", so isNull is checked
                        // as well. An empty or null phone opens the bind-phone popup instead of
                        // submitting. A result other than the success code ends the chain quietly.
                        if (json.isNull("data") || UtilString.isEmpty(data)) {
                            UtilLog.debug("queryUserTel showBindPhoneDialog" + data);
                            showBindPhoneDialog();
                        } else {
                            UtilLog.debug("queryUserTel submitOrder" + data);
                            submitOrder();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void initViews() {
        ButterKnife.bind(this);
    }

    @Override
    @OnClick({R.id.rl_address_info, R.id.rl_order_detail_title,
            R.id.rl_delivery_money_title, R.id.btn_to_confirm_order})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_address_info:
                // 选择地址
                chooseAddress();
                break;
            case R.id.rl_order_detail_title:
                // 订单详情
                showOrHideOrderDetail();
                break;
            case R.id.rl_delivery_money_title:
                // 运费详情
                showOrHideDeliveryDetail();
                break;
            case R.id.btn_to_confirm_order:
                // This checks the shown address text rather than addressId, so any address
                // displayed from either source passes.
                String trim = tvOrderDeliveryAddress.getText().toString().trim();
                if (UtilString.isEmpty(trim)){
                    ToastUtil.show("请添加收货地址");
                    return;
                }
                // The exact comparison with 0 works because totalMoney is either untouched or
                // copied straight from the parsed bean.
                if (totalMoney==0){
                    ToastUtil.show("请先添加购物车，再来提交订单");
                    return;
                }
                // 提交订单
                btnToConfirmOrder.setEnabled(false);
                queryUserTel();
                break;
        }
    }

    /**
     * 弹出输入框
     */
    private void showBindPhoneDialog() {
        BindingPhonePop bindingPhonePop = new BindingPhonePop(ConfirmOrderActivity.this);
        // The popup is centred over the view with id confirm_order, which must exist in
        // activity_confirm_order.
        bindingPhonePop.showAtLocation((View) findViewById(R.id.confirm_order), Gravity.CENTER, 0, 0);
    }

    /**
     * 选择地址
     */
    private void chooseAddress() {
        // With an address known, the user picks from the list with request code 100. Otherwise the
        // add-address screen opens with code 200.
        if (isHaveAddress) {

            Intent intent = new Intent(this, DeliveryAddressActivity.class);
            intent.putExtra("change", "change");
            startActivityForResult(intent, REQUEST_FOR_CHANGE_ADDRESS);

        } else {
            Intent intent = new Intent(this, NewAddAddressActivity.class);
            startActivityForResult(intent, REQUEST_FOR_ADD_ADDRESS);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The picker must answer with result code 201 and put a DeliveryAddressInfo under
        // "addressInfo". data is only read in this case.
        if (resultCode == 201 && requestCode == REQUEST_FOR_CHANGE_ADDRESS) {
            DeliveryAddressBean.DeliveryAddressInfo addressInfo;
            addressInfo = (DeliveryAddressBean.DeliveryAddressInfo) data.getSerializableExtra("addressInfo");
            tvDeliveryUserName.setText(addressInfo.getReceiver());
            int gender = addressInfo.getGender();
            // Only genders 1 and 2 set the text. Any other value leaves the label as it was.
            if (gender == 1) {
                tvDeliveryUserGender.setText("先生");
            }
            if (gender == 2) {
                tvDeliveryUserGender.setText("女士");
            }
            addressId = addressInfo.getId();
            tvDeliveryUserPhone.setText(addressInfo.getTelPhone());
            // Address and detail are joined with no separator, so "Road 1" + "Room 2" shows as
            // "Road 1Room 2".
            tvOrderDeliveryAddress.setText(addressInfo.getAddress() + addressInfo.getAddressInfo());
        }
        // 新增地址完成，重新获取地址
        if (resultCode == 202&&requestCode==REQUEST_FOR_ADD_ADDRESS){
            // 隐藏提示语
            tvAddAddressHint.setVisibility(View.GONE);
            // After an address is added, the screen reloads the recent address from the server
            // rather than reading the new one from the result.
            requestAddress();
        }
    }

    // 联网请求默认地址（recent）
    private void requestAddress() {
        // 请求的数据
        Map<String, String> params = new HashMap<>();
        params.put("userId", JiaBianApplication.userInfo.getUserId());
        httpUtils.postFormToMainServer("address/recent", params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // This hides the shared waiting dialog, which requestData showed. Whichever
                // initial request finishes first hides it.
                showWaitingDialog(false);
                ToastUtil.show(UIUtils.getString(R.string.network_is_no_use));
            }

            @Override
            public void onResponse(String response, int id) {
                UtilLog.debug("response = " + response);
                showWaitingDialog(false);
                try {
                    JSONObject json = new JSONObject(response);
                    String result = json.optString("result");
                    if (CstJiaBian.RESULT_CODE_200.equals(result)) {
                        JSONObject data = json.optJSONObject("data");
                        // A success result with no data object means the user has no address. This
                        // flips isHaveAddress, so chooseAddress opens the add-address screen.
                        if (data == null) {
                            // 无数据，显示 星际提示的文字
                            tvAddAddressHint.setVisibility(View.VISIBLE);
                            isHaveAddress = false;
                        } else {
                            // 有数据，则隐藏 星级提示的文字
                            isHaveAddress = true;
                            parseJsonAddress(response);
                            tvAddAddressHint.setVisibility(View.GONE);
                        }
                    } else {
                        ToastUtil.show(UIUtils.getString(R.string.network_is_no_use));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void parseJsonAddress(String response) {
        Gson gson = new Gson();
        // The whole response is parsed again with Gson, and its data part is mapped onto the
        // address views.
        RecentDeliveryAddressBean recentDeliveryAddressBean = gson.fromJson(response, RecentDeliveryAddressBean.class);
        RecentDeliveryAddressBean.AddressDetailInfo addressDetailInfo = recentDeliveryAddressBean.getData();
        initAddressInfo(addressDetailInfo);
    }

    private void initAddressInfo(RecentDeliveryAddressBean.AddressDetailInfo addressDetailInfo) {
        tvDeliveryUserName.setText(addressDetailInfo.getReceiver());
        int gender = addressDetailInfo.getGender();// 1、先生 2、女士
        if (gender == 1) {
            tvDeliveryUserGender.setText("先生");
        }
        if (gender == 2) {
            tvDeliveryUserGender.setText("女士");
        }
        addressId = addressDetailInfo.getId();
        tvDeliveryUserPhone.setText(addressDetailInfo.getTelPhone());
        tvOrderDeliveryAddress.setText(addressDetailInfo.getAddress() + addressDetailInfo.getAddressInfo());
    }

    private void submitOrder() {
        // Both the dialog and the disabled button cover the order/add call. Both are reset on
        // error, and on any result other than CODE_20002.
        showWaitingDialog(true);
        btnToConfirmOrder.setEnabled(false);
        // 请求的数据
        Map<String, String> params = new HashMap<>();
        params.put("userId", JiaBianApplication.userInfo.getUserId());
        // This sends addressId as a decimal string, so an address that was never set goes as "0".
        params.put("addressId", String.valueOf(addressId));
        params.put("prodSource", sourceType);
        httpUtils.postFormToMainServer("order/add", params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                showWaitingDialog(false);
                btnToConfirmOrder.setEnabled(true);
                ToastUtil.show(UIUtils.getString(R.string.network_is_no_use));
            }

            @Override
            public void onResponse(String response, int id) {
                UtilLog.debug("response = " + response);
                showWaitingDialog(false);
                try {
                    JSONObject json = new JSONObject(response);
                    String result = json.optString("result");
                    String data = json.optString("data");
                    // Success here is CODE_20002 rather than RESULT_CODE_200, and it needs
                    // non-empty data. The data, the current time in milliseconds, totalMoney as a
                    // string (for example 12.0 gives "12.0") and "order" go to the pay list. Then
                    // this screen finishes.
                    if (CstJiaBian.CODE_20002.equals(result)) {
                        if (UtilString.isNotEmpty(data)) {
                            JiaBianDispatcher.openPayList(ConfirmOrderActivity.this,
                                    data, String.valueOf(System.currentTimeMillis()), String.valueOf(totalMoney), "order");
                            finish();
                        }
                    } else {
                        btnToConfirmOrder.setEnabled(true);
                        ToastUtil.show(UIUtils.getString(R.string.network_is_no_use));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 隐藏显示运费详情
     */
    private void showOrHideDeliveryDetail() {
        // When shown, a tap hides the freight breakdown and sets the gray dropdown icon. Otherwise
        // it shows the breakdown with the other icon.
        if (isDeliveryShow) {
            llDeliveryContent.setVisibility(View.GONE);
            isDeliveryShow = false;
            iconDeliveryDrop.setImageResource(R.mipmap.icon_dropdown_gray);
        } else {
            llDeliveryContent.setVisibility(View.VISIBLE);
            isDeliveryShow = true;
            iconDeliveryDrop.setImageResource(R.mipmap.icon_delivery_drop);
        }
    }

    /**
     * 隐藏显示订单详情
     */
    private void showOrHideOrderDetail() {
        // This works the same way as the freight toggle, but on the goods list and its own icon.
        if (isGoodsShow) {
            lvOrderGoods.setVisibility(View.GONE);
            isGoodsShow = false;
            iconDeliveryGoodsDrop.setImageResource(R.mipmap.icon_dropdown_gray);
        } else {
            lvOrderGoods.setVisibility(View.VISIBLE);
            isGoodsShow = true;
            iconDeliveryGoodsDrop.setImageResource(R.mipmap.icon_delivery_drop);
        }
    }

    /**
     * 拿接口的数据
     */
    private void requestData() {
        // The waiting dialog is shown only here. Both start-up callbacks hide it.
        showWaitingDialog(true);
        // 请求携带的数据
        Map<String, String> params = new HashMap<>();
        params.put("userId", JiaBianApplication.userInfo.getUserId());
        params.put("prodSource", sourceType);

        httpUtils.postFormToMainServer("order/show", params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                showWaitingDialog(false);
                ToastUtil.show(UIUtils.getString(R.string.network_is_no_use));
            }

            @Override
            public void onResponse(String response, int id) {
                UtilLog.debug("response = " + response);
                showWaitingDialog(false);
                try {
                    JSONObject json = new JSONObject(response);
                    String result = json.optString("result");
                    if (CstJiaBian.RESULT_CODE_200.equals(result)) {
                        JSONObject data = json.optJSONObject("data");
                        // A success result without a data object shows the network toast and
                        // leaves totalMoney at 0.
                        if (data != null) {
                            // 解析数据
                            parseJson(response);
                        } else {
                            ToastUtil.show(UIUtils.getString(R.string.network_is_no_use));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 解析数据
     */
    private void parseJson(String response) {
        Gson gson = new Gson();
        // Gson maps the whole response, and only its data part is used.
        ConfirmOrderDetailBean confirmOrderDetailBean = gson.fromJson(response, ConfirmOrderDetailBean.class);
        ConfirmOrderDetailBean.OrderDetailBean orderDetailBean = confirmOrderDetailBean.getData();
        initData(orderDetailBean);
        // totalMoney takes the server's total, the same value initData shows as the amount to pay.
        // submitOrder later passes it on to payment.
        totalMoney = orderDetailBean.getTotalMoney();
        View view = UIUtils.inflate(R.layout.listview_item_order_goods_detail_header);
        // The header is added before setAdapter, as ListView on older platform levels requires.
        // This method runs once per screen, so only one header is added.
        lvOrderGoods.addHeaderView(view);
        lvOrderGoods.setAdapter(new OrderDetailInfoAdapter(orderDetailBean.getOrderProds()));
    }

    private void initData(ConfirmOrderDetailBean.OrderDetailBean orderDetailBean) {
        // The delivery estimate is fixed text, and the confirm time is the phone's current time at
        // load, not a server value.
        orderExpectDeliveryTime.setText("预计24小时内送达");
        orderConfirmTime.setText(UtilDate.formatDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm"));
        // Each amount is shown as the currency sign plus Java's default number text, so a double
        // 5.0 shows as "￥5.0".
        tvOrderCountMoney.setText("￥" + orderDetailBean.getProdsMoney());
        tvOrderDeliveryMoney.setText("￥" + orderDetailBean.getTotalFreight());
        tvBaseDeliveryMoney.setText("￥" + orderDetailBean.getBaseFreight());
        tvOverweightDeliveryMoney.setText("￥" + orderDetailBean.getWeightFreight());
        tvOverrunDeliveryMoney.setText("￥" + orderDetailBean.getLimitFreight());
        tvOrderToBePay.setText("￥" + orderDetailBean.getTotalMoney());
    }
}
