/*
 * Shows one shop's catalogue as a two-level category browser with paged product lists, a cart
 * badge and an attribute picker for adding items to the cart. Each step starts a dispatcher
 * service and then waits for that service's result action in onReceive: shop info loads the
 * first-level categories, a first-level pick loads second-level categories, and a second-level
 * pick loads either the all-products list or the other-products list. Every list is read back from
 * the local database tables that hold the fetched data. Page number, selected ids and
 * categoryModeALL are shared across these callbacks, so the order of requests and replies matters.
 * All cached tables are wiped in onDestroy.
 */
package com.obdedor.JiaBianSupermarket.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.flipboard.bottomsheet.BottomSheetLayout;
import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.system.cache.AllCheckProduct;
import com.obdedor.JiaBianSupermarket.system.cache.CollectionProduct;
import com.obdedor.JiaBianSupermarket.system.cache.NewOneShopCart;
import com.obdedor.JiaBianSupermarket.system.constant.CstJiaBian;
import com.obdedor.JiaBianSupermarket.system.data.cache.CacheCategoryFirst;
import com.obdedor.JiaBianSupermarket.system.data.cache.CacheCategorySecond;
import com.obdedor.JiaBianSupermarket.system.data.cache.CacheProductAll;
import com.obdedor.JiaBianSupermarket.system.data.cache.CacheProductOther;
import com.obdedor.JiaBianSupermarket.system.data.cache.CacheShop;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianApplication;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianDispatcher;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianServicesDispatcher;
import com.obdedor.JiaBianSupermarket.ui.adapter.AllProductCateRecyclerViewAdapter;
import com.obdedor.JiaBianSupermarket.ui.adapter.FirstCateRecyclerViewAdapter;
import com.obdedor.JiaBianSupermarket.ui.adapter.ProductCateRecyclerViewAdapter;
import com.obdedor.JiaBianSupermarket.ui.adapter.SecondCateRecyclerViewAdapter;
import com.obdedor.JiaBianSupermarket.util.DensityUtils;
import com.obdedor.JiaBianSupermarket.util.StringUtils;
import com.obdedor.JiaBianSupermarket.util.ToastUtil;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.torbeno.android.agm.lib.base.utils.UtilList;
import com.torbeno.android.agm.lib.base.utils.UtilLog;
import com.torbeno.android.agm.lib.base.utils.UtilString;
import com.torbeno.android.agm.lib.ui.base.defaults.activity.BaseCustomTopActivity;
import com.umeng.analytics.MobclickAgent;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

import q.rorbin.badgeview.QBadgeView;

/**
 * <u>商超</u>
 */
public class NewShopActivity extends BaseCustomTopActivity implements View.OnClickListener,
        AllProductCateRecyclerViewAdapter.OnAllProductClickListener,
        FirstCateRecyclerViewAdapter.OnFirstCateClickListener,
        ProductCateRecyclerViewAdapter.OnProductClickListener,
        SecondCateRecyclerViewAdapter.OnSecondCateClickListener,
        XRecyclerView.LoadingListener {

    /**
     * Shop id sent with the shop-info, product-list and add requests; it is fixed here and never
     * changed.
     */
    private String shopId = "79";
    /**
     * Which product list is showing: 0 for the all-products list, 1 for the other-products list.
     * onLoadMore and the cart-update branch of onReceive choose their target list by this value.
     */
    private int categoryModeALL = 0;
    /**
     * Total item quantity across cart rows, as last computed by refreshCartCount.
     */
    private int cartNum = 0;
    private Context context;
    /**
     * User id read fresh when the chat button is pressed; "0" sends the user to login instead.
     */
    private String userIdCheck;

    // ui
    private QBadgeView badgeView;
    /**
     * Vertical list of first-level categories; a tap triggers loading of its second-level
     * categories.
     */
    private RecyclerView firstCateRecycler;
    /**
     * Horizontal strip of second-level categories; position 0 selects the all-products view and
     * any other position selects the other-products view.
     */
    private RecyclerView secondCateRecycler;
    /**
     * Paged list used while categoryModeALL is 0; it is filtered by firstCateId.
     */
    private XRecyclerView allProductRecycler;
    /**
     * Paged list used while categoryModeALL is 1; it is filtered by secondCateId.
     */
    private XRecyclerView otherProductRecycler;
    private FirstCateRecyclerViewAdapter firstCateAdapter;
    private List<CacheCategoryFirst> firstCateList;
    private SecondCateRecyclerViewAdapter secondCateAdapter;
    private List<CacheCategorySecond> secondCateList;
    private AllProductCateRecyclerViewAdapter allProductAdapter;
    private List<CacheProductAll> allProductList;
    private ProductCateRecyclerViewAdapter otherProductAdapter;
    private List<CacheProductOther> otherProductList;
    /**
     * Floating cart button; it opens the cart screen and carries the badge with the item count.
     */
    private ImageView floatBarView;
    /**
     * Snapshot of all cart rows, summed by calcShopCartNum.
     */
    private List<NewOneShopCart> shopCartList;

    /**
     * Category id passed in by the caller; if present and not "0", it picks which first-level
     * category to open.
     */
    private String categoryId;
    private CacheShop cacheShop;

    /**
     * Id sent with all-products requests and used as the parentId filter in loadAllProducts. It
     * starts as "0" until categories load.
     */
    private String firstCateId = "0";//初始赋值为0
    private String secondCateId = "0";

    /**
     * Current page, starting at 1. Each list query reads page * 10 rows, so the page grows the
     * visible list rather than replacing it.
     */
    private int page = 1;
    /**
     * Message code that shows the success toast and closes the attribute sheet.
     */
    private static final int MSG_ADD_CART_SUCCESS = 3;
    /**
     * Message code that asks the cart service to reload the cart.
     */
    private static final int MSG_UPDATE_SHOP_CART = 300;

    //用户信息
    private String userId = "0";
    /**
     * Id of the product whose add button was last tapped; the sheet's buy button sends this id.
     */
    private String selectedProductId = "0";
    /**
     * Attribute name to chosen value for the product in the sheet. It is cleared on each
     * showSquDetail, filled with each attribute's first option, and then updated by tag taps.
     */
    private HashMap<String, String> selectedAttributes = new HashMap<>();

    private BottomSheetLayout bottomSheetLayout;
    /**
     * Attribute-sheet content view, inflated once and reused each time the bottom sheet opens.
     */
    private View squView;
    private ImageView squIconView;
    private TextView squNameView;
    private TextView squDescView;
    private TextView squPriceNowView;
    private TextView squPriceRealView;

    /**
     * Sets up the status bar before the base class builds the screen.
     */
    @Override
    protected void onConfirm() {
        setStatusBarTintEnabled(true);
        setStatusBarColorRes(R.color.common_translucent);
        setStatusBarTintEnabled(true);
        setStatusBarColor(getResources().getColor(R.color.status_bar_color));

    }

    /**
     * Inflates the custom top bar and routes its back, chat and search views to onClick.
     */
    @Override
    protected void initTop() {
        View top = LayoutInflater.from(getApplicationContext()).inflate(R.layout.layout_shop_top_new, null);
        setCustomTop(top);
        top.findViewById(R.id.shop_top_bar_back).setOnClickListener(this);
        top.findViewById(R.id.shop_top_bar_chat).setOnClickListener(this);
        top.findViewById(R.id.tv_search_product).setOnClickListener(this);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_shop_new);
    }

    /**
     * Reads the incoming category, subscribes to result actions, wires the four lists to their
     * adapters and listeners, and then starts the shop-info request that begins the loading chain.
     */
    @Override
    protected void initViews() {
        context = this;
        // 从上个activity获取数据
        Intent intent = getIntent();
        // May be null; loadShopCategories then falls back to the first category.
        categoryId = intent.getStringExtra("categoryId");
        userId = JiaBianApplication.userInfo.getUserId();

        // These action names match the cases handled in onReceive. They are registered
        // before the shop request below starts.
        registerAction("GET_SHOP_INFO_SUCCESS");
        registerAction("GET_SECOND_CATE_INFO_SUCCESS");
        registerAction("GET_PRODUCT_OTHER_INFO_SUCCESS");
        registerAction("GET_PRODUCT_ALL_INFO_SUCCESS");
        registerAction("UPDATE_SHOP_CART_INFO_SUCCESS");
        registerAction("GET_PRODUCT_ATTRIBUTE_SUCCESS");
        registerAction("PRODUCT_ADD_CHANGE_SUCCESS");
        registerAction("PRODUCT_REDUCE_CHANGE_SUCCESS");
        registerAction("PRODUCT_COLLECTION_CHANGE_SUCCESS");
        registerAction("LOGIN_SUCCESS");
        registerAction("COLLECTION_PRODUCT");


        // Host that slides squView up as a bottom sheet in showSquAttributes.
        bottomSheetLayout = (BottomSheetLayout) findViewById(R.id.sql_bottomSheetLayout);

        floatBarView = (ImageView) findViewById(R.id.float_bar);
        // Inflated with no parent, because it is attached only when the bottom sheet shows it.
        squView = LayoutInflater.from(this).inflate(R.layout.layout_product_squ, null, false);
        floatBarView.setOnClickListener(this);


        firstCateRecycler = (RecyclerView) findViewById(R.id.shop_first_cate);
        firstCateAdapter = new FirstCateRecyclerViewAdapter(this);
        firstCateRecycler.setLayoutManager(new LinearLayoutManager(this));
        firstCateRecycler.setAdapter(firstCateAdapter);
        firstCateAdapter.setOnCateClickListener(this);

        secondCateRecycler = (RecyclerView) findViewById(R.id.shop_second_cate);
        secondCateAdapter = new SecondCateRecyclerViewAdapter(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Horizontal orientation lets the second-level categories scroll as a row under the
        // product area.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        secondCateRecycler.setLayoutManager(layoutManager);
        secondCateRecycler.setAdapter(secondCateAdapter);
        secondCateAdapter.setClickListener(this);

        otherProductRecycler = (XRecyclerView) findViewById(R.id.shop_other_product_cate);
        otherProductAdapter = new ProductCateRecyclerViewAdapter(this);
        otherProductRecycler.setLayoutManager(new LinearLayoutManager(this));
        otherProductRecycler.setAdapter(otherProductAdapter);
        // Both paged lists share this activity as their loading listener; onLoadMore uses
        // categoryModeALL to tell which list asked.
        otherProductRecycler.setLoadingListener(this);
        otherProductAdapter.setOnProductClickListener(this);

        allProductRecycler = (XRecyclerView) findViewById(R.id.shop_all_product_cate);
        allProductAdapter = new AllProductCateRecyclerViewAdapter(this);
        allProductRecycler.setLayoutManager(new LinearLayoutManager(this));
        allProductRecycler.setAdapter(allProductAdapter);
        allProductRecycler.setLoadingListener(this);
        allProductAdapter.setClickListener(this);


        //初始化信息
        getShopInfo();
        // Caches the sheet's child views; showSquDetail writes into them, so this must run before
        // any add tap.
        initSquViews();

    }

    /**
     * Looks up the sheet's image, text and price views once and routes its buy and close buttons
     * to onClick.
     */
    private void initSquViews() {
        squIconView = (ImageView) squView.findViewById(R.id.squ_icon);
        squNameView = (TextView) squView.findViewById(R.id.squ_name);
        squDescView = (TextView) squView.findViewById(R.id.squ_desc);
        squPriceNowView = (TextView) squView.findViewById(R.id.squ_price_now);
        squPriceRealView = (TextView) squView.findViewById(R.id.squ_price_real);

        squView.findViewById(R.id.squ_buy).setOnClickListener(this);
        squView.findViewById(R.id.squ_closed).setOnClickListener(this);
    }

    /**
     * 获取商店信息
     */
    private void getShopInfo() {
        UtilLog.debug("getShopInfo()");
        JiaBianServicesDispatcher.startShopInfoService(this, shopId, userId);
    }

    /**
     * 加载分类：商店的一级分类列表
     */
    private void loadShopCategories() {

        // 加载缓存
        cacheShop = DataSupport.findFirst(CacheShop.class, true);

        // 布局
        if (cacheShop != null && UtilList.getCount(cacheShop.getmCategory()) > 0) {
            firstCateList = cacheShop.getmCategory();
            firstCateAdapter.setCateList(firstCateList);

            // 检查是否有指定的分类，若无则加载默认的第一个分类

            if (UtilString.isNotEmpty(categoryId) && !"0".equals(categoryId)) {
                //找出id为categoryId的index
                for (int i = 0; i < firstCateList.size(); i++) {
                    if (String.valueOf(firstCateList.get(i).getmId()).equals(categoryId)) {
                        firstCateAdapter.setSelectedPosition(i);
                        firstCateAdapter.notifyDataSetChanged();
                        firstCateId = categoryId;
                        JiaBianServicesDispatcher.startCategorySecondService(this, firstCateId);
                    }
                }

            } else {
                // Without a requested category, the first entry is loaded. The adapter's selected
                // position is left as it is.
                firstCateId = String.valueOf(firstCateList.get(0).getmId());
                JiaBianServicesDispatcher.startCategorySecondService(this, firstCateId);  // 触发二级分类的加载
            }
        }
    }

    /**
     * 加载分类：加载二级分类
     */
    private void loadSecondCategories() {
        page = 1;
        // Second-level rows link to their parent through mSuperiorId.
        secondCateList = DataSupport.where("mSuperiorId =?", firstCateId).find(CacheCategorySecond.class);
        if (UtilList.getCount(secondCateList) > 0) {
            secondCateAdapter.setSelectedIndex(0);
            secondCateAdapter.setCategories(secondCateList);
            // From here on, firstCateId holds the id of the first second-level entry. The
            // all-products request here and the parentId filter in loadAllProducts both use that
            // id.
            firstCateId = String.valueOf(secondCateList.get(0).getmId());
            JiaBianServicesDispatcher.startProductAllService(this, userId, shopId, firstCateId, String.valueOf(page));
        }
    }

    /**
     * 加载商品数据：其它分类
     */
    private void loadOtherProducts() {
        categoryModeALL = 1;
        allProductRecycler.setVisibility(View.GONE);
        otherProductRecycler.setVisibility(View.VISIBLE);
        otherProductRecycler.setLoadingMoreEnabled(true);//开启刷新加载功能
        // Rows are read by ascending id and capped at page * 10. For example, on page 2 the cap is
        // 20, so 20 rows fill two pages.
        otherProductList = DataSupport.where("parentId=?", secondCateId).order("id").limit(page * 10).find(CacheProductOther.class);
        otherProductAdapter.setProductList(otherProductList);
        // An empty result skips both branches, so load-more stays enabled and the footer flag
        // keeps its last value.
        if (UtilList.getCount(otherProductList) > 0) {
            // 检查当前页显示条数，若不足10条，则关闭自动加载
            if (UtilList.getCount(otherProductList) < page * 10) {
                stopOtherProductLoading();
                otherProductAdapter.setShowLastItemFlag(true);
            } else {
                otherProductAdapter.setShowLastItemFlag(false);
                otherProductRecycler.loadMoreComplete();
            }
        }
    }

    /**
     * 加载商品数据：全部分类
     */
    private void loadAllProducts() {
        categoryModeALL = 0;
        allProductRecycler.setLoadingMoreEnabled(true);//开启刷新加载功能
        allProductRecycler.setVisibility(View.VISIBLE);
        otherProductRecycler.setVisibility(View.GONE);
        allProductList = DataSupport.where("parentId=?", firstCateId).order("id").limit(page * 10).find(CacheProductAll.class);
        allProductAdapter.setProducts(allProductList);
        UtilLog.debug("setAllProductDate   pager =" + page + ",first_cate_id = " + firstCateId
                + ",UtilList.getCount(cacheProductAllList)=" + UtilList.getCount(allProductList)
                + ",pager * 10 = " + page * 10);

        if (UtilList.getCount(allProductList) > 0) {
            // 检查当前页显示条数，若不足10条，则关闭自动加载
            if (UtilList.getCount(allProductList) < page * 10) {
                UtilLog.debug("UtilList.getCount(cacheProductAllList) < pager * 10");
                stopAllProductLoading();
                allProductAdapter.setFinished(true);

            } else {
                UtilLog.debug(" else {   UtilList.getCount(cacheProductAllList) < pager * 10");
                allProductAdapter.setFinished(false);
                allProductRecycler.loadMoreComplete();
            }


        }
    }

    /**
     * 一级分类点击事件
     */
    @Override
    public void onCateClick(FirstCateRecyclerViewAdapter.ViewHolder holder) {
        UtilLog.error("mFirstCateAdapter:layout" + String.valueOf(holder.getLayoutPosition()));
        UtilLog.error("mFirstCateAdapter:now" + String.valueOf(holder.getPosition()));
        UtilLog.error("mFirstCateAdapter:now" + String.valueOf(holder.getAdapterPosition()));
        UtilLog.error("mFirstCateAdapter:old" + String.valueOf(holder.getOldPosition()));
        firstCateAdapter.setSelectedPosition(holder.getAdapterPosition());
        firstCateAdapter.notifyDataSetChanged();

        if (UtilList.getCount(firstCateList) > 0) {
            // Indexes firstCateList by the holder's position to get the id for the request.
            firstCateId = String.valueOf(firstCateList.get(holder.getPosition()).getmId());
            JiaBianServicesDispatcher.startCategorySecondService(this, firstCateId);
        }
    }

    /**
     * 二级分类点击事件
     */
    @Override
    public void onCateClick(SecondCateRecyclerViewAdapter.ViewHolder holder) {

        // Reset before the request so the reply's query reads only the first 10 rows.
        page = 1;
        secondCateAdapter.setSelectedIndex(holder.getAdapterPosition());
        secondCateAdapter.notifyDataSetChanged();
        if (UtilList.getCount(secondCateList) > 0) {
            secondCateId = String.valueOf(secondCateList.get(holder.getPosition()).getmId());
            UtilLog.debug("second_cate_id:" + secondCateId + "first_cate_id:" + firstCateId);
            if (holder.getPosition() != 0) {
                JiaBianServicesDispatcher.startProductOtherService(this, userId, shopId, secondCateId, String.valueOf(page));
            } else {
                JiaBianServicesDispatcher.startProductAllService(this, userId, shopId, firstCateId, String.valueOf(page));
            }
        }
    }

    /**
     * 停止加载
     */
    private void stopAllProductLoading() {
        allProductRecycler.loadMoreComplete();
        allProductRecycler.setLoadingMoreEnabled(false);
    }

    private void stopOtherProductLoading() {
        otherProductRecycler.loadMoreComplete();
        otherProductRecycler.setLoadingMoreEnabled(false);
    }

    /**
     * 刷新事件
     */
    @Override
    public void onRefresh() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                allProductRecycler.refreshComplete();
                otherProductRecycler.refreshComplete();
            }
        }, 1000);
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore() {
        page++;
        UtilLog.debug("onLoadMore() pager++ =" + page);
        if (categoryModeALL == 0) {
            UtilLog.debug("onLoadMore() serviceAll" + page);
            JiaBianServicesDispatcher.startProductAllService(this, userId, shopId, firstCateId, String.valueOf(page));
        } else {
            UtilLog.debug("onLoadMore() serviceOther" + page);
            JiaBianServicesDispatcher.startProductOtherService(this, userId, shopId, secondCateId, String.valueOf(page));
        }
    }

    /**
     * 广播处理
     */
    @Override
    protected void onReceive(Intent intent) {
        super.onReceive(intent);
        switch (intent.getAction()) {
            //  第一步： 获取到商店信息，主要是获取分类
            case "GET_SHOP_INFO_SUCCESS":

                boolean GET_SHOP_INFO_SUCCESS_STATUS = intent.getBooleanExtra("status", false);
                if (GET_SHOP_INFO_SUCCESS_STATUS) {
                    //一级分类已经存入了数据库，可以直接查询
                    loadShopCategories();
                } else {
                    UtilLog.error("GET_SHOP_INFO_SUCCESS 没有获取到店铺的信息");
                }
                break;
            // 第二步：获取到二级分类的信息
            case "GET_SECOND_CATE_INFO_SUCCESS":

                //二级分类已经存入了数据库，可以直接查询
                boolean GET_SECOND_CATE_INFO_SUCCESS_STATUS = intent.getBooleanExtra("status", false);
                if (GET_SECOND_CATE_INFO_SUCCESS_STATUS) {
                    loadSecondCategories();
                } else {
                    UtilLog.error("GET_SECOND_CATE_INFO_SUCCESS 没有获取到二级分类信息");
                }
                break;
            // 其它分类商品
            case "GET_PRODUCT_OTHER_INFO_SUCCESS":

                // On failure the stored rows are still shown, and load-more is then turned off so
                // a failed page is not retried automatically.
                if (intent.getBooleanExtra("status", false)) {
                    UtilLog.error("GET_PRODUCT_OTHER_INFO_SUCCESS 获取到其他分类商品信息");
                    loadOtherProducts();


                } else {
                    UtilLog.error("GET_PRODUCT_OTHER_INFO_SUCCESS 没有获取到其他分类商品信息");
                    loadOtherProducts();
                    stopOtherProductLoading();
                }
                break;

            // 全部分类商品
            case "GET_PRODUCT_ALL_INFO_SUCCESS":

                // Same pattern as the other-products case, applied to the all-products list.
                if (intent.getBooleanExtra("status", false)) {
                    UtilLog.error("GET_PRODUCT_ALL_INFO_SUCCESS 获取到全部分类商品信息");

                    loadAllProducts();
                } else {
                    UtilLog.error("GET_PRODUCT_ALL_INFO_SUCCESS 没有获取到全部分类商品信息");
                    loadAllProducts();
                    stopAllProductLoading();
                }
                break;

            case "PRODUCT_ADD_CHANGE_SUCCESS":
                UtilLog.debug("case BroadCastManager.PRODUCT_ADD_CHANGE_SUCCESS:");
                // Here "status" is a result-code string rather than a boolean; 200 means added and
                // CODE_5007 shows an out-of-stock toast.
                String status = intent.getStringExtra("status");
                if (UtilString.isNotEmpty(status)) {
                    if (CstJiaBian.RESULT_CODE_200.equals(status)) {
                        // Only adds started from this screen's attribute sheet (tag "newShop" with
                        // attributes) show the toast and close the sheet. Plain adds skip straight
                        // to the cart reload.
                        if (intent.getBooleanExtra("isHaveAttr", false)) {
                            if ("newShop".equals(intent.getStringExtra("tag"))) {
                                handler.sendEmptyMessage(MSG_ADD_CART_SUCCESS);
                                UtilLog.debug("NewShopActivity  intent.getBooleanExtra(CstJiaBian.KEY_NAME.IS_HAVE_ATTR, false");
                            }
                        }
                        // 更新购物车信息
                        handler.sendEmptyMessageDelayed(MSG_UPDATE_SHOP_CART, 150);
                    } else if (CstJiaBian.CODE_5007.equals(status)) {
                        ToastUtil.showToast("库存不足！");
                    } else {
                        ToastUtil.showToast("加入购物车失败！");
                    }

                }
                break;

            case "PRODUCT_REDUCE_CHANGE_SUCCESS":
                // After a reduce, the cart is reloaded so the badge and the list quantities follow
                // it.
                JiaBianServicesDispatcher.startNewOneShopCartService(this, JiaBianApplication.userInfo.getUserId());

                break;

            // 每次购物车信息更新后设置购物车数量
            case "UPDATE_SHOP_CART_INFO_SUCCESS":
                // Recounts the badge from stored cart rows and redraws only the visible list so
                // its quantities update.
                if (intent.getBooleanExtra("status", false)) {
                    refreshCartCount();
                    if (categoryModeALL == 0) {
                        UtilLog.debug("UPDATE_SHOP_CART_INFO_SUCCESS:  if (mCatePosition == 0) {");
                        allProductAdapter.notifyDataSetChanged();

                    } else {
                        UtilLog.debug("UPDATE_SHOP_CART_INFO_SUCCESS:  else            (mCatePosition == 0) {");
                        otherProductAdapter.notifyDataSetChanged();
                    }
                }

                break;

            // After login, the favourites list is fetched again.
            case "LOGIN_SUCCESS":
                JiaBianServicesDispatcher.startCollectionProductListService(this, JiaBianApplication.userInfo.getUserId());
                break;
            // Favourite changes redraw both lists, because either one may show the affected
            // product.
            case "COLLECTION_PRODUCT":
                allProductAdapter.notifyDataSetChanged();
                otherProductAdapter.notifyDataSetChanged();
                break;

            case "PRODUCT_COLLECTION_CHANGE_SUCCESS":
                allProductAdapter.notifyDataSetChanged();
                otherProductAdapter.notifyDataSetChanged();
                break;

            default:
                break;
        }
    }

    /**
     * Builds one label and one single-choice tag row per attribute from a JSON object whose values
     * are comma-separated options, then opens the bottom sheet. For example, {"size":"S,M"} gives
     * a "size" label with tags S and M, and S is preselected and stored.
     */
    private void showSquAttributes(String prodAttribute) {
        // 获取属性
        LinearLayout center = (LinearLayout) squView.findViewById(R.id.squ_group_center);
        // The sheet view is reused, so rows from the previous product are removed first.
        center.removeAllViews();
        JSONObject productAttributes = null;
        try {
            productAttributes = new JSONObject(prodAttribute);
        } catch (JSONException e) {
            e.printStackTrace();
            // Unparseable attribute JSON returns before the sheet opens, so nothing is shown.
            return;
        }
        Iterator<String> keys = productAttributes.keys();
        ArrayList<String> attrs = new ArrayList<String>();
        while (keys.hasNext()) {
            attrs.add(String.valueOf(keys.next()));
        }
        // 中文排序
        Collections.sort(attrs, Collator.getInstance(Locale.CHINA));

        for (int i = 0; i < attrs.size(); i++) {
            String text = String.valueOf(productAttributes.opt(attrs.get(i)));
            TextView textView = new TextView(this);
            textView.setHeight(DensityUtils.dp2px(NewShopActivity.this, 30f));
            textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            textView.setText(attrs.get(i));
            textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            final String[] split = text.split(",");
            final String key = attrs.get(i);
            final LayoutInflater inflater = LayoutInflater.from(this);
            final TagFlowLayout tagLayout = new TagFlowLayout(this);
            tagLayout.setMaxSelectCount(1);
            TagAdapter adapter = new TagAdapter<String>(split) {
                @Override
                public View getView(FlowLayout parent, int position, final String value) {
                    TextView textView1 = (TextView) inflater.inflate(R.layout.squ_tv,
                            tagLayout, false);
                    textView1.setText(value);

                    return textView1;
                }
            };
            tagLayout.setAdapter(adapter);
            // Preselecting index 0 matches the split[0] default put into selectedAttributes below,
            // so the screen and the map agree before any tap.
            tagLayout.getAdapter().setSelectedList(new int[]{0});
            tagLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent) {
                    // Each tap overwrites the stored value for this attribute; the captured key
                    // and split array belong to this row.
                    selectedAttributes.put(key, split[position]);
                    return true;
                }
            });

            center.addView(textView);
            center.addView(tagLayout);
            selectedAttributes.put(attrs.get(i), split[0]);
        }
        bottomSheetLayout.showWithSheetView(squView);
    }


    /**
     * Refreshes the user id and the badge whenever the screen becomes visible, so a login made
     * elsewhere is picked up.
     */
    @Override
    protected void onStart() {
        super.onStart();
        userId = JiaBianApplication.userInfo.getUserId();
        updateCartBadge();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        userId = JiaBianApplication.userInfo.getUserId();
        updateCartBadge();
    }

    /**
     * For a logged-in user (id not "0") it requests the cart and the favourites list; the cart
     * reply updates the badge. A guest triggers no requests.
     */
    private void refreshCartAndUser() {
        // 获取是否登录
        userId = JiaBianApplication.userInfo.getUserId();
        if (!userId.equals("0")) {
            JiaBianServicesDispatcher.startNewOneShopCartService(this, JiaBianApplication.userInfo.getUserId());
            JiaBianServicesDispatcher.startCollectionProductListService(this, JiaBianApplication.userInfo.getUserId());
        }

    }

    /**
     * Guests (id "0") are sent to login. Otherwise it clears old selections, fills the sheet with
     * the image, name, sales text and both prices, striking through the real price, and then
     * builds the attribute rows.
     */
    private void showSquDetail(String prodImg, String prodName, String saleCount, String priceNow, String priceReal, String prodAttribute) {
        if (JiaBianApplication.userInfo.getUserId().equals("0")) {
            JiaBianDispatcher.openPasswordLogin(context);
        } else {

            selectedAttributes.clear();
            Glide.with(NewShopActivity.this)
                    .load(prodImg)
                    .crossFade()
                    .placeholder(R.mipmap.icon_not_loading_image)
                    .thumbnail(0.1f)
                    .into(squIconView);
            squNameView.setText(prodName);
            // The description is blanked first and then set to saleCount a few lines below; both
            // add handlers pass an empty string.
            squDescView.setText("");
            squPriceNowView.setText(priceNow);
            squPriceRealView.setText(priceReal);
            squPriceRealView.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            squDescView.setText(saleCount);
            showSquAttributes(prodAttribute);
        }
    }

    /**
     * Routes the top-bar, cart-button and attribute-sheet clicks.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // 购物车
            case R.id.float_bar:
                JiaBianDispatcher.openShopCart(NewShopActivity.this);
                break;

            case R.id.shop_top_bar_back:
                this.finish();
                break;
            case R.id.tv_search_product:
                JiaBianDispatcher.openSearch(NewShopActivity.this);
                break;
            case R.id.shop_top_bar_chat:
                UtilLog.debug("shop_top_bar_chat");
                userIdCheck = JiaBianApplication.userInfo.getUserId();
                if (!userIdCheck.equals("0")) {
                    // A logged-in user opens a private chat with a fixed id and title; a guest is
                    // sent to login.
                    JiaBianDispatcher.startPrivateChat(NewShopActivity.this, String.valueOf(13), "示例直营客服");
                } else {
                    JiaBianDispatcher.openPasswordLogin(NewShopActivity.this);
                }
                break;


            case R.id.squ_closed:
                if (bottomSheetLayout != null) {
                    if (bottomSheetLayout.isSheetShowing()) {
                        bottomSheetLayout.dismissSheet();
                    }
                }
                break;

            // Sends the chosen product with its attributes to the add service, tagged "newShop" so
            // the success reply closes this sheet.
            case R.id.squ_buy:
                UtilLog.debug("squ_buy");
                if (selectedProductId != "0") {
                    // Looks for a cart row with the same product id and the same serialized
                    // attributes. If one exists, its cartId goes with the add request; otherwise
                    // an empty cart id is sent.
                    NewOneShopCart newOneShopCart = DataSupport.where("prodId=? and prodAttributes=?",
                            String.valueOf(selectedProductId), StringUtils.mapToString(selectedAttributes)).findFirst(NewOneShopCart.class);
                    if (newOneShopCart != null) {
                        UtilLog.debug("newOneShopCart != null");
                        int cartId = newOneShopCart.getCartId();
                        JiaBianServicesDispatcher.startProductAddService(this, JiaBianApplication.userInfo.getUserId(), selectedProductId, StringUtils.mapToString(selectedAttributes), String.valueOf(cartId), "newShop");
                    } else {
                        UtilLog.debug("newOneShopCart == null");
                        JiaBianServicesDispatcher.startProductAddService(this, JiaBianApplication.userInfo.getUserId(), selectedProductId, StringUtils.mapToString(selectedAttributes), "", "newShop");
                    }
                }


                break;

            default:
                break;
        }
    }

    /**
     * 一级按钮
     */
    @Override
    public void onAddClick(CacheProductAll all) {
        MobclickAgent.onEvent(context, "prodAdd");
        selectedProductId = String.valueOf(all.getmId());
        if (all.getmProdAttribute() != null && all.getmProdAttribute().length() > 0) {
            // Appends a fixed query suffix to the product image URL before Glide loads it into the
            // sheet.
            showSquDetail(all.getmProdImg() + "?imageView2/1/w/150/h/150", all.getmProdName(), "", String.valueOf(all.getmPriceNow()),
                    String.valueOf(all.getmPriceReal()), all.getmProdAttribute());
        } else {
            UtilLog.debug("onAllProductAdd userId=" + JiaBianApplication.userInfo.getUserId());
            JiaBianServicesDispatcher.startProductAddService(this, JiaBianApplication.userInfo.getUserId(), String.valueOf(all.getmId()), "", "", "newShop");
        }
    }

    @Override
    public void onReduceClick(CacheProductAll all) {
        NewOneShopCart newOneShopCart = DataSupport.where("prodId=?", String.valueOf(all.getmId()))
                .findFirst(NewOneShopCart.class);

        // Reads the first cart row for this product id only, without matching attributes.
        if (newOneShopCart.getProdNum() == 1) {
            AllCheckProduct allCheckProduct = DataSupport.where("cartId=?", String.valueOf(newOneShopCart.getCartId()))
                    .findFirst(AllCheckProduct.class);
            if (allCheckProduct != null) {
                DataSupport.deleteAll(AllCheckProduct.class, "cartId=?", String.valueOf(newOneShopCart.getCartId()));
            }
        }
        JiaBianServicesDispatcher.startProductReduceService(this, JiaBianApplication.userInfo.getUserId(), String.valueOf(all.getmId()), "", "");
    }

    /**
     * Opens the product detail screen.
     */
    @Override
    public void onItemClick(String prodId) {
        JiaBianDispatcher.openProduct(this, prodId);
    }

    @Override
    public void onAllProductCollectionClick(String prodId) {
        JiaBianServicesDispatcher.startProductCollectionService(context, JiaBianApplication.userInfo.getUserId(), prodId);
    }

    @Override
    public void onCollectionClick(String prodId) {
        JiaBianServicesDispatcher.startProductCollectionService(context, JiaBianApplication.userInfo.getUserId(), prodId);
    }


    /**
     * 二级按钮
     */
    @Override
    public void onAddToCart(CacheProductOther other) {
        MobclickAgent.onEvent(context, "prodAdd");
        selectedProductId = String.valueOf(other.getmId());


        if (other.getmProdAttribute() != null && other.getmProdAttribute().length() > 0) {
            showSquDetail(other.getmProdImg() + "?imageView2/1/w/150/h/150", other.getmProdName(), "", String.valueOf(other.getmPriceNow()),
                    String.valueOf(other.getmPriceReal()), other.getmProdAttribute());

        } else {
            JiaBianServicesDispatcher.startProductAddService(this, JiaBianApplication.userInfo.getUserId(), String.valueOf(other.getmId()), "", "", "newShop");
        }
    }

    @Override
    public void onReduceClick(CacheProductOther other) {
        NewOneShopCart newOneShopCart = DataSupport.where("prodId=?", String.valueOf(other.getmId()))
                .findFirst(NewOneShopCart.class);
        if (newOneShopCart.getProdNum() == 1) {
            AllCheckProduct allCheckProduct = DataSupport.where("cartId=?", String.valueOf(newOneShopCart.getCartId()))
                    .findFirst(AllCheckProduct.class);
            if (allCheckProduct != null) {
                DataSupport.deleteAll(AllCheckProduct.class, "cartId=?", String.valueOf(newOneShopCart.getCartId()));
            }

        }
        JiaBianServicesDispatcher.startProductReduceService(this, JiaBianApplication.userInfo.getUserId(), String.valueOf(other.getmId()), "", "");
    }


    /**
     * 产品item点击事件
     */
    @Override
    public void onProductClick(String prodId) {
        JiaBianDispatcher.openProduct(this, prodId);
    }


    // 为View设置角标

    private void updateCartBadge() {
        if (badgeView == null) {
            badgeView = new QBadgeView(this);
            UtilLog.error("new QBadgeView");
        }
        // Binding and colouring happen only while the badge has no target, so repeated onStart
        // calls do not rebind it.
        if (badgeView.getTargetView() == null) {
            badgeView.bindTarget(floatBarView);
            badgeView.setBadgeTextColor(0xFFFEBC2C);
            badgeView.setBadgeBackgroundColor(0xFFFFFFFF);

            UtilLog.error("badgeView.bindTarget");
        }

        UtilLog.error("badgeView.bindTargetgetShopCartInfo");
        refreshCartAndUser();
    }


    /**
     * 查询到购物车
     */

    private void refreshCartCount() {
        shopCartList = DataSupport.findAll(NewOneShopCart.class);
        UtilLog.error("设置购物车数量:" + calcShopCartNum());
        cartNum = calcShopCartNum();
        if (calcShopCartNum() != 0) {
            badgeView.hide(false);
            badgeView.setBadgeNumber(calcShopCartNum());
            UtilLog.error("calcShopCartNum>0");
        } else {
            badgeView.setBadgeNumber(0);
            badgeView.hide(true);
            UtilLog.error("calcShopCartNum=0");
        }
    }


    /**
     * Sums prodNum over the cart snapshot. For example, rows with 2 and 3 give 5; a null or empty
     * list gives 0.
     */
    private int calcShopCartNum() {
        int cartNum = 0;

        for (int i = 0; i < UtilList.getCount(shopCartList); i++) {
            cartNum += shopCartList.get(i).getProdNum();
        }

        return cartNum;
    }


    /**
     * Created during construction on the activity's thread, so its messages run there and may
     * touch views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {

                case MSG_ADD_CART_SUCCESS:
                    ToastUtil.showToast("加入购物车成功！");
                    if (bottomSheetLayout != null) {
                        if (bottomSheetLayout.isSheetShowing()) {
                            bottomSheetLayout.dismissSheet();
                        }
                    }
                    break;

                // Cart reload that arrives here 150 ms after a successful add.
                case MSG_UPDATE_SHOP_CART:
                    UtilLog.debug("    case UPDATE_SHOP_CART:");
                    JiaBianServicesDispatcher.startNewOneShopCartService(NewShopActivity.this, JiaBianApplication.userInfo.getUserId());
                    break;

                default:
                    break;
            }

        }
    };

    /**
     * Deletes every cached category, product, shop, cart and favourites row, so the next visit
     * rebuilds everything from fresh requests.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        //所有数据全部删除
        DataSupport.deleteAll(CacheProductAll.class);
        DataSupport.deleteAll(CacheCategorySecond.class);
        DataSupport.deleteAll(CacheCategoryFirst.class);
        DataSupport.deleteAll(CacheProductOther.class);
        DataSupport.deleteAll(CacheShop.class);
        DataSupport.deleteAll(NewOneShopCart.class);
        DataSupport.deleteAll(CollectionProduct.class);
    }
}
