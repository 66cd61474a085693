/*
 * Search screen that pairs a local keyword history with paged product search on the main server. A
 * TextWatcher shows the history panel while the input is blank and the results panel otherwise.
 * Pressing Enter, tapping the search text or tapping a history tag runs searchProducts for page 1;
 * the first two also store the keyword in the SQLite "records" table if it is not there yet.
 * Replies are parsed with Gson: page 1 replaces the adapter's list and later pages append to it.
 * pageNum carries the next page into XRecyclerView's load-more, which is turned off after the last
 * page or when data is null. Tapping a product opens its detail page.
 */
package com.obdedor.JiaBianSupermarket.ui.activity;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.data.bean.SearchProductBean;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianDispatcher;
import com.obdedor.JiaBianSupermarket.ui.adapter.MyHistorySearchResultAdapter;
import com.obdedor.JiaBianSupermarket.ui.adapter.SearchProductResultAdapter;
import com.obdedor.JiaBianSupermarket.util.AppUtils;
import com.obdedor.JiaBianSupermarket.util.HttpUtils;
import com.obdedor.JiaBianSupermarket.util.ToastUtil;
import com.obdedor.JiaBianSupermarket.widget.RecordSQLiteOpenHelper;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.torbeno.android.agm.lib.base.utils.UtilList;
import com.torbeno.android.agm.lib.base.utils.UtilLog;
import com.torbeno.android.agm.lib.base.utils.UtilString;
import com.torbeno.android.agm.lib.ui.base.defaults.activity.BaseCustomTopActivity;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 搜索
 */
public class NewSearchActivity extends BaseCustomTopActivity implements View.OnClickListener, SearchProductResultAdapter.OnMyClickListener, XRecyclerView.LoadingListener {

    // 历史记录数据库帮助类
    private RecordSQLiteOpenHelper recordHelper;
    /**
     * Only saveHistory uses this field; the other database methods open local handles.
     */
    private SQLiteDatabase database;
    private LinearLayout historyLayout, resultLayout;
    private TagFlowLayout tagLayout;
    // 历史记录栏
    private MyHistorySearchResultAdapter historyAdapter;

    /**
     * Shared by the tag adapter and the tag click handler, which indexes it by position.
     * loadHistory clears and refills it in place.
     */
    private ArrayList<String> historyList = new ArrayList<>();
    private EditText searchInput;
    private XRecyclerView resultList;
    private SearchProductResultAdapter resultAdapter;
    /**
     * The next page for onLoadMore to request. onRefresh sets it to 1, and a reply that is not the
     * last page sets it to currentPage + 1.
     */
    private int pageNum = 1;

    private Context context;

    private HttpUtils httpUtils;

    @Override
    protected void onConfirm() {
        setStatusBarTintEnabled(true);
        setStatusBarColor(getResources().getColor(R.color.status_bar_color));
    }

    @Override
    protected void initTop() {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_search_product_top, null);
        view.findViewById(R.id.search_result_back_bt).setOnClickListener(this);
        view.findViewById(R.id.tx_result_search).setOnClickListener(this);
        searchInput = (EditText) view.findViewById(R.id.xSearchInput);
        searchInput.requestFocus();
        // searchWatcher is assigned by a field initializer, which runs in the constructor, so it
        // is non-null here.
        searchInput.addTextChangedListener(searchWatcher);
        setCustomTop(view);
    }

    @Override
    protected void initLayout() {
        httpUtils = HttpUtils.getInstance();
        setContentView(R.layout.activity_new_search);
        // The layout manager, keyboard hiding and the product dispatcher all use this context.
        context = this;
    }

    @Override
    protected void initViews() {
        // The helper must exist before loadHistory runs at the end of this method, as must
        // historyAdapter, which loadHistory updates.
        recordHelper = new RecordSQLiteOpenHelper(this);

        historyLayout = (LinearLayout) findViewById(R.id.ll_search_history);
        resultLayout = (LinearLayout) findViewById(R.id.ll_search_result);

        resultList = (XRecyclerView) findViewById(R.id.xr_search_result);
        resultAdapter = new SearchProductResultAdapter(this);
        resultList.setLayoutManager(new LinearLayoutManager(context));
        resultList.setAdapter(resultAdapter);
        resultList.setLoadingListener(this);
        resultAdapter.setClickListener(this);

        // 删除历史记录
        findViewById(R.id.iv_history_delete).setOnClickListener(this);

        tagLayout = (TagFlowLayout) findViewById(R.id.flow_layout);
        tagLayout.setMaxSelectCount(10);
        // 历史记录栏
        historyAdapter = new MyHistorySearchResultAdapter(historyList);
        tagLayout.setAdapter(historyAdapter);
        tagLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {

            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // setText fires searchWatcher, which shows the results panel and clears old
                // results before the new search. Tag searches are not saved again because the
                // keyword already comes from the history.
                searchInput.setText(historyList.get(position));
                searchProducts(historyList.get(position), String.valueOf(1));
                // Load-more is turned back on here because an earlier search may have turned it
                // off at its last page.
                resultList.setLoadingMoreEnabled(true);

                AppUtils.hideKeyboard(context, searchInput);
                return true;
            }
        });

        loadHistory();

        searchInput.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acting only on ACTION_DOWN keeps the key-up of the same press from starting a
                // second search. Returning false lets the key event continue to the default
                // handling.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (UtilString.isNotBlank(searchInput.getText().toString().trim())) { // 搜索框有内容的情况下
                        if (!hasHistory(searchInput.getText().toString().trim())) { // 无历史记录才保存
                            saveHistory(searchInput.getText().toString().trim());
                        }
                        searchProducts(searchInput.getText().toString().trim(), String.valueOf(1));
                        resultList.setLoadingMoreEnabled(true);

                        AppUtils.hideKeyboard(context, searchInput);
                    }
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tx_result_search:
                AppUtils.hideKeyboard(context, searchInput);
                String search = searchInput.getText().toString().trim();
                // Whitespace-only input is trimmed to empty and ignored, which matches the
                // isNotBlank check in the Enter handler.
                if (UtilString.isNotEmpty(search)) {
                    // 历史记录
                    if (!hasHistory(search)) {
                        saveHistory(search);
                    }

                    // 搜索
                    searchProducts(search, String.valueOf(1));
                    resultList.setLoadingMoreEnabled(true);
                }
                break;
            case R.id.search_result_back_bt:
                finish();
                break;
            case R.id.iv_history_delete:
                clearHistory();
                break;
        }
    }

    private TextWatcher searchWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            UtilLog.debug("onTextChanged s=" + s);
            // Blank input brings the history back. Any other input shows the results panel and
            // empties the result list, so results for earlier text are not shown for the new text.
            if (UtilString.isEmpty(s.toString().trim())) {
                historyLayout.setVisibility(View.VISIBLE);
                resultLayout.setVisibility(View.GONE);
            } else {
                historyLayout.setVisibility(View.GONE);
                resultLayout.setVisibility(View.VISIBLE);

                // 输入有变化时，清掉之前搜索的数据
                ArrayList<SearchProductBean.DataBean.ProdResListBean> products = new ArrayList<>();
                resultAdapter.setProductList(products);
                resultAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            UtilLog.debug("beforeTextChanged s=" + s);
        }

        @Override
        public void afterTextChanged(Editable s) {
            UtilLog.debug("afterTextChanged s=" + s);
        }
    };

    /**
     * 存搜索的历史记录
     */
    private void saveHistory(String key) {
        // The keyword is bound as a parameter, so quotes in it are stored as typed. Duplicates are
        // kept out only because callers check hasHistory first. loadHistory reopens the database
        // after the close.
        database = recordHelper.getWritableDatabase();
        database.execSQL("insert into records(name) values(?)", new Object[] {key});
        database.close();
        loadHistory();
    }

    /**
     * 查询历史记录是否存在
     */
    private boolean hasHistory(String key) {
        SQLiteDatabase db = recordHelper.getReadableDatabase();
        // Only whether a row exists matters: the first moveToNext decides, and the cursor is
        // closed on both paths.
        Cursor cursor = db.rawQuery("select id as _id,name from records where name =?", new String[] {key});
        if (cursor.moveToNext()) {
            cursor.close();
            return true;
        }
        cursor.close();
        return false;
    }

    /**
     * 清空历史记录
     */
    private void clearHistory() {
        SQLiteDatabase db = recordHelper.getWritableDatabase();
        // Removes every row; the loadHistory call below then empties the tag list.
        db.execSQL("delete from " + "records"); // 清空表
        db.close();
        loadHistory();
    }

    /**
     * 加载历史记录
     */
    private void loadHistory() {
        historyList.clear();
        SQLiteDatabase db = recordHelper.getReadableDatabase();
        // Rows come in descending id order, so the keyword with the highest id appears as the
        // first tag.
        Cursor cursor = db.rawQuery("select *  from records order by id desc ", null);
        String name;
        while (cursor.moveToNext()) {
            name = cursor.getString(cursor.getColumnIndex("name"));
            historyList.add(name);
        }
        cursor.close();

        // The adapter receives the same historyList instance the tag click handler reads, so
        // positions line up.
        historyAdapter.setKeywords(historyList);
        historyAdapter.notifyDataChanged();
    }

    /**
     * 搜索产品
     */
    private void searchProducts(final String key, final String page) {
        Map<String, String> params = new HashMap<>();
        params.put("queryString", key);
        params.put("currentPage", page);
        // Every search sends the fixed value 3 for "status", along with the query text and page.
        params.put("status", String.valueOf(3));

        httpUtils.postFormToMainServer("search/prod", params, new StringCallback() {
            public void onResponse(String object, int i) {
                handleResponse(object, i);
            }

            // Both the refresh and the load-more indicators are stopped, so the list can be pulled
            // again after a network failure; no message is shown.
            public void onError(Call call, Exception e, int i) {
                UtilLog.debug("onError = " + e.toString());
                UtilLog.error(e.toString());
                showWaitingDialog(false);
                resultList.refreshComplete();
                resultList.loadMoreComplete();
            }

            public void handleResponse(String response, int code) {
                UtilLog.debug("onResponse = " + response);
                showWaitingDialog(false);
                handleSearchResult(response, page);
            }

        });
    }

    /**
     * Nothing happens unless isStatus() is true. Null data ends both indicators and turns off
     * load-more. A non-empty product list either replaces the list (page "1") or is appended.
     */
    private void handleSearchResult(String response, String page) {
        Gson gson = new Gson();
        SearchProductBean productsBean = gson.fromJson(response, SearchProductBean.class);
        if (productsBean.isStatus()) {
            if (productsBean.getData() == null) { // 没有数据的情况
                ToastUtil.showToast("无相关商品");
                resultList.refreshComplete();
                resultList.loadMoreComplete();
                resultList.setLoadingMoreEnabled(false);
            } else if (productsBean.getData() != null && UtilList.isNotEmpty(productsBean.getData().getProdResList())) {
                if ("1".equals(page)) { // 起始页
                    UtilLog.error("refresh");
                    List<SearchProductBean.DataBean.ProdResListBean> list = productsBean.getData().getProdResList();
                    resultAdapter.setProductList(list);
                    resultAdapter.notifyDataSetChanged();
                    resultList.loadMoreComplete();
                    resultList.refreshComplete();
                } else {
                    UtilLog.error("addOrders");
                    List<SearchProductBean.DataBean.ProdResListBean> list = productsBean.getData().getProdResList();
                    resultAdapter.addProducts(list);
                    resultAdapter.notifyDataSetChanged();
                    resultList.loadMoreComplete();
                    resultList.refreshComplete();
                }
                // The page string is compared with the total page count as text. For example, with
                // pages = 3, a request for "3" turns off load-more, while "2" sets pageNum to
                // currentPage + 1 = 3.
                if (page.equals(String.valueOf(productsBean.getData().getPages()))) { // 最后一页时
                    resultList.setLoadingMoreEnabled(false);
                } else {
                    pageNum = productsBean.getData().getCurrentPage() + 1;
                }
            }
        }
    }

    @Override
    public void onRefresh() {
        // A pull-to-refresh always starts again from page 1 and turns load-more back on, but only
        // when the input has text.
        pageNum = 1;
        String search = searchInput.getText().toString().trim();
        if (UtilString.isNotEmpty(search)) {
            searchProducts(search, String.valueOf(pageNum));
            resultList.setLoadingMoreEnabled(true);
        }
    }

    @Override
    public void onLoadMore() {
        // Requests whatever pageNum the last reply left. With blank input no request is made.
        String search = searchInput.getText().toString().trim();
        if (UtilString.isNotEmpty(search)) {
            UtilLog.debug("PAGE_NUM=" + pageNum);
            searchProducts(search, String.valueOf(pageNum));
        }
    }

    @Override
    public void onProductClick(String productId) {
        // 进入产品详情页面
        JiaBianDispatcher.openProduct(context, productId);
    }
}
