/*
 * Posts the userId and prodId extras to favorite/prod/status and relays the server's result code
 * by broadcast. Only CstJiaBian.CODE_60001 and CODE_40001 produce a broadcast, and it carries that
 * code so receivers can tell the two outcomes apart. Any other result, a network error or
 * malformed JSON is only logged, and no broadcast follows.
 */
package com.obdedor.JiaBianSupermarket.system.control;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;

import com.obdedor.JiaBianSupermarket.system.constant.CstJiaBian;
import com.obdedor.JiaBianSupermarket.system.global.BroadCastManager;
import com.obdedor.JiaBianSupermarket.util.HttpUtils;
import com.torbeno.android.agm.lib.base.utils.UtilLog;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductCollectionServices extends IntentService {

    private String userId;
    private String prodId;

    public ProductCollectionServices() {
        super("ProductCollectionServices");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        userId = intent.getStringExtra("userId");
        prodId = intent.getStringExtra("prodId");
        collectionGoods();
    }

    private void collectionGoods() {
        HttpUtils httpUtils=new HttpUtils();
        Map<String,String> map=new HashMap<>();
        map.put("userId",userId);
        map.put("prodId",String.valueOf(prodId));
        httpUtils.postFormToMainServer("favorite/prod/status", map, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Unlike the cart services, a failure here sends no broadcast at all.
                UtilLog.debug("onError = " + e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                UtilLog.error("response:"+response);
                try {
                    JSONObject jsonObject=new JSONObject(response);
                    String result=jsonObject.optString("result");
                    // Comparing from the constant side means a null result cannot throw here. An
                    // empty result from a missing key matches neither code.
                    if (CstJiaBian.CODE_60001.equals(result)){
                        BroadCastManager.sendProductCollectionChange(ProductCollectionServices.this,CstJiaBian.CODE_60001);
                    }else if (CstJiaBian.CODE_40001.equals(result)){
                        BroadCastManager.sendProductCollectionChange(ProductCollectionServices.this,CstJiaBian.CODE_40001);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
