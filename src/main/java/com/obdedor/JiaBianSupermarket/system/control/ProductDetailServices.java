/*
 * Makes sure the local ProductDetail table holds a detail record for one product in one shop, and
 * signals when it is ready. getProductDetail first looks for a row matching prodId and busShopId,
 * and a hit broadcasts true at once with no request. On a miss it posts userId, the product id and
 * shopId to prod/detail and copies the parsed data into a new ProductDetail. It broadcasts true
 * only if that row saves. sendGetProductDetailSuccess is given only a boolean, so the data itself
 * must be read back from the table.
 */
package com.obdedor.JiaBianSupermarket.system.control;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.obdedor.JiaBianSupermarket.data.bean.ProductDetailBean;
import com.obdedor.JiaBianSupermarket.system.global.BroadCastManager;
import com.obdedor.JiaBianSupermarket.ui.cache.ProductDetail;
import com.obdedor.JiaBianSupermarket.util.HttpUtils;
import com.torbeno.android.agm.lib.base.utils.UtilLog;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.litepal.crud.DataSupport;

public class ProductDetailServices extends IntentService{

    private String productId;
    private String userId;
    private String shopId;
    /**
     * Holds either the cached row found by the lookup or the one built from the reply; it is not
     * passed to the broadcast.
     */
    private ProductDetail product;

    public ProductDetailServices() {
        super("ProductDetailServices");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        productId=intent.getStringExtra("prodId");
        userId=intent.getStringExtra("userId");
        shopId=intent.getStringExtra("shopId");
        getProductDetail();
    }

    private void getProductDetail(){
        UtilLog.error("ProductDetailServices");
        // This lookup is the cache check. Once a row exists for this product and shop, this code
        // never contacts the server for it again, so later server changes are not picked up unless
        // the row is removed.
        product=DataSupport.where("prodId=? and busShopId=?",productId,shopId).findFirst(ProductDetail.class);
        if (product==null){
            HttpUtils httpUtils=new HttpUtils();
            Map<String,String> map=new HashMap<>();
            map.put("userId",userId);
            // The server takes the product id under the key id, not prodId.
            map.put("id",productId);
            map.put("shopId", String.valueOf(shopId));
            httpUtils.postFormToMainServer("prod/detail", map, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    UtilLog.debug("onError = " + e.toString());
                    BroadCastManager.sendGetProductDetailSuccess(ProductDetailServices.this, false);
                }

                @Override
                public void onResponse(String response, int id) {
                    Gson gson=new Gson();
                    ProductDetailBean productDetail=gson.fromJson(response, ProductDetailBean.class);
                    // A reply without a data object counts as failure, and nothing is saved.
                    if (productDetail.getmData()!=null) {
                        product = new ProductDetail();
                        product.setProdId(productDetail.getmData().getmId());
                        // busShopId comes from the request, not the reply, so the saved row
                        // matches the lookup condition on the next call for the same product and
                        // shop.
                        product.setBusShopId(shopId);
                        product.setProdName(productDetail.getmData().getmProdName());
                        product.setFavorite(productDetail.getmData().getmIsFavorite());
                        product.setListImg(productDetail.getmData().getmListImg());
                        product.setPriceNow(productDetail.getmData().getmPriceNow());
                        product.setMonthSaleNum(productDetail.getmData().getmMonthSaleNum());
                        product.setProdAttribute(productDetail.getmData().getmProdAttribute());
                        product.setProfile(productDetail.getmData().getmProfile());
                        if (product.save()) {
                            BroadCastManager.sendGetProductDetailSuccess(ProductDetailServices.this, true);
                            UtilLog.error("保存成功");
                        }else{
                            BroadCastManager.sendGetProductDetailSuccess(ProductDetailServices.this, false);
                            UtilLog.error("保存失败");
                        }
                    } else {
                        BroadCastManager.sendGetProductDetailSuccess(ProductDetailServices.this, false);
                    }
                }
            });
        }else{
            UtilLog.error("商品详情有数据");
            BroadCastManager.sendGetProductDetailSuccess(this, true);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        UtilLog.error("ProductDetailServices销毁了");
    }
}
