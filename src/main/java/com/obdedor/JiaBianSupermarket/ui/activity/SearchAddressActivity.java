/*
 * Lets the user look up places in one city by keyword and pick one of them. The city arrives as an
 * intent extra. Typing in the top bar's input or tapping its search button sends a POI city search
 * through the map SDK's PoiSearch. Results come back asynchronously in onGetPoiResult, which
 * refills the shared suggest list and rebuilds the list adapter. Tapping a row returns the place's
 * address, city and "lat,lng" location as the activity result when the "tag" extra matches TAG,
 * and the activity finishes either way.
 */
package com.obdedor.JiaBianSupermarket.ui.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.system.global.ToastUtil;
import com.obdedor.JiaBianSupermarket.ui.adapter.SearchAddressAdapter;
import com.obdedor.JiaBianSupermarket.util.UIUtils;
import com.torbeno.android.agm.lib.base.utils.UtilString;
import com.torbeno.android.agm.lib.ui.base.defaults.activity.BaseCustomTopActivity;

import java.util.ArrayList;
import java.util.List;

public class SearchAddressActivity extends BaseCustomTopActivity implements View.OnClickListener,
        OnGetPoiSearchResultListener {

    /**
     * Not used for logging here; its value is the marker compared against the "tag" extra in the
     * item click handler to decide whether a result is returned.
     */
    private static final String TAG = "NearbySuperMarketActivity";

    private ListView lvAddressList;
    private EditText etSearchInput;

    /**
     * Every search is limited to this city; when the "city" extra is missing, neither search path
     * sends a request.
     */
    private String city;

    /**
     * Created in initViews and released in onDestroy; both search paths call it, so they depend on
     * initViews having run first.
     */
    private PoiSearch mPoiSearch = null;

    private SearchAddressAdapter searchAddressAdapter;

    @Override
    protected void onConfirm() {
        setStatusBarTintEnabled(true);
        setStatusBarColor(UIUtils.getColor(R.color.common_system_title_color));
    }

    @Override
    protected void initTop() {
        setNavBarTintEnabled(true);
        View viewTop = LayoutInflater.from(this).inflate(R.layout.layout_search_address_top, null);
        this.setCustomTop(viewTop);

        viewTop.findViewById(R.id.btn_back).setOnClickListener(this);
        viewTop.findViewById(R.id.btn_search).setOnClickListener(this);

        etSearchInput = (EditText) viewTop.findViewById(R.id.et_search_input);
        etSearchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //重置检索条件
                if(UtilString.isNotEmpty(city) && UtilString.isNotEmpty(s.toString().trim())) {
                    // Fires a fresh first-page search on every edit whose trimmed text is
                    // non-blank. The keyword is the raw text, surrounding spaces included, unlike
                    // getSearch, which trims it.
                    mPoiSearch.searchInCity(new PoiCitySearchOption()
                            .city(city)
                            .keyword(s.toString())
                            .pageNum(0));
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    protected void initLayout() {
        this.setContentView(R.layout.activity_search_address);

        city = getIntent().getStringExtra("city");
        resource = getIntent().getStringExtra("tag");
    }

    @Override
    protected void initViews() {

        // The SDK is initialized before PoiSearch.newInstance below creates the search object.
        SDKInitializer.initialize(getApplicationContext());

        lvAddressList = (ListView) this.findViewById(R.id.lv_address_list);
        mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(this);
        // Row positions index into suggest, the same list the current adapter shows, so a position
        // maps straight to a PoiInfo.
        lvAddressList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (UtilString.isNotEmpty(resource) && resource.equals(TAG)) {
                    Intent intent = new Intent();
                    intent.putExtra("address", suggest.get(position).address);
                    intent.putExtra("city", suggest.get(position).city);
                    // The location is sent as "latitude,longitude" text, e.g. latitude 31.23 and
                    // longitude 121.47 become "31.23,121.47".
                    intent.putExtra("location", suggest.get(position).location.latitude + "," + suggest.get(position).location.longitude);
                    // Callers check the RESULT_FOR_ADDRESS code; when the tag does not match, no
                    // result is set and the activity simply finishes.
                    setResult(SearchAddressActivity.RESULT_FOR_ADDRESS, intent);
                }

                SearchAddressActivity.this.finish();
            }
        });
    }

    public static final int RESULT_FOR_ADDRESS = 1002;
    /**
     * Copy of the "tag" extra, set in initLayout.
     */
    private String resource;

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.btn_back:
                this.finish();
                break;
            case R.id.btn_search:
                getSearch();
                break;
        }
    }

    private void getSearch() {
        // Trimmed keyword; blank input or a missing city sends nothing.
        String key = etSearchInput.getText().toString().trim();
        if(UtilString.isNotEmpty(key) && UtilString.isNotEmpty(city)){
            mPoiSearch.searchInCity((new PoiCitySearchOption())
                    .city(city)
                    .keyword(key)
                    .pageNum(0));
        }
    }

    /**
     * Backs the list adapter and the row click handler; each result clears and refills this same
     * list instead of replacing it.
     */
    private List<PoiInfo> suggest = new ArrayList<>();

    @Override
    public void onGetPoiResult(PoiResult res) {
        // A null result or "not found" shows a toast and empties the list, with the adapter
        // rebuilt over the cleared list.
        if (res == null
                || res.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
            ToastUtil.show("未找到结果");
            suggest.clear();
            searchAddressAdapter = new SearchAddressAdapter(SearchAddressActivity.this, suggest);
            lvAddressList.setAdapter(searchAddressAdapter);
            searchAddressAdapter.notifyDataSetChanged();
            return;
        }
        // Other error codes are ignored and leave the previous list in place, as does a successful
        // result with no POI list.
        if (res.error == SearchResult.ERRORNO.NO_ERROR) {
            if(res.getAllPoi() == null){
                return;
            }
            suggest.clear();
            for (int i = 0; i < res.getAllPoi().size(); i++) {
                suggest.add(res.getAllPoi().get(i));
            }
            // Each successful result builds a new adapter over the refilled list rather than
            // reusing the old one.
            searchAddressAdapter = new SearchAddressAdapter(SearchAddressActivity.this, suggest);
            lvAddressList.setAdapter(searchAddressAdapter);
            searchAddressAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult result) {

    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult res) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the search object after the base class teardown.
        mPoiSearch.destroy();
    }
}
