/*
 * Shows product search results from the main server and loads further pages as the user pulls up
 * at the end of the list. A search starts from the "history" extra, the search button or the sort
 * popup. Each one calls searchProductData, which posts keyword, page, sort status and coordinate,
 * and parseJson, which replaces the adapter's rows for page 1 and appends them for later pages.
 * allResultProductList keeps every product shown since the last new search so item clicks can open
 * the product with its shop. Page_Num, sortType, isEnd and the pull mode carry state between
 * requests, and typed terms not yet in the local records table are stored there.
 */
package com.obdedor.JiaBianSupermarket.ui.activity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.data.bean.SearchProductBean;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianDispatcher;
import com.obdedor.JiaBianSupermarket.system.global.ToastUtil;
import com.obdedor.JiaBianSupermarket.ui.adapter.SearchProductAdapter;
import com.obdedor.JiaBianSupermarket.util.HttpUtils;
import com.obdedor.JiaBianSupermarket.widget.RecordSQLiteOpenHelper;
import com.obdedor.JiaBianSupermarket.widget.SelectPopWindow;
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
 * 搜索结果页
 */
public class SearchResultActivity extends BaseCustomTopActivity implements View.OnClickListener {
    /**
     * Holds only the page most recently parsed; parseJson hands it to the adapter either as a
     * replacement or as an addition.
     */
    private List<SearchProductBean.DataBean.ProdResListBean> resultProductList;
    private SearchProductAdapter searchProductAdapter;
    private PullToRefreshListView lv_search;
    /**
     * Next page to request on pull-up. parseJson sets it to the page the server reports plus one,
     * so a response for page 2 makes the next pull-up ask for page 3. New searches ask for page 1
     * directly instead of reading this field.
     */
    private int Page_Num = 1;
    /**
     * Set to false when a successful response carries no data object; the next pull-up then
     * disables pulling and sets it back to true.
     */
    private boolean isEnd = true;
    private String cooldinate;
    private TextView tx_search;
    private SelectPopWindow menueWindow;
    /**
     * Every product shown since the last new search or sort, in list order, used to resolve item
     * clicks. The search button and the sort popup clear it before they request page 1.
     */
    private List<SearchProductBean.DataBean.ProdResListBean> allResultProductList = new ArrayList<>();
    /**
     * Sort order sent as the status parameter, 1 to 4 as chosen in the sort popup; it stays in
     * effect across searches and pull-ups.
     */
    private int sortType = 1;
    private EditText xSearchInput;
    private String searchText;
    /**
     * Created in initViews and used by hasData and insertData, so the key listener and the search
     * button depend on initViews having run.
     */
    private RecordSQLiteOpenHelper helper;
    private SQLiteDatabase db;
    private String history;

    @Override
    protected void onConfirm() {
        setStatusBarTintEnabled(true);
        setStatusBarColor(getResources().getColor(R.color.common_system_title_color));
    }

    @Override
    protected void initTop() {
        setNavBarTintEnabled(true);
        //获取自定义布局
        View viewTop = LayoutInflater.from(this).inflate(R.layout.layout_search_result_top, null);
        viewTop.findViewById(R.id.search_result_back_bt).setOnClickListener(this);
        tx_search = (TextView) viewTop.findViewById(R.id.tx_result_search);
        tx_search.setOnClickListener(this);
        xSearchInput = (EditText) viewTop.findViewById(R.id.xSearchInput);
        setCustomTop(viewTop);
    }

    @Override
    protected void initLayout() {
        // Reads the coordinate and the optional history term; when history is set, this method
        // needs xSearchInput, which initTop looks up.
        cooldinate = getIntent().getStringExtra("coordinate"); //通过intent传递坐标
        history = getIntent().getStringExtra("history");
        setContentView(R.layout.layout_search_result);
        findViewById(R.id.product_filter).setOnClickListener(this);
        lv_search = (PullToRefreshListView) findViewById(R.id.lv_search);
        //初始化商品筛选Adapter
        searchProductAdapter = new SearchProductAdapter(this, null);
        lv_search.setAdapter(searchProductAdapter);
        // Only a pull at the end of the list loads data, which is why the pull-down handler below
        // is empty.
        lv_search.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        searchProductAdapter.notifyDataSetChanged();
        // A history term fills the input and loads page 1 in default order at once, leaving
        // sortType unchanged.
        if (UtilString.isNotEmpty(history)) {
            xSearchInput.setText(history);
            searchProductData(history, String.valueOf(1), String.valueOf(1), cooldinate);
            searchProductAdapter.notifyDataSetChanged();
        }
        //利用PullToRefresh加载数据
        lv_search.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The request uses the current text of the input rather than the last searched
                // term, so text edited without pressing search is what the next page is fetched
                // for.
                String trim = xSearchInput.getText().toString().trim();
                UtilLog.debug("onPullUpToRefresh trim =" + trim);
                // Every sortType branch sends the same request with that type as status; with
                // empty input nothing is requested and the refresh indicator is simply closed.
                if (UtilString.isNotEmpty(trim)) {
                    //默认加载
                    if (sortType == 1) {
                        searchProductData(trim, String.valueOf(Page_Num), String.valueOf(sortType), cooldinate);
                    }
                    //按附近应商家加载
                    if (sortType == 2) {
                        searchProductData(trim, String.valueOf(Page_Num), String.valueOf(sortType), cooldinate);
                    }
                    //销量最大优先
                    if (sortType == 3) {
                        searchProductData(trim, String.valueOf(Page_Num), String.valueOf(sortType), cooldinate);
                    }
                    //最低价排序
                    if (sortType == 4) {
                        searchProductData(trim, String.valueOf(Page_Num), String.valueOf(sortType), cooldinate);
                    }
                } else {
                    lv_search.onRefreshComplete();
                }

                // This check runs after the request has been sent, so it acts on the flag left by
                // the previous response.
                if (!isEnd) {
                    SearchResultActivity.this.lv_search.setMode(PullToRefreshBase.Mode.DISABLED);
                    isEnd = true;
                }
            }
        });
        //跳转到具体的商品页面
        lv_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position is reduced by one before indexing allResultProductList, and
                // the product id and its shop id are passed on as strings.
                JiaBianDispatcher.openProductWithShop(SearchResultActivity.this, String.valueOf(allResultProductList.get(position - 1).getId()), String.valueOf(allResultProductList.get(position - 1).getBusShopId()));
            }
        });
    }

    @Override
    protected void initViews() {
        helper = new RecordSQLiteOpenHelper(SearchResultActivity.this);
        xSearchInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter only records the typed term in history when it is not stored yet; it does
                // not start a search.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN && UtilString.isNotBlank(xSearchInput.getText().toString().trim())) {
                    boolean hasData = hasData(xSearchInput.getText().toString().trim());
                    if (!hasData) {
                        insertData(xSearchInput.getText().toString().trim());
                    }
                }
                // Returning false lets the EditText still handle the key itself.
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.product_filter:
                alter();
                break;
            case R.id.search_result_back_bt:
                finish();
                break;
            case R.id.tx_result_search:
                // Clearing the list and restoring pull-up mode undoes the state a previous search
                // may have left, such as pulling disabled after an empty result.
                allResultProductList.clear();
                lv_search.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                searchText = xSearchInput.getText().toString().trim();
                if (UtilString.isNotEmpty(searchText)) {
                    boolean hasData = hasData(searchText);
                    if (!hasData) {
                        insertData(searchText);
                    }
                    // This always asks for page 1 in the last chosen order, so later pull-ups use
                    // the same order.
                    searchProductData(searchText, String.valueOf(1), String.valueOf(sortType), cooldinate);
                }
                break;
        }
    }

    private void alter() {
        menueWindow = new SelectPopWindow(this, getWindow(), itemsOnClick);
        menueWindow.showAsDropDown(findViewById(R.id.product_filter), 0, 0);
    }

    private void insertData(String tempName) {
        db = helper.getWritableDatabase();
        db.execSQL("insert into records(name) values(?)", new Object[]{tempName});
        db.close();
    }

    private boolean hasData(String tempName) {
        // Matches the name exactly; moveToNext is true as soon as one row exists, so callers skip
        // terms already stored.
        Cursor cursor = helper.getReadableDatabase().rawQuery("select id as _id,name from records where name =?", new String[]{tempName});
        boolean found = cursor.moveToNext();
        cursor.close();
        return found;
    }

    //核心的方法，点击筛选、加载、排序都是在这个方法里面实现
    private void searchProductData(String keyword, String currentPage, String status, String cooldinate) {
        // Posts to search/prod on the main server. The callback hides the waiting dialog, then
        // either ends the refresh on error or passes the body and the requested page to parseJson.
        HttpUtils httpUtils = new HttpUtils();
        Map<String, String> params = new HashMap<>();
        params.put("queryString", keyword);
        params.put("currentPage", currentPage);
        params.put("status", status);
        params.put("coordinate", cooldinate);
        httpUtils.postFormToMainServer("search/prod", params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                UtilLog.debug("onError = " + e.toString());
                UtilLog.error(e.toString());
                showWaitingDialog(false);
                lv_search.onRefreshComplete();
            }

            @Override
            public void onResponse(String response, int id) {
                UtilLog.debug("onResponse = " + response);
                showWaitingDialog(false);
                // currentPage is the page that was requested, and it decides whether the adapter
                // is replaced or added to.
                parseJson(response, currentPage);
            }
        });
    }

    //返回数据解析
    private void parseJson(String response, String currentPage) {
        Gson gson = new Gson();
        SearchProductBean searchBean = gson.fromJson(response, SearchProductBean.class);
        // When status is false, only the refresh is completed; nothing else on screen changes.
        if (searchBean.isStatus()) {
            // A missing data object clears the adapter, shows a toast, disables pulling and sets
            // isEnd to false.
            if (searchBean.getData() == null) {
                ToastUtil.show("无相关商品");
                lv_search.onRefreshComplete();
                searchProductAdapter.refrsh(new ArrayList<SearchProductBean.DataBean.ProdResListBean>());
                searchProductAdapter.notifyDataSetChanged();
                lv_search.setMode(PullToRefreshBase.Mode.DISABLED);
                isEnd = false;
            } else if (searchBean.getData() != null) {
                resultProductList = new ArrayList<SearchProductBean.DataBean.ProdResListBean>();
                resultProductList = searchBean.getData().getProdResList();
                // Products are added to the click list before the adapter is updated, so both stay
                // in the same order.
                for (int i = 0; i < resultProductList.size(); i++) {
                    allResultProductList.add(searchBean.getData().getProdResList().get(i));
                }
                if (UtilList.isNotEmpty(resultProductList)) {
                    // Page 1 replaces the adapter's contents; any later page is appended through
                    // addComment.
                    if (Integer.parseInt(currentPage) == 1) {
                        searchProductAdapter.refrsh(resultProductList);
                        searchProductAdapter.notifyDataSetChanged();
                    } else {
                        searchProductAdapter.addComment(resultProductList);
                    }
                    // Example: the server reports currentPage 1, so Page_Num becomes 2 for the
                    // next pull-up.
                    Page_Num = searchBean.getData().getCurrentPage() + 1;
                    lv_search.onRefreshComplete();
                } else {
                    lv_search.onRefreshComplete();
                    if (Integer.parseInt(currentPage) == 1) {
                        searchProductAdapter.refrsh(resultProductList);
                        searchProductAdapter.notifyDataSetChanged();
                    }
                    // An empty page ends paging by disabling pull; on page 1 the adapter is also
                    // replaced with the empty list.
                    lv_search.setMode(PullToRefreshBase.Mode.DISABLED);
                }
            }
        } else {
            lv_search.onRefreshComplete();
        }
    }

    /**
     * Handles the sort popup. It dismisses the popup, resets the accumulated list and pull mode,
     * stores the chosen sortType and requests page 1 when the input has text. The sortType is
     * stored even when the input is empty.
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        public void onClick(View v) {
            menueWindow.dismiss();
            allResultProductList.clear();
            lv_search.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
            String search = xSearchInput.getText().toString().trim();
            switch (v.getId()) {
                //默认排序
                case R.id.order:
                    sortType = 1;
                    if (UtilString.isNotEmpty(search)) {
                        searchProductData(search, String.valueOf(1), String.valueOf(sortType), cooldinate);
                    }
                    break;
                //按附近商家
                case R.id.nearby:
                    sortType = 2;
                    if (UtilString.isNotEmpty(search)) {
                        searchProductData(search, String.valueOf(1), String.valueOf(sortType), cooldinate);
                    }
                    break;
                //销量最大优先
                case R.id.sale_mast:
                    sortType = 3;
                    if (UtilString.isNotEmpty(search)) {
                        searchProductData(search, String.valueOf(1), String.valueOf(sortType), cooldinate);
                    }
                    break;
                //最低价排序
                case R.id.low_price:
                    sortType = 4;
                    if (UtilString.isNotEmpty(search)) {
                        searchProductData(search, String.valueOf(1), String.valueOf(sortType), cooldinate);
                    }
                    break;
                default:
                    break;
            }
        }
    };
}
