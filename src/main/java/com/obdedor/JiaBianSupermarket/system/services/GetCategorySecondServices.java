/*
 * Supplies the second-level categories under a given superiorId, checking the local LitePal cache
 * first. When no rows are cached, it fetches cate/child from the server, saves every returned row
 * and broadcasts success; an empty or failed response broadcasts false. A cache hit broadcasts
 * true straight away without any network call.
 */
package com.obdedor.JiaBianSupermarket.system.services;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.obdedor.JiaBianSupermarket.system.data.cache.BeanSecond;
import com.obdedor.JiaBianSupermarket.system.data.cache.CacheCategorySecond;
import com.obdedor.JiaBianSupermarket.system.global.BroadCastManager;
import com.obdedor.JiaBianSupermarket.util.HttpUtils;
import com.torbeno.android.agm.lib.base.utils.UtilList;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.litepal.crud.DataSupport;

public class GetCategorySecondServices extends IntentService{
    private BeanSecond categoryBean;
    private List<CacheCategorySecond> categories;
    /**
     * The default "0" is always overwritten by the superiorId extra in onHandleIntent.
     */
    private String superiorId = "0";

    public GetCategorySecondServices() {
        super("GetCategorySecondServices");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        superiorId = intent.getStringExtra("superiorId");
        loadCategories();
    }

    private void loadCategories() {
        categories = DataSupport.where("mSuperiorId =?", superiorId).find(CacheCategorySecond.class);
        // Any cached row for this superiorId counts as a hit, so cached data is never refreshed
        // from the server here.
        if (UtilList.getCount(categories)==0) {
            HttpUtils httpUtils = HttpUtils.getInstance();
            Map<String,String> param = new HashMap<>();
            param.put("superiorId",superiorId);
            httpUtils.postFormToMainServer("cate/child",
                    param,
                    new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            BroadCastManager.sendSecondCategoryReceived(GetCategorySecondServices.this, false);
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Gson gson = new Gson();
                            categoryBean = gson.fromJson(response, BeanSecond.class);
                            // A null bean or an empty list counts as failure, and nothing is
                            // saved.
                            if (categoryBean != null && UtilList.getCount(categoryBean.getmCacheCategorySecond()) > 0){
                                categories = categoryBean.getmCacheCategorySecond();
                                // All returned rows are saved as they are, and later calls find
                                // them through the mSuperiorId query above.
                                DataSupport.saveAll(categoryBean.getmCacheCategorySecond());
                                BroadCastManager.sendSecondCategoryReceived(GetCategorySecondServices.this, true);
                            } else {
                                BroadCastManager.sendSecondCategoryReceived(GetCategorySecondServices.this, false);
                            }
                        }
                    });
        } else {
            BroadCastManager.sendSecondCategoryReceived(GetCategorySecondServices.this, true);
        }
    }
}
