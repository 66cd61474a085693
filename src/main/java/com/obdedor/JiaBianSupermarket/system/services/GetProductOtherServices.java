/*
 * Serves one page of products for a category other than the all-products view. It reads the
 * LitePal CacheProductOther table and asks the server when that page is empty. onHandleIntent
 * stores the four extras as text and calls loadOtherProducts, which computes a ten-row page and
 * queries it by parentId. On a miss it posts to the category endpoint, tags the returned products
 * with the requested id and saves them one at a time. Results reach listeners only through
 * BroadCastManager.sendProductOtherInfoReceived, and only a network error or an unparsable body
 * yields false.
 */
package com.obdedor.JiaBianSupermarket.system.services;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.system.data.bean.BeanProduct;
import com.obdedor.JiaBianSupermarket.system.data.cache.CacheProductOther;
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
 * 其它分类的商品获取
 */
public class GetProductOtherServices extends IntentService {

    private String shopId;
    private String parentId;
    private String userId;
    private String currentPage;

    private List<CacheProductOther> otherProducts;


    public GetProductOtherServices() {
        super("GetProductOtherServices");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // Prefixing "" turns an absent extra into the text "null", so these fields are never null.
        shopId = "" + intent.getStringExtra("shopId");
        parentId = "" + intent.getStringExtra("parentId");
        userId = "" + intent.getStringExtra("userId");
        currentPage = "" + intent.getStringExtra("currentPage");

        UtilLog.debug("GetProductOtherServices++++onHandleIntent___shopId:" + shopId + "parentId:" + parentId + "userId:" + userId + "pager:" + currentPage);

        loadOtherProducts();
    }


    /**
     * 加载其它分类的商品，每页 10 条，无缓存时请求网络
     */
    private void loadOtherProducts() {
        // Page numbers start at 1, so page 2 reads rows 10 to 19 for this parent. currentPage must
        // be decimal text for Integer.valueOf to accept it.
        int i = (Integer.valueOf(currentPage) - 1) * 10;
        otherProducts = DataSupport.limit(10).offset(i).where("parentId=?", parentId).find(CacheProductOther.class);
        if (UtilList.getCount(otherProducts) == 0) {
            // Keeps the id of this request for the callback, where it becomes the parentId of each
            // product.
            final String requestParentId = parentId;
            HttpUtils httpUtils = HttpUtils.getInstance();
            Map<String, String> params = new HashMap<>();
            // The server takes the category as cateId, while the cache column and the intent extra
            // use parentId.
            params.put("cateId", parentId);
            params.put("shopId", shopId);
            params.put("currentPage", currentPage);
            params.put("userId", userId);
            httpUtils.postFormToMainServer("prod/cate/change", params, new StringCallback() {

                @Override
                public void onError(Call call, Exception e, int i) {
                    UtilLog.error(getResources().getString(R.string.network_is_no_use));
                    BroadCastManager.sendProductOtherInfoReceived(GetProductOtherServices.this, false);
                }

                @Override
                public void onResponse(String response, int i) {
                    UtilLog.print("getOtherProduct" + response);
                    BeanProduct beanProduct;
                    try {
                        beanProduct = new Gson().fromJson(response, BeanProduct.class);
                    } catch (JsonParseException e) {
                        BroadCastManager.sendProductOtherInfoReceived(GetProductOtherServices.this, false);
                        return;
                    }
                    if (beanProduct != null && beanProduct.getmData() != null && UtilList.getCount(beanProduct.getmData().getmResults()) > 0) {
                        otherProducts = beanProduct.getmData().getmResults();
                        for (int i1 = 0; i1 < UtilList.getCount(otherProducts); i1++) {
                            // Long.valueOf needs parentId to be numeric. The tag lets the paged
                            // query above find these rows on later requests.
                            otherProducts.get(i1).setParentId(Long.valueOf(requestParentId));
                            // Rows whose mId is already stored are left as they are, including
                            // their earlier parentId.
                            otherProducts.get(i1).saveIfNotExist("mId=?", String.valueOf(otherProducts.get(i1).getmId()));
                        }
                        BroadCastManager.sendProductOtherInfoReceived(GetProductOtherServices.this, true);
                    } else {
                        // An empty page or body still reports success here, unlike
                        // GetProductAllServices, which reports false.
                        BroadCastManager.sendProductOtherInfoReceived(GetProductOtherServices.this, true);
                    }
                }
            });
        } else {
            // A cached page is reported as success without a request, even when it holds fewer
            // than ten rows.
            BroadCastManager.sendProductOtherInfoReceived(GetProductOtherServices.this, true);
        }

    }

}
