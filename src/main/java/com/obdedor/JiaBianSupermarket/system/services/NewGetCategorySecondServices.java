/*
 * Makes sure the second-level categories under one top-level category are stored locally, then
 * broadcasts whether they are available. The superiorId extra selects the cached
 * FirstCategoryDetail through LitePal. A cache hit broadcasts true at once. A miss fetches
 * cate/detailId from the server, saves the detail and its category list, and broadcasts true, or
 * false on a network error, an unparsable reply or a reply without detail data.
 */
package com.obdedor.JiaBianSupermarket.system.services;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.obdedor.JiaBianSupermarket.system.data.cache.FirstCategoryDetail;
import com.obdedor.JiaBianSupermarket.system.data.cache.NewBeanSecond;
import com.obdedor.JiaBianSupermarket.system.data.cache.NewCategorySecond;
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

public class NewGetCategorySecondServices extends IntentService {
    private NewBeanSecond beanSecond;
    private FirstCategoryDetail firstCategoryDetail;
    private List<NewCategorySecond> categories;
    private String superiorId = "0";

    public NewGetCategorySecondServices() {
        super("GetCategorySecondServices");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // The extra replaces the default "0" on every intent, since an IntentService instance can
        // handle more than one.
        superiorId = intent.getStringExtra("superiorId");
        loadCategories();
    }

    private void loadCategories() {
        firstCategoryDetail = new FirstCategoryDetail();
        // The true argument loads associated rows eagerly; a null result means nothing is cached
        // for this superiorId.
        firstCategoryDetail = DataSupport.where("mSuperiorId =?", superiorId).findFirst(FirstCategoryDetail.class, true);
        if (firstCategoryDetail == null) {
            UtilLog.debug("firstCategoryDetail == null");
            HttpUtils utils = HttpUtils.getInstance();
            Map<String, String> map = new HashMap<String, String>();
            map.put("id", superiorId);
            utils.postFormToMainServer("cate/detailId", map, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    BroadCastManager.sendSecondCategoryReceived(NewGetCategorySecondServices.this, false);
                }

                @Override
                public void onResponse(String response, int id) {
                    Gson gson = new Gson();
                    try {
                        // Only a parse exception is caught here; a parsed reply can still lack the
                        // detail and is checked below.
                        beanSecond = gson.fromJson(response, NewBeanSecond.class);
                    } catch (JsonParseException e) {
                        BroadCastManager.sendSecondCategoryReceived(NewGetCategorySecondServices.this, false);
                        return;
                    }
                    if (beanSecond != null && beanSecond.getmCacheCategorySecond() != null) {
                        firstCategoryDetail = beanSecond.getmCacheCategorySecond();
                        // The detail is saved before the categories, and the list is saved only
                        // when it has at least one entry.
                        firstCategoryDetail.save();
                        // A detail with an empty category list is saved and broadcasts true, as
                        // a cached one does.
                        if (UtilList.getCount(firstCategoryDetail.getmCateList()) > 0) {
                            categories = firstCategoryDetail.getmCateList();
                            DataSupport.saveAll(categories);
                        }
                        BroadCastManager.sendSecondCategoryReceived(NewGetCategorySecondServices.this, true);
                    } else {
                        BroadCastManager.sendSecondCategoryReceived(NewGetCategorySecondServices.this, false);
                    }
                }
            });
        } else {
            // A cached detail counts as success without checking how many categories it holds.
            BroadCastManager.sendSecondCategoryReceived(this, true);
        }
    }
}
