/*
 * Shows the current user's shopping cart and lets the user change quantities, check items, delete
 * them and go to checkout. Cart rows are not fetched here. A background service writes them to the
 * local NewOneShopCart table and announces this with the UPDATE_SHOP_CART_INFO_SUCCESS broadcast.
 * onReceive then calls loadCartData, which reads the rows and, unless a delete has happened on
 * this screen, copies every row into the AllCheckProduct table as checked. Every add, reduce,
 * delete and collection broadcast restarts that service, so the list is always rebuilt through
 * this same path. AllCheckProduct is the shared selection state: the total, settlement and
 * deletion all read it, and the adapter's check callbacks only trigger a recount from it.
 */
package com.obdedor.JiaBianSupermarket.ui.activity;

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
import com.obdedor.JiaBianSupermarket.ui.adapter.ShopCartRecyclerViewAdapter;
import com.obdedor.JiaBianSupermarket.util.ToastUtil;
import com.obdedor.JiaBianSupermarket.widget.DividerItemDecoration;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.torbeno.android.agm.lib.base.utils.UtilList;
import com.torbeno.android.agm.lib.base.utils.UtilLog;
import com.torbeno.android.agm.lib.base.utils.UtilString;
import com.torbeno.android.agm.lib.ui.base.defaults.activity.BaseCustomTopActivity;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.util.List;

import org.litepal.crud.DataSupport;

public class ShopCartActivity extends BaseCustomTopActivity
        implements ShopCartRecyclerViewAdapter.ShopCartChangeListener, XRecyclerView.LoadingListener {

    /**
     * "0" is the logged-out value. onAdd and onReduce open the login screen instead of calling a
     * service when the id read from the application equals it. The id also filters the cart and
     * checked-item queries.
     */
    private String userId = "0";
    private XRecyclerView recyclerView;
    private TextView titleText;
    private List<NewOneShopCart> cartList;
    private ShopCartRecyclerViewAdapter cartAdapter;
    private TextView priceText;
    /**
     * Holds the last computed total. The pay button tests it, so it must be recomputed through
     * updateCheckedTotal whenever the checked set changes, or checkout would be allowed or refused
     * on a stale amount.
     */
    private BigDecimal totalPrice = new BigDecimal("0");
    private RelativeLayout cartItemLayout;
    /**
     * Assigned true at each place it is set, each time just before syncCheckedProducts, which then
     * copies every cart row into the checked table.
     */
    private boolean selectAll = false;
    /**
     * Set after a successful delete so that the reload which follows does not re-check every
     * remaining item. It stays set while this activity lives, so later reloads also leave the
     * selection to the user.
     */
    private boolean isDeleted = false;
    private ImageView emptyImage;

    @Override
    protected void onConfirm() {
        setStatusBarTintEnabled(true);
        setStatusBarColor(getResources().getColor(R.color.status_bar_color));
    }

    @Override
    protected void initTop() {
        View mRootView = LayoutInflater.from(this).inflate(R.layout.layout_shop_cart_top, null);
        mRootView.findViewById(R.id.iv_back_home).setOnClickListener(this);
        mRootView.findViewById(R.id.shop_cart_delete).setOnClickListener(this);
        mRootView.findViewById(R.id.tv_choose_all).setOnClickListener(this);

        titleText = (TextView) mRootView.findViewById(R.id.tv_title);
        titleText.setText("购物车");
        setCustomTop(mRootView);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_shop_cart);
    }

    @Override
    protected void initViews() {
        // These broadcasts are the only way the background services started from this screen
        // report back; onReceive handles each one.
        registerAction("UPDATE_SHOP_CART_INFO_SUCCESS");
        registerAction("CLEAR_SHOPPING_CART_SUCCESS");
        registerAction("PRODUCT_ADD_CHANGE_SUCCESS");
        registerAction("PRODUCT_REDUCE_CHANGE_SUCCESS");
        registerAction("PRODUCT_COLLECTION_CHANGE_SUCCESS");
        registerAction("DELETE_SHOP_CART_SUCCESS");

        userId = JiaBianApplication.userInfo.getUserId();
        recyclerView = (XRecyclerView) findViewById(R.id.shop_cart_list);
        priceText = (TextView) findViewById(R.id.shop_cart_price);
        cartItemLayout = (RelativeLayout) findViewById(R.id.rl_shop_cart_item);
        emptyImage = (ImageView) findViewById(R.id.iv_shop_cart_empty);
        findViewById(R.id.shop_cart_pay).setOnClickListener(this);

        cartAdapter = new ShopCartRecyclerViewAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setLoadingMoreProgressStyle(22);
        recyclerView.setRefreshProgressStyle(7);
        recyclerView.setArrowImageView(R.drawable.icon_down_gray);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setLoadingListener(this);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
        recyclerView.setAdapter(cartAdapter);
        cartAdapter.setChangeListener(this);
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.loadMoreComplete();

        // The dialog is hidden only when UPDATE_SHOP_CART_INFO_SUCCESS arrives, whatever its
        // status.
        showWaitingDialog(true);
        JiaBianServicesDispatcher.startNewOneShopCartService(ShopCartActivity.this, String.valueOf(userId));
        // onRefresh starts the same cart service again after a 1 ms delay, so opening the screen
        // issues the load request twice.
        onRefresh();
    }

    //计算总价格
    private void calculateTotal() {
        // Sums priceNow times prodNum over every loaded cart row, checked or not, with exact
        // decimal arithmetic, then shows the sum rounded half-up to two places. For example, 12.5
        // times 3 plus 0.333 times 2 gives 38.166, shown as 38.17.
        totalPrice = new BigDecimal("0");
        for (int i = 0; i < UtilList.getCount(cartList); i++) {
            NewOneShopCart shopCart = cartList.get(i);
            totalPrice = totalPrice.add(new BigDecimal(shopCart.getPriceNow()).multiply(new BigDecimal(shopCart.getProdNum())));
        }
        priceText.setText(String.valueOf(totalPrice.setScale(2, BigDecimal.ROUND_HALF_UP)));
    }

    //计算选中的购物车条目的总价格
    private void updateCheckedTotal() {
        // Starts from zero and reads every row of the AllCheckProduct table, not only the current
        // user's. An empty table shows 0.00; rounding works as in calculateTotal.
        totalPrice = new BigDecimal("0");
        List<AllCheckProduct> allCheckProducts = DataSupport.findAll(AllCheckProduct.class);
        if (UtilList.getCount(allCheckProducts) > 0) {
            for (int i = 0; i < UtilList.getCount(allCheckProducts); i++) {
                AllCheckProduct ite = allCheckProducts.get(i);

                totalPrice = totalPrice.add(new BigDecimal(ite.getPriceNow()).multiply(new BigDecimal(ite.getProdNum())));
            }
        }
        priceText.setText(String.valueOf(totalPrice.setScale(2, BigDecimal.ROUND_HALF_UP)));
    }

    private void loadCartData() {
        // Reads the rows the cart service stored for this user. The list is replaced on every
        // reload, so positions passed to the adapter callbacks index into the latest query result.
        cartList = DataSupport.where("busUserId=?", userId).find(NewOneShopCart.class);
        UtilLog.error("购物车" + UtilList.getCount(cartList));
        if (UtilList.getCount(cartList) > 0) {
            cartItemLayout.setVisibility(View.VISIBLE);
            emptyImage.setVisibility(View.GONE);
            // When there are no rows the adapter is not given the empty list; the empty-state
            // image is shown and the item layout is hidden instead.
            cartAdapter.setCartItems(cartList);
        } else {
            cartItemLayout.setVisibility(View.GONE);
            emptyImage.setVisibility(View.VISIBLE);
        }
        // Runs on every reload, so until a delete happens each refreshed item is re-marked as
        // checked and the total is recomputed from the table.
        selectAllIfNotDeleted();
    }

    @Override
    public void onRefresh() {
        // The Handler posts to the calling thread's looper, here the UI thread. The refresh
        // indicator closes as soon as the service starts; the new rows arrive later through
        // UPDATE_SHOP_CART_INFO_SUCCESS.
        Handler handler = new Handler();
        Runnable r = new Runnable() {
            public void run() {
                JiaBianServicesDispatcher.startNewOneShopCartService(ShopCartActivity.this, String.valueOf(userId));
                recyclerView.refreshComplete();
            }
        };
        handler.postDelayed(r, 1);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back_home:
                finish();
                break;
            //提交订单生成购物单
            case R.id.shop_cart_pay:
                // compareTo returns 1 only when the rounded checked total is above zero. A total
                // of 0.004 rounds to 0.00, so the user gets the prompt instead of checkout.
                if (totalPrice.setScale(2, BigDecimal.ROUND_HALF_UP).compareTo(new BigDecimal(0)) == 1) {
                    settleCheckedProducts();
                } else ToastUtil.showToast("请选择去结算的商品");
                UtilLog.info("shop_cart_pay");
                break;

            case R.id.shop_cart_delete:
                deleteCheckedProducts();
                UtilLog.info("R.id.shop_cart_delete:");
                break;

            case R.id.tv_choose_all:
                // Compares the row counts of the whole cart table and the whole checked table.
                // When they are equal, everything counts as already checked and the tap does
                // nothing, so this button only selects and does not clear.
                if (DataSupport.count(NewOneShopCart.class)
                        != DataSupport.count(AllCheckProduct.class)) {
                    selectAll = true;
                    syncCheckedProducts();
                }
                break;
        }
    }

    private void selectAllIfNotDeleted() {
        if (!isDeleted) {
            selectAll = true;
            syncCheckedProducts();
        }
    }

    /**
     * 提交订单生成购物单
     */
    private void settleCheckedProducts() {
        StringBuilder stringBuilder = new StringBuilder();
        // Only checked rows whose userId matches the current user are settled. Their cart ids are
        // joined with commas, e.g. 11, 12 and 15 give "11,12,15" with no trailing comma. With no
        // such rows nothing happens and the screen stays open.
        List<AllCheckProduct> cartList1 = DataSupport.where("userId=?", userId).find(AllCheckProduct.class);
        if (UtilList.getCount(cartList1)>0 ) {
            for (int i = 0; i < cartList1.size(); i++) {
                stringBuilder.append(String.valueOf(cartList1.get(i).getCartId()));
                if (i != cartList1.size() - 1) {
                    stringBuilder.append(",");
                }
            }
            String cartIdString = stringBuilder.toString();
            UtilLog.info("cartIdString=" + cartIdString);
            JiaBianDispatcher.openConfirmOrder(ShopCartActivity.this, String.valueOf(3), cartIdString);
            // The cart screen finishes right after opening the confirmation screen, so it is no
            // longer on the back stack behind it.
            finish();
        }
    }

    /**
     * 删除选中的购物车条目
     */
    private void deleteCheckedProducts() {
        StringBuilder stringBuilder = new StringBuilder();
        // Builds the same comma-joined id string as settlement; the result comes back as
        // DELETE_SHOP_CART_SUCCESS. With nothing checked no request is sent and no message is
        // shown.
        List<AllCheckProduct> cartList1 = DataSupport.where("userId=?", userId).find(AllCheckProduct.class);
        if (UtilList.getCount(cartList1) > 0) {
            for (int i = 0; i < cartList1.size(); i++) {
                stringBuilder.append(String.valueOf(cartList1.get(i).getCartId()));
                if (i != cartList1.size() - 1) {
                    stringBuilder.append(",");
                }
            }
            JiaBianServicesDispatcher.startShopCartDeleteService(ShopCartActivity.this, stringBuilder.toString());
        }
    }

    private void syncCheckedProducts() {
        if (selectAll) {
            // Each cart row is upserted into the checked table, keyed by cartId. Repeating a
            // select-all updates existing rows instead of duplicating them and refreshes price and
            // quantity. The user column takes busUserId, which settlement and deletion later
            // filter on.
            for (int i = 0; i < cartList.size(); i++) {
                AllCheckProduct allCheckProduct = new AllCheckProduct();
                allCheckProduct.setCartId(cartList.get(i).getCartId());
                allCheckProduct.setProdId(cartList.get(i).getProdId());
                allCheckProduct.setPriceNow(cartList.get(i).getPriceNow());
                allCheckProduct.setProdNum(cartList.get(i).getProdNum());
                allCheckProduct.setUserId(cartList.get(i).getBusUserId());
                allCheckProduct.saveOrUpdate("cartId=?", String.valueOf(cartList.get(i).getCartId()));
            }
        } else {
            UtilLog.info(" DataSupport.deleteAll(AllCheckProduct.class);");
            DataSupport.deleteAll(AllCheckProduct.class);
        }
        // Redraws the list after the table changes, then recomputes the total from that same
        // table.
        cartAdapter.notifyDataSetChanged();
        updateCheckedTotal();
    }

    @Override
    public void onLoadMore() {
        // Load-more is turned off in initViews, but if the control fires anyway its spinner closes
        // after one second without loading anything.
        Handler handler = new Handler();
        Runnable r = new Runnable() {
            public void run() {
                recyclerView.loadMoreComplete();
            }
        };
        handler.postDelayed(r, 1000);
    }

    @Override
    public void onAdd(int position) {
        MobclickAgent.onEvent(this, "prodAdd");
        // The id is re-read and stored in the field because the user may have logged in after this
        // screen opened, so later queries use the new id.
        userId = JiaBianApplication.userInfo.getUserId();
        NewOneShopCart newOneShopCart = cartList.get(position);
        if (!userId.equals("0")) {
            String prodAttributes = newOneShopCart.getProdAttributes();
            int cartId = newOneShopCart.getCartId();
            int prodId = newOneShopCart.getProdId();
            // An item with attributes is identified by its attribute string and cartId; otherwise
            // both are sent empty and the product id alone identifies it. onReceive compares a
            // "tag" extra against the same "shopCart" value.
            if (UtilString.isNotEmpty(prodAttributes)) {
                JiaBianServicesDispatcher.startProductAddService(ShopCartActivity.this, userId,
                        String.valueOf(prodId), prodAttributes, String.valueOf(cartId), "shopCart");
            } else {
                JiaBianServicesDispatcher.startProductAddService(ShopCartActivity.this, userId,
                        String.valueOf(prodId), "", "", "shopCart");
            }
        } else {
            JiaBianDispatcher.openPasswordLogin(this);
        }
    }

    @Override
    public void onReduce(int position) {
        NewOneShopCart newOneShopCart = cartList.get(position);
        userId = JiaBianApplication.userInfo.getUserId();
        if (!userId.equals("0")) {
            // At quantity 1 the reduction removes the item, so its checked row is deleted first,
            // before the service reports back. Otherwise the total would keep counting it, because
            // a later select-all only upserts rows and never removes them.
            if (newOneShopCart.getProdNum() == 1) {
                AllCheckProduct selectCartItem = DataSupport.where("cartId=?",
                        String.valueOf(newOneShopCart.getCartId())).findFirst(AllCheckProduct.class);
                if (selectCartItem != null) {
                    DataSupport.deleteAll(AllCheckProduct.class, "cartId=?", String.valueOf(newOneShopCart.getCartId()));
                }
            }
            String prodAttributes = newOneShopCart.getProdAttributes();
            int cartId = newOneShopCart.getCartId();
            int prodId = newOneShopCart.getProdId();
            if (UtilString.isNotEmpty(prodAttributes)) {
                JiaBianServicesDispatcher.startProductReduceService(ShopCartActivity.this, userId,
                        String.valueOf(prodId), prodAttributes, String.valueOf(cartId));
            } else {
                JiaBianServicesDispatcher.startProductReduceService(ShopCartActivity.this, userId,
                        String.valueOf(prodId), "", "");
            }
        } else {
            JiaBianDispatcher.openPasswordLogin(this);
        }
    }

    @Override
    public void onItemRemoved(int position) {
    }

    /**
     * Checking or unchecking only triggers a recount; the total is read back from the checked
     * table, not from the position passed in.
     */
    @Override
    public void onItemChecked(int position) {
        updateCheckedTotal(); // 更新选中商品的总价格
    }

    @Override
    public void onItemUnchecked(int position) {
        updateCheckedTotal(); // 更新选中商品的总价格
    }

    @Override
    protected void onReceive(Intent intent) {
        super.onReceive(intent);
        UtilLog.error("action:" + intent.getAction());
        // The status extra defaults to false, so a broadcast without it is treated as a failure in
        // every branch that tests it.
        UtilLog.error("status:" + intent.getBooleanExtra("status", false));
        switch (intent.getAction()) {
            case "UPDATE_SHOP_CART_INFO_SUCCESS":
                // Dismissed whether or not the load succeeded; on failure the list already shown
                // stays as it was.
                showWaitingDialog(false);
                if (intent.getBooleanExtra("status", false)) {
                    loadCartData();  //加载购物数据

                } else {
                    UtilLog.error("UPDATE_SHOP_CART_INFO_SUCCESS 没有数据了");
                }
                break;
            case "CLEAR_SHOPPING_CART_SUCCESS":
                // Each success branch restarts the cart service instead of editing the list
                // directly, so the screen is always rebuilt through UPDATE_SHOP_CART_INFO_SUCCESS
                // and loadCartData.
                if (intent.getBooleanExtra("status", false)) {
                    String userId = String.valueOf(this.userId);
                    JiaBianServicesDispatcher.startNewOneShopCartService(ShopCartActivity.this, userId);
                } else {
                    UtilLog.error("CLEAR_SHOPPING_CART_SUCCESS 没有数据了");
                }
                break;

            case "PRODUCT_COLLECTION_CHANGE_SUCCESS":
                // Unlike the other cases, this one reloads without checking the status extra.
                String userId = String.valueOf(this.userId);
                JiaBianServicesDispatcher.startNewOneShopCartService(ShopCartActivity.this, userId);
                break;

            case "PRODUCT_ADD_CHANGE_SUCCESS":
                if (intent.getBooleanExtra("status", false)) {
                    if (intent.getBooleanExtra("isHaveAttr", false)) {
                        if ("shopCart".equals(intent.getStringExtra("tag"))) {
                            UtilLog.info("NewShopActivity SHOP_CART  intent.getBooleanExtra(CstJiaBian.KEY_NAME.IS_HAVE_ATTR, false");
                        }
                    }
                    String userId1 = String.valueOf(this.userId);
                    JiaBianServicesDispatcher.startNewOneShopCartService(ShopCartActivity.this, userId1);

                } else {
                    UtilLog.error("CHANGE_PRODUCT_COUNT_SUCCESS 没有数据了");
                }
                break;

            case "PRODUCT_REDUCE_CHANGE_SUCCESS":
                if (intent.getBooleanExtra("status", false)) {
                    String userId1 = String.valueOf(this.userId);
                    JiaBianServicesDispatcher.startNewOneShopCartService(ShopCartActivity.this, userId1);

                } else {
                    UtilLog.error("CHANGE_PRODUCT_COUNT_SUCCESS 没有数据了");
                }
                break;

            case "DELETE_SHOP_CART_SUCCESS":
                if (intent.getBooleanExtra("status", false)) {
                    // The whole checked table is cleared and the total is reset to 0.00 before the
                    // reload; isDeleted then stops loadCartData from re-checking the remaining
                    // items.
                    DataSupport.deleteAll(AllCheckProduct.class);
                    UtilLog.info("删除AllCheckProduct表中的数据");
                    updateCheckedTotal();
                    isDeleted = true;
                    String userId1 = String.valueOf(this.userId);
                    JiaBianServicesDispatcher.startNewOneShopCartService(ShopCartActivity.this, userId1);

                } else {
                    UtilLog.error("删除AllCheckProduct表中的数据失败");
                }
                break;
        }
    }
}
