/*
 * Lists the user's delivery addresses and lets them be edited, deleted or added. When opened with
 * the "change" extra, it returns the tapped address to the caller. The list comes from one request
 * whose response is parsed with Gson and given to a new adapter each time. That request runs again
 * after a successful delete or when the UPDATE_ADDRESS_BROADCAST_ACTION broadcast arrives. Edit
 * and delete taps come from the adapter through the onDelete and onEdit callbacks implemented
 * here, and a delete needs confirmation in a dialog first.
 */
package com.obdedor.JiaBianSupermarket.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.system.constant.CstJiaBian;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianApplication;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianDispatcher;
import com.obdedor.JiaBianSupermarket.ui.adapter.NewDeliveryAddressAdapter;
import com.obdedor.JiaBianSupermarket.ui.base.bean.DeliveryAddressBean;
import com.obdedor.JiaBianSupermarket.util.HttpUtils;
import com.obdedor.JiaBianSupermarket.util.ToastUtil;
import com.torbeno.android.agm.lib.ui.base.defaults.activity.BaseCustomTopActivity;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收货地址显示Activity
 */
public class NewDeliveryAddressActivity extends BaseCustomTopActivity implements NewDeliveryAddressAdapter.onClickListener {

    private TextView titleText;//标题

    private ListView addressListView;
    private NewDeliveryAddressAdapter addressAdapter;
    /**
     * Holds the "change" extra. Only when it equals "change" does tapping an item send that item
     * back and close the page; otherwise a tap does nothing.
     */
    private String changeMode;
    private HttpUtils httpUtils;

    /**
     * Result code that NewConfirmOrderActivity checks together with its change-address request
     * code.
     */
    public final static int RESULT_ADDRESS_SELECTED = 201;

    @Override
    protected void onConfirm() {
        setStatusBarTintEnabled(true);//状态栏打开
        setStatusBarColor(getResources().getColor(R.color.status_bar_color));
    }

    @Override
    protected void initTop() {
        View top = LayoutInflater.from(this).inflate(R.layout.layout_detail_top, null);
        top.findViewById(R.id.iv_back_home).setOnClickListener(this);
        titleText = (TextView) top.findViewById(R.id.tv_title);
        titleText.setText("收货地址");
        setCustomTop(top);
    }

    @Override
    protected void initLayout() {
        httpUtils = HttpUtils.getInstance();
        setContentView(R.layout.activity_delivery_address_new);

        changeMode = getIntent().getStringExtra("change");

    }

    @Override
    protected void initViews() {

        addressListView = (ListView) findViewById(R.id.lv_delivery_address);
        //添加 footerView（添加地址） ll_add_address
        if (addressListView.getFooterViewsCount() == 0) {
            View footview = LayoutInflater.from(this).inflate(R.layout.address_listview_foot_view, null);
            // The footer's add button is routed to this activity's onClick, which opens the
            // add-address page.
            footview.findViewById(R.id.ll_add_address).setOnClickListener(this);
            addressListView.addFooterView(footview);
        }
        //获取地址信息，并显示到界面
        requestAddressList();
        //注册广播（UPDATE_ADDRESS_BROADCAST_ACTION）
        registerAction("UPDATE_ADDRESS_BROADCAST_ACTION");
    }

    /**
     * 获取所有的收货地址信息，并显示
     */
    private void requestAddressList() {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("userId", JiaBianApplication.userInfo.getUserId());
        httpUtils.postFormToMainServer("address/list", paramMap, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed request only shows a toast; whatever list is on screen stays as it is.
                ToastUtil.showToast(getString(R.string.network_is_no_use));
            }

            @Override
            public void onResponse(String response, int id) {
                handleResponse(response, id);
            }

            public void handleResponse(String response, int id) {
                showAddressList(response);
            }
        });
    }

    /** 显示所有收货地址 */
    private void showAddressList(String response) {
        final DeliveryAddressBean addressBean = new Gson().fromJson(response, DeliveryAddressBean.class);
        List<DeliveryAddressBean.DeliveryAddressInfo> data = addressBean.getData();
        // The result code is not read here; only a null data list hides the list.
        if (data == null) {
            addressListView.setVisibility(View.INVISIBLE);
        } else {
            addressListView.setVisibility(View.VISIBLE);
            //填充数据
            addressAdapter = new NewDeliveryAddressAdapter(this, data);
            addressAdapter.setClickListener(this);
            addressListView.setAdapter(addressAdapter);
            //设置选中监听
            addressListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    //选择地址后回到原界面
                    if ("change".equals(changeMode)) {
                        // The item at the tapped position is sent back as a Serializable extra
                        // under "addressInfo".
                        DeliveryAddressBean.DeliveryAddressInfo addressInfo = addressBean.getData().get(position);
                        //将选择的地址信息传给上一界面
                        Intent intent = new Intent();
                        intent.putExtra("addressInfo", addressInfo);
                        setResult(RESULT_ADDRESS_SELECTED, intent);
                        //回到上一界面
                        finish();
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            //返回上一级
            case R.id.iv_back_home:
                finish();
                break;
            //打开添加地址的页面
            case R.id.ll_add_address:
                JiaBianDispatcher.openAddAddress(this);
                break;
        }
    }

    @Override
    protected void onReceive(Intent intent) {
        super.onReceive(intent);
        // Only the address-update action triggers a reload; other broadcasts pass through to the
        // base class alone.
        if (intent != null && "UPDATE_ADDRESS_BROADCAST_ACTION".equals(intent.getAction())) {
            requestAddressList();
        }
    }

    @Override
    public void onDelete(final DeliveryAddressBean.DeliveryAddressInfo info) {
        new AlertDialog.Builder(this)
                .setMessage("确认要删除地址吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteAddress(info);
                    }
                })
                .setNegativeButton("取消", null)
                .create()
                .show();
    }

    @Override
    public void onEdit(DeliveryAddressBean.DeliveryAddressInfo info) {
        JiaBianDispatcher.openChangeAddress(this, info);
    }

    private void deleteAddress(DeliveryAddressBean.DeliveryAddressInfo info) {
        // A null address ends the method without sending any request.
        if (info == null){
            return;
        }
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("id", String.valueOf(info.getId()));
        httpUtils.postFormToMainServer("address/delete", paramMap, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showToast(getString(R.string.network_is_no_use));
            }

            @Override
            public void onResponse(String response, int id) {
                handleResponse(response, id);
            }

            public void handleResponse(String response, int id) {
                JSONObject json = null;
                try {
                    json = new JSONObject(response);
                    String result = json.optString("result");
                    // Deletion counts as successful only on CODE_20004. Any other result shows
                    // nothing and leaves the list unchanged.
                    if (CstJiaBian.CODE_20004.equals(result)) {
                        ToastUtil.showToast("删除地址成功");
                        // 请求刷新收货地址列表界面
                        requestAddressList();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
