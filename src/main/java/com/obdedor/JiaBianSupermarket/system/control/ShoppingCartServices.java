/*
 * Makes sure a user's shopping cart is cached in the local LitePal database, then broadcasts that
 * the cart is ready. onHandleIntent stores the "userId" extra in the shared userId field and calls
 * getProdCart. getProdCart looks for cached ShoppingCartShop rows for that user. If there are any,
 * it broadcasts success straight away. If not, it posts to "cart/list", saves each returned shop
 * and its products locally, and only then broadcasts success.
 */
package com.obdedor.JiaBianSupermarket.system.control;

import android.app.IntentService;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.data.bean.ShopCartItem;
import com.obdedor.JiaBianSupermarket.data.bean.ShoppingCartBean;
import com.obdedor.JiaBianSupermarket.system.cache.CartProduct;
import com.obdedor.JiaBianSupermarket.system.cache.ShoppingCartShop;
import com.obdedor.JiaBianSupermarket.system.global.BroadCastManager;
import com.obdedor.JiaBianSupermarket.util.HttpUtils;
import com.torbeno.android.agm.lib.base.utils.UtilList;
import com.torbeno.android.agm.lib.base.utils.UtilLog;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.litepal.crud.DataSupport;

public class ShoppingCartServices extends IntentService {
    /**
     * Replaced by the intent's "userId" extra on every intent, so the "0" default is only seen
     * before the first intent is handled.
     */
    private String userId = "0";

    public ShoppingCartServices() {
        // IntentService uses this name for its worker thread.
        super("ShoppingCartServices");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Runs on the worker thread, one intent at a time; each intent overwrites the userId that
        // getProdCart reads.
        userId = intent.getStringExtra("userId");
        getProdCart();
    }

    private void getProdCart() {
        // Passing true loads associations eagerly, so each returned shop comes with its cart
        // product list.
        List<ShoppingCartShop> shoppingCartShops = DataSupport.where("userid=?", userId).find(ShoppingCartShop.class, true);  //查询购物车数据
        // A count of 0 means nothing is cached for this user, so the cart is fetched from the
        // server; any cached shop skips the request.
        if (UtilList.getCount(shoppingCartShops) == 0) {
            HttpUtils httpUtils = new HttpUtils();
            Map<String, String> params = new HashMap<>();
            params.put("userId", String.valueOf(userId));
            params.put("prodSource", "3");
            // The async callback reads this final copy, so a later intent that changes the userId
            // field cannot change which user the saved shops belong to.
            final String requestUserId = userId;
            // The request is asynchronous: onHandleIntent returns before the response arrives, so
            // the service can already be destroyed when a callback runs.
            httpUtils.postFormToMainServer("cart/list", params, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // On error nothing is cached and no success broadcast is sent.
                    UtilLog.error("获取购物车数据失败");
                    UtilLog.error(getResources().getString(R.string.network_is_no_use));
                }

                @Override
                public void onResponse(String response, int id) {
                    UtilLog.error("getProdCart" + response);
                    Gson gson = new Gson();
                    ShoppingCartBean shoppingCartBean;
                    try {
                        // Malformed JSON leaves the bean null, so caching is skipped but the
                        // success broadcast below is still sent.
                        shoppingCartBean = gson.fromJson(response, ShoppingCartBean.class);  //获取购物车商品
                    } catch (JsonParseException e) {
                        shoppingCartBean = null;
                    }

                    // Caching runs only when the response has at least one shop.
                    if (shoppingCartBean != null && UtilList.getCount(shoppingCartBean.getData()) > 0) {
                        for (int i = 0; i < UtilList.getCount(shoppingCartBean.getData()); i++) {
                            //购物车列表
                            ShoppingCartShop shoppingCartShop = new ShoppingCartShop();  //查询到的商家商品数据缓存到本地
                            shoppingCartShop.setShopName(shoppingCartBean.getData().get(i).getShopName());
                            shoppingCartShop.setShopIcon(shoppingCartBean.getData().get(i).getShopIcon());
                            shoppingCartShop.setShopId(shoppingCartBean.getData().get(i).getBusShopId());
                            // Each shop is stamped with the userId of this request so the query
                            // above finds it on the next run.
                            shoppingCartShop.setUserId(requestUserId);
                            List<CartProduct> cartProductList = shoppingCartShop.getCartProductList();
                            if (UtilList.getCount(shoppingCartBean.getData().get(i).getCartProd()) > 0) {
                                UtilLog.error("" + UtilList.getCount(shoppingCartBean.getData().get(i).getCartProd()));
                                for (int j = 0; j < UtilList.getCount(shoppingCartBean.getData().get(i).getCartProd()); j++) {
                                    CartProduct cartProduct = new CartProduct();  //查询购物车商品数据缓存到本地
                                    cartProduct.setShopName(shoppingCartBean.getData().get(i).getCartProd().get(j).getShopName());
                                    cartProduct.setBusShopId(shoppingCartBean.getData().get(i).getCartProd().get(j).getBusShopId());
                                    cartProduct.setProductId(shoppingCartBean.getData().get(i).getCartProd().get(j).getProdId());
                                    cartProduct.setProdName(shoppingCartBean.getData().get(i).getCartProd().get(j).getProdName());
                                    cartProduct.setProdDNum(shoppingCartBean.getData().get(i).getCartProd().get(j).getProdDNum());
                                    cartProduct.setProdNum(shoppingCartBean.getData().get(i).getCartProd().get(j).getProdNum());
                                    cartProduct.setPriceNow(shoppingCartBean.getData().get(i).getCartProd().get(j).getPriceNow());
                                    cartProduct.setProdCartPrice(shoppingCartBean.getData().get(i).getCartProd().get(j).getProdCartPrice());
                                    // The row is matched on productId alone; a row left for this
                                    // product (another user or an earlier fetch) is updated, so
                                    // the product is saved and joins this shop's list.
                                    cartProduct.saveOrUpdate("productId =?", String.valueOf(shoppingCartBean.getData().get(i).getCartProd().get(j).getProdId()));
                                    if (cartProduct != null) {
                                        cartProductList.add(cartProduct);
                                    }
                                }
                                shoppingCartShop.setCartProductList(cartProductList);
                            }
                            // Each shop is saved after its products have been saved. A shop whose
                            // product list is empty is still saved.
                            shoppingCartShop.save();
                        }
                    }
                    // Sent whenever a response arrives, whether zero or many shops were cached.
                    BroadCastManager.sendGetProductCartInfoSuccess(ShoppingCartServices.this);

                }
            });
        } else {
            // Cached path: no request is made and receivers are told at once.
            BroadCastManager.sendGetProductCartInfoSuccess(ShoppingCartServices.this);
        }
    }

    @Override
    public void onDestroy() {
        UtilLog.error("获取购物车商品列表服务关闭");
        super.onDestroy();
    }
}
