/*
 * Makes sure the shop record for a shopId is stored locally and broadcasts whether it is.
 * onHandleIntent copies the shopId and userId extras into fields, then loadShopInfo looks up a
 * CacheShop by mShopId. A hit broadcasts success at once. A miss posts to the shop endpoint,
 * stores the parsed shop with its categories and broadcasts the outcome through
 * BroadCastManager.sendShopInfoReceived.
 */
package com.obdedor.JiaBianSupermarket.system.services;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.system.data.cache.BeanShop;
import com.obdedor.JiaBianSupermarket.system.data.cache.CacheShop;
import com.obdedor.JiaBianSupermarket.system.global.BroadCastManager;
import com.obdedor.JiaBianSupermarket.util.HttpUtils;
import com.torbeno.android.agm.lib.base.utils.UtilList;
import com.torbeno.android.agm.lib.base.utils.UtilLog;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.litepal.crud.DataSupport;

/**
 * 获取店铺信息的服务
 */
public class GetShopInfoServices extends IntentService {


    private String shopId = "0";
    private String userId = "0";

    private CacheShop cacheShop;


    public GetShopInfoServices() {
        super("GetShopInfoServices");
    }


    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // These replace the "0" defaults. A missing extra becomes null and is later sent as the
        // text "null" by String.valueOf.
        shopId = intent.getStringExtra("shopId");
        userId = intent.getStringExtra("userId");

        loadShopInfo();
    }


    /**
     * 读取缓存的店铺信息，无缓存时请求网络
     */
    private void loadShopInfo() {

        cacheShop = new CacheShop();

        // The object created just above is replaced here. findFirst returns null on a miss, and
        // the true argument asks LitePal to load associated rows eagerly.
        cacheShop = DataSupport.where("mShopId=?", String.valueOf(shopId)).findFirst(CacheShop.class, true);
        if (null == cacheShop) {
            UtilLog.print("cacheShop == null");
            HttpUtils instance = HttpUtils.getInstance();
            Map params = new HashMap();
            params.put("id", String.valueOf(shopId));
            params.put("userId", String.valueOf(userId));

            // Same endpoint and parameters as GetFirstCategoryServices; here the whole shop object
            // is kept.
            instance.postFormToMainServer("shop/v1/main", params, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int i) {
                    UtilLog.error("获取数据失败：" + (getResources().getString(R.string.network_is_no_use)));
                    BroadCastManager.sendShopInfoReceived(GetShopInfoServices.this, false);
                }

                @Override
                public void onResponse(String response, int i) {
                    UtilLog.error("数据解析:" + response);
                    BeanShop beanShop = null;
                    try {
                        beanShop = new Gson().fromJson(response, BeanShop.class);
                    } catch (JsonParseException e) {
                        UtilLog.error("数据解析失败：" + e.getMessage());
                    }
                    // A JsonParseException is only logged, which leaves beanShop null, so that
                    // case ends in the false broadcast below.
                    if (beanShop != null && beanShop.getShop() != null) {
                        cacheShop = beanShop.getShop();
                        // Categories are saved only when the list is non-empty, and they are saved
                        // before the shop row itself.
                        if (UtilList.getCount(cacheShop.getmCategory()) > 0) {
                            DataSupport.saveAll(cacheShop.getmCategory());
                        }
                        // Later calls hit the cache only if the mShopId of this saved shop equals
                        // the requested shopId.
                        cacheShop.save();
                        BroadCastManager.sendShopInfoReceived(GetShopInfoServices.this, true);
                    } else {
                        BroadCastManager.sendShopInfoReceived(GetShopInfoServices.this, false);
                    }
                }
            });
        } else {
            // On a cache hit, success is broadcast without any request.
            BroadCastManager.sendShopInfoReceived(GetShopInfoServices.this, true);
        }

    }
}
