/*
 * Clears the shopping cart by posting the userId extra to the server's cart/delete endpoint. Only
 * when the reply's result code equals CstJiaBian.CODE_20004 does it delete every row of the local
 * NewShopCart table. It broadcasts true after that delete, and false on a network error,
 * unparsable JSON or any other result code.
 */
package com.obdedor.JiaBianSupermarket.system.control;

import android.app.IntentService;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.obdedor.JiaBianSupermarket.data.bean.BaseHttpBean;
import com.obdedor.JiaBianSupermarket.system.cache.NewShopCart;
import com.obdedor.JiaBianSupermarket.system.constant.CstJiaBian;
import com.obdedor.JiaBianSupermarket.system.global.BroadCastManager;
import com.obdedor.JiaBianSupermarket.util.HttpUtils;
import com.torbeno.android.agm.lib.base.utils.UtilLog;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.litepal.crud.DataSupport;

public class ClearShopCartServices extends IntentService {

    //用户id
    private String userId = "0";

    public ClearShopCartServices() {
        super("ClearShopCartServices");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        userId = intent.getStringExtra("userId");
        HttpUtils httpUtils = new HttpUtils();
        Map<String, String> params = new HashMap<>();
        // userId is already a String, so String.valueOf returns it unchanged, except that null
        // becomes the text "null".
        params.put("userId", String.valueOf(userId));
        httpUtils.postFormToMainServer("cart/delete", params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                UtilLog.error("购物车数据清除失败");
                BroadCastManager.sendClearShopCartSuccess(ClearShopCartServices.this, false);
            }

            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                BaseHttpBean httpBean;
                // A malformed reply is caught and treated like a null bean, so it gives a failure
                // broadcast instead of an exception in the callback.
                try {
                    httpBean = gson.fromJson(response, BaseHttpBean.class);
                } catch (JsonParseException e) {
                    httpBean = null;
                }
                // The result is compared as a string, so it must match the text of CODE_20004
                // exactly. The local rows stay untouched unless it does.
                if (httpBean != null && String.valueOf(httpBean.getResult()).equals(CstJiaBian.CODE_20004)) {
                    // deleteAll with no conditions removes every NewShopCart row, whatever
                    // busUserId it holds, not only this user's rows.
                    DataSupport.deleteAll(NewShopCart.class);
                    BroadCastManager.sendClearShopCartSuccess(ClearShopCartServices.this, true);
                } else
                    BroadCastManager.sendClearShopCartSuccess(ClearShopCartServices.this, false);
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        UtilLog.error("清空购物车服务关闭");
    }
}
