/*
 * Posts the cartIdString extra to cart/delete/next and broadcasts through
 * BroadCastManager.sendShopCartDelete whether the deletion succeeded. Success means a result equal
 * to CstJiaBian.CODE_20004_ALT. Any other result, an unparseable body or a network error sends
 * false.
 */
package com.obdedor.JiaBianSupermarket.system.services;

import android.app.IntentService;
import android.content.Intent;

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

/**
 * 类功能描述：删除购物车商品
 */
public class ShopCartDeleteService extends IntentService {

    private String cartIdString;

    public ShopCartDeleteService() {
        super("ShopCartDeleteService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The string is forwarded unchanged; its format is set by whoever starts the service.
        cartIdString = intent.getStringExtra("cartIdString");
        HttpUtils httpUtils = HttpUtils.getInstance();
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("cartIdString", cartIdString);
        httpUtils.postFormToMainServer("cart/delete/next", paramsMap, new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int i) {
                UtilLog.error("删除购物车商品失败");
                // A network failure is reported as false, the same as a rejected delete.
                BroadCastManager.sendShopCartDelete(ShopCartDeleteService.this, false);
            }

            @Override
            public void onResponse(String s, int i) {
                handleResponse(s, i);
            }

            public void handleResponse(String s, int i) {
                try {
                    JSONObject object = new JSONObject(s);
                    String result = object.optString("result");
                    // Success is checked against CODE_20004_ALT rather than the CODE_2000 used by
                    // the add and reduce services. A body without a result yields an empty string
                    // and reports false.
                    if (result.equals(CstJiaBian.CODE_20004_ALT)) {
                        BroadCastManager.sendShopCartDelete(ShopCartDeleteService.this, true);
                    }else {
                        BroadCastManager.sendShopCartDelete(ShopCartDeleteService.this, false);
                    }
                } catch (JSONException e) {
                     e.printStackTrace();
                     BroadCastManager.sendShopCartDelete(ShopCartDeleteService.this, false);
                }
            }
        });
    }
}
