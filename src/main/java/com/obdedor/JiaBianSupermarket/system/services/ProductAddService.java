/*
 * Posts an add-to-cart form for one product and reports the result as a local broadcast.
 * onHandleIntent copies the intent extras into fields. When the userId extra is "0", it
 * substitutes the logged-in user's id, then calls addCartItem, which builds the form and posts it
 * to cart/status/add. The callback maps each outcome to CstJiaBian.CODE_2000, CODE_5007 or
 * CODE_5000. It passes that code to BroadCastManager.sendProductAddChange, together with the
 * attribute flag and the caller's tag.
 */
package com.obdedor.JiaBianSupermarket.system.services;

import android.app.IntentService;
import android.content.Intent;

import com.obdedor.JiaBianSupermarket.system.constant.CstJiaBian;
import com.obdedor.JiaBianSupermarket.system.global.BroadCastManager;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianApplication;
import com.obdedor.JiaBianSupermarket.util.HttpUtils;
import com.torbeno.android.agm.lib.base.utils.UtilLog;
import com.torbeno.android.agm.lib.base.utils.UtilString;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类功能描述：购物车增加
 */
public class ProductAddService extends IntentService {

    /**
     * IntentService handles one intent at a time on a worker thread, but the HTTP callback runs
     * after onHandleIntent returns. It keeps its own copies of hasAttribute and tag, taken when the
     * request was sent.
     */
    private String prodId = "0";
    /**
     * These defaults are overwritten by each intent, and getStringExtra yields null for a missing
     * extra.
     */
    private String prodAttribute = "0";
    private String userId = "0";
    private String cartId = "0";
    private String tag;
    private boolean hasAttribute = false;

    public ProductAddService() {
        super("ProductAddService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        prodId = intent.getStringExtra("prodId");
        prodAttribute = intent.getStringExtra("prodAttribute");
        userId =  intent.getStringExtra("userId");
        // For example, an extra of "0" becomes JiaBianApplication.userInfo.getUserId(). Any other
        // value, including null, is sent as given.
        if(String.valueOf(0).equals(userId)) {
            userId = JiaBianApplication.userInfo.getUserId();
        }
        cartId = intent.getStringExtra("cartId");
        tag = intent.getStringExtra("tag");
        addCartItem();
        UtilLog.debug(" onHandleIntent(Intent intent) {");
    }

    // 购物车增加
    private void addCartItem() {
        HttpUtils httpUtils = HttpUtils.getInstance();
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        // String.valueOf on a null prodId produces the text "null", so a missing extra still
        // yields a form field.
        map.put("prodId", String.valueOf(prodId));
        // The flag is reset for every request so that a true value from the previous intent does
        // not carry over.
        hasAttribute = false;
        // cartId and prodAttribute are sent only for a product with an attribute. For example, an
        // empty prodAttribute gives a form with just userId and prodId, and hasAttribute stays
        // false.
        if (UtilString.isNotEmpty(prodAttribute)) {
            map.put("cartId", cartId);
            hasAttribute =true;
            map.put("prodAttribute", String.valueOf(prodAttribute));
        }
        httpUtils.postFormToMainServer("cart/status/add", map, new StringCallback() {
            private final boolean hasAttribute = ProductAddService.this.hasAttribute;
            private final String tag = ProductAddService.this.tag;

            @Override
            public void onError(Call call, Exception e, int i) {
                UtilLog.error("购物车数量修改失败");
                // A network failure is reported with the same CODE_5000 used for an unrecognised
                // result, so listeners cannot tell the two apart.
                BroadCastManager.sendProductAddChange(ProductAddService.this, CstJiaBian.CODE_5000,hasAttribute,tag);
            }

            @Override
            public void onResponse(String s, int i) {
                handleResponse(s, i);
            }

            public void handleResponse(String s, int i) {
                try {
                    UtilLog.debug("ChangeProductCount response=" + s);
                    JSONObject object = new JSONObject(s);
                    // optString returns an empty string when the key is absent, so a body without
                    // a result falls through to the CODE_5000 branch.
                    String result = object.optString("result");
                    if (result.equals(CstJiaBian.CODE_2000)) {
                        UtilLog.debug("BroadCastManager.sendProductAddSuccess(ProductAddService.this, true)");
                        BroadCastManager.sendProductAddChange(ProductAddService.this, CstJiaBian.CODE_2000,hasAttribute,tag);
                    } else if(result.equals(CstJiaBian.CODE_5007)){
                        BroadCastManager.sendProductAddChange(ProductAddService.this, CstJiaBian.CODE_5007,hasAttribute,tag);
                    } else {
                        UtilLog.debug("BroadCastManager.sendProductAddSuccess(ProductAddService.this, false)");
                        BroadCastManager.sendProductAddChange(ProductAddService.this, CstJiaBian.CODE_5000,hasAttribute,tag);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // An unparseable body is also reported, so every outcome path sends exactly
                    // one broadcast.
                    BroadCastManager.sendProductAddChange(ProductAddService.this, CstJiaBian.CODE_5000,hasAttribute,tag);
                }
            }
        });
    }
}
