/*
 * Asks the server for data tied to one product id, taken from the intent's prodId extra, and
 * reports the outcome through BroadCastManager. The response is parsed into BuyMoreBean. A
 * non-empty data list is broadcast as success with its toString() text. A network error, a null
 * bean or an empty list is broadcast as failure with the text "null". No local table is read or
 * written.
 */
package com.obdedor.JiaBianSupermarket.system.control;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.obdedor.JiaBianSupermarket.data.bean.BuyMoreBean;
import com.obdedor.JiaBianSupermarket.system.global.BroadCastManager;
import com.obdedor.JiaBianSupermarket.util.HttpUtils;
import com.torbeno.android.agm.lib.base.utils.UtilList;
import com.torbeno.android.agm.lib.base.utils.UtilLog;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class BuyMoreProductServices extends IntentService {

    private String productId = "0";

    public BuyMoreProductServices() {
        super("BuyMoreProductServices");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // The extra is named prodId, while the server parameter is id.
        productId = intent.getStringExtra("prodId");
        getBuyMore();
    }

    private void getBuyMore() {
        HttpUtils httpUtils = new HttpUtils();
        Map<String, String> params = new HashMap<>();
        params.put("id", productId);
        httpUtils.postFormToMainServer("prod/buy/change", params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                UtilLog.debug("onError = " + e.toString());
                BroadCastManager.sendGetMoreProductToBuySuccess(getApplicationContext(), false, "null");
            }

            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                BuyMoreBean buyMore = gson.fromJson(response, BuyMoreBean.class);
                if (buyMore != null && UtilList.getCount(buyMore.getmData()) > 0) {
                    // The list is sent as its toString() text rather than re-serialized with Gson,
                    // so the payload format depends on the element type's toString.
                    BroadCastManager.sendGetMoreProductToBuySuccess(getApplicationContext(), true, buyMore.getmData().toString());
                } else {
                    BroadCastManager.sendGetMoreProductToBuySuccess(getApplicationContext(), false, "null");
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        UtilLog.error("BuyMoreServices销毁了");
    }
}
