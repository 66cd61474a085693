/*
 * Shows one shop's catalogue from the local LitePal database and a bottom-sheet shopping cart.
 * First-level categories sit in a vertical list and second-level categories in a horizontal strip.
 * Products appear in one of two paged XRecyclerViews that share one area: one for rows with only a
 * first-level category, one for rows under a second-level category. Cart and category requests go
 * out through JiaBianServicesDispatcher, and their results arrive as broadcast actions handled in
 * onReceive, which rereads the database and refreshes adapters and the total. first_cate,
 * second_cate, pager and mCatePosition are shared by all handlers and decide which query runs and
 * which list is shown.
 */
package com.obdedor.JiaBianSupermarket.ui.fragment;

import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flipboard.bottomsheet.BottomSheetLayout;
import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.system.cache.AllProduct;
import com.obdedor.JiaBianSupermarket.system.cache.CartProduct;
import com.obdedor.JiaBianSupermarket.system.cache.CategoryFirst;
import com.obdedor.JiaBianSupermarket.system.cache.CategorySecond;
import com.obdedor.JiaBianSupermarket.system.cache.Product;
import com.obdedor.JiaBianSupermarket.system.cache.ShoppingCartShop;
import com.obdedor.JiaBianSupermarket.system.data.cache.CacheProductAll;
import com.obdedor.JiaBianSupermarket.system.data.cache.CacheProductOther;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianApplication;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianDispatcher;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianServicesDispatcher;
import com.obdedor.JiaBianSupermarket.system.global.ToastUtil;
import com.obdedor.JiaBianSupermarket.ui.adapter.AllProductCateRecyclerViewAdapter;
import com.obdedor.JiaBianSupermarket.ui.adapter.FirstCateRecyclerViewAdapter;
import com.obdedor.JiaBianSupermarket.ui.adapter.ProductCateRecyclerViewAdapter;
import com.obdedor.JiaBianSupermarket.ui.adapter.SecondCateRecyclerViewAdapter;
import com.obdedor.JiaBianSupermarket.ui.adapter.ShoppingCartRecyclerViewAdapter;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.torbeno.android.agm.lib.base.utils.UtilList;
import com.torbeno.android.agm.lib.base.utils.UtilLog;
import com.torbeno.android.agm.lib.ui.base.defaults.fragment.BaseFullFragment;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * The adapters call back into this fragment through the listener interfaces it implements, and
 * both product lists report pull-to-refresh and load-more through XRecyclerView.LoadingListener.
 */
public class ProductListFragment extends BaseFullFragment implements View.OnClickListener,
        FirstCateRecyclerViewAdapter.OnFirstCateClickListener,
        SecondCateRecyclerViewAdapter.OnSecondCateClickListener,
        AllProductCateRecyclerViewAdapter.OnAllProductClickListener,
        ProductCateRecyclerViewAdapter.OnProductClickListener,
        ShoppingCartRecyclerViewAdapter.OnCartProductClickListener,
        XRecyclerView.LoadingListener {

    /**
     * Shop id used in every category and product query, in product detail navigation and in cart
     * count changes.
     */
    private String shopId = "79";

    /**
     * "0" means no user is logged in; each login check compares against it and opens the password
     * login page instead.
     */
    private String userId = "0";


    private List<CategoryFirst>    mFirstCateList;// 第一级分类数据

    private List<CategorySecond>   mSecondCateList;// 第二级分类数据

    private List<Product>          mProductList;//商品数据

    private List<AllProduct> mAllProductList;//无二级目录的商品数据

    private List<ShoppingCartShop> mShoppingCartShopsList;//购物车店铺

    /**
     * One-based page number; each page holds 10 rows, so pager 3 starts at offset 20.
     */
    private int    pager     = 1;

    /**
     * First-level category id; stays "0" until a category is loaded or clicked.
     */
    private String first_cate  = "0";

    /**
     * Second-level category id; product rows with secondCateId=0 belong to the first-level-only
     * list instead.
     */
    private String second_cate = "0";

    /**
     * 0 means the first-level-only list is showing, 1 means the second-level list; onReceive uses
     * it to pick which list to reread.
     */
    private int mCatePosition = 0;

    /**
     * Cart total, rebuilt from zero by calculatorMoney each time the cart list changes.
     */
    private BigDecimal mCountMoney = new BigDecimal("0");

    private LinearLayout payBottom;

    private View bottomView;

    private View   footerView;

    private TextView clear;

    private TextView pay;

    private TextView totalMoney;

    /**
     * Hosts bottomView, the inflated cart layout, as a sheet over the fragment.
     */
    private BottomSheetLayout bottomSheetLayout;

    private AllProductCateRecyclerViewAdapter allProductAdapter;

    private ProductCateRecyclerViewAdapter productAdapter;

    private FirstCateRecyclerViewAdapter firstAdapter;

    private SecondCateRecyclerViewAdapter secondAdapter;

    private ShoppingCartRecyclerViewAdapter shoppingCartAdapter;

    private RecyclerView cate_first;
    private RecyclerView cate_second;
    private XRecyclerView cate_product;
    private XRecyclerView cate_shopCart;
    private XRecyclerView cate_all_product;

    @Override
    protected void initLayout() {
        // Supplies the content layout in which every findContentViewById call in initView looks.
        inflateContent(R.layout.fragment_product_list);
    }

    @Override
    protected void initView() {

        //注册消息广播
        registerAction("GET_PRODUCT_CART_INFO_SUCCESS");
        registerAction("GET_SECOND_CATE_INFO_SUCCESS");
        registerAction("CHANGE_PRODUCT_COUNT_SUCCESS");
        registerAction("CLEAR_SHOPPING_CART_SUCCESS");
        // Each action registered here has a case in onReceive, where its result is handled.
        registerAction("UPDATE_SHOP_CART_INFO_SUCCESS");

        //得到登录用户
        userId = JiaBianApplication.userInfo.getUserId();


        //底部布局控件
        totalMoney = (TextView) findContentViewById(R.id.shop_cart_bottom_price);
        pay = (TextView) findContentViewById(R.id.shop_cart_bottom_pay);
        // The pay button and the bottom bar both go to onClick, which tells them apart by view id.
        pay.setOnClickListener(this);
        payBottom = (LinearLayout) findContentViewById(R.id.shop_cart_bottom);
        payBottom.setOnClickListener(this);

        //查询分类布局的控件
        cate_first = (RecyclerView) findContentViewById(R.id.product_list_cate_first);
        cate_second = (RecyclerView) findContentViewById(R.id.product_list_cate_second);

        // bottomSheetLayout is the container that showBottomShopCart opens and closes.
        bottomSheetLayout = (BottomSheetLayout) findContentViewById(R.id.bottomSheetLayout);


        //底部
        footerView = LayoutInflater.from(getContext()).inflate(R.layout.layout_category_bottom, null);


        //初始化数据
        mProductList = new ArrayList<>();
        // Both lists must exist before any click, because clearProduct clears them
        // unconditionally.
        mAllProductList = new ArrayList<>();

        // The cart is requested only for a logged-in user; its result arrives as
        // GET_PRODUCT_CART_INFO_SUCCESS.
        if (!JiaBianApplication.userInfo.getUserId().equals("0")) {
            JiaBianServicesDispatcher.serviceShoppingCart(getContext(), String.valueOf(userId));
        }
        //初始化布局
        initShopCartCate();
        // initFirstCate only records the first category id; no products are queried until a
        // category is clicked or second-level categories arrive by broadcast.
        initFirstCate();
        initAllProductList();
        initProductList();
    }

    /**
     * 获取用户信息，未登录时跳转到登录页并返回null
     */
    private String getUserId() {
        // Reads the current login afresh so a login made since the last call is seen.
        userId = JiaBianApplication.userInfo.getUserId();
        if (userId.equals("0")) {
            // Callers get null in this case and must decide whether to go on.
            JiaBianDispatcher.openPasswordLogin(getContext());
            return null;
        } else {
            return userId;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // When logged in, initView runs again on every start, rebuilding adapters and re-reading
        // categories so a login made elsewhere applies on return.
        userId = JiaBianApplication.userInfo.getUserId();

        if (!userId.equals("0")) {
            initView();
        }
    }

    private void initAllProductList() {
        //构建产品列表
        cate_all_product = (XRecyclerView) findContentViewById(R.id.allProduct_list_cate_product);
        allProductAdapter = new AllProductCateRecyclerViewAdapter(getContext());
        allProductAdapter.setClickListener(this);
        cate_all_product.setLayoutManager(new LinearLayoutManager(getContext()));
        cate_all_product.setLoadingMoreProgressStyle(22);
        cate_all_product.setRefreshProgressStyle(7);
        cate_all_product.setArrowImageView(R.drawable.icon_down_gray);
        cate_all_product.setLoadingMoreEnabled(true);//可以上拉加载更多
        cate_all_product.setLoadingListener(this);
        cate_all_product.setAdapter(allProductAdapter);
        // This list starts visible while cate_product starts hidden; setCateProductPadding and
        // setCateAllProductPadding swap them.
        cate_all_product.setVisibility(View.VISIBLE);
    }

    private void initProductList() {
        //构建产品列表
        cate_product = (XRecyclerView) findContentViewById(R.id.product_list_cate_product);
        cate_product.setLayoutManager(new LinearLayoutManager(getContext()));
        cate_product.setLoadingMoreProgressStyle(22);
        cate_product.setRefreshProgressStyle(7);
        cate_product.setArrowImageView(R.drawable.icon_down_gray);
        cate_product.setLoadingMoreEnabled(true);//可以上拉加载更多
        cate_product.setLoadingListener(this);
        productAdapter = new ProductCateRecyclerViewAdapter(getContext());
        productAdapter.setOnProductClickListener(this);
        cate_product.setAdapter(productAdapter);
        cate_product.setVisibility(View.GONE);
    }

    private void initShopCartCate() {
        //构建底部购物车弹窗
        bottomView = LayoutInflater.from(getContext()).inflate(R.layout.layout_shopping_cart, null);
        // The cart list and clear button live in bottomView, not in the fragment layout, so they
        // are found from that view.
        cate_shopCart = (XRecyclerView) bottomView.findViewById(R.id.shopping_cart_list);
        clear = (TextView) bottomView.findViewById(R.id.shopping_cart_clear);
        clear.setOnClickListener(this);
        shoppingCartAdapter = new ShoppingCartRecyclerViewAdapter(getContext());
        shoppingCartAdapter.setmOnCartProductClickListener(this);
        cate_shopCart.setLayoutManager(new LinearLayoutManager(getContext()));
        cate_shopCart.setAdapter(shoppingCartAdapter);

    }

    private void initFirstCate() {
        /*********************************************************first*********************************************/
        //从数据库中查找店铺信息
        mFirstCateList = DataSupport.where("shopId=?", shopId).find(CategoryFirst.class);
        //创建RecycleView
        cate_first.setLayoutManager(new LinearLayoutManager(getContext()));
        //第一步  创建适配器
        firstAdapter = new FirstCateRecyclerViewAdapter(getContext());
        //第二步 设置监听
        firstAdapter.setOnCateClickListener(this);
        //第五步 完成绑定
        cate_first.setAdapter(firstAdapter);
        //默认第一个数据
        initFirstDefaultDate();
    }

    private void initFirstDefaultDate() {
        // With no first-level rows this is skipped and first_cate is not changed.
        if (UtilList.getCount(mFirstCateList) > 0) {
            first_cate = String.valueOf(mFirstCateList.get(0).getCateId());//得到第一级目录的ID
        }
    }

    /**
     * 设置二级分类
     */
    private void initSecondCate() {
        /*********************************************************second*********************************************/
        //从数据库中查找店铺信息
        mSecondCateList = DataSupport.where("shopId=? and firstCateId=?", shopId, first_cate).order("cateId ").find(CategorySecond.class);
        //创建RecycleView
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        // Horizontal so the second-level categories form a strip across the screen.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        cate_second.setLayoutManager(linearLayoutManager);
        //第一步  创建适配器
        secondAdapter = new SecondCateRecyclerViewAdapter(getContext());
        cate_second.setAdapter(secondAdapter);
        //第二步 设置监听
        secondAdapter.setClickListener(this);
        //默认第一个数据
        initSecondDefaultDate();
    }

    private void initSecondDefaultDate() {
        // With at least one second-level row, the first one is selected and the product lists are
        // emptied and reset to page 1.
        if (UtilList.getCount(mSecondCateList) > 0) {
            second_cate = String.valueOf(mSecondCateList.get(0).getCateId());//得到第二级目录的ID
            showWaitingDialog(true);//设置等待
            clearProduct();
        }
    }


    /**
     * 初始化产品分类
     */
    private void initProductCate() {
        // Makes the second-level list the visible one before it is filled.
        setCateProductPadding();

        int count = 10;
        // Offset of the current page, e.g. pager 2 gives (2 - 1) * 10 = 10.
        int offset = (Integer.valueOf(pager) - 1) * count;

        // One page of rows that have no first-level id and belong to second_cate, ordered by id so
        // pages don't overlap.
        List<Product> productList = DataSupport.where("firstCateId=0 and secondCateId=? and shopId=?", second_cate, shopId).order("id").limit(10).offset(offset).find(Product.class);
        mProductList.addAll(productList);
        // A page shorter than 10 is the last one, e.g. 7 rows; load-more is then switched off
        // until clearProduct turns it back on.
        if (UtilList.getCount(productList) < 10) {
            //加载完了设置底部
            cate_product.loadMoreComplete();
            cate_product.setLoadingMoreEnabled(false);
        } else {
            cate_product.loadMoreComplete();
        }
    }

    /**
     * 刷新产品分类
     */
    private void refreshProductCate() {
        // Rereads every page loaded so far in one query, e.g. pager 3 reads up to 30 rows, so
        // counts changed in the database show up.
        List<Product> productList = DataSupport.where("firstCateId=0 and secondCateId=? and shopId=?", second_cate, shopId).order("id").limit(pager * 10).find(Product.class);
        // The list is replaced rather than appended, so rows are not doubled.
        mProductList = productList;
        // The short-page test compares every row read with the number of rows requested.
        if (UtilList.getCount(productList) < pager * 10) {
            //加载完了设置底部
            cate_product.loadMoreComplete();
            cate_product.setLoadingMoreEnabled(false);
        } else {
            cate_product.loadMoreComplete();
        }
    }

    /**
     * 初始化分类无二级目录数据
     */
    private void initAllProductCate() {
        /********************************************************init allProduct**************************************/
        setCateAllProductPadding();

        int count = 10;
        // Same paging rule as initProductCate: pager 1 starts at 0, pager 4 at 30.
        int offset = (Integer.valueOf(pager) - 1) * count;

        UtilLog.error("从" + offset + "开始查数据");
        // Rows belonging to first_cate with no second-level category.
        List<AllProduct> AllProductList = DataSupport.where("firstCateId=? and secondCateId=0 and shopId=?", first_cate, shopId).order("id").limit(10).offset(offset).find(AllProduct.class);

        UtilLog.error("从数据库中共查到" + UtilList.getCount(AllProductList) + "条数据");
        mAllProductList.addAll(AllProductList);
        // Fewer than 10 rows ends paging for this category.
        if (UtilList.getCount(AllProductList) < 10) {
            //加载完了设置底部
            cate_all_product.loadMoreComplete();
            cate_all_product.setLoadingMoreEnabled(false);
        } else {
            cate_all_product.loadMoreComplete();
        }
    }


    /**
     * 刷新产品分类无二级目录
     */
    private void refreshAllProductCate() {
        // Reads pages 1 to pager at once, e.g. pager 2 reads up to 20 rows.
        List<AllProduct> AllProductList = DataSupport.where("firstCateId=? and secondCateId=0 and shopId=?", first_cate, shopId).order("id").limit(pager * 10).find(AllProduct.class);

        UtilLog.error("从数据库中共查到" + UtilList.getCount(AllProductList) + "条数据");
        // Replaced, not appended, as in refreshProductCate.
        mAllProductList = AllProductList;
        if (UtilList.getCount(AllProductList) < pager * 10) {
            //加载完了设置底部
            cate_all_product.loadMoreComplete();
            cate_all_product.setLoadingMoreEnabled(false);
        } else {
            cate_all_product.loadMoreComplete();
        }
    }

    /**
     * 更新底部购物车数据
     */
    private void refreshShopCartDate() {
        // Only a logged-in user's cart is requested; otherwise the login page opens.
        if (!userId.equals("0")) {
            JiaBianServicesDispatcher.serviceShopCart(getContext(), userId);
        } else {
            JiaBianDispatcher.openPasswordLogin(getContext());
        }
    }

    /**
     * 计算总金额
     */
    private void calculatorMoney() {
        // Reset to zero so repeated calls don't add onto the last total.
        mCountMoney = new BigDecimal("0");
        for (int i = 0; i < UtilList.getCount(mShoppingCartShopsList); i++) {
            ShoppingCartShop shopCart = mShoppingCartShopsList.get(i);
            List<CartProduct> cartProdList = shopCart.getCartProductList();
            for (int j = 0; j < cartProdList.size(); j++) {
                CartProduct cartProduct = cartProdList.get(j);
                // Adds price times quantity for each cart product of each shop, e.g. price 2.50
                // and count 3 add 7.50.
                mCountMoney = mCountMoney.add(new BigDecimal(cartProduct.getPriceNow()).multiply(new BigDecimal(cartProduct.getProdNum())));
            }
        }
        // Rounded half-up to two places only for display, e.g. 7.5 shows as ￥7.50; mCountMoney
        // keeps its full scale.
        totalMoney.setText("￥" + mCountMoney.setScale(2, BigDecimal.ROUND_HALF_UP));
        // compareTo returns 1 only for a total above zero, so an empty cart greys out and disables
        // pay.
        if (mCountMoney.compareTo(BigDecimal.ZERO) == 1) {
            pay.setBackgroundColor(getContext().getResources().getColor(R.color.common_system_title_color));
            pay.setEnabled(true);
        } else {
            pay.setBackgroundColor(getContext().getResources().getColor(R.color.common_translucent));
            pay.setEnabled(false);
        }
    }

    /**
     * 清空数据
     */
    private void clearDate() {
        // Empties the in-memory list and deletes every row in both cart tables with no user
        // condition.
        mShoppingCartShopsList.clear();
        DataSupport.deleteAll(ShoppingCartShop.class);
        DataSupport.deleteAll(CartProduct.class);
    }

    /**
     * 展示购物车
     */
    private void showBottomShopCart() {
        // Asks for fresh cart data, but the decision below uses the list already loaded.
        refreshShopCartDate();
        // Toggles the sheet: closes it when open, opens it when closed, and does nothing while the
        // cart list is empty.
        if (UtilList.getCount(mShoppingCartShopsList) > 0 && bottomView != null) {
            if (bottomSheetLayout.isSheetShowing()) {
                // 关闭购物车
                bottomSheetLayout.dismissSheet();
            } else {
                bottomSheetLayout.showWithSheetView(bottomView);

            }
        }

    }

    private void setCateProductPadding() {
        // Hides the first-level-only list and shows the second-level list in its place.
        cate_all_product.setVisibility(View.GONE);
        cate_all_product.setPadding(0, 0, 0, 0);
        cate_product.setVisibility(View.VISIBLE);
    }

    private void setCateAllProductPadding() {
        // Reverse of setCateProductPadding: shows the first-level-only list.
        cate_product.setVisibility(View.GONE);
        cate_product.setPadding(0, 0, 0, 0);
        cate_all_product.setVisibility(View.VISIBLE);
    }


    @Override
    public void onCateClick(FirstCateRecyclerViewAdapter.ViewHolder holder) {
        // Resets pager to 1 and empties both lists before the new category loads.
        clearProduct();
        mCatePosition = 0;//重置当前是点击商品分类
        // The holder's position indexes mFirstCateList, the same list the adapter was built for.
        firstAdapter.setSelectedPosition(holder.getPosition());
        firstAdapter.notifyDataSetChanged();
        if (UtilList.getCount(mFirstCateList) > 0) {
            first_cate = String.valueOf(mFirstCateList.get(holder.getPosition()).getCateId());//得到第一级目录的ID
        }
        // Loads page 1 of the clicked category's rows that have no second-level category.
        initAllProductCate();

    }

    @Override
    public void onCateClick(SecondCateRecyclerViewAdapter.ViewHolder holder) {
        clearProduct();
        secondAdapter.setSelectedIndex(holder.getPosition());
        secondAdapter.notifyDataSetChanged();
        if (UtilList.getCount(mSecondCateList) > 0) {
            second_cate = String.valueOf(mSecondCateList.get(holder.getPosition()).getCateId());//得到第二级目录的ID
            // The first tab of the strip loads the first-level-only list for first_cate; any other
            // tab, e.g. index 2, sets mCatePosition to 1 and loads that second-level category.
            if (holder.getPosition() == 0) {
                showWaitingDialog(true);//设置等待
                mCatePosition = 0;//重置当前是点击商品分类
                initAllProductCate();
                showWaitingDialog(false);
            } else {
                showWaitingDialog(true);//设置等待
                mCatePosition = 1;
                initProductCate();
                showWaitingDialog(false);

            }
        }
    }


    @Override
    public void onRefresh() {
        // Ends the refresh indicator on both lists after one second without querying again.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < 15; i++) {

                }
                cate_product.refreshComplete();
                cate_all_product.refreshComplete();
            }
        }, 1000);
    }

    @Override
    public void onLoadMore() {
        UtilLog.error("cateposition" + mCatePosition);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Advances to the next page 20 ms after the load-more request.
                pager++;
                if (mCatePosition == 0) {
                }
                if (mCatePosition == 1) {
                }
            }
        }, 20);

    }

    /**
     * 清空产品
     */
    private void clearProduct() {
        // Turns load-more back on after a short page disabled it, and starts paging again from
        // page 1.
        cate_product.setLoadingMoreEnabled(true);
        cate_all_product.setLoadingMoreEnabled(true);
        pager = 1;
        mProductList.clear();
        mAllProductList.clear();
        // The adapters are checked for null before being notified of the emptied lists.
        if (allProductAdapter != null) {
            allProductAdapter.notifyDataSetChanged();
        }
        if (productAdapter != null) {
            productAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onAddClick(CacheProductAll productAll) {

    }

    @Override
    public void onReduceClick(CacheProductAll productAll) {

    }

    @Override
    public void onItemClick(String prodId) {
        UtilLog.error("跳转到商品详情:ID" + prodId);
        // Opens product detail for this shop with the clicked product id.
        JiaBianDispatcher.openProductWithShop(getContext(), prodId, shopId);
    }


    @Override
    public void onAddToCart(CacheProductOther cacheProductOther) {

    }

    @Override
    public void onReduceClick(CacheProductOther cacheProductOther) {

    }

    @Override
    public void onProductClick(String prodId) {
        JiaBianDispatcher.openProductWithShop(getContext(), prodId, shopId);

    }

    @Override
    public void onAllProductCollectionClick(String prodId) {

    }

    @Override
    public void onCollectionClick(String prodId) {

    }

    @Override
    public void onCartProductAdd(String prodId) {
        UtilLog.error("商品数量增加:ID" + prodId);
        // The last argument is "1" for add and "0" for reduce; without a login, getUserId opens
        // the login page and null is passed as the user id.
        JiaBianServicesDispatcher.serviceProductChange(getContext(), String.valueOf(shopId), prodId, getUserId(), String.valueOf(1));
    }

    @Override
    public void onCartProductReduce(String prodId) {
        UtilLog.error("商品数量减少:ID" + prodId);
        // Same request as onCartProductAdd with "0"; success comes back as
        // CHANGE_PRODUCT_COUNT_SUCCESS.
        JiaBianServicesDispatcher.serviceProductChange(getContext(), String.valueOf(shopId), prodId, getUserId(), String.valueOf(0));
    }

    @Override
    public void onCartProductItemClick(String prodId) {
        // Opens the same product detail page as the list items do.
        JiaBianDispatcher.openProductWithShop(getContext(), prodId, shopId);
    }


    @Override
    public void onClick(View v) {
        // The base class sees every click first.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.shop_cart_bottom:
                UtilLog.error("shop_cart_bottom");
                // This refreshes userId and opens the login page when it is "0"; nothing more is
                // done in that case.
                if (getUserId() == null) {
                    break;
                }
                // Rereads the second-level list up to the current page before toggling the cart
                // sheet.
                refreshProductCate();
                showBottomShopCart();
                break;
            case R.id.shop_cart_bottom_pay:
                // Checks the userId field as last read rather than calling getUserId.
                if (!"0".equals(String.valueOf(userId))) {
                    if (UtilList.getCount(mShoppingCartShopsList) > 0) {
                        // Only goes to order confirmation when at least one cart shop is loaded.
                        JiaBianDispatcher.openConfirmOrder(getContext(), String.valueOf(3), "");
                    } else {
                        ToastUtil.show("请先加购物车吧！");
                    }
                } else {
                    JiaBianDispatcher.openPasswordLogin(getContext());
                }
                break;
            case R.id.shopping_cart_clear:
                // The clear result comes back as CLEAR_SHOPPING_CART_SUCCESS with a status extra.
                JiaBianServicesDispatcher.serviceShoppingClear(getContext(), userId);
                break;
            default:
                break;
        }
    }


    @Override
    protected void onReceive(Intent intent) {
        super.onReceive(intent);
        // Every received action first hides the waiting dialog.
        showWaitingDialog(false);
        switch (intent.getAction()) {
            case "GET_PRODUCT_CART_INFO_SUCCESS":
                // ShoppingCartServices has stored the user's cart; the sheet and the total read it.
                mShoppingCartShopsList = DataSupport.where("userid=?", userId).find(ShoppingCartShop.class, true);
                // Passing true to find makes LitePal load each shop's CartProduct rows too, which
                // calculatorMoney iterates.
                shoppingCartAdapter.refresh(mShoppingCartShopsList);
                calculatorMoney();
                break;
            case "CLEAR_SHOPPING_CART_SUCCESS":
                // A false or missing status leaves the local cart untouched.
                if (intent.getBooleanExtra("status", false)) {
                    clearDate();
                    shoppingCartAdapter.refresh(mShoppingCartShopsList);
                    calculatorMoney();
                }
                break;
            case "GET_SECOND_CATE_INFO_SUCCESS":
                showWaitingDialog(false);//取消等待
                UtilLog.error("获取二级分类数据成功");
                // The second-level categories are assumed to be stored locally by the time this
                // action arrives.
                initSecondCate();
                break;
            case "CHANGE_PRODUCT_COUNT_SUCCESS":
                UtilLog.error("商品数量修改成功");
                //刷新产品列表
                if (mCatePosition == 0) {
                    refreshAllProductCate();
                    refreshShopCartDate();
                } else {
                    refreshProductCate();
                    refreshShopCartDate();
                }
                break;
            case "UPDATE_SHOP_CART_INFO_SUCCESS":
                showWaitingDialog(false);
                // On success only the visible list's adapter is notified.
                if (intent.getBooleanExtra("status", false)) {
                    if (mCatePosition == 0) {
                        allProductAdapter.notifyDataSetChanged();
                    } else {
                        productAdapter.notifyDataSetChanged();
                    }
                } else {
                    UtilLog.error("购物车刷新失败");
                }
                break;
            default:
                break;
        }
    }
}
