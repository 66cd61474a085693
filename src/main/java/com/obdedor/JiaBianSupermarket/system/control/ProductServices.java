/*
 * Fills the local Product table with one page of second-level category products for a shop when
 * that page is not already stored. getProductByCurrentPage reads up to 10 rows for the requested
 * cateId and shopId at the page's offset. If none come back, it posts cateId, shopId and
 * currentPage to prod/cate/change and saves every returned product, tagged so the same local query
 * finds it. Neither path sends a broadcast: errors and results are only logged, and the data is
 * reachable only through the table.
 */
package com.obdedor.JiaBianSupermarket.system.control;

import android.app.IntentService;
import android.content.Intent;

import com.google.gson.Gson;
import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.data.bean.ProductBean;
import com.obdedor.JiaBianSupermarket.system.cache.Product;
import com.obdedor.JiaBianSupermarket.util.HttpUtils;
import com.torbeno.android.agm.lib.base.utils.UtilList;
import com.torbeno.android.agm.lib.base.utils.UtilLog;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.litepal.crud.DataSupport;

public class ProductServices extends IntentService {

    private String cateId="0";
    private String shopId="0";
    private String currentPage="1";

    public ProductServices() {
        super("ProductServices");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // currentPage must be numeric text, and cateId and shopId are parsed as integers when rows
        // are saved. A missing or non-numeric extra makes Integer.valueOf throw.
        cateId=intent.getStringExtra("cateId");
        shopId=intent.getStringExtra("shopId");
        currentPage=intent.getStringExtra("currentPage");
        getProductByCurrentPage();
    }

    private void getProductByCurrentPage(){
        UtilLog.error("getProductByCurrentPage+cateId:"+cateId);
        UtilLog.error("getProductByCurrentPage+shopId:"+shopId);
        // pages hold 10 products each; offset is the number of rows to skip
        int offset=(Integer.valueOf(currentPage)-1)*10;
        // With currentPage "3" the offset is (3-1)*10 = 20, so this reads rows 21 to 30 of the
        // matching set, and page "1" reads the first 10. firstCateId=0 matches the value written
        // for fetched rows.
        List<Product> productList=DataSupport.where("firstCateId=0 and secondCateId=? and shopId=?",cateId,shopId).limit(10).order("").offset(offset).find(Product.class);
        if (UtilList.getCount(productList)==0){
            // The callback saves with these copies, so the stored tags reflect this request even
            // though the fields are reassigned for each intent.
            final String reqCateId=cateId;
            final String reqShopId=shopId;
            HttpUtils httpUtils=new HttpUtils();
            Map<String,String> map=new HashMap<>();
            map.put("cateId",cateId);
            map.put("shopId",shopId);
            map.put("currentPage",currentPage);
            httpUtils.postFormToMainServer("prod/cate/change", map, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // A network failure is only logged and nothing is stored, so the next request
                    // for this page goes to the server again.
                    UtilLog.error(getResources().getString(R.string.network_is_no_use));
                }
                @Override
                public void onResponse(String response, int id) {
                    Gson gson=new Gson();
                    ProductBean productBean=gson.fromJson(response,ProductBean.class);
                    if (productBean.getData()!=null) {
                        if (productBean.getData().getResults()!=null){
                            if (UtilList.getCount(productBean.getData().getResults())>0){
                                for (int i = 0; i < UtilList.getCount(productBean.getData().getResults()); i++) {
                                    Product product=new Product();
                                    product.setProductId(productBean.getData().getResults().get(i).getId());
                                    product.setProdName(productBean.getData().getResults().get(i).getProdName());
                                    product.setProdImg(productBean.getData().getResults().get(i).getProdImg());
                                    product.setProdDNum(productBean.getData().getResults().get(i).getProdDNum());
                                    product.setPriceNow(productBean.getData().getResults().get(i).getPriceNow());
                                    product.setPriceReal(productBean.getData().getResults().get(i).getPriceReal());
                                    product.setFirstCateId(0);
                                    product.setSecondCateId(Integer.valueOf(reqCateId));
                                    product.setShopId(Integer.valueOf(reqShopId));
                                    // Each result is saved as a new row with no existence check.
                                    // Only the empty-page test above keeps the same page from
                                    // being stored twice.
                                    product.save();
                                }
                            }
                        }

                    }
                    UtilLog.error("数据已经存储成功");
                }
            });
        }else{
            UtilLog.error("该数据已经存在");
            UtilLog.error("广播发送成功");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        UtilLog.error("获取其他分类商品服务关闭");
    }
}
