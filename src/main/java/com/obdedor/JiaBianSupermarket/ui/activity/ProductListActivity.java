/*
 * Shows the products of one second-level category as a two-column grid, with a horizontal strip of
 * its sibling categories above it. The sibling categories come from the local LitePal table,
 * filtered by the superior id from the intent, and the intent's cateId decides which one starts
 * selected. Products then come page by page from the main server. currentPage, totalPages and the
 * refreshing and loadingMore flags are shared by several callers: the pull-to-refresh and
 * load-more callbacks, the category click handler, and the network callbacks. The network
 * callbacks read the flags to know which XRecyclerView spinner to stop.
 */
package com.obdedor.JiaBianSupermarket.ui.activity;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.google.gson.Gson;
import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.system.constant.CstJiaBian;
import com.obdedor.JiaBianSupermarket.system.data.cache.NewCategorySecond;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianApplication;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianDispatcher;
import com.obdedor.JiaBianSupermarket.ui.adapter.NewSecondCateRecyclerViewAdapter;
import com.obdedor.JiaBianSupermarket.ui.adapter.ProductRecyclerViewAdapter;
import com.obdedor.JiaBianSupermarket.ui.base.bean.ProductListBean;
import com.obdedor.JiaBianSupermarket.util.GridDividerItemDecoration;
import com.obdedor.JiaBianSupermarket.util.HttpUtils;
import com.obdedor.JiaBianSupermarket.util.ToastUtil;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.torbeno.android.agm.lib.base.utils.UtilList;
import com.torbeno.android.agm.lib.base.utils.UtilLog;
import com.torbeno.android.agm.lib.ui.base.defaults.activity.BaseCustomTopActivity;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.litepal.crud.DataSupport;

/**
 * Acts as the listener for the category strip, the product grid, and the XRecyclerView's refresh
 * and load-more gestures.
 */
public class ProductListActivity extends BaseCustomTopActivity
        implements NewSecondCateRecyclerViewAdapter.OnSecondCateClickListener,
        ProductRecyclerViewAdapter.OnProductClickListener, XRecyclerView.LoadingListener {

    private RecyclerView secondCateRecyclerView;

    private Context context;

    /**
     * Read from the intent in initLayout and used as the mSuperiorId filter when querying the
     * local category table.
     */
    private String superiorId;

    private NewSecondCateRecyclerViewAdapter secondCateAdapter;

    //拓展为简单的上啦刷新下拉加载
    private XRecyclerView productRecyclerView;

    /**
     * Holds the rows loaded in loadCategories, which also hands this same list to the strip
     * adapter. The click handler indexes into it by view position, so its order must match what
     * the strip shows.
     */
    private List<NewCategorySecond> categories;

    private ProductRecyclerViewAdapter productAdapter;

    private HttpUtils httpUtils;

    /**
     * Category whose products are shown. It starts as the intent extra, is overwritten with the
     * clicked category's mId, and is sent as cateId on every product request.
     */
    private String cateId;

    /**
     * Fixed value sent as the shopId parameter of every product request.
     */
    private String shopId = "79";

    /**
     * Page count from the last successful response. It stays 0 until then, so a load-more before
     * any data finds no further page.
     */
    private int totalPages;

    /**
     * Last page requested or, after a success, the page the server reports. Page 1 means the grid
     * is replaced rather than appended to.
     */
    private int currentPage = 1;

    /**
     * Set by onRefresh so that the response or error path knows to call refreshComplete and clear
     * it.
     */
    private boolean refreshing = false;

    /**
     * Set by onLoadMore. The error path also uses it to undo the page increment made before the
     * request.
     */
    private boolean loadingMore = false;

    @Override
    protected void onConfirm() {
        setStatusBarTintEnabled(true);
        setStatusBarColor(getResources().getColor(R.color.status_bar_color));

    }

    @Override
    protected void initTop() {
        View topView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.layout_product_list_top, null);
        this.setCustomTop(topView);
        topView.findViewById(R.id.shop_top_bar_back).setOnClickListener(this);
        topView.findViewById(R.id.shop_top_bar_chat).setOnClickListener(this);
        //查找
        topView.findViewById(R.id.tv_search_product).setOnClickListener(this);
    }

    @Override
    protected void initLayout() {
        context = ProductListActivity.this;
        setContentView(R.layout.activity_product_list);
        superiorId = getIntent().getStringExtra("superiorId");
        cateId = getIntent().getStringExtra("cateId");
        httpUtils = HttpUtils.getInstance();
    }

    @Override
    protected void initViews() {
        secondCateRecyclerView = (RecyclerView) findViewById(R.id.shop_second_cate);

        secondCateAdapter = new NewSecondCateRecyclerViewAdapter(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        secondCateRecyclerView.setLayoutManager(linearLayoutManager);
        secondCateRecyclerView.setAdapter(secondCateAdapter);
        secondCateAdapter.setListener(this);

        //产品列表展示
        productRecyclerView = (XRecyclerView) findViewById(R.id.all_product_cate);
        productAdapter = new ProductRecyclerViewAdapter(this);
        productRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        productRecyclerView.addItemDecoration(
                new GridDividerItemDecoration(2, getResources().getColor(R.color.main_gray_color_3)));
        productRecyclerView.setAdapter(productAdapter);
        productRecyclerView.setLoadingListener(this);
        productAdapter.setOnProductClickListener(this);
        this.loadCategories();
    }


    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.shop_top_bar_back:
                finish();
                break;
            case R.id.tv_search_product:
                JiaBianDispatcher.openSearch(ProductListActivity.this);
                break;
            case R.id.shop_top_bar_chat:
                UtilLog.debug("shop_top_bar_chat");
                // A user id of "0" is treated as no signed-in user, so chat opens only for a
                // logged-in user and the password login screen opens otherwise.
                if (!JiaBianApplication.userInfo.getUserId().equals("0")) {
                    JiaBianDispatcher.startPrivateChat(context, String.valueOf(13), "小店直营客服");
                } else {
                    JiaBianDispatcher.openPasswordLogin(context);
                }
                break;
        }
    }

    /**
     * 加载二级分类
     */
    private void loadCategories() {
        currentPage = 1;
        // Queries the local table for every second-level category under superiorId. If none exist,
        // the strip stays empty and no product request is made.
        categories = DataSupport.where("mSuperiorId =?", superiorId).find(NewCategorySecond.class);

        if (UtilList.getCount(categories) > 0) {
            for (int i = 0; i < categories.size(); i++) {
                // Compares cateId with each category's mId as text, then selects and scrolls to
                // the matching index. If nothing matches, no position is set here.
                if (cateId.equals(String.valueOf(categories.get(i).getmId()))) {
                    secondCateAdapter.setSelectedPosition(i);
                    secondCateRecyclerView.smoothScrollToPosition(i);
                }
            }

            //设置适配器
            secondCateAdapter.setCategories(categories);
            // Products load only after the categories are in place, and always start from page 1.
            loadProducts(currentPage);
        }
    }

    /**
     * 加载商品
     */
    private void loadProducts(int currentPage) {
        // The parameter shadows the field, so the page sent is the one the caller passes. The
        // error handler below reaches the field through ProductListActivity.this.
        Map<String, String> params = new HashMap<>();
        params.put("cateId", cateId);
        params.put("shopId", shopId);
        params.put("currentPage", String.valueOf(currentPage));
        params.put("userId", JiaBianApplication.userInfo.getUserId());
        // A parsed response is handled entirely in handleProductList. A transport failure shows a
        // toast and stops whichever spinner is running.
        httpUtils.postFormToMainServer("prod/cate/change", params, new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showToast(context.getResources().getString(R.string.network_is_no_use));
                if (refreshing) {
                    productRecyclerView.refreshComplete();
                    refreshing = false;
                }
                if (loadingMore) {
                    productRecyclerView.loadMoreComplete();
                    loadingMore = false;
                    // onLoadMore incremented the page before sending, so a failed load-more steps
                    // back. For example, a failed request for page 2 returns currentPage to 1, and
                    // the next pull asks for page 2 again.
                    ProductListActivity.this.currentPage -= 1;
                }
            }

            @Override
            public void onResponse(String response, int id) {
                UtilLog.debug("getOtherProduct" + response);
                handleProductList(response);
            }
        });
    }

    /**
     * 处理加载到的商品数据
     *
     * @param root
     */
    private void handleProductList(String root) {
        Gson gson = new Gson();
        ProductListBean productListBean = gson.fromJson(root, ProductListBean.class);
        // The result is turned into a string before it is compared with RESULT_CODE_200. Any other
        // code, or a null data block, only toasts and stops the spinners.
        if (CstJiaBian.RESULT_CODE_200.equals(String.valueOf(productListBean.getResult()))) {
            if (productListBean.getData() != null) {
                ProductListBean.ProductList data = productListBean.getData();
                totalPages = data.getPages();
                // The server's page numbers replace the local ones, so later load-more decisions
                // follow the response rather than the request.
                currentPage = data.getCurrentPage();
                if (refreshing) {
                    productRecyclerView.refreshComplete();
                    refreshing = false;
                }
                if (loadingMore) {
                    productRecyclerView.loadMoreComplete();
                    loadingMore = false;
                }

                // On the last page the footer switches to no-more. For example, pages 3 with
                // currentPage 3 sets it, while currentPage 2 keeps loading enabled.
                if (currentPage == totalPages) {
                    productRecyclerView.setNoMore(true);
                }
                if (UtilList.isNotEmpty(data.getResults())) {
                    List<ProductListBean.ProductList.ProductBean> products = data.getResults();
                    // Page 1 replaces the adapter's list, as after a refresh or a category change.
                    // Any later page is appended to what is already shown.
                    if (currentPage == 1) {
                        productAdapter.setProductList(products);
                        productAdapter.notifyDataSetChanged();

                    } else {
                        productAdapter.addProducts(products);
                        productAdapter.notifyDataSetChanged();

                    }
                } else {
                    // An empty or missing result list clears the grid, whatever page was asked
                    // for.
                    ArrayList<ProductListBean.ProductList.ProductBean> products = new ArrayList<>();
                    productAdapter.setProductList(products);
                }

            } else {
                ToastUtil.showToast("没有数据");
                finishLoading();
            }
        } else {
            ToastUtil.showToast("网络错误，稍后重试");
            finishLoading();
        }

    }

    /**
     * Stops whichever spinner is active without touching currentPage. It is used on the failure
     * branches of a parsed response.
     */
    private void finishLoading() {
        if (refreshing) {
            productRecyclerView.refreshComplete();
            refreshing = false;
        }
        if (loadingMore) {
            productRecyclerView.loadMoreComplete();
            loadingMore = false;
        }
    }


    @Override
    public void onCategoryClick(NewSecondCateRecyclerViewAdapter.ViewHolder viewHolder) {
        // Switching category resets the no-more footer and the page count, so the new category
        // starts fresh from page 1.
        productRecyclerView.setNoMore(false);
        currentPage = 1;
        secondCateAdapter.setSelectedPosition(viewHolder.getAdapterPosition());
        secondCateAdapter.notifyDataSetChanged();
        if (UtilList.getCount(categories) > 0) {
            // Takes the new cateId from categories at the holder's position, which relies on
            // categories being the same list the strip adapter shows.
            cateId = String.valueOf(categories.get(viewHolder.getPosition()).getmId());
            UtilLog.debug("secondCateId=" + cateId);
            loadProducts(currentPage);
        }
    }

    /**
     * 商品点击
     *
     * @param productId 商品Id
     */
    @Override
    public void onProductClick(String productId) {
        JiaBianDispatcher.openProduct(this, productId);
    }

    @Override
    public void onRefresh() {
        // A refresh always goes back to page 1, so its response replaces the list instead of
        // appending to it.
        currentPage = 1;
        refreshing = true;
        loadProducts(currentPage);
    }

    @Override
    public void onLoadMore() {
        loadingMore = true;
        // Asks for the next page only while the current page is below the server's page count. For
        // example, page 2 of 3 requests page 3, while page 3 of 3 just stops the footer spinner.
        if (currentPage < totalPages) {
            UtilLog.debug("currentPageNum < pages");
            currentPage += 1;
            loadProducts(currentPage);
        } else {
            UtilLog.debug("currentPageNum >= pages");
            productRecyclerView.loadMoreComplete();
            loadingMore = false;
        }
    }
}
