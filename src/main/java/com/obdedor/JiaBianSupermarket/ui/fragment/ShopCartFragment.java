/*
 * Shows the signed-in user's shopping cart from local LitePal tables and keeps a second table,
 * AllCheckProduct, of selected items, from which the total, checkout and delete are all built.
 * onRefresh and most broadcast handlers start the cart service, and UPDATE_SHOP_CART_INFO_SUCCESS
 * makes loadCartItems reread the user's NewOneShopCart rows. applyChooseAll then copies every
 * loaded item into AllCheckProduct unless lockChooseAll is set. cartItems must be loaded before
 * the add, reduce or select-all paths index into it. A user id of "0" counts as not logged in and
 * leads to the login screen instead of a request.
 */
package com.obdedor.JiaBianSupermarket.ui.fragment;

import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.system.cache.AllCheckProduct;
import com.obdedor.JiaBianSupermarket.system.cache.NewOneShopCart;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianApplication;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianDispatcher;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianServicesDispatcher;
import com.obdedor.JiaBianSupermarket.ui.activity.JiaBianHomeActivity;
import com.obdedor.JiaBianSupermarket.ui.adapter.ShopCartRecyclerViewAdapter;
import com.obdedor.JiaBianSupermarket.util.ToastUtil;
import com.obdedor.JiaBianSupermarket.widget.DividerItemDecoration;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.torbeno.android.agm.lib.base.utils.UtilList;
import com.torbeno.android.agm.lib.base.utils.UtilLog;
import com.torbeno.android.agm.lib.base.utils.UtilString;
import com.torbeno.android.agm.lib.ui.base.defaults.fragment.BaseCustomTopFragment;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.util.List;

import org.litepal.crud.DataSupport;

public class ShopCartFragment extends BaseCustomTopFragment implements ShopCartRecyclerViewAdapter.ShopCartChangeListener, XRecyclerView.LoadingListener {

    private XRecyclerView recyclerView;
    private ShopCartRecyclerViewAdapter adapter;
    private TextView priceView;
    private RelativeLayout cartLayout;
    private ImageView emptyView;
    /**
     * Recomputed only by updateTotalPrice from the AllCheckProduct rows; the pay button reads it
     * to decide whether anything is selected.
     */
    private BigDecimal totalPrice;

    /**
     * Replaced on every loadCartItems; onAdd and onReduce look up items here by the position the
     * adapter reports.
     */
    private List<NewOneShopCart> cartItems;  // 商品信息的集合

    /**
     * When true, updateCheckedProducts copies every cart item into AllCheckProduct; when false it
     * clears that table instead.
     */
    private boolean chooseAll = false;
    /**
     * Set after a successful delete so the next reload keeps the selection empty rather than
     * selecting everything; onResume clears it again.
     */
    private boolean lockChooseAll = false;
    private TextView titleView;

    @Override
    protected void initTop() {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.layout_shop_cart_top_new, null);
        // Delete and select-all live in the custom top bar but are handled by this fragment's
        // onClick.
        v.findViewById(R.id.shop_cart_delete).setOnClickListener(this);
        v.findViewById(R.id.tv_choose_all).setOnClickListener(this);
        titleView = (TextView) v.findViewById(R.id.tv_title);
        titleView.setText("购物车");
        setCustomView(v);
    }

    @Override
    public void onStart() {
        super.onStart();
        JiaBianHomeActivity jiaBianHomeActivity = (JiaBianHomeActivity) getActivity();
        jiaBianHomeActivity.setStatusBarTintEnabled(true);
        jiaBianHomeActivity.setStatusBarColor(getResources().getColor(R.color.status_bar_color));
    }

    @Override
    protected void initLayout() {
        inflateContent(R.layout.fragment_shop_cart);
    }

    @Override
    protected void initView() {
        // Each registered action is handled in onReceive; all but UPDATE_SHOP_CART_INFO_SUCCESS
        // can restart the cart service, and that one reloads the list.
        registerAction("UPDATE_SHOP_CART_INFO_SUCCESS");
        registerAction("CLEAR_SHOPPING_CART_SUCCESS");
        registerAction("PRODUCT_ADD_CHANGE_SUCCESS");
        registerAction("PRODUCT_REDUCE_CHANGE_SUCCESS");
        registerAction("PRODUCT_COLLECTION_CHANGE_SUCCESS");
        registerAction("DELETE_SHOP_CART_SUCCESS");
        registerAction("LOGIN_SUCCESS");

        recyclerView = (XRecyclerView) findContentViewById(R.id.shop_cart_list);
        priceView = (TextView) findContentViewById(R.id.shop_cart_price);
        cartLayout = (RelativeLayout) findContentViewById(R.id.rl_shop_cart_item);
        emptyView = (ImageView) findContentViewById(R.id.iv_shop_cart_empty);

        findContentViewById(R.id.shop_cart_pay).setOnClickListener(this);
        adapter = new ShopCartRecyclerViewAdapter(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        recyclerView.setLoadingMoreProgressStyle(22);
        recyclerView.setRefreshProgressStyle(7);
        recyclerView.setArrowImageView(R.drawable.icon_down_gray);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setLoadingListener(this);
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), 1));
        recyclerView.setAdapter(adapter);
        adapter.setChangeListener(this);
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.loadMoreComplete();
        // The dialog is hidden again by onRefresh's runnable and when
        // UPDATE_SHOP_CART_INFO_SUCCESS arrives.
        showWaitingDialog(true);
        onRefresh();
    }

    /**
     * 更新总价格文字显示
     */
    private void updateTotalPrice() {
        // Starts from zero on each call, so the total is rebuilt from the table, not adjusted from
        // its last value.
        totalPrice = new BigDecimal("0");
        // Reads every AllCheckProduct row, with no user filter.
        List<AllCheckProduct> allCheckProducts = DataSupport.findAll(AllCheckProduct.class);
        int size1 = UtilList.getCount(allCheckProducts);
        if (size1 > 0) {
            AllCheckProduct allCheckProduct;
            for (int i = 0; i < UtilList.getCount(allCheckProducts); i++) {
                allCheckProduct = allCheckProducts.get(i);
                // Each row adds price times quantity: 3.5 × 2 adds 7.0, and a further 1.25 × 3
                // brings the sum to 10.75.
                BigDecimal multiply = new BigDecimal(allCheckProduct.getPriceNow())
                        .multiply(new BigDecimal(allCheckProduct.getProdNum()));
                totalPrice = totalPrice.add(multiply);
            }
        }
        // HALF_UP at two places shows 10.755 as 10.76 and a whole 10 as 10.00.
        priceView.setText(String.valueOf(totalPrice.setScale(2, BigDecimal.ROUND_HALF_UP)));
    }

    /**
     * 更新 或者读取数据库的数据
     */
    private void loadCartItems() {
        // Only rows whose busUserId matches the current user are loaded, and the list replaces the
        // previous one.
        cartItems = DataSupport.where("busUserId=?", JiaBianApplication.userInfo.getUserId()).find(NewOneShopCart.class);
        UtilLog.error("购物车" + UtilList.getCount(cartItems));
        // With no rows the list area is hidden and the empty image shown in its place.
        if (UtilList.getCount(cartItems) > 0) {
            cartLayout.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            adapter.setCartItems(cartItems); // 把cartItems传递下去
        } else {
            cartLayout.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
        // Runs on every reload, so each refresh selects all items again unless a delete has set
        // lockChooseAll.
        applyChooseAll();
    }

    @Override
    public void onRefresh() {
        // A 1 ms post runs the body on a later pass of the main looper, after initView or the pull
        // gesture has returned.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                UtilLog.debug("onRefresh()  run()");
                // "0" means nobody is logged in; the refresh state and dialog are ended first so
                // neither stays showing behind the login screen.
                if (JiaBianApplication.userInfo.getUserId().equals("0")) {
                    recyclerView.refreshComplete();
                    showWaitingDialog(false);
                    JiaBianDispatcher.openPasswordLogin(getContext());
                } else {
                    showWaitingDialog(false);
                    // The list is not reloaded here; loadCartItems runs later, when
                    // UPDATE_SHOP_CART_INFO_SUCCESS reaches onReceive.
                    JiaBianServicesDispatcher.startNewOneShopCartService(getContext(), String.valueOf(JiaBianApplication.userInfo.getUserId()));// 更新购物车信息
                    recyclerView.refreshComplete();
                }
            }
        }, 1);
    }


    /**
     * 按钮功能点击事件处理
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.shop_cart_pay:// 支付--> 去结算
                // compareTo returns 1 only when the rounded total is above zero, so a total of
                // 0.00 shows the prompt instead of opening checkout.
                if (totalPrice.setScale(2, BigDecimal.ROUND_HALF_UP).compareTo(new BigDecimal(0)) == 1) {
                    goToCheckout();  //结算
                }else{
                    ToastUtil.showToast("请选择去结算的商品");
                }
                UtilLog.debug("shop_cart_pay");
                break;
            case R.id.shop_cart_delete://删除
                deleteSelected();
                UtilLog.debug("R.id.shop_cart_delete:");
                break;
            case R.id.tv_choose_all:
                //顶部的文字 全选
                int count = DataSupport.count(NewOneShopCart.class);
                int count2 = DataSupport.count(AllCheckProduct.class);
                if (count != count2){
                    chooseAll = true;
                    updateCheckedProducts();
                }

                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning to the screen clears the delete lock, so the reload below selects all items
        // again.
        lockChooseAll = false;
        loadCartItems();
    }

    /**
     * 选择所有
     */
    private void applyChooseAll() {
        // After a delete the selection is left as it is and only logged.
        if (lockChooseAll) {
            UtilLog.debug("isChooseAll=" + chooseAll);
        } else {
            chooseAll = true;
            updateCheckedProducts();
        }
    }

    /**
     * 结算购物车
     */
    private void goToCheckout() {
        //所有要结算 的商品
        String cartIdString;
        StringBuilder builder = new StringBuilder();
        // Only the current user's selected rows are used; with none, no order screen opens.
        List<AllCheckProduct> allCheckProducts = DataSupport.where("userId=?", JiaBianApplication.userInfo.getUserId()).find(AllCheckProduct.class);
        if (UtilList.getCount(allCheckProducts) > 0) {
            //按逗号拼接
            for (int i = 0; i < allCheckProducts.size(); i++) {
                // Cart ids are joined with commas and no trailing comma: ids 12, 15 and 20 give
                // "12,15,20".
                builder.append(String.valueOf(allCheckProducts.get(i).getCartId()));//购物车ID
                if (i != allCheckProducts.size() - 1) {
                    builder.append(",");
                }
            }
            cartIdString = builder.toString();
            UtilLog.debug("cartIdString=" + cartIdString);
            //跳转到订单确认界面
            JiaBianDispatcher.openConfirmOrder(getContext(), String.valueOf(3), cartIdString);
        }

    }

    /**
     * 删除数据库中 并且 发送请求 给服务器
     */
    private void deleteSelected() {
        //所有选中的商品
        StringBuilder builder = new StringBuilder();
        String cartIdString;
        // Builds the same comma-joined id list as goToCheckout; the local selection rows are
        // cleared only once DELETE_SHOP_CART_SUCCESS reports success.
        List<AllCheckProduct> allCheckProducts = DataSupport.where("userId=?", JiaBianApplication.userInfo.getUserId()).find(AllCheckProduct.class);
        if (UtilList.getCount(allCheckProducts) > 0) {
            //按逗号拼接
            for (int i = 0; i < allCheckProducts.size(); i++) {
                builder.append(String.valueOf(allCheckProducts.get(i).getCartId()));//购物车ID
                if (i != allCheckProducts.size() - 1) {
                    builder.append(",");
                }
            }
            cartIdString = builder.toString();
            JiaBianServicesDispatcher.startShopCartDeleteService(getContext(), cartIdString);
        }
    }

    /**
     * 更新数据库中的商品选中状态
     */
    private void updateCheckedProducts() {
        // Reads cartItems, so loadCartItems must have run before this.
        if (chooseAll){
            for (int i = 0; i < cartItems.size(); i++) {
                AllCheckProduct allCheckProduct = new AllCheckProduct();
                //选中的保存到AllCheckProduct表中
                allCheckProduct.setCartId(cartItems.get(i).getCartId());
                allCheckProduct.setProdId(cartItems.get(i).getProdId());
                allCheckProduct.setPriceNow(cartItems.get(i).getPriceNow());
                allCheckProduct.setProdNum(cartItems.get(i).getProdNum());
                allCheckProduct.setUserId(cartItems.get(i).getBusUserId());
                // A row is inserted only when none has this cartId, so repeating select-all never
                // duplicates a selection. An existing row takes the current price and quantity.
                allCheckProduct.saveOrUpdate("cartId=?", String.valueOf(cartItems.get(i).getCartId()));
            }
        }else {
            //清空所有选中的商品
            UtilLog.debug(" DataSupport.deleteAll(AllCheckProduct.class);");
            DataSupport.deleteAll(AllCheckProduct.class);
        }
        // The list is redrawn and the total recomputed after either branch, so the price label
        // follows the table.
        adapter.notifyDataSetChanged();
        updateTotalPrice();
    }

    @Override
    public void onLoadMore() {
        // Ends the load-more state after one second without fetching anything more.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                recyclerView.loadMoreComplete();
            }
        }, 1000);
    }

    @Override
    public void onAdd(int position) {
        MobclickAgent.onEvent(getContext(), "prodAdd");
        NewOneShopCart newOneShopCart = cartItems.get(position);
        if (JiaBianApplication.userInfo.getUserId().equals("0")) {
            JiaBianDispatcher.openPasswordLogin(getContext());
            return;
        }

        // Items with attributes send their attribute string and cart id; items without send empty
        // strings for both.
        String attr = newOneShopCart.getProdAttributes();
        int cardId = newOneShopCart.getCartId();
        int prodId = newOneShopCart.getProdId();
        //发送网络请求
        if (UtilString.isNotEmpty(attr)) {
            JiaBianServicesDispatcher.startProductAddService(getContext(), JiaBianApplication.userInfo.getUserId(), String.valueOf(prodId), attr, String.valueOf(cardId), "shopCart");
        } else {
            JiaBianServicesDispatcher.startProductAddService(getContext(), JiaBianApplication.userInfo.getUserId(), String.valueOf(prodId), "", "", "shopCart");
        }
    }

    @Override
    public void onReduce(int position) {
        NewOneShopCart newOneShopCart = cartItems.get(position);
        if (JiaBianApplication.userInfo.getUserId().equals("0")) {
            JiaBianDispatcher.openPasswordLogin(getContext());
            return;
        }
        // At quantity 1 the item's selection row is removed before the reduce request, so a reduce
        // to zero leaves no selected row counted in the total.
        if (newOneShopCart.getProdNum() == 1) {// 删除之前先判断数量
            AllCheckProduct allCheckProduct = DataSupport.where("cartId=?", String.valueOf(newOneShopCart.getCartId())).findFirst(AllCheckProduct.class);
            if (allCheckProduct != null) {
                DataSupport.deleteAll(AllCheckProduct.class, "cartId=?", String.valueOf(newOneShopCart.getCartId()));
            }
        }
        String attr = newOneShopCart.getProdAttributes();
        int cardId = newOneShopCart.getCartId();
        int prodId = newOneShopCart.getProdId();
        // Same split as onAdd: the attribute string and cart id are sent only when attributes
        // exist.
        if (UtilString.isNotEmpty(attr)) {
            JiaBianServicesDispatcher.startProductReduceService(getContext(), JiaBianApplication.userInfo.getUserId(), String.valueOf(prodId), attr, String.valueOf(cardId));
        } else {
            JiaBianServicesDispatcher.startProductReduceService(getContext(), JiaBianApplication.userInfo.getUserId(), String.valueOf(prodId), "", "");
        }

    }

    @Override
    public void onItemRemoved(int position) {

    }

    /**
     * 列表被选中
     */
    @Override
    public void onItemChecked(int position) {
        // The total is rebuilt from AllCheckProduct, so a checked item counts only once that table
        // holds its row.
        updateTotalPrice();
    }

    /**
     * 列表被取消选中
     */
    @Override
    public void onItemUnchecked(int position) {
        updateTotalPrice();
    }

    @Override
    protected void onReceive(Intent intent) {
        super.onReceive(intent);
        UtilLog.error("action:" + intent.getAction());
        UtilLog.error("status:" + intent.getBooleanExtra("status", false));
        // A string switch compares with equals, so any action not listed falls through and is
        // ignored.
        switch (intent.getAction()) {
            case "LOGIN_SUCCESS":
                //登录成功 更新购物车
                JiaBianServicesDispatcher.startNewOneShopCartService(getContext(), String.valueOf(JiaBianApplication.userInfo.getUserId()));
                break;
            case "UPDATE_SHOP_CART_INFO_SUCCESS":
                showWaitingDialog(false);
                // A false status leaves the current list as it is.
                if (intent.getBooleanExtra("status", false)) {
                    loadCartItems();
                } else {
                    UtilLog.error("UPDATE_SHOP_CART_INFO_SUCCESS 没有数据了");
                }
                break;
            case "CLEAR_SHOPPING_CART_SUCCESS":
                if (intent.getBooleanExtra("status", false)) {
                    //重新 初始化数据
                    JiaBianServicesDispatcher.startNewOneShopCartService(getContext(), String.valueOf(JiaBianApplication.userInfo.getUserId()));
                } else {
                    UtilLog.error("CLEAR_SHOPPING_CART_SUCCESS 没有数据了");
                }
                break;
            case "PRODUCT_COLLECTION_CHANGE_SUCCESS"://从收藏中添加到购物车

                JiaBianServicesDispatcher.startNewOneShopCartService(getContext(), String.valueOf(JiaBianApplication.userInfo.getUserId()));
                break;
            case "PRODUCT_ADD_CHANGE_SUCCESS":
                if (intent.getBooleanExtra("status", false)) {
                    if (intent.getBooleanExtra("isHaveAttr", false)) {
                        String tag = intent.getStringExtra("tag");
                        if ("shopCart".equals(tag)) {
                            UtilLog.debug("NewShopActivity SHOP_CART  intent.getBooleanExtra(CstJiaBian.KEY_NAME.IS_HAVE_ATTR, false");
                        }
                    }
                    //增加之后 更新
                    JiaBianServicesDispatcher.startNewOneShopCartService(getContext(), String.valueOf(JiaBianApplication.userInfo.getUserId()));
                } else {
                    UtilLog.error("CHANGE_PRODUCT_COUNT_SUCCESS 没有数据了");
                }
                break;
            case "PRODUCT_REDUCE_CHANGE_SUCCESS"://减少商品数量
                if (intent.getBooleanExtra("status", false)) {
                    //减少之后 更新
                    JiaBianServicesDispatcher.startNewOneShopCartService(getContext(), String.valueOf(JiaBianApplication.userInfo.getUserId()));
                } else {
                    UtilLog.error("CHANGE_PRODUCT_COUNT_SUCCESS 没有数据了");
                }
                break;
            case "DELETE_SHOP_CART_SUCCESS"://删除购物车中的商品
                if (intent.getBooleanExtra("status", false)) {
                    // Every local selection row is dropped and the label drops to 0.00 before the
                    // resync, so removed items never stay in the shown total.
                    DataSupport.deleteAll(AllCheckProduct.class);
                    UtilLog.debug("删除AllCheckProduct表中的数据");
                    updateTotalPrice();
                    //重新初始化数据
                    lockChooseAll = true;// 删除后不再默认全选
                    // The resync's UPDATE_SHOP_CART_INFO_SUCCESS then reloads the list with
                    // nothing selected, because the lock stops applyChooseAll.
                    JiaBianServicesDispatcher.startNewOneShopCartService(getContext(), String.valueOf(JiaBianApplication.userInfo.getUserId()));
                } else {
                    UtilLog.error("删除AllCheckProduct表中的数据失败");
                }
                break;
        }
    }

}
