/*
 * Lists supermarkets near a coordinate in a pull-to-refresh list and opens a shop's page when a
 * row is tapped. The coordinate comes from a "location" intent extra, from the first Baidu
 * location fix, or from the address picker's result, and each of these calls initData for page 1.
 * initData posts to "shop/filter" and, on a non-empty page, either replaces the rows (page 1) or
 * appends them. allShopList mirrors the adapter rows so that clicks can look up shop ids.
 * PAGE_NUM, set from the server's page number plus one, drives the next pull-up load.
 */
package com.obdedor.JiaBianSupermarket.ui.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianDispatcher;
import com.obdedor.JiaBianSupermarket.system.global.ToastUtil;
import com.obdedor.JiaBianSupermarket.ui.adapter.SelectMarketAdapter;
import com.obdedor.JiaBianSupermarket.ui.base.bean.SelectAddressMarketBean;
import com.obdedor.JiaBianSupermarket.util.HttpUtils;
import com.obdedor.JiaBianSupermarket.widget.BaiduLocationUtil;
import com.torbeno.android.agm.lib.base.utils.UtilList;
import com.torbeno.android.agm.lib.base.utils.UtilLog;
import com.torbeno.android.agm.lib.base.utils.UtilString;
import com.torbeno.android.agm.lib.ui.base.defaults.activity.BaseCustomTopActivity;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 附近超市
 */
public class NearbySuperMarketActivity extends BaseCustomTopActivity implements View.OnClickListener {

    private static final String TAG = "NearbySuperMarketActivity";
    private PullToRefreshListView lvNearbyShop;
    private List<SelectAddressMarketBean.DataBean.ResultsBean> marketList;
    private SelectMarketAdapter selectMarketAdapter;
    private TextView tvHomeAddress;
    /**
     * Coordinate sent to the server; when it comes from a location fix it is "longitude,latitude".
     */
    private String location;
    private String city;
    private boolean isfrist = true;
    /**
     * Page requested by the next pull-up. It starts at 1 and, after each non-empty response,
     * becomes the server's currentPage + 1; a response for page 2 sets it to 3.
     */
    private int PAGE_NUM = 1;
    private boolean isEnd = true;
    private String coordinate;

    /**
     * Request code used to recognise the address picker's reply in onActivityResult.
     */
    private static final int REQUEST_FOR_ADDRESS = 1035;
    /**
     * Lets the location listener act on the first fix only; later fixes are ignored once this is
     * false.
     */
    private boolean isFirstIn = true;
    private String stringAddress;
    /**
     * Kept in step with the adapter's rows, because the item-click handler indexes into this list
     * rather than the adapter.
     */
    private List<SelectAddressMarketBean.DataBean.ResultsBean> allShopList = new ArrayList<>();


    @Override
    protected void onConfirm() {
        setStatusBarTintEnabled(true);
        setStatusBarColor(getResources().getColor(R.color.common_system_title_color));
    }

    @Override
    protected void initTop() {
        setNavBarTintEnabled(true);
        // The custom top bar is inflated without a parent; its address, back and search views all
        // send clicks to onClick.
        View viewTop = LayoutInflater.from(this).inflate(R.layout.activity_top_nearby_title, null);
        setCustomTop(viewTop);
        tvHomeAddress = viewTop.findViewById(R.id.tv_home_address);
        tvHomeAddress.setOnClickListener(this);
        TextView comeback = viewTop.findViewById(R.id.home_item_back);
        comeback.setOnClickListener(this);
        viewTop.findViewById(R.id.tv_search_input).setOnClickListener(this);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_nearby_supermarket);

        lvNearbyShop = findViewById(R.id.lv_nearby_shop);
        // The adapter starts with no data; the first successful response fills it through refresh.
        selectMarketAdapter = new SelectMarketAdapter(getApplicationContext(), null);
        lvNearbyShop.setAdapter(selectMarketAdapter);
        selectMarketAdapter.notifyDataSetChanged();
        lvNearbyShop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is shifted by one to skip the pull-to-refresh list's leading header
                // row, so list position 1 maps to allShopList index 0.
                JiaBianDispatcher.openShop(NearbySuperMarketActivity.this, String.valueOf(allShopList.get(position - 1).getId()));
            }
        });
        lvNearbyShop.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up asks for page PAGE_NUM at the current location with status "1";
                // pull-down does nothing.
                initData(location, String.valueOf(1), String.valueOf(PAGE_NUM));
            }
        });

    }

    @Override
    protected void initViews() {
        // When the caller passes an address, it is shown and no fix is requested. Otherwise a fix
        // is requested, and mListener loads data when it arrives.
        String address = getIntent().getStringExtra("address");
        if (UtilString.isNotEmpty(address)) {
            BaiduLocationUtil.getInstance().Unregister(mListener);
            tvHomeAddress.setText(address);
        } else
            BaiduLocationUtil.getInstance().getLocation(this, mListener);

        location = getIntent().getStringExtra("location");
        city = getIntent().getStringExtra("city");
        // Data loads here only when a location extra was given. If an address came without a
        // location, nothing loads until the user picks an address.
        if (UtilString.isNotEmpty(location)) {
            initData(location, String.valueOf(1), String.valueOf(1));
        }

    }

    /**
     * 定位
     */
    private BDLocationListener mListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            //此处的BDLocation为定位结果信息类，通过它的各种get方法可获取定位相关的全部结果

            if (bdLocation != null && isFirstIn) {
                if (bdLocation != null) {
                    stringAddress = bdLocation.getAddrStr();
                    city = bdLocation.getCity();
                    // A fix at longitude 116.4, latitude 39.9 yields "116.4,39.9".
                    location = String.valueOf(bdLocation.getLongitude()) + "," + String.valueOf(bdLocation.getLatitude());
                    initData(location, String.valueOf(1), String.valueOf(1));
                    tvHomeAddress.setText(stringAddress);//仅在查询一次
                    // Cleared only after a non-null fix, so null results leave the listener
                    // waiting for the next one.
                    isFirstIn = false;
                }
            }
        }

    };


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.home_item_back:
                finish();
                break;
            case R.id.tv_search_input:
                // Search needs a known coordinate; before one is set, the tap does nothing.
                if (UtilString.isNotEmpty(location))
                    JiaBianDispatcher.openSearchResult(this, location);
                break;
            case R.id.tv_home_address:
                Intent intent = new Intent(this, SearchAddressActivity.class);
                // The picker gets this activity's tag and the current city, and its reply comes
                // back through onActivityResult with REQUEST_FOR_ADDRESS.
                intent.putExtra("tag", "NearbySuperMarketActivity");
                intent.putExtra("city", city);
                startActivityForResult(intent, REQUEST_FOR_ADDRESS);
                break;

        }
    }

    /**
     * The coordinate parameter shadows the unused field of the same name. Both callbacks call
     * onRefreshComplete, so the pull indicator stops on failure as well as on success.
     */
    private void initData(String coordinate, String status, String currentPage) {

        HttpUtils httpUtils = new HttpUtils();
        Map<String, String> params = new HashMap<>();
        params.put("coordinate", coordinate);
        params.put("status", status);
        params.put("currentPage", currentPage);
        httpUtils.postFormToMainServer("shop/filter", params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                lvNearbyShop.onRefreshComplete();
                UtilLog.error("错误信息" + e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                lvNearbyShop.onRefreshComplete();
                Gson gson = new Gson();
                SelectAddressMarketBean selectMarketbean = gson.fromJson(response, SelectAddressMarketBean.class);
                // A null data block shows a toast and an empty list. A false status, or an empty
                // results list, leaves the rows, allShopList and PAGE_NUM as they were.
                if (selectMarketbean.getData() == null) {
                    ToastUtil.show("无附近的店铺");
                    selectMarketAdapter.refresh(new ArrayList<SelectAddressMarketBean.DataBean.ResultsBean>());
                    selectMarketAdapter.notifyDataSetChanged();
                    isEnd = false;
                } else {
                    if (selectMarketbean.isStatus()) {
                        if (selectMarketbean.getData() != null) {
                            marketList = selectMarketbean.getData().getResults();
                            // allShopList backs the item-click lookup, so it mirrors the rows
                            // given to the adapter.
                            if (UtilList.isNotEmpty(marketList)) {
                                // currentPage is the string passed in. For "1", allShopList is
                                // cleared and the adapter's rows are replaced; for any other page
                                // the new rows are appended to both.
                                if (Integer.parseInt(currentPage) == 1) {
                                    allShopList.clear();
                                    selectMarketAdapter.refresh(marketList);
                                } else {
                                    selectMarketAdapter.addOrders(marketList);
                                }
                                allShopList.addAll(marketList);
                                PAGE_NUM = selectMarketbean.getData().getCurrentPage() + 1;
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the picker's reply with result code 1002 is handled. It resets allShopList, limits
        // the list to pull-up loading, and reloads page 1 for the chosen location and city.
        if (requestCode == REQUEST_FOR_ADDRESS && resultCode == 1002) {
            allShopList.clear();
            lvNearbyShop.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
            String address = data.getStringExtra("address");
            tvHomeAddress.setText(address);
            city = data.getStringExtra("city");
            location = data.getStringExtra("location");
            initData(location, String.valueOf(1), String.valueOf(1));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches mListener from the shared location utility so it is no longer called for this
        // activity after destruction.
        BaiduLocationUtil.getInstance().Unregister(mListener);

    }
}
