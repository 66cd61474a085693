/*
 * Fetches the attribute data of one product and passes the raw response text to listeners through
 * BroadCastManager.sendProductAttributeReceived, without parsing or caching it.
 */
package com.obdedor.JiaBianSupermarket.system.services;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;

import com.obdedor.JiaBianSupermarket.system.global.BroadCastManager;
import com.obdedor.JiaBianSupermarket.util.HttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 获取产品属性并广播结果的服务
 */
public class GetProductAttributeServices extends IntentService {


    private String prodId;

    public GetProductAttributeServices() {
        super("GetProductAttributeServices");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {

        prodId = intent.getStringExtra("prodId");
        //发送请求
        HttpUtils httputils = HttpUtils.getInstance();
        Map<String, String> params = new HashMap<>();
        // The product id from the prodId extra is sent as the form field id.
        params.put("id", prodId);

        httputils.postFormToMainServer("prod/attribute/change", params,new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                // Failure is reported as an empty string, so receivers must treat "" as no data. A
                // successful but empty body looks the same to them.
                BroadCastManager.sendProductAttributeReceived(GetProductAttributeServices.this, "");
            }


            @Override
            public void onResponse(String response, int i) {
                BroadCastManager.sendProductAttributeReceived(GetProductAttributeServices.this, response);
            }
        });
    }
}
