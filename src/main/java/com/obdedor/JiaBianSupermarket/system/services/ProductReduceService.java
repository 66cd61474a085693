/*
 * Posts a cart-quantity decrease for one product and broadcasts whether it succeeded.
 * onHandleIntent copies the extras and substitutes the logged-in user's id for a userId of "0",
 * then sendReduceRequest posts to cart/status/reduce. Unlike the add service, it always sends
 * cartId and prodAttribute. The broadcast carries true only when the response result equals
 * CstJiaBian.CODE_2000. Network errors, other results and unparseable bodies all send false.
 */
package com.obdedor.JiaBianSupermarket.system.services;

import android.app.IntentService;
import android.content.Intent;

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

/**
 * @Description: 购物车减少
 */
public class ProductReduceService extends IntentService {

    /**
     * These defaults are replaced on every intent, and each becomes null if its extra is missing.
     */
    private String prodId = "0";
    private String prodAttribute = "0";
    private String userId = "0";
    private String cartId = "0";

    public ProductReduceService() {
        super("ProductReduceService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        prodId = intent.getStringExtra("prodId");
        prodAttribute = intent.getStringExtra("prodAttribute");
        userId = intent.getStringExtra("userId");
        // For example, a userId extra of "0" becomes JiaBianApplication.userInfo.getUserId();
        // other values are sent unchanged.
        if(String.valueOf(0).equals(userId)) {
            userId = JiaBianApplication.userInfo.getUserId();
        }
        cartId = intent.getStringExtra("cartId");
        sendReduceRequest();
    }

    // 购物车减少
    private void sendReduceRequest(){
        HttpUtils httpUtils = HttpUtils.getInstance();
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("prodId", String.valueOf(prodId));
        map.put("cartId", cartId);
        // String.valueOf turns a missing prodAttribute into the text "null", whereas cartId is
        // placed in the map as given.
        map.put("prodAttribute", String.valueOf(prodAttribute));
        httpUtils.postFormToMainServer("cart/status/reduce", map, new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int i) {
                UtilLog.error("购物车数量修改失败");
                // A transport failure is reported in the same way as a refused request.
                BroadCastManager.sendProductReduceChange(ProductReduceService.this, false);
            }

            @Override
            public void onResponse(String s, int i) {
                handleResponse(s, i);
            }

            public void handleResponse(String s, int i) {
                try {
                    JSONObject object = new JSONObject(s);
                    // A body without a result gives an empty string, which fails the CODE_2000
                    // check and sends false.
                    String result = object.optString("result");
                    if (result.equals(CstJiaBian.CODE_2000)) {
                        BroadCastManager.sendProductReduceChange(ProductReduceService.this, true);
                    }else{
                        BroadCastManager.sendProductReduceChange(ProductReduceService.this, false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Parse failures also broadcast false, so each request produces one broadcast.
                    BroadCastManager.sendProductReduceChange(ProductReduceService.this, false);
                }
            }
        });
    }
}
