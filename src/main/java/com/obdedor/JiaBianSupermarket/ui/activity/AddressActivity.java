/*
 * Address screen. It lists the user's saved delivery addresses from the server and, once location
 * permissions are granted, shows the current address and nearby place names from the Baidu
 * location SDK. initViews starts the "address/list" request, subscribes to the update action and
 * asks for permissions. PermissionGen routes the result under request code 100 to doSomething or
 * doFailSomething. The isFirst flag lets mListener apply only one location fix until "restart
 * location" is tapped. The update broadcast clears the shown addresses and fetches them again.
 */
package com.obdedor.JiaBianSupermarket.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.Poi;
import com.google.gson.Gson;
import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.data.bean.DeliverBean;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianApplication;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianDispatcher;
import com.obdedor.JiaBianSupermarket.system.global.ToastUtil;
import com.obdedor.JiaBianSupermarket.ui.adapter.NearbyAddressAdapter;
import com.obdedor.JiaBianSupermarket.ui.adapter.TakeAddressAdapter;
import com.obdedor.JiaBianSupermarket.util.HttpUtils;
import com.obdedor.JiaBianSupermarket.widget.BaiduLocationUtil;
import com.obdedor.JiaBianSupermarket.widget.MyListView;
import com.torbeno.android.agm.lib.base.utils.UtilLog;
import com.torbeno.android.agm.lib.base.utils.UtilString;
import com.torbeno.android.agm.lib.ui.base.defaults.activity.BaseCustomTopActivity;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import okhttp3.Call;

/**
 * 地址管理界面
 */
public class AddressActivity extends BaseCustomTopActivity implements View.OnClickListener {

    private TextView tvNewAddress;
    private String saveCity;
    private TextView tvNowAddress;
    private MyListView lvNearByAddress;
    private TextView tvRestartLocation;
    private MyListView lvMyAddress;
    private List<String> nameList;
    private String addressInfo;
    /**
     * Set from each accepted fix as "latitude,longitude".
     */
    private String location;
    private String city;
    /**
     * Holds the last parsed address response; its data list backs takeAddressAdapter.
     */
    private DeliverBean deliverBean;
    /**
     * True while the next location fix should update the screen; mListener clears it after one
     * fix.
     */
    private boolean isFirst =true;
    private TakeAddressAdapter takeAddressAdapter;

    @Override
    protected void onConfirm() {
        this.setStatusBarTintEnabled(true);
        this.setStatusBarColor(this.getResources().getColor(R.color.common_system_title_color));
    }

    @Override
    protected void initTop() {
        this.setNavBarTintEnabled(true);
        // Inflated without a parent and handed to setCustomTop as the title bar.
        View viewTop = LayoutInflater.from(this).inflate(R.layout.layout_top_address_title, null);
        tvNewAddress = (TextView) viewTop.findViewById(R.id.tv_new_address);  //新增地址
        tvNewAddress.setOnClickListener(this);
        viewTop.findViewById(R.id.ad_back_bt).setOnClickListener(this);   //取消按钮
        this.setCustomTop(viewTop);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_address);
        // Kept only so the search screen can be opened for the same city.
        saveCity = getIntent().getStringExtra("saveCity");    //市
        tvNowAddress = (TextView) findViewById(R.id.tv_now_address);   //当前位置
        tvRestartLocation = (TextView) findViewById(R.id.tv_restart_location);   //重新定位
        tvRestartLocation.setOnClickListener(this);
        lvNearByAddress = (MyListView) findViewById(R.id.lv_nearby_address);  //附近单位
        lvMyAddress = (MyListView) findViewById(R.id.lv_my_address);   //收货地址

        findViewById(R.id.home_search).setOnClickListener(this);
    }

    @Override
    protected void initViews() {
        initDeliveryAddress();
        // Subscribes this screen to the action that onReceive handles.
        registerAction("UPDATE_ADDRESS_BROADCAST_ACTION");
        // Code 100 must match the code in the @PermissionSuccess and @PermissionFail annotations
        // below, or neither handler runs.
        PermissionGen.with(this)
                .addRequestCode(100)
                .permissions(
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.READ_PHONE_STATE)
                .request();
        lvNearByAddress.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (UtilString.isNotEmpty(location)&&UtilString.isNotEmpty(city)) {
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.home_search:   //搜索
                // Passes the city taken from the launching intent.
                JiaBianDispatcher.openSearchAddress(this, saveCity);
                break;
            case R.id.tv_restart_location:   //重新定位
                // Only re-arms the flag; the next fix that mListener receives then updates the
                // current address and nearby list.
                isFirst=true;
                break;
            case R.id.ad_back_bt:      //取消按钮
                finish();
                break;
            case R.id.tv_new_address:     //新增地址
                JiaBianDispatcher.openAddAddress(this);
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        //调用此方法让插件做操作回调
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    //权限请求回调函数
    @PermissionSuccess(requestCode = 100)
    public void doSomething() {
        //百度一下当前位置
        BaiduLocationUtil.getInstance().getLocation(this, mListener);
    }

    //权限请求回调函数
    @PermissionFail(requestCode = 100)
    public void doFailSomething() {
        // Uses show rather than showToast, so the message appears in release builds too.
        ToastUtil.show("权限设置失败");
    }

    /**
     * 初始化收货地址数据
     */
    private void initDeliveryAddress() {
        HttpUtils httpUtils = new HttpUtils();
        Map<String, String> params = new HashMap<>();
        // Needs JiaBianApplication.userInfo to be set before this screen loads addresses.
        params.put("userId", JiaBianApplication.userInfo.getUserId());
        httpUtils.postFormToMainServer("address/list", params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                UtilLog.debug("onError = " + e.toString());
                // On failure the address list keeps whatever it showed before.
                showWaitingDialog(false);
                ToastUtil.show(getString(R.string.network_is_no_use));
            }

            @Override
            public void onResponse(String response, int id) {
                UtilLog.debug("onResponse = " + response);
                parseJson(response);  //解析JSON数据
            }
        });
    }

    /**
     * 解析收货地址数据
     */
    private void parseJson(String response) {
        UtilLog.error("TakeAddressAdapter" + response);
        Gson gson = new Gson();
        // Each response replaces deliverBean. A null data list hides the list but keeps its space,
        // because INVISIBLE is used rather than GONE.
        deliverBean = gson.fromJson(response, DeliverBean.class);
        if (deliverBean.getData() == null) {
            lvMyAddress.setVisibility(View.INVISIBLE);
        } else {
            lvMyAddress.setVisibility(View.VISIBLE);
            // The adapter shows deliverBean's own list, so clearing that list in onReceive empties
            // the rows on screen before the new fetch.
            takeAddressAdapter = new TakeAddressAdapter(this, deliverBean.getData());
            lvMyAddress.setAdapter(takeAddressAdapter);
        }

    }

    //Baidu定位的 监听器
    BDLocationListener mListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {

            // Fixes that arrive while isFirst is false are ignored.
            if (bdLocation != null&&isFirst){
                if (bdLocation == null)
                    return;

                addressInfo = bdLocation.getAddrStr();
                double latitude = bdLocation.getLatitude(); //获取纬度信息
                double longitude = bdLocation.getLongitude(); //获取经度信息

                // For example, latitude 39.9 and longitude 116.4 give "39.9,116.4".
                location = "" + latitude + "," + longitude;  //将百度经纬度拼接起来
                List<Poi> addressList = bdLocation.getPoiList();  //搜索当前位置附近的单位
                city = bdLocation.getCity();

                nameList = new ArrayList<>();
                // Collects nearby place names in the order the SDK returns them.
                for (int i = 0; i <addressList.size() ; i++) {
                    nameList.add(addressList.get(i).getName());
                }
                tvNowAddress.setText(addressInfo);
                lvNearByAddress.setAdapter(new NearbyAddressAdapter(AddressActivity.this,nameList));
                // Blocks later fixes until tv_restart_location is tapped.
                isFirst=false;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the location helper from calling this screen's listener after the screen is
        // destroyed.
        BaiduLocationUtil.getInstance().Unregister(mListener);
    }

    @Override
    protected void onReceive(Intent intent) {
        super.onReceive(intent);
        if (intent != null && "UPDATE_ADDRESS_BROADCAST_ACTION".equals(intent.getAction())) {
            ToastUtil.showToast("接受地址信息更新的广播");


            // takeAddressAdapter is created in parseJson whenever data is non-null, so this check
            // also ensures the adapter exists.
            if (deliverBean != null && deliverBean.getData()!=null){
                deliverBean.getData().clear();
                takeAddressAdapter.notifyDataSetChanged();
            }
            // Loads the list again so the changed addresses appear.
            initDeliveryAddress();

        }
    }
}
