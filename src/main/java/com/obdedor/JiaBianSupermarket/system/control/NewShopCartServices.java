/*
 * Reloads the user's shopping cart from the server into the local NewShopCart table and announces
 * the outcome. onHandleIntent takes the userId extra and posts it, with prodSource "3", to
 * cart/list/change. The callback parses the reply with Gson, wipes the table and writes one row
 * per returned item tagged with busUserId, then sends a cart-update broadcast. The broadcast
 * carries true after any non-null parse, even when the cart is empty, and false on a network error
 * or a null parse result.
 */
package com.obdedor.JiaBianSupermarket.system.control;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.obdedor.JiaBianSupermarket.data.bean.NewShopCartBean;
import com.obdedor.JiaBianSupermarket.system.cache.NewShopCart;
import com.obdedor.JiaBianSupermarket.system.global.BroadCastManager;
import com.obdedor.JiaBianSupermarket.util.HttpUtils;
import com.torbeno.android.agm.lib.base.utils.UtilList;
import com.torbeno.android.agm.lib.base.utils.UtilLog;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.litepal.crud.DataSupport;

public class NewShopCartServices extends IntentService {

    private List<NewShopCart> shopCartList = new ArrayList<>();
    private String userId;

    public NewShopCartServices() {
        super("NewShopCartServices");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // The extra must be numeric text, because Integer.valueOf parses it for busUserId on every
        // saved row; it also goes into the saveIfNotExist condition as it is.
        userId = intent.getStringExtra("userId");

        final HttpUtils httpUtils=new HttpUtils();
        Map<String,String> map=new HashMap<>();
        map.put("userId",String.valueOf(userId));
        map.put("prodSource", String.valueOf(3));
        httpUtils.postFormToMainServer("cart/list/change", map, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                UtilLog.debug("onError = " + e.toString());
                // A network failure leaves the local table untouched and reports false.
                BroadCastManager.sendShopCartInfoUpdate(NewShopCartServices.this, false);
            }
            @Override
            public void onResponse(String response, int id) {
                UtilLog.error("CART_LIST_CHANGE:"+response);
                Gson gson=new Gson();
                NewShopCartBean newShopCartBean = gson.fromJson(response, NewShopCartBean.class);
                if (newShopCartBean != null) {
                    // deleteAll has no condition, so rows for every user are removed, not just
                    // this one. Items dropped on the server therefore vanish locally, and the rows
                    // written below become the entire cache.
                    DataSupport.deleteAll(NewShopCart.class);
                    // A zero item count still counts as success: the table stays empty and true is
                    // broadcast.
                    if (UtilList.getCount(newShopCartBean.getmShopCartData()) > 0) {
                        for (int i = 0; i < UtilList.getCount(newShopCartBean.getmShopCartData()); i++) {
                            NewShopCart shopCart = new NewShopCart();
                            String prodId=String.valueOf(newShopCartBean.getmShopCartData().get(i).getmId());
                            shopCart.setProdName(newShopCartBean.getmShopCartData().get(i).getmProdName());
                            shopCart.setProfile(newShopCartBean.getmShopCartData().get(i).getmProfile());
                            shopCart.setProdId(newShopCartBean.getmShopCartData().get(i).getmId());
                            shopCart.setPriceNow(newShopCartBean.getmShopCartData().get(i).getmPriceNow());
                            shopCart.setPriceReal(newShopCartBean.getmShopCartData().get(i).getmPriceReal());
                            shopCart.setIsFavorite(newShopCartBean.getmShopCartData().get(i).getmIsFavorite());
                            shopCart.setProdDNum(newShopCartBean.getmShopCartData().get(i).getmProdDNum());
                            shopCart.setProdImg(newShopCartBean.getmShopCartData().get(i).getmProdImg());
                            shopCart.setProdNum(newShopCartBean.getmShopCartData().get(i).getmProdNum());
                            shopCart.setBusUserId(Integer.valueOf(userId));
                            // The table was just cleared, so this condition can only match a row
                            // saved earlier in this same loop. That happens when the reply lists
                            // the same product id twice, and then saveIfNotExist returns false
                            // without inserting anything.
                            boolean isSave=shopCart.saveIfNotExist("prodId =? and busUserId=?",prodId,userId);
                            if (!isSave) {
                                // The duplicate is found by prodId alone and overwritten with the
                                // later entry's values, so the last occurrence wins. For example,
                                // two entries for product 12 with prodNum 1 and then 3 leave a
                                // single row holding 3.
                                NewShopCart product = DataSupport.where("prodId=?", String.valueOf(prodId)).findFirst(NewShopCart.class);
                                product.setProdName(newShopCartBean.getmShopCartData().get(i).getmProdName());
                                product.setProfile(newShopCartBean.getmShopCartData().get(i).getmProfile());
                                product.setProdId(newShopCartBean.getmShopCartData().get(i).getmId());
                                product.setPriceNow(newShopCartBean.getmShopCartData().get(i).getmPriceNow());
                                product.setPriceReal(newShopCartBean.getmShopCartData().get(i).getmPriceReal());
                                product.setIsFavorite(newShopCartBean.getmShopCartData().get(i).getmIsFavorite());
                                product.setProdDNum(newShopCartBean.getmShopCartData().get(i).getmProdDNum());
                                product.setProdImg(newShopCartBean.getmShopCartData().get(i).getmProdImg());
                                product.setProdNum(newShopCartBean.getmShopCartData().get(i).getmProdNum());
                                product.setBusUserId(Integer.valueOf(userId));
                                product.save();
                            }
                            //添加购物车信息到数据库表不成功，说明已经该改购物信息已存在否则，更新数据
                        }
                        // true is sent only after every item in the list has been written.
                        BroadCastManager.sendShopCartInfoUpdate(NewShopCartServices.this, true);
                    }else {
                        BroadCastManager.sendShopCartInfoUpdate(NewShopCartServices.this, true);
                    }

                }else{
                    BroadCastManager.sendShopCartInfoUpdate(NewShopCartServices.this, false);
                }

            }
        });
    }

}
