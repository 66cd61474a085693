/*
 * Asks the server for a product's favourite status and mirrors the answer into the local LitePal
 * table CollectionProduct. onHandleIntent resolves the user id the same way as the cart services,
 * then calls sendStatusRequest, which posts to favorite/prod/status. On CODE_60001 a row for the
 * user/product pair is saved, and on CODE_40001 the matching rows are deleted; each case then
 * broadcasts its code. Any other result, a parse failure or a network error is only logged and
 * leaves the table unchanged.
 */
package com.obdedor.JiaBianSupermarket.system.services;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;

import com.obdedor.JiaBianSupermarket.system.cache.CollectionProduct;
import com.obdedor.JiaBianSupermarket.system.constant.CstJiaBian;
import com.obdedor.JiaBianSupermarket.system.global.BroadCastManager;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianApplication;
import com.obdedor.JiaBianSupermarket.util.HttpUtils;
import com.torbeno.android.agm.lib.base.utils.UtilLog;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

public class ProductCollectionServices extends IntentService {

    /**
     * The callback reads these fields when the response arrives, not copies taken at send time.
     */
    private String userId;
    private String prodId;

    public ProductCollectionServices() {
        super("ProductCollectionServices");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        userId = intent.getStringExtra("userId");
        // An extra of "0" means the logged-in user, taken from JiaBianApplication.userInfo.
        if(String.valueOf(0).equals(userId)) {
            userId = JiaBianApplication.userInfo.getUserId();
        }
        prodId = intent.getStringExtra("prodId");
        sendStatusRequest();
    }

    // 收藏状态
    private void sendStatusRequest() {
        HttpUtils httpUtils = HttpUtils.getInstance();
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("userId", userId);
        paramsMap.put("prodId", String.valueOf(prodId));
        httpUtils.postFormToMainServer("favorite/prod/status", paramsMap, new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int i) {
                // No broadcast is sent on failure, so listeners receive nothing for this request.
                UtilLog.debug("onError = " + e.toString());
            }

            @Override
            public void onResponse(String s, int i) {
                handleResponse(s, i);
            }

            public void handleResponse(String s, int i) {
                UtilLog.error("response:" + s);
                try {
                    JSONObject object = new JSONObject(s);
                    String result = object.optString("result");
                    if (CstJiaBian.CODE_60001.equals(result)) {
                        CollectionProduct collectionProduct = new CollectionProduct();
                        collectionProduct.setProdId(prodId);
                        collectionProduct.setUserId(userId);
                        // saveIfNotExist inserts only when no row matches userId and prodId, so
                        // repeated status checks do not create duplicate rows.
                        collectionProduct.saveIfNotExist("userId=? and prodId=?", userId, prodId);
                        BroadCastManager.sendProductCollectionChange(ProductCollectionServices.this, CstJiaBian.CODE_60001);
                    } else if (CstJiaBian.CODE_40001.equals(result)) {
                        // Every row for the pair is removed; the condition lists prodId first, so
                        // the arguments follow that order.
                        DataSupport.deleteAll(CollectionProduct.class, "prodId=? and userId=?", prodId, userId);
                        BroadCastManager.sendProductCollectionChange(ProductCollectionServices.this, CstJiaBian.CODE_40001);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
