/*
 * Loads the first-level category list for a shop and reports the outcome through
 * BroadCastManager.sendFirstCategoryReceived. onHandleIntent copies the shopId and userId extras
 * into fields. It then calls loadFirstCategories, which checks the LitePal table of
 * NewCategoryFirst rows. A non-empty table leads straight to a success broadcast. An empty one
 * triggers a form POST whose callback parses the reply, stores the list and broadcasts true or
 * false. Callers learn the result only from that broadcast.
 */
package com.obdedor.JiaBianSupermarket.system.services;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.system.constant.CstJiaBian;
import com.obdedor.JiaBianSupermarket.system.data.cache.BeanFirstCategory;
import com.obdedor.JiaBianSupermarket.system.data.cache.NewCategoryFirst;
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

public class GetFirstCategoryServices extends IntentService {

    /**
     * These start as "0" but are overwritten by every intent. A missing extra leaves null, which
     * String.valueOf later sends to the server as the text "null".
     */
    private String userId = "0";
    private String shopId = "0";

    private List<NewCategoryFirst> firstCategories;


    public GetFirstCategoryServices() {
        super("GetShopInfoServices");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {

        shopId = intent.getStringExtra("shopId");
        userId = intent.getStringExtra("userId");

        loadFirstCategories();
    }


    /**
     * 获取一级分类，无缓存时请求网络
     */
    private void loadFirstCategories() {
        // Reads every cached row with no shopId filter, so categories saved earlier for any shop
        // count as a cache hit.
        firstCategories = DataSupport.findAll(NewCategoryFirst.class);
        if (UtilList.getCount(firstCategories) == 0) {
            UtilLog.print("UtilList.getCount(newCategoryFirstList) == 0");
            HttpUtils instance = HttpUtils.getInstance();
            Map params = new HashMap();
            params.put("id", String.valueOf(shopId));
            params.put("userId", String.valueOf(userId));
            // Same endpoint and parameters as GetShopInfoServices; only the category list of the
            // reply is used here.
            instance.postFormToMainServer("shop/v1/main", params, new StringCallback() {

                @Override
                public void onError(Call call, Exception e, int i) {
                    UtilLog.error("获取数据失败：" + (getResources().getString(R.string.network_is_no_use)));
                    BroadCastManager.sendFirstCategoryReceived(GetFirstCategoryServices.this, false);
                }

                @Override
                public void onResponse(String response, int i) {
                    UtilLog.error("数据解析:" + response);
                    BeanFirstCategory beanFirst = new Gson().fromJson(response, BeanFirstCategory.class);
                    // String.valueOf turns the result into text before comparing, so a numeric
                    // result and a string result both match when they read as the expected code.
                    if (beanFirst != null && CstJiaBian.RESULT_CODE_200.equals(String.valueOf(beanFirst.getResult()))) {
                        if (beanFirst.getData() != null) {
                            BeanFirstCategory.FirstCategoryData firstCategoryData = beanFirst.getData();
                            if (firstCategoryData.getCategory() != null && UtilList.getCount(firstCategoryData.getCategory()) > 0) {
                                firstCategories = firstCategoryData.getCategory();
                                // Once a non-empty list is stored, later calls take the cache
                                // branch, so the server is asked only until one such list has been
                                // saved.
                                DataSupport.saveAll(firstCategories);
                                BroadCastManager.sendFirstCategoryReceived(GetFirstCategoryServices.this, true);
                                return;
                            }
                        }

                        // Reached when the result code matches but the data, or its category list,
                        // is missing or empty.
                        BroadCastManager.sendFirstCategoryReceived(GetFirstCategoryServices.this, false);
                    } else {
                        BroadCastManager.sendFirstCategoryReceived(GetFirstCategoryServices.this, false);
                    }
                }
            });

        } else {
            BroadCastManager.sendFirstCategoryReceived(GetFirstCategoryServices.this, true);
        }
    }
}
