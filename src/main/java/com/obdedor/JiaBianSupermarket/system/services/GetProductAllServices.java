/*
 * Serves one page of products for a parent category. It reads from the LitePal CacheProductAll
 * table and falls back to the server when that page is empty. onHandleIntent turns the four extras
 * into strings and calls loadAllProducts, which pages ten rows at a time. Products from the
 * network are tagged with the requested parent id and stored one by one. The outcome goes out
 * through BroadCastManager.sendProductAllInfoReceived, and a failed request, an unparsable body or
 * an empty result list is reported as false.
 */
package com.obdedor.JiaBianSupermarket.system.services;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.system.data.bean.BeanAllProduct;
import com.obdedor.JiaBianSupermarket.system.data.cache.CacheProductAll;
import com.obdedor.JiaBianSupermarket.system.global.BroadCastManager;
import com.obdedor.JiaBianSupermarket.util.HttpUtils;
import com.torbeno.android.agm.lib.base.utils.UtilList;
import com.torbeno.android.agm.lib.base.utils.UtilLog;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.litepal.crud.DataSupport;

/**
 * 全部商品分类的商品获取
 */
public class GetProductAllServices extends IntentService {


    private String shopId;
    private String parentId;
    private String userId;
    private String currentPage;
    private List<CacheProductAll> cacheProducts;


    public GetProductAllServices() {
        super("GetProductAllServices");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // Both concatenation and String.valueOf turn a missing extra into the text "null" rather
        // than null, so every field holds non-null text.
        shopId = "" + intent.getStringExtra("shopId");
        parentId = "" + intent.getStringExtra("parentId");
        userId = String.valueOf(intent.getStringExtra("userId"));
        currentPage = String.valueOf(intent.getStringExtra("currentPage"));

        UtilLog.debug("GetProductAllServices++++onHandleIntent___shopId:" + shopId + "parentId:" + parentId + "userId:" + userId + "pager:" + currentPage);

        loadAllProducts();
    }

    /**
     * 加载全部分类的商品，每页 10 条，无缓存时请求网络
     */
    private void loadAllProducts() {
        // currentPage must be decimal text counting from 1, so page 1 gives offset 0 and page 3
        // gives offset 20. A page that is only partly cached, such as 5 of 10 rows, still counts
        // as a hit and skips the network.
        int i = (Integer.valueOf(currentPage) - 1) * 10;
        cacheProducts = DataSupport.limit(10).offset(i).where("parentId=?", parentId).find(CacheProductAll.class);
        if (UtilList.getCount(cacheProducts) == 0) {
            // Captures the parent id of this request for the callback, which tags products with it
            // rather than reading the field when the response arrives.
            final String requestParentId = parentId;
            HttpUtils instance = HttpUtils.getInstance();
            Map<String, String> params = new HashMap<>();
            // The server takes the parent category as superiorId, while the cache column and the
            // intent extra use parentId.
            params.put("superiorId", parentId);
            params.put("shopId", shopId);
            params.put("currentPage", currentPage);
            params.put("userId", userId);
            instance.postFormToMainServer("prod/super/cate/all/change", params, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int i) {
                    UtilLog.error(getResources().getString(R.string.network_is_no_use));
                    BroadCastManager.sendProductAllInfoReceived(GetProductAllServices.this, false);
                }

                @Override
                public void onResponse(String response, int i) {
                    UtilLog.print(" getProductAll()=" + response);
                    BeanAllProduct beanAllProduct;
                    try {
                        beanAllProduct = new Gson().fromJson(response, BeanAllProduct.class);
                    } catch (JsonParseException e) {
                        BroadCastManager.sendProductAllInfoReceived(GetProductAllServices.this, false);
                        return;
                    }
                    if (beanAllProduct != null && beanAllProduct.getmData() != null && UtilList.getCount(beanAllProduct.getmData().getmResults()) > 0) {
                        UtilLog.print(" getProductAll() beanAllProduct != null && beanAllProduct.getmData() != null && UtilList.getCount(beanAllProduct.getmData().getmResults()) > 0");
                        cacheProducts = beanAllProduct.getmData().getmResults();
                        // Builds a comma-separated list of ids for the log only; it has no effect
                        // on what is stored.
                        StringBuilder str = new StringBuilder();
                        for (int i1 = 0; i1 < UtilList.getCount(cacheProducts); i1++) {
                            str.append(cacheProducts.get(i1).getmId());
                            str.append(",");
                        }
                        UtilLog.print("str=" + str.toString());

                        for (int i1 = 0; i1 < UtilList.getCount(cacheProducts); i1++) {
                            // Tags each product so that the paged parentId query above finds it
                            // next time. parentId must parse as a long here.
                            cacheProducts.get(i1).setParentId(Long.valueOf(requestParentId));
                            // The product is saved only when no row with the same mId exists. A
                            // product already cached, possibly under another parent, keeps its old
                            // row and old parentId.
                            cacheProducts.get(i1).saveIfNotExist("mId =?", String.valueOf(cacheProducts.get(i1).getmId()));
                        }
                        BroadCastManager.sendProductAllInfoReceived(GetProductAllServices.this, true);
                    } else {
                        UtilLog.print("if (beanAllProduct !  else ");
                        BroadCastManager.sendProductAllInfoReceived(GetProductAllServices.this, false);
                    }
                }
            });
        } else {
            // On a cache hit, success is broadcast without contacting the server.
            BroadCastManager.sendProductAllInfoReceived(GetProductAllServices.this, true);
        }
    }


}
