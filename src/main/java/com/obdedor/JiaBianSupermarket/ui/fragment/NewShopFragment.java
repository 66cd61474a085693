/*
 * Shows one shop's catalog as a two-level category browser with paged product lists, plus a bottom
 * sheet for picking product attributes before adding an item to the cart. initView registers
 * broadcast actions and starts the shop-info service. Each service reply comes back as a broadcast
 * in onReceive, which reads the rows the service cached in the LitePal database, feeds them to an
 * adapter and starts the next request in the chain: shop, then first categories, then second
 * categories, then products. The fields firstCateId, secondCateId, pager and productMode are
 * shared by the loaders and decide which list is shown and which rows are queried. Cart and
 * collection changes also go through services, and their success broadcasts redraw the visible
 * list.
 */
package com.obdedor.JiaBianSupermarket.ui.fragment;

import android.annotation.SuppressLint;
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
import com.obdedor.JiaBianSupermarket.ui.activity.JiaBianHomeActivity;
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
import com.torbeno.android.agm.lib.ui.base.defaults.fragment.BaseCustomTopFragment;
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

/**
 * 新的 店铺 fragment
 */
public class NewShopFragment extends BaseCustomTopFragment implements View.OnClickListener, AllProductCateRecyclerViewAdapter.OnAllProductClickListener, FirstCateRecyclerViewAdapter.OnFirstCateClickListener,
        ProductCateRecyclerViewAdapter.OnProductClickListener, SecondCateRecyclerViewAdapter.OnSecondCateClickListener, XRecyclerView.LoadingListener {
    //弹出商品属性
    private BottomSheetLayout bottomSheetLayout;
    /**
     * Inflated once in initView and reused for every product. buildAttributeView clears its
     * attribute group before refilling it.
     */
    private View squView;
    /**
     * 左边的一级分类栏
     */
    private RecyclerView firstCateRecyclerView;
    /**
     * The selected position set on this adapter decides which first category is highlighted in the
     * left column.
     */
    private FirstCateRecyclerViewAdapter firstCateAdapter;
    /**
     * 右边的二级分类栏
     */
    private RecyclerView secondCateRecyclerView;
    private SecondCateRecyclerViewAdapter secondCateAdapter;
    /**
     * 右边底部的商品栏
     */
    private XRecyclerView otherProductRecyclerView;
    /**
     * Backs the list for a single second category, which is shown when productMode is 1.
     */
    private ProductCateRecyclerViewAdapter otherProductAdapter;

    /**
     * Backs the list for a whole first category, which is shown when productMode is 0. The loaders
     * make only one of the two product lists visible at a time.
     */
    private XRecyclerView allProductRecyclerView;
    private AllProductCateRecyclerViewAdapter allProductAdapter;

    /**
     * 商品属性 弹窗
     */
    private ImageView squIcon;
    private TextView squName;
    private TextView squDesc;
    private TextView squPriceNow;
    private TextView squPriceReal;

    /**
     * The first CacheShop row, loaded eagerly so that its category list is filled in along with
     * it.
     */
    private CacheShop cacheShop;
    /**
     * Each of these lists is replaced by a fresh database read every time its loader runs, never
     * merged with the old contents.
     */
    private List<CacheCategoryFirst> firstCategories;
    private List<CacheCategorySecond> secondCategories;
    private List<CacheProductOther> otherProducts;
    private List<CacheProductAll> allProducts;
    /**
     * Category id taken from the launching intent. It may be null, blank or "0", and in each of
     * those cases loadFirstCategory falls back to the first category.
     */
    private String categoryId;
    /**
     * Passed unchanged to every shop and product service request made here.
     */
    private String shopId = "79";
    /**
     * 这个值是用来判断右侧是一级分类还是二级分类的商品
     */
    private int productMode = 0;  //0代表所有商品     1代表单个二级分类的商品
    /**
     * Stays "0" until loadFirstCategory picks a category. It is the parentId for the
     * CacheProductAll query and the category argument of all-products requests.
     */
    private String firstCateId = "0";
    /**
     * Set on each second-category click. It is the parentId for the CacheProductOther query and
     * the category argument of other-products requests.
     */
    private String secondCateId = "0";
    /**
     * One-based page counter. The loaders read pager * 10 cached rows, so at pager 3 the list
     * shows the first 30 rows in id order.
     */
    private int pager = 1;
    /**
     * Maps each attribute name to its chosen value. showProductSquare clears it,
     * buildAttributeView fills in defaults and tag clicks overwrite them. StringUtils.mapToString
     * serializes it for the cart lookup and the add request.
     */
    private HashMap<String, String> attributeSelections = new HashMap<>();
    /**
     * 商品加入购物车成功后的消息
     */
    private static final int MSG_ADD_CART_SUCCESS = 3;
    /**
     * 更新购物车的消息
     */
    private static final int MSG_UPDATE_SHOP_CART = 300;
    /**
     * The no-argument Handler binds to the Looper of the thread that builds the fragment. Its
     * messages therefore run on that thread, after the broadcast handler has returned.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Sent only for items that have attributes and were added from this screen. It
                // confirms the add and closes the attribute sheet if it is open.
                case MSG_ADD_CART_SUCCESS: {
                    ToastUtil.showToast("加入购物车成功！");
                    // The isSheetShowing check avoids dismissing a sheet that is already closed.
                    if (bottomSheetLayout != null && bottomSheetLayout.isSheetShowing()) {
                        bottomSheetLayout.dismissSheet();
                    }
                }
                break;
                case MSG_UPDATE_SHOP_CART: {
                    UtilLog.debug("    case UPDATE_SHOP_CART:");
                    // Reloads the user's cart into the local cache. Its reply,
                    // UPDATE_SHOP_CART_INFO_SUCCESS, redraws the visible product list.
                    JiaBianServicesDispatcher.startNewOneShopCartService(getContext(), JiaBianApplication.userInfo.getUserId());
                }
                break;
                default:
                    break;
            }
        }
    };
    //选择的商品的id
    private String selectedProductId = "0";


    @Override
    protected void initTop() {

        // The custom top bar sends its chat and search clicks to onClick.
        View centerView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_shop_top, null);
        setCustomView(centerView);
        centerView.findViewById(R.id.shop_top_bar_chat).setOnClickListener(this);
        centerView.findViewById(R.id.tv_search_product).setOnClickListener(this);

    }

    @Override
    public void onStart() {
        super.onStart();
        // The cast assumes this fragment is hosted by JiaBianHomeActivity. Any other host throws
        // ClassCastException here.
        JiaBianHomeActivity activity = (JiaBianHomeActivity) getActivity();
        activity.setStatusBarTintEnabled(true);
        activity.setStatusBarColor(getResources().getColor(R.color.status_bar_color));
    }

    @Override
    protected void initLayout() {
        inflateContent(R.layout.fragment_new_shop);
    }

    @Override
    protected void initView() {
        categoryId = getActivity().getIntent().getStringExtra("categoryId");
        // The actions are registered before getShopInfo sends the first request, so its reply
        // broadcast reaches onReceive.
        registerAction("GET_SHOP_INFO_SUCCESS");
        registerAction("GET_SECOND_CATE_INFO_SUCCESS");
        registerAction("GET_PRODUCT_OTHER_INFO_SUCCESS");
        registerAction("GET_PRODUCT_ALL_INFO_SUCCESS");
        registerAction("UPDATE_SHOP_CART_INFO_SUCCESS");
        registerAction("GET_PRODUCT_ATTRIBUTE_SUCCESS");
        registerAction("PRODUCT_ADD_CHANGE_SUCCESS");
        registerAction("PRODUCT_REDUCE_CHANGE_SUCCESS");
        /**
         * 收藏成功的广播
         */
        registerAction("PRODUCT_COLLECTION_CHANGE_SUCCESS");

        //登录
        registerAction("LOGIN_SUCCESS");
        // Both COLLECTION_PRODUCT and PRODUCT_COLLECTION_CHANGE_SUCCESS only redraw the two
        // product lists.
        registerAction("COLLECTION_PRODUCT");

        //弹出商品属性
        bottomSheetLayout = (BottomSheetLayout) findContentViewById(R.id.sql_bottomSheetLayout);
        // Inflated with no parent so that it can later be handed to the bottom sheet as its view.
        squView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_product_squ, null, false);

        firstCateRecyclerView = (RecyclerView) findContentViewById(R.id.shop_first_cate);
        firstCateAdapter = new FirstCateRecyclerViewAdapter(getContext());
        firstCateRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        firstCateRecyclerView.setAdapter(firstCateAdapter);
        firstCateAdapter.setOnCateClickListener(this);

        secondCateRecyclerView = (RecyclerView) findContentViewById(R.id.shop_second_cate);
        secondCateAdapter = new SecondCateRecyclerViewAdapter(getContext());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        // Second categories form a horizontal strip above the products.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        secondCateRecyclerView.setLayoutManager(linearLayoutManager);
        secondCateRecyclerView.setAdapter(secondCateAdapter);
        secondCateAdapter.setClickListener(this);

        otherProductRecyclerView = (XRecyclerView) findContentViewById(R.id.shop_other_product_cate);
        otherProductAdapter = new ProductCateRecyclerViewAdapter(getContext());
        otherProductRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        otherProductRecyclerView.setAdapter(otherProductAdapter);
        // Both product lists report to this fragment. onLoadMore uses productMode to tell which
        // list asked for more.
        otherProductRecyclerView.setLoadingListener(this);//上拉加载更多
        otherProductAdapter.setOnProductClickListener(this);

        allProductRecyclerView = (XRecyclerView) findContentViewById(R.id.shop_all_product_cate);
        allProductAdapter = new AllProductCateRecyclerViewAdapter(getContext());
        allProductRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        allProductRecyclerView.setAdapter(allProductAdapter);
        allProductRecyclerView.setLoadingListener(this);//上拉加载更多
        allProductAdapter.setClickListener(this);

        // Must run after squView is inflated, because it looks up the sheet's child views inside
        // it.
        initSquView();
        // Starts the request chain. Every later load is triggered by a reply broadcast.
        getShopInfo();

    }

    @Override
    public void onResume() {
        super.onResume();
        UtilLog.debug("onResume()");
    }

    /**
     * 获取店铺的信息
     */
    private void getShopInfo() {
        UtilLog.debug("getShopInfo()");
        // The reply arrives as GET_SHOP_INFO_SUCCESS, which leads to loadFirstCategory.
        JiaBianServicesDispatcher.startShopInfoService(getContext(), shopId, JiaBianApplication.userInfo.getUserId());
    }

    /**
     * 初始化商品属性弹窗
     */
    private void initSquView() {
        squIcon = (ImageView) squView.findViewById(R.id.squ_icon);
        squName = (TextView) squView.findViewById(R.id.squ_name);
        squDesc = (TextView) squView.findViewById(R.id.squ_desc);
        squPriceNow = (TextView) squView.findViewById(R.id.squ_price_now);
        squPriceReal = (TextView) squView.findViewById(R.id.squ_price_real);

        // The buy and close buttons of the sheet are handled in onClick.
        squView.findViewById(R.id.squ_buy).setOnClickListener(this);
        squView.findViewById(R.id.squ_closed).setOnClickListener(this);


    }

    /**
     * Fills the left column from the cached shop and requests second categories for the starting
     * category. Example: with categoryId "12" and rows whose ids are 5 and 12, row 1 is
     * highlighted and category 12 is requested. If no id matches, nothing is selected and nothing
     * is requested. Without a usable categoryId, row 0 is used. A missing shop row or an empty
     * category list leaves the screen unchanged.
     */
    private void loadFirstCategory() {
        cacheShop = DataSupport.findFirst(CacheShop.class, true);
        if (cacheShop != null && UtilList.getCount(cacheShop.getmCategory()) > 0) {
            firstCategories = cacheShop.getmCategory();
            firstCateAdapter.setCateList(firstCategories);
            if (UtilString.isNotBlank(categoryId) && !"0".equals(categoryId)) {
                for (int i = 0; i < firstCategories.size(); i++) {
                    if ((String.valueOf(firstCategories.get(i).getmId())).equals(categoryId)) {
                        firstCateAdapter.setSelectedPosition(i);
                        firstCateAdapter.notifyDataSetChanged();
                        firstCateId = categoryId;
                        JiaBianServicesDispatcher.startCategorySecondService(getContext(), firstCateId);
                    }
                }
            } else {
                firstCateId = String.valueOf(firstCategories.get(0).getmId());
                JiaBianServicesDispatcher.startCategorySecondService(getContext(), firstCateId);
            }

        }
    }

    private void loadSecondCategory() {
        // A new first category always starts its product list at page 1.
        pager = 1;
        // Reads the second categories whose parent is the current first category.
        secondCategories = DataSupport
                .where("mSuperiorId =?", firstCateId)
                .find(CacheCategorySecond.class);
        // On an empty result the previous chips stay on screen and no product request is sent.
        if (UtilList.getCount(secondCategories) > 0) {
            // The first chip is preselected, and page 1 of the all-products list is requested for
            // it.
            secondCateAdapter.setSelectedIndex(0);
            secondCateAdapter.setCategories(secondCategories);
            firstCateId = String.valueOf(secondCategories.get(0).getmId());
            JiaBianServicesDispatcher.startProductAllService(getContext(), JiaBianApplication.userInfo.getUserId(), shopId, firstCateId, String.valueOf(pager));
        }
    }

    /**
     * Shows the single-category list and fills it from the cache. Fewer than pager * 10 rows means
     * the last page has been reached: load-more is turned off and the end marker is shown.
     * Example: pager 2 with 14 rows gives 14 < 20, which ends the list. Exactly 20 rows keeps
     * load-more on. Zero rows sets an empty list and leaves the load-more state as it was.
     */
    private void loadOtherProducts() {
        productMode = 1;
        allProductRecyclerView.setVisibility(View.GONE);
        otherProductRecyclerView.setVisibility(View.VISIBLE);
        // Load-more is switched back on here because an earlier load may have turned it off for
        // another category.
        otherProductRecyclerView.setLoadingMoreEnabled(true);

        otherProducts = DataSupport.where("parentId=?", secondCateId)
                .order("id")
                .limit(pager * 10)
                .find(CacheProductOther.class);
        otherProductAdapter.setProductList(otherProducts);
        if (UtilList.getCount(otherProducts) > 0) {
            if (UtilList.getCount(otherProducts) < pager * 10) {
                disableOtherLoadMore();
                otherProductAdapter.setShowLastItemFlag(true);
            } else {
                otherProductAdapter.setShowLastItemFlag(false);
                otherProductRecyclerView.loadMoreComplete();
            }
        }
    }

    /**
     * Same paging rule as loadOtherProducts, applied to the whole-first-category list and the
     * setFinished flag of its adapter. Example: pager 1 with 7 rows gives 7 < 10, so
     * setFinished(true) is called and load-more is disabled.
     */
    private void loadAllProducts() {
        productMode = 0;
        allProductRecyclerView.setLoadingMoreEnabled(true);
        allProductRecyclerView.setVisibility(View.VISIBLE);
        otherProductRecyclerView.setVisibility(View.GONE);
        allProducts = DataSupport.where("parentId=?", firstCateId)
                .order("id")
                .limit(pager * 10)
                .find(CacheProductAll.class);
        allProductAdapter.setProducts(allProducts);
        UtilLog.debug("setAllProductDate   pager =" + pager + ",first_cate_id = " + firstCateId + ",UtilList.getCount(cacheProductAllList)=" + UtilList.getCount(allProducts) + ",pager * 10 = " + pager * 10
        );
        if (UtilList.getCount(allProducts) > 0) {
            if (UtilList.getCount(allProducts) < pager * 10) {
                UtilLog.debug("UtilList.getCount(cacheProductAllList) < pager * 10");
                disableAllLoadMore();
                allProductAdapter.setFinished(true);
            } else {
                UtilLog.debug(" else {   UtilList.getCount(cacheProductAllList) < pager * 10");
                allProductAdapter.setFinished(false);
                allProductRecyclerView.loadMoreComplete();
            }

        }
    }

    /**
     * 左侧一级分类的点击事件
     *
     * @param holder
     */
    @Override
    public void onCateClick(FirstCateRecyclerViewAdapter.ViewHolder holder) {
        UtilLog.error("mFirstCateAdapter:layout" + String.valueOf(holder.getLayoutPosition()));
        UtilLog.error("mFirstCateAdapter:now" + String.valueOf(holder.getPosition()));
        UtilLog.error("mFirstCateAdapter:now" + String.valueOf(holder.getAdapterPosition()));
        UtilLog.error("mFirstCateAdapter:old" + String.valueOf(holder.getOldPosition()));
        firstCateAdapter.setSelectedPosition(holder.getAdapterPosition());
        firstCateAdapter.notifyDataSetChanged();
        if (UtilList.getCount(firstCategories) > 0) {
            // The holder's position indexes firstCategories, which is the list the adapter was
            // given in loadFirstCategory.
            firstCateId = String.valueOf(firstCategories.get(holder.getPosition()).getmId());
            JiaBianServicesDispatcher.startCategorySecondService(getContext(), firstCateId);
        }
    }

    /**
     * 右侧二级分类的点击事件
     *
     * @param holder
     */
    @Override
    public void onCateClick(SecondCateRecyclerViewAdapter.ViewHolder holder) {
        pager = 1;
        //下边2句是改变二级分类的适配器中的选择界面的
        secondCateAdapter.setSelectedIndex(holder.getAdapterPosition());
        secondCateAdapter.notifyDataSetChanged();
        if (UtilList.getCount(secondCategories) > 0) {
            secondCateId = String.valueOf(secondCategories.get(holder.getPosition()).getmId());
            UtilLog.debug("second_cate_id:" + secondCateId + "first_cate_id:" + firstCateId);
            if (holder.getPosition() != 0) {
                JiaBianServicesDispatcher.startProductOtherService(getContext(), JiaBianApplication.userInfo.getUserId(), shopId, secondCateId, String.valueOf(pager));
            } else {
                JiaBianServicesDispatcher.startProductAllService(getContext(), JiaBianApplication.userInfo.getUserId(), shopId, firstCateId, String.valueOf(pager));
            }
        }
    }

    /**
     * Ends the running load-more indicator before disabling it, so the footer does not stay in its
     * loading state.
     */
    private void disableAllLoadMore() {
        allProductRecyclerView.loadMoreComplete();
        allProductRecyclerView.setLoadingMoreEnabled(false);
    }

    private void disableOtherLoadMore() {
        otherProductRecyclerView.loadMoreComplete();
        otherProductRecyclerView.setLoadingMoreEnabled(false);
    }

    /**
     * 下拉刷新的回调
     * c()  d()  这2个方法都是 实现的 LoadingListener这个接口中的方法
     */
    @Override
    public void onRefresh() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                allProductRecyclerView.refreshComplete();
                otherProductRecyclerView.refreshComplete();
            }
        }, 1000);
    }

    /**
     * 上拉加载更多的回调
     */
    @Override
    public void onLoadMore() {
        pager++;
        UtilLog.debug("onLoadMore() pager++ =" + pager);
        if (productMode == 0) {
            UtilLog.debug("onLoadMore() serviceAll" + pager);
            JiaBianServicesDispatcher.startProductAllService(getContext(), JiaBianApplication.userInfo.getUserId(), shopId, firstCateId, String.valueOf(pager));
        } else {
            UtilLog.debug("onLoadMore() serviceOther" + pager);
            JiaBianServicesDispatcher.startProductOtherService(getContext(), JiaBianApplication.userInfo.getUserId(), shopId, secondCateId, String.valueOf(pager));
        }
    }

    @Override
    protected void onReceive(Intent intent) {
        super.onReceive(intent);
        // For the category and product actions, the boolean "status" extra tells success from
        // failure.
        switch (intent.getAction()) {
            //店铺的信息数据下载完成
            case "GET_SHOP_INFO_SUCCESS": {
                if (intent.getBooleanExtra("status", false)) {
                    loadFirstCategory();
                } else {
                    UtilLog.error("GET_SHOP_INFO_SUCCESS 没有获取到店铺的信息");
                }
            }
            break;
            //二级分类下载完成
            case "GET_SECOND_CATE_INFO_SUCCESS": {
                if (intent.getBooleanExtra("status", false)) {
                    loadSecondCategory();
                } else {
                    UtilLog.error("GET_SECOND_CATE_INFO_SUCCESS 没有获取到二级分类信息");
                }
            }
            break;
            //其他分类的商品下载完成
            case "GET_PRODUCT_OTHER_INFO_SUCCESS": {
                if (intent.getBooleanExtra("status", false)) {
                    UtilLog.error("GET_PRODUCT_OTHER_INFO_SUCCESS 获取到其他分类商品信息");
                    // On success the list is read back from the cache that the service has just
                    // updated.
                    loadOtherProducts();
                } else {
                    UtilLog.error("GET_PRODUCT_OTHER_INFO_SUCCESS 没有获取到其他分类商品信息");
                    // On failure the cached rows are still shown. Load-more is disabled afterwards
                    // because loadOtherProducts turns it back on, and this stops further page
                    // requests.
                    loadOtherProducts();
                    disableOtherLoadMore();
                }
            }
            break;
            //所有商品下载完成
            case "GET_PRODUCT_ALL_INFO_SUCCESS": {
                if (intent.getBooleanExtra("status", false)) {
                    UtilLog.error("GET_PRODUCT_ALL_INFO_SUCCESS 获取到全部分类商品信息");
                    loadAllProducts();
                } else {
                    UtilLog.error("GET_PRODUCT_ALL_INFO_SUCCESS 没有获取到全部分类商品信息");
                    // Same order as the other-products failure case: load the cached rows first,
                    // then disable load-more.
                    loadAllProducts();
                    disableAllLoadMore();
                }
            }
            break;
            //加入商品到购物车的消息
            case "PRODUCT_ADD_CHANGE_SUCCESS": {
                UtilLog.debug("case BroadCastManager.PRODUCT_ADD_CHANGE_SUCCESS:");
                // Here "status" is a result code string, not a boolean.
                String stringExtra = intent.getStringExtra("status");
                if (UtilString.isNotBlank(stringExtra)) {
                    if (CstJiaBian.CODE_2000.equals(stringExtra)) {
                        // The sheet is closed only for items with attributes whose request carried
                        // this screen's "newShop" tag.
                        if (intent.getBooleanExtra("isHaveAttr", false)) {
                            if ("newShop".equals(intent.getStringExtra("tag"))) {
                                handler.sendEmptyMessage(MSG_ADD_CART_SUCCESS);
                                UtilLog.debug("NewShopActivity  intent.getBooleanExtra(CstJiaBian.KEY_NAME.IS_HAVE_ATTR, false");
                            }
                        }
                        // Every successful add schedules a cart refresh 150 ms later through the
                        // handler, whatever the tag.
                        handler.sendEmptyMessageDelayed(MSG_UPDATE_SHOP_CART, 150);

                    } else if (CstJiaBian.CODE_5007.equals(stringExtra)) {
                        //库存不足   加入购物车失败！
                        ToastUtil.showToast("库存不足！");
                    } else {
                        // Codes other than the success and out-of-stock codes show a generic
                        // failure toast. A blank code shows nothing.
                        ToastUtil.showToast("加入购物车失败！");
                    }
                }
            }
            break;
            case "PRODUCT_REDUCE_CHANGE_SUCCESS": {
                // A reduce refreshes the cart straight away, with no delay.
                JiaBianServicesDispatcher.startNewOneShopCartService(getContext(), JiaBianApplication.userInfo.getUserId());
            }
            break;
            case "UPDATE_SHOP_CART_INFO_SUCCESS": {
                if (intent.getBooleanExtra("status", false)) {
                    // Only the list that productMode marks as visible is redrawn.
                    if (productMode == 0) {
                        UtilLog.debug("UPDATE_SHOP_CART_INFO_SUCCESS:  if (mCatePosition == 0) {");
                        allProductAdapter.notifyDataSetChanged();
                    } else {
                        UtilLog.debug("UPDATE_SHOP_CART_INFO_SUCCESS:  else            (mCatePosition == 0) {");
                        otherProductAdapter.notifyDataSetChanged();
                    }
                }
            }
            break;

            //登录成功后
            case "LOGIN_SUCCESS": {
                // After login, the user's collection list is requested.
                JiaBianServicesDispatcher.startCollectionProductListService(getContext(), JiaBianApplication.userInfo.getUserId());

            }
            break;
            case "COLLECTION_PRODUCT": {
                allProductAdapter.notifyDataSetChanged();
                otherProductAdapter.notifyDataSetChanged();
            }
            break;
            case "PRODUCT_COLLECTION_CHANGE_SUCCESS": {
                allProductAdapter.notifyDataSetChanged();
                otherProductAdapter.notifyDataSetChanged();
            }
            break;
            default:
                break;
        }
    }

    /*****************************************************************  弹出商品属性的属性选择    *****************************************************************/
    private void buildAttributeView(String jsonAttrs) {
        LinearLayout layout_squ_group_center = (LinearLayout) squView.findViewById(R.id.squ_group_center);
        // squView is reused between products, so groups left from the previous product are removed
        // first.
        layout_squ_group_center.removeAllViews();
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(jsonAttrs);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        Iterator<String> keys = jsonObject.keys();
        //商品属性的key  颜色 大小
        ArrayList<String> keyList = new ArrayList<>();
        while (keys.hasNext()) {
            keyList.add(String.valueOf(keys.next()));
        }
        //这里给拿到的Key  商品属性 按中文排序
        Collections.sort(keyList, Collator.getInstance(Locale.CHINA));
        for (int i = 0; i < keyList.size(); i++) {
            // opt returns the raw value, so a non-string value is shown as its text form.
            String value = String.valueOf(jsonObject.opt(keyList.get(i)));
            TextView styleLable = new TextView(getContext());
            styleLable.setHeight(DensityUtils.dip2px(getContext(), 30));
            styleLable.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            styleLable.setText(keyList.get(i));
            styleLable.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            // An empty value string splits into a single empty tag.
            final String[] products = value.split(",");
            final String key = keyList.get(i);
            final LayoutInflater inflater = LayoutInflater.from(getContext());

            final TagFlowLayout tagFlowLayout = new TagFlowLayout(getContext());
            // Allows one selected tag per attribute group.
            tagFlowLayout.setMaxSelectCount(1);
            tagFlowLayout.setAdapter(new TagAdapter<String>(products) {
                @Override
                public View getView(FlowLayout parent, int position, String attribute) {
                    TextView tv = (TextView) inflater.inflate(R.layout.squ_tv, tagFlowLayout, false);
                    tv.setText(attribute);
                    return tv;
                }
            });
            // Marks tag 0 as selected, which matches the default value stored for this key at the
            // end of the loop.
            tagFlowLayout.getAdapter().setSelectedList(new int[]{0});
            tagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent) {
                    // The captured key and products array tie each click to its own group's entry
                    // in the map.
                    attributeSelections.put(key, products[position]);
                    return true;
                }
            });

            layout_squ_group_center.addView(styleLable);
            layout_squ_group_center.addView(tagFlowLayout);

            //规格的默认值选第一个
            attributeSelections.put(keyList.get(i), products[0]);
        }
        // Called only after every group has been added, so the sheet opens fully built.
        bottomSheetLayout.showWithSheetView(squView);
    }

    /**
     * Opens the attribute sheet for a product, or the login screen when the user id is "0".
     * Selections from an earlier product are cleared before the new groups write their defaults.
     */
    private void showProductSquare(String url, String name, String desc, String priceNow, String priceReal, String productAttrs) {
        if (JiaBianApplication.userInfo.getUserId().equals("0")) {
            JiaBianDispatcher.openPasswordLogin(getContext());
        } else {
            //每次点击都把规格的初始值清空
            attributeSelections.clear();
            // Glide shows a placeholder while loading and a thumbnail at 0.1 of the full size.
            Glide.with(this).load(url).crossFade().placeholder(R.mipmap.icon_not_loading_image).thumbnail(0.1f).into(squIcon);
            squName.setText(name);
            squDesc.setText("");
            squPriceNow.setText(priceNow);
            squPriceReal.setText(priceReal);
            //加删除线
            squPriceReal.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            squDesc.setText(desc);
            buildAttributeView(productAttrs);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            //home_Activity的浮动栏
            case R.id.float_bar:
                JiaBianDispatcher.openShopCart(getContext());
                break;
            case R.id.tv_search_product: {
                JiaBianDispatcher.openSearch(getContext());
            }

            break;

            //进入店铺与导购对话
            case R.id.shop_top_bar_chat: {
                if (!JiaBianApplication.userInfo.getUserId().equals("0")) {
                    // Chat opens only for a logged-in user; a user id of "0" is sent to the login
                    // screen.
                    JiaBianDispatcher.startPrivateChat(getActivity(), String.valueOf(13), "示例直营客服");
                } else {
                    JiaBianDispatcher.openPasswordLogin(getContext());
                }
            }
            break;
            case R.id.squ_closed: {
                if (bottomSheetLayout != null && bottomSheetLayout.isSheetShowing()) {
                    bottomSheetLayout.dismissSheet();
                }
            }
            break;
            case R.id.squ_buy: {
                UtilLog.debug("squ_buy");
                if (selectedProductId != "0") {
                    // Looks for a cart row with the same product and the same serialized
                    // attributes. If one exists, its cartId is sent with the add request;
                    // otherwise an empty cartId is sent. The "newShop" tag lets onReceive close
                    // the sheet on success.
                    NewOneShopCart newOneShopCart = DataSupport.where("prodId=? and prodAttributes=?", String.valueOf(selectedProductId), StringUtils.mapToString(attributeSelections)).findFirst(NewOneShopCart.class);
                    if (newOneShopCart != null) {
                        UtilLog.debug("newOneShopCart != null");
                        int cartId = newOneShopCart.getCartId();
                        JiaBianServicesDispatcher.startProductAddService(getContext(), JiaBianApplication.userInfo.getUserId(), selectedProductId, StringUtils.mapToString(attributeSelections), String.valueOf(cartId), "newShop");

                    } else {
                        UtilLog.debug("newOneShopCart == null");
                        JiaBianServicesDispatcher.startProductAddService(getContext(), JiaBianApplication.userInfo.getUserId(), selectedProductId, StringUtils.mapToString(attributeSelections), "", "newShop");
                    }
                }
            }
            break;
            default:
                break;
        }
    }

    /*********************************************************************************
     * 全部商品列表的点击回调
     **********************************************************************************/
    @Override
    public void onAddClick(CacheProductAll product) {
        //友盟统计
        MobclickAgent.onEvent(getContext(), "prodAdd");
        // Stored before the sheet opens, so that the buy button knows which product to add.
        selectedProductId = String.valueOf(product.getmId());
        // A product with a non-empty attribute string goes through the sheet. Any other product is
        // added directly with empty attributes and an empty cartId.
        if (product.getmProdAttribute() != null && product.getmProdAttribute().length() > 0) {
            showProductSquare(product.getmProdImg() + "?imageView2/1/w/150/h/150",
                    product.getmProdName(),
                    "",
                    String.valueOf(product.getmPriceNow()),
                    String.valueOf(product.getmPriceReal()),
                    product.getmProdAttribute()
            );
        } else {
            UtilLog.debug("onAllProductAdd userId=" + JiaBianApplication.userInfo.getUserId());
            JiaBianServicesDispatcher.startProductAddService(getContext(), JiaBianApplication.userInfo.getUserId(), String.valueOf(product.getmId()), "", "", "newShop");
        }
    }

    /**
     * 全部底部列表的减法
     *
     * @param product
     */
    @Override
    public void onReduceClick(CacheProductAll product) {
        NewOneShopCart carts = DataSupport.where("prodId=? and busUserId=?", String.valueOf(product.getmId()), JiaBianApplication.userInfo.getUserId()).findFirst(NewOneShopCart.class);
        // At quantity 1 the reduce request removes the item. Its checked-state row for that cartId
        // is deleted locally first. The cart row is looked up by product id and the current user, so
        // with several attribute rows the first match is used.
        if (carts.getProdNum() == 1) {
            AllCheckProduct allCheckProduct = DataSupport.where("cartId=?", String.valueOf(carts.getCartId())).findFirst(AllCheckProduct.class);
            if (allCheckProduct != null) {
                DataSupport.deleteAll(AllCheckProduct.class, "cartId=?", String.valueOf(carts.getCartId()));
            }
        }
        // Sends the reduce request with empty attribute and cart id arguments. The
        // PRODUCT_REDUCE_CHANGE_SUCCESS handler then reloads the cart.
        JiaBianServicesDispatcher.startProductReduceService(getContext(), JiaBianApplication.userInfo.getUserId(), String.valueOf(product.getmId()), "", "");
    }

    /**
     * 全部商品列表的其他点击回调
     *
     * @param productId
     */
    @Override
    public void onItemClick(String productId) {
        // Opens the product detail screen for the tapped item.
        JiaBianDispatcher.openProduct(getContext(), productId);
    }

    /*********************************************************************************
     * 全部商品列表的收藏点击回调
     **********************************************************************************/
    @Override
    public void onAllProductCollectionClick(String proId) {
        // Sends a collection request for this user and product. The
        // PRODUCT_COLLECTION_CHANGE_SUCCESS handler redraws both lists.
        JiaBianServicesDispatcher.startProductCollectionService(getContext(), JiaBianApplication.userInfo.getUserId(), proId);
    }

    @Override
    public void onCollectionClick(String proId) {
        // Same collection request as above, triggered from the single-category list.
        JiaBianServicesDispatcher.startProductCollectionService(getContext(), JiaBianApplication.userInfo.getUserId(), proId);
    }

    /*********************************************************************************
     * 其他商品列表的点击回调
     **********************************************************************************/
    @Override
    public void onAddToCart(CacheProductOther product) {
        //友盟统计
        MobclickAgent.onEvent(getContext(), "prodAdd");
        // Follows the same steps as onAddClick, for rows of the single-category list.
        selectedProductId = String.valueOf(product.getmId());
        if (product.getmProdAttribute() != null && product.getmProdAttribute().length() > 0) {
            showProductSquare(product.getmProdImg() + "?imageView2/1/w/150/h/150",
                    product.getmProdName(),
                    "",
                    String.valueOf(product.getmPriceNow()),
                    String.valueOf(product.getmPriceReal()),
                    product.getmProdAttribute()
            );
        } else {
            JiaBianServicesDispatcher.startProductAddService(getContext(), JiaBianApplication.userInfo.getUserId(), String.valueOf(product.getmId()), "", "", "newShop");
        }
    }

    /**
     * 其他列表底部的减法处理
     *
     * @param product
     */
    @Override
    public void onReduceClick(CacheProductOther product) {
        // Same cart lookup and checked-row cleanup as the CacheProductAll variant, applied to the
        // single-category list.
        NewOneShopCart carts = DataSupport.where("prodId=? and busUserId=?", String.valueOf(product.getmId()), JiaBianApplication.userInfo.getUserId()).findFirst(NewOneShopCart.class);
        if (carts.getProdNum() == 1) {
            AllCheckProduct allCheckProduct = DataSupport.where("cartId=?", String.valueOf(carts.getCartId())).findFirst(AllCheckProduct.class);
            if (allCheckProduct != null) {
                DataSupport.deleteAll(AllCheckProduct.class, "cartId=?", String.valueOf(carts.getCartId()));
            }
        }
        JiaBianServicesDispatcher.startProductReduceService(getContext(), JiaBianApplication.userInfo.getUserId(), String.valueOf(product.getmId()), "", "");
    }

    @Override
    public void onProductClick(String productId) {
        // Opens the product detail screen from the single-category list.
        JiaBianDispatcher.openProduct(getContext(), productId);
    }


}
