/*
 * Fetches one page of ten products for a first-level category of a shop. The page comes from the
 * local AllProduct table when rows exist; otherwise the service asks the server and saves the
 * results. onHandleIntent copies superiorId, shopId and currentPage into fields, then
 * getAllProductByCurrentPage queries the table. It either broadcasts success at once or posts the
 * three values to the server. The server callback saves the results with the requested ids and
 * broadcasts through BroadCastManager, and failure is broadcast only from the network error
 * callback.
 */
package com.obdedor.JiaBianSupermarket.system.control;

import android.app.IntentService;
import android.content.Intent;

import com.google.gson.Gson;
import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.data.bean.ProductBean;
import com.obdedor.JiaBianSupermarket.system.cache.AllProduct;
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

public class AllProductServices extends IntentService {

    //一级分类id
    private String superiorId = "0";

    //商铺id
    private String shopId = "0";

    //当前页数
    private String currentPage = "1";

    public AllProductServices() {
        super("AllProductServices");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // currentPage must be a numeric string, because the query step parses it with
        // Integer.valueOf. superiorId and shopId go to the query and the server as given.
        superiorId = intent.getStringExtra("superiorId");
        shopId = intent.getStringExtra("shopId");
        currentPage = intent.getStringExtra("currentPage");
        getAllProductByCurrentPage();
    }

    private void getAllProductByCurrentPage() {
        UtilLog.error("getProductByCurrentPage+superiorId:" + superiorId);
        UtilLog.error("getProductByCurrentPage+shopId:" + shopId);
        // Pages hold ten rows and are counted from 1: currentPage "3" gives offset (3-1)*10 = 20,
        // so rows 21 to 30 are read.
        int offset = (Integer.valueOf(currentPage) - 1) * 10;
        // Matches only first-level listing rows, because this service writes secondCateId as 0 for
        // them.
        List<AllProduct> AllProductList = DataSupport.where("firstCateId=? and secondCateId=0 and shopId=?", superiorId, shopId).limit(10).offset(offset).find(AllProduct.class);
        // Only an empty local page triggers a network request; a partly filled page counts as
        // already cached.
        if (UtilList.getCount(AllProductList) == 0) {
            // Snapshots of the fields, because the callback may run after a later intent has
            // already replaced them.
            final String requestSuperiorId = superiorId;
            final String requestShopId = shopId;
            HttpUtils httpUtils = new HttpUtils();
            Map<String, String> params = new HashMap<>();
            params.put("superiorId", superiorId);
            params.put("shopId", shopId);
            params.put("currentPage", currentPage);
            httpUtils.postFormToMainServer("prod/super/cate/all/change", params, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // On network failure a log line is written and a failure broadcast is sent.
                    UtilLog.error(getResources().getString(R.string.network_is_no_use));
                    BroadCastManager.sendProductAllInfoReceived(AllProductServices.this, false);
                }

                @Override
                public void onResponse(String response, int id) {
                    Gson gson = new Gson();
                    ProductBean productBean = gson.fromJson(response, ProductBean.class);
                    // Results are saved only when the data and its results list are present and
                    // non-empty. Otherwise nothing is stored, but success is still broadcast
                    // below.
                    if (productBean.getData() != null && productBean.getData().getResults() != null && UtilList.getCount(productBean.getData().getResults()) > 0) {
                        UtilLog.error("services中获得" + UtilList.getCount(productBean.getData().getResults()) + "条数据");
                        for (int i = 0; i < UtilList.getCount(productBean.getData().getResults()); i++) {
                            AllProduct product = new AllProduct();
                            //产品id
                            product.setProductId(productBean.getData().getResults().get(i).getId());
                            //产品名字
                            product.setProdName(productBean.getData().getResults().get(i).getProdName());
                            //产品图
                            product.setProdImg(productBean.getData().getResults().get(i).getProdImg());
                            //产品折扣
                            product.setProdDNum(productBean.getData().getResults().get(i).getProdDNum());
                            //现在的价格
                            product.setPriceNow(productBean.getData().getResults().get(i).getPriceNow());
                            //原价
                            product.setPriceReal(productBean.getData().getResults().get(i).getPriceReal());
                            // The category and shop ids come from the request, not the response,
                            // so the saved rows match the where clause of the next lookup for this
                            // page.
                            product.setFirstCateId(Integer.valueOf(requestSuperiorId));
                            product.setSecondCateId(Integer.valueOf(0));
                            product.setShopId(Integer.valueOf(requestShopId));
                            product.save();
                        }
                    }
                    UtilLog.error("数据已经存储成功");
                    // Success is reported even when the response held no results, and receivers
                    // then find the local page still empty.
                    BroadCastManager.sendProductAllInfoReceived(AllProductServices.this, true);
                }
            });
        } else {
            UtilLog.error("该数据已经存在");
            BroadCastManager.sendProductAllInfoReceived(this, true);
            UtilLog.error("广播发送成功");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        UtilLog.error("获取全部分类商品服务关闭");
    }
}
