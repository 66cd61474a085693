/*
 * Refreshes the local shopping-cart cache from the server for one user and broadcasts whether the
 * refresh worked. The userId extra names the user, and "0" stands for the logged-in user. A parsed
 * reply first deletes every stored NewOneShopCart row and then rebuilds one row per returned item.
 * Each item's quantity is also copied into any AllCheckProduct row with the same cart id. An empty
 * list still clears the cache and broadcasts true, an unparsable reply broadcasts false, and a
 * network error only logs.
 */
package com.obdedor.JiaBianSupermarket.system.services;

import android.app.IntentService;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.obdedor.JiaBianSupermarket.data.bean.NewShopCartBean;
import com.obdedor.JiaBianSupermarket.system.cache.AllCheckProduct;
import com.obdedor.JiaBianSupermarket.system.cache.NewOneShopCart;
import com.obdedor.JiaBianSupermarket.system.global.BroadCastManager;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianApplication;
import com.obdedor.JiaBianSupermarket.util.HttpUtils;
import com.torbeno.android.agm.lib.base.utils.UtilList;
import com.torbeno.android.agm.lib.base.utils.UtilLog;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.litepal.crud.DataSupport;

public class NewOneShopCartService extends IntentService {
    private String userId;

    public NewOneShopCartService() {
        super("NewOneShopCartService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        userId = intent.getStringExtra("userId");
        UtilLog.debug("onHandleIntent  userId=" + userId);
        // "0" is the caller's shorthand for the logged-in user, whose id replaces it before the
        // request.
        if (String.valueOf(0).equals(userId)) {
            userId = JiaBianApplication.userInfo.getUserId();
        }
        // Fixes the id at request time, because a later intent handled by the same instance
        // overwrites the userId field before this callback may run.
        final String requestUserId = userId;
        HttpUtils utils = HttpUtils.getInstance();

        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", String.valueOf(userId));
        // Every request uses product source 3.
        map.put("prodSource", String.valueOf(3));

        utils.postFormToMainServer("cart/list/change", map, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                UtilLog.debug("onError = " + e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                UtilLog.error("CART_LIST_CHANGE:" + response);
                Gson gson = new Gson();
                NewShopCartBean newShopCartBean = null;
                try {
                    // On a syntax error the bean stays null, which leads to the false broadcast at
                    // the end.
                    newShopCartBean = gson.fromJson(response, NewShopCartBean.class);
                } catch (JsonSyntaxException e) {
                    UtilLog.debug("parse error = " + e.toString());
                }
                UtilLog.error("newShopCartBean:");
                if (newShopCartBean != null) {
                    // All rows are deleted before any are inserted, so the cache holds only this
                    // reply's items and none from an earlier user.
                    if (DataSupport.isExist(NewOneShopCart.class)) {
                        UtilLog.debug("DataSupport.isExist(NewOneShopCart.class)");
                        DataSupport.deleteAll(NewOneShopCart.class);
                    } else {
                        UtilLog.debug("DataSupport.isExist(NewOneShopCart.class)  false");
                    }
                    UtilLog.error("deleteAll:");
                    if (UtilList.getCount(newShopCartBean.getmShopCartData()) > 0) {
                        UtilLog.debug("UtilList.getCount(newShopCartBean.getmShopCartData()=" + UtilList.getCount(newShopCartBean.getmShopCartData()));
                        // For each returned item, a fresh cache row copies its fields, and the
                        // owning user is tagged from requestUserId.
                        for (int i = 0; i < UtilList.getCount(newShopCartBean.getmShopCartData()); i++) {
                            NewOneShopCart newOneShopCart = new NewOneShopCart();
                            newOneShopCart.setProdName(newShopCartBean.getmShopCartData().get(i).getmProdName());
                            newOneShopCart.setCartId(newShopCartBean.getmShopCartData().get(i).getmCartId());
                            newOneShopCart.setProfile(newShopCartBean.getmShopCartData().get(i).getmProfile());
                            newOneShopCart.setProdId(newShopCartBean.getmShopCartData().get(i).getmId());
                            newOneShopCart.setPriceNow(newShopCartBean.getmShopCartData().get(i).getmPriceNow());
                            newOneShopCart.setPriceReal(newShopCartBean.getmShopCartData().get(i).getmPriceReal());
                            newOneShopCart.setIsFavorite(newShopCartBean.getmShopCartData().get(i).getmIsFavorite());
                            newOneShopCart.setProdDNum(newShopCartBean.getmShopCartData().get(i).getmProdDNum());
                            newOneShopCart.setProdImg(newShopCartBean.getmShopCartData().get(i).getmProdImg());
                            newOneShopCart.setProdNum(newShopCartBean.getmShopCartData().get(i).getmProdNum());
                            newOneShopCart.setProdAttributes(newShopCartBean.getmShopCartData().get(i).getmProdAttribute());
                            // requestUserId must be a decimal integer string, since
                            // Integer.valueOf throws on anything else.
                            newOneShopCart.setBusUserId(Integer.valueOf(requestUserId));
                            newOneShopCart.save();
                            // Keeps the quantity in the checked-product cache equal to the
                            // server's for the same cart id; items without a checked row are left
                            // alone.
                            AllCheckProduct allCheckProduct = DataSupport.where("cartId=?", String.valueOf(newShopCartBean.getmShopCartData().get(i).getmCartId())).findFirst(AllCheckProduct.class);
                            if (allCheckProduct != null) {
                                allCheckProduct.setProdNum(newShopCartBean.getmShopCartData().get(i).getmProdNum());
                                allCheckProduct.save();
                            }
                        }
                        BroadCastManager.sendShopCartInfoUpdate(NewOneShopCartService.this, true);
                    } else {
                        // An empty cart is still a successful refresh: the cache is now empty and
                        // listeners reload it.
                        BroadCastManager.sendShopCartInfoUpdate(NewOneShopCartService.this, true);
                    }
                } else {
                    BroadCastManager.sendShopCartInfoUpdate(NewOneShopCartService.this, false);
                }
            }
        });
    }
}
