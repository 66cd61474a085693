/*
 * Fetches the user's favourite products on an IntentService worker thread and stores each product
 * id locally as a CollectionProduct keyed by user. It reports the result through BroadCastManager:
 * false on a network error and true after a 200 response has been stored. Other outcomes send no
 * broadcast.
 */
package com.obdedor.JiaBianSupermarket.system.services;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.obdedor.JiaBianSupermarket.system.cache.CollectionProduct;
import com.obdedor.JiaBianSupermarket.system.constant.CstJiaBian;
import com.obdedor.JiaBianSupermarket.system.global.BroadCastManager;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianApplication;
import com.obdedor.JiaBianSupermarket.ui.base.bean.CollectionGoodsBean;
import com.obdedor.JiaBianSupermarket.util.HttpUtils;
import com.torbeno.android.agm.lib.base.utils.UtilList;
import com.torbeno.android.agm.lib.base.utils.UtilLog;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取收藏的产品id
 */

public class CollectionProductListServices extends IntentService {
    private String userId;

    public CollectionProductListServices() {
        super("ProductCollectionServices");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // A userId extra of "0" is replaced by the logged-in user's id from JiaBianApplication.
        userId = intent.getStringExtra("userId");
        if (String.valueOf(0).equals(userId)){
            userId = JiaBianApplication.userInfo.getUserId();
        }
        loadCollection();
    }

    private void loadCollection() {
        // The id is copied into a final local so the asynchronous callback stores rows under the
        // user this request was made for, even if onHandleIntent later overwrites the field.
        final String requestUserId = userId;
        HttpUtils httpUtils = HttpUtils.getInstance();
        Map<String, String > params=new HashMap<>();
        params.put("userId",userId);
        httpUtils.postFormToMainServer("favorite/prod/list", params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                UtilLog.debug("onError = "+e.toString());
                BroadCastManager.sendCollectionProduct(CollectionProductListServices.this,false);
            }

            @Override
            public void onResponse(String response, int id) {
                UtilLog.error("response:"+response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String resultCode = jsonObject.optString("result");
                    if (CstJiaBian.RESULT_CODE_200.equals(resultCode)){
                        Gson gson = new Gson();
                        CollectionGoodsBean collectionGoodsBean = gson.fromJson(response, CollectionGoodsBean.class);
                        // A 200 response without data returns here, so no broadcast is sent.
                        if (collectionGoodsBean==null||collectionGoodsBean.getData()==null){
                            return;
                        }
                        List<CollectionGoodsBean.CollectionGoodsInfo> infos = collectionGoodsBean.getData();
                        for (int i=0;i<UtilList.getCount(infos);i++){
                            // Entries with id 0 are skipped. The rest are saved only if no row
                            // with this userId and prodId exists, so running the sync again adds
                            // no duplicates.
                            if (infos.get(i).getId()!=0){
                                CollectionProduct collectionProduct = new CollectionProduct();
                                collectionProduct.setProdId(String.valueOf(infos.get(i).getId()));
                                collectionProduct.setUserId(requestUserId);
                                UtilLog.debug("userId=" +requestUserId +",ProdId=" +String.valueOf(infos.get(i).getId()));
                                collectionProduct.saveIfNotExist("userId=? and prodId=?",requestUserId,String.valueOf(infos.get(i).getId()));
                            }
                        }
                        BroadCastManager.sendCollectionProduct(CollectionProductListServices.this,true);

                    }
                } catch (JSONException e) {
                    // A malformed response is only printed, and no broadcast is sent.
                    e.printStackTrace();
                }
            }

        });
    }
}
