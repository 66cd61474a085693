/*
 * Searches places in the city passed in the "city" extra using Baidu POI search, lists the hits,
 * and returns the tapped PoiInfo to the caller. A search starts on every text change and also from
 * the search button. Results come back asynchronously in onGetPoiResult, which refills suggest and
 * rebuilds the list adapter. Tapping a row puts suggest's entry at that position in the "address"
 * extra and finishes with RESULT_CODE_FOR_ADDRESS. Both search objects are created in initViews
 * and released in onDestroy.
 */
package com.obdedor.JiaBianSupermarket.ui.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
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
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.system.global.ToastUtil;
import com.obdedor.JiaBianSupermarket.ui.adapter.SearchAddressAdapter;
import com.obdedor.JiaBianSupermarket.util.UIUtils;
import com.torbeno.android.agm.lib.base.utils.UtilString;
import com.torbeno.android.agm.lib.ui.base.defaults.activity.BaseCustomTopActivity;

import java.util.ArrayList;
import java.util.List;

public class ChooseAddressActivity extends BaseCustomTopActivity implements View.OnClickListener, OnGetPoiSearchResultListener, OnGetSuggestionResultListener {
    private ImageButton btnBack;
    private EditText etSearchInput;
    private Button btnSearch;

    private PoiSearch mPoiSearch = null;
    private SuggestionSearch mSuggestionSearch;
    private ListView search_lv;
    /**
     * Backs the list adapter, so a list position is also an index into this list.
     */
    private List<PoiInfo> suggest = new ArrayList<PoiInfo>();
    private SearchAddressAdapter searchAddressAdapter;
    private String city;
    /**
     * Result code callers check to read the chosen PoiInfo from the "address" extra.
     */
    public static final int RESULT_CODE_FOR_ADDRESS = 103;

    @Override
    protected void onConfirm() {
        setStatusBarTintEnabled(true);
        setStatusBarColor(UIUtils.getColor(R.color.common_system_title_color));
    }

    @Override
    protected void initTop() {
        setNavBarTintEnabled(true);

        View viewTop = LayoutInflater.from(this).inflate(R.layout.layout_search_address_top, null);
        setCustomTop(viewTop);

        btnBack = (ImageButton) viewTop.findViewById(R.id.btn_back);
        etSearchInput = (EditText) viewTop.findViewById(R.id.et_search_input);
        btnSearch = (Button) viewTop.findViewById(R.id.btn_search);

        initListener();

    }

    @Override
    protected void initLayout() {
        // Read before the layout is set and used by every search. getStringExtra gives null when
        // the caller omits it.
        city = getIntent().getStringExtra("city");

        setContentView(R.layout.activity_search_address);
    }

    private void initListener() {
        btnBack.setOnClickListener(this);
        btnSearch.setOnClickListener(this);
        etSearchInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Searches with the whole current text, untrimmed and even when empty. mPoiSearch
                // is used only when text changes, so initViews must already have created it by
                // then.
                mPoiSearch.searchInCity((new PoiCitySearchOption())
                        .city(city)
                        .keyword(etSearchInput.getText().toString())
                        .pageNum(0));
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    protected void initViews() {
        //地图初始化
        SDKInitializer.initialize(getApplicationContext());
        // 初始化搜索模块，注册事件监听
        mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(this);
        mSuggestionSearch = SuggestionSearch.newInstance();
        mSuggestionSearch.setOnGetSuggestionResultListener(this);
        search_lv = (ListView) findViewById(R.id.lv_address_list);
        search_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // Uses suggest, the same list the adapter was built on, so the position picks the
                // row that was tapped.
                intent.putExtra("address",suggest.get(position));
                setResult(RESULT_CODE_FOR_ADDRESS,intent);
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_search:
                getSearch();
                break;
            default:
                break;
        }
    }

    /**
     * Unlike the text watcher, this trims the input and searches only when something is left.
     */
    private void getSearch() {

        String search = etSearchInput.getText().toString().trim();
        if (UtilString.isNotEmpty(search)) {
            mPoiSearch.searchInCity((new PoiCitySearchOption())
                    .city(city)
                    .keyword(search)
                    .pageNum(0));
        }
    }

    @Override
    public void onGetPoiResult(PoiResult result) {
        // A null result or "not found" shows a toast and keeps the previous list.
        if (result == null || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
            ToastUtil.show("未找到结果");
            return;
        }
        if (result.getAllPoi() != null) {
            // Replaces the old hits entirely, then builds a new adapter over the same list.
            suggest.clear();
            for (int i = 0; i < result.getAllPoi().size(); i++) {
                suggest.add(result.getAllPoi().get(i));
            }
            searchAddressAdapter = new SearchAddressAdapter(this, suggest);
            search_lv.setAdapter(searchAddressAdapter);
            searchAddressAdapter.notifyDataSetChanged();
        }
        if (result.error == SearchResult.ERRORNO.AMBIGUOUS_KEYWORD) {

            // 当输入关键字在本市没有找到，但在其他城市找到时，返回包含该关键字信息的城市列表

        }

        if (result.isHasAddrInfo() && result.getAllPoi() != null) {
            // 检索到的Poi列表检索结果详情页请使用searchPoiDetail接口

        }

    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult result) {
        // Any error code other than NO_ERROR shows a failure toast; otherwise the place name and
        // address are shown.
        if (result.error != SearchResult.ERRORNO.NO_ERROR) {
            ToastUtil.show("抱歉，未找到结果");
        } else {
            ToastUtil.show(result.getName() + ": " + result.getAddress());
        }

    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult res) {
    }

    @Override
    public void onGetSuggestionResult(SuggestionResult res) {

        if (res == null || res.getAllSuggestions() == null) {
            return;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both search objects are released when the screen is destroyed, ending their result
        // callbacks.
        mPoiSearch.destroy();
        mSuggestionSearch.destroy();
    }
}
