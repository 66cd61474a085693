/*
 * Lists the signed-in user's delivery addresses and, when opened with the "change" extra, returns
 * the tapped address to the caller. initViews finds the views, wires the add button, fetches the
 * list from "address/list" and registers for an update broadcast; each response goes through
 * parseJson, which rebuilds the adapter and click handler. When that broadcast arrives, onReceive
 * fetches the list again, so the shown addresses follow later edits without reopening the screen.
 */
package com.obdedor.JiaBianSupermarket.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianApplication;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianDispatcher;
import com.obdedor.JiaBianSupermarket.system.global.ToastUtil;
import com.obdedor.JiaBianSupermarket.ui.adapter.DeliveryAddressAdapter;
import com.obdedor.JiaBianSupermarket.ui.base.bean.DeliveryAddressBean;
import com.obdedor.JiaBianSupermarket.util.HttpUtils;
import com.torbeno.android.agm.lib.ui.base.defaults.activity.BaseTopActivity;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class DeliveryAddressActivity extends BaseTopActivity{

    private LinearLayout llAddAddress;
    private ListView lvDeliveryAddress;
    /**
     * Holds the "change" extra read in initLayout; item taps return an address only when it equals
     * "change", and otherwise do nothing.
     */
    private String extra;

    /**
     * Result code set with the picked address, so the caller can tell a picked address from a
     * plain back press.
     */
    public final static int RESULT_CODE_FOR_CHANGER_ADDRESS = 201;

    @Override
    protected void onConfirm() {
        //状态栏着色使能
        setStatusBarTintEnabled(true);
        //状态栏色值
        setStatusBarColor(getResources().getColor(R.color.common_system_title_color));
    }

    @Override
    protected void initToolbarContent() {
        //导航栏着色使能
        setNavigationBarTintEnabled(true);
        //toolbar颜色
        setAppBarColor(getResources().getColor(R.color.common_system_title_color));
        //设置导航按钮
        setNavigationIconResAndFinish(R.mipmap.home_content_return);
        //标题
        setTitle("收货地址");
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_delivery_address);
        // The key and the expected value are both "change"; a caller must pass putExtra("change",
        // "change") to enable picking.
        extra = getIntent().getStringExtra("change");
    }

    @Override
    protected void initViews() {
        llAddAddress = (LinearLayout) findViewById(R.id.ll_add_address);
        lvDeliveryAddress = (ListView) findViewById(R.id.lv_delivery_address);
        // The views must be found first, because initListener and the response handler use the
        // fields set on the two lines above.
        initListener();
        requestData();
        // The action name must match the string onReceive compares against, or updates will not
        // trigger a reload.
        registerAction("UPDATE_ADDRESS_BROADCAST_ACTION");
    }

    /**
     * 请求网络获取收货地址
     */
    private void requestData() {
        HttpUtils httpUtils = new HttpUtils();
        Map<String, String> params = new HashMap<>();
        // The request is keyed by the user id held in JiaBianApplication.userInfo.
        params.put("userId", JiaBianApplication.userInfo.getUserId());
        httpUtils.postFormToMainServer("address/list", params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.show(getString(R.string.network_is_no_use));
            }

            @Override
            public void onResponse(String response, int id) {
                // The response string goes straight to parseJson; no result-code check is made
                // here.
                parseJson(response);
            }
        });
    }

    /**
     * 解析json
     */
    private void parseJson(String response) {
        Gson gson = new Gson();
        // Declared final so the click listener below can read the same list the adapter shows,
        // keeping positions aligned.
        final DeliveryAddressBean addressBean = gson.fromJson(response, DeliveryAddressBean.class);
            // A null data list hides the list view but keeps its space, since INVISIBLE does not
            // collapse the layout.
            if(addressBean.getData() == null){
                lvDeliveryAddress.setVisibility(View.INVISIBLE);
            }else{
                lvDeliveryAddress.setVisibility(View.VISIBLE);
                lvDeliveryAddress.setAdapter(new DeliveryAddressAdapter(this,addressBean.getData()));
                // Each reload sets a new adapter and listener, replacing the ones from the
                // previous response.
                lvDeliveryAddress.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if("change".equals(extra)){
                            DeliveryAddressBean.DeliveryAddressInfo deliveryAddressInfo = addressBean.getData().get(position);
                            Intent intent = new Intent();
                            intent.putExtra("addressInfo",deliveryAddressInfo);
                            setResult(RESULT_CODE_FOR_CHANGER_ADDRESS, intent);
                            finish();
                        }

                    }
                });
            }
    }

    private void initListener() {
        // The activity itself is the listener, so taps arrive in onClick below.
        llAddAddress.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first; this screen then acts only on the add-address
        // row.
        super.onClick(v);
        switch(v.getId()){
            case R.id.ll_add_address:
                JiaBianDispatcher.openAddAddress(this);
                break;
        }
    }

    @Override
    protected void onReceive(Intent intent) {
        super.onReceive(intent);
        if (intent != null) {
            String action = intent.getAction();
            // Only this action triggers a reload; other broadcasts the base class delivers are
            // ignored here.
            if ("UPDATE_ADDRESS_BROADCAST_ACTION".equals(action)) { // 更新地址信息
                ToastUtil.showToast("接受地址信息更新的广播");
                requestData();
            }
        }
    }
}
