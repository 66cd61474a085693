/*
 * Sends one cart change for a product to the server and reports the result by broadcast.
 * onHandleIntent copies the prodId, prodAttribute, userId and status extras into fields, then
 * calls ChangeProductCount, which posts them to cart/status/change. A reply whose result equals
 * CstJiaBian.CODE_2000_ALT clears the local NewShopCart table and broadcasts true. A network
 * error, any other result or unparseable JSON broadcasts false.
 */
package com.obdedor.JiaBianSupermarket.system.control;

import android.app.IntentService;
import android.content.Intent;

import com.obdedor.JiaBianSupermarket.system.cache.NewShopCart;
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
import org.litepal.crud.DataSupport;

public class ProductChangCountServices extends IntentService {

    private String prodId = "0";
    private String attribute = "0";
    private String userId="0";
    private String status="0";

    public ProductChangCountServices() {
        super("ProductChangCountServices");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The "0" defaults hold only before the first intent. A missing extra sets the field to
        // null; String.valueOf then sends the text "null" for prodId, status and attribute, while
        // userId is put in as null.
        prodId = intent.getStringExtra("prodId");
        attribute = intent.getStringExtra("prodAttribute");
        userId=intent.getStringExtra("userId");
        status=intent.getStringExtra("status");
        ChangeProductCount();
    }

    private void ChangeProductCount() {
        HttpUtils httpUtils=new HttpUtils();
        Map<String,String> map=new HashMap<>();
        map.put("userId",userId);
        map.put("prodId",String.valueOf(prodId));
        map.put("status",String.valueOf(status));
        map.put("prodAttribute",String.valueOf(attribute));
        httpUtils.postFormToMainServer("cart/status/change", map, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                UtilLog.error("购物车数量修改失败");
                BroadCastManager.sendChangeProductCountSuccess(ProductChangCountServices.this,false);
            }

            @Override
            public void onResponse(String response, int id) {
                try{
                    JSONObject jsonObject=new JSONObject(response);
                    // optString yields an empty string when the key is absent, so a reply without
                    // result goes to the failure branch instead of throwing.
                    String result=jsonObject.optString("result");
                    if (result.equals(CstJiaBian.CODE_2000_ALT)){
                        NewShopCart product = DataSupport.where("prodId=?", prodId).findFirst(NewShopCart.class);
                        // Every cart row is deleted, not only the one for prodId, so the local
                        // cart stays empty until it is loaded again.
                        DataSupport.deleteAll(NewShopCart.class);
                        BroadCastManager.sendChangeProductCountSuccess(ProductChangCountServices.this,true);
                    }else{
                        BroadCastManager.sendChangeProductCountSuccess(ProductChangCountServices.this,false);
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                    BroadCastManager.sendChangeProductCountSuccess(ProductChangCountServices.this,false);
                }
            }
        });
    }
}
