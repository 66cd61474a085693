/*
 * List of the current user's favorited products, with pull-to-refresh and no paging. initView sets
 * up the list and adapter and loads the favorites for the user id held in the application's global
 * user info, and each refresh reloads the whole list. Tapping a product opens a native or web
 * detail page chosen by its source. Tapping the heart starts a collection service for that
 * product, and its result comes back as a broadcast that triggers a reload.
 */
package com.obdedor.JiaBianSupermarket.ui.fragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.system.constant.CstJiaBian;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianApplication;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianDispatcher;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianServicesDispatcher;
import com.obdedor.JiaBianSupermarket.system.global.ToastUtil;
import com.obdedor.JiaBianSupermarket.ui.adapter.CollectionProductRecyclerViewAdapter;
import com.obdedor.JiaBianSupermarket.ui.base.bean.CollectionGoodsBean;
import com.obdedor.JiaBianSupermarket.util.HttpUtils;
import com.obdedor.JiaBianSupermarket.util.UIUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.torbeno.android.agm.lib.base.utils.UtilList;
import com.torbeno.android.agm.lib.base.utils.UtilLog;
import com.torbeno.android.agm.lib.ui.base.defaults.fragment.BaseCustomTopFragment;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class CollectionProductFragment extends BaseCustomTopFragment implements CollectionProductRecyclerViewAdapter.OnCollectionChangeListener, XRecyclerView.LoadingListener {

    private XRecyclerView mGoodsCollection;
    private CollectionProductRecyclerViewAdapter productRecyclerVIewAdapter;
    private CollectionGoodsBean collectionGoodsBean;
    private List<CollectionGoodsBean.CollectionGoodsInfo> collectionList;
    /**
     * "0" means no logged-in user. onLoveClick reads the id from preferences again before
     * each use.
     */
    private String userId = "0";

    @Override
    protected void initTop() {

    }

    @Override
    protected void initLayout() {
        inflateContent(R.layout.fragment_collection_goods);
    }

    @Override
    protected void initView() {
        // Subscribes to the broadcast sent after a favorite change, so onReceive can reload the
        // list.
        registerAction("PRODUCT_COLLECTION_CHANGE_SUCCESS");
        mGoodsCollection = (XRecyclerView) findContentViewById(R.id.good_collection_list);
        mGoodsCollection.setLayoutManager(new LinearLayoutManager(getContext()));
        mGoodsCollection.setLoadingMoreProgressStyle(22);
        mGoodsCollection.setRefreshProgressStyle(7);
        mGoodsCollection.setArrowImageView(R.drawable.icon_down_gray);
        productRecyclerVIewAdapter = new CollectionProductRecyclerViewAdapter(getContext());
        productRecyclerVIewAdapter.setChangeListener(this);
        // With loading more turned off, only pull-to-refresh triggers a reload, and it fetches the
        // full list each time.
        mGoodsCollection.setLoadingMoreEnabled(false);
        mGoodsCollection.setLoadingListener(this);
        mGoodsCollection.setAdapter(productRecyclerVIewAdapter);
        initData();
    }


    /**
     * Shows a waiting dialog and posts the user id. Both the error path and the response path hide
     * the dialog and call refreshComplete, so the pull-to-refresh header stops. A non-200 result
     * shows the network toast and keeps the old list.
     */
    private void initData() {
        showWaitingDialog(true);
        HttpUtils httpUtils = new HttpUtils();
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId",JiaBianApplication.userInfo.getUserId());
        httpUtils.postFormToMainServer("favorite/prod/list", params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.show(UIUtils.getString(R.string.network_is_no_use));
                showWaitingDialog(false);
                mGoodsCollection.refreshComplete();
            }

            @Override
            public void onResponse(String response, int id) {
                showWaitingDialog(false);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String result = jsonObject.optString("result");
                    if (CstJiaBian.RESULT_CODE_200.equals(result)) {
                        parseJson(response);
                    } else {
                        ToastUtil.showToast(UIUtils.getString(R.string.network_is_no_use));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mGoodsCollection.refreshComplete();
            }
        });
    }

    /**
     * collectionList becomes the same list object that Gson built, so the filtering below also
     * changes collectionGoodsBean's data.
     */
    private void parseJson(String response) {
        Gson gson = new Gson();
        collectionGoodsBean = gson.fromJson(response, CollectionGoodsBean.class);
        if (collectionGoodsBean != null) {
            if (collectionGoodsBean.getData() != null) {
                collectionList = collectionGoodsBean.getData();
                UtilLog.error("我的收藏列表"+UtilList.getCount(collectionList));
                // drop entries without a product id
                for (int i = 0; i < UtilList.getCount(collectionList); i++) {
                    CollectionGoodsBean.CollectionGoodsInfo collectionGoodsInfo = collectionList.get(i);
                    if (collectionGoodsInfo.getId() == 0) {
                        collectionList.remove(i);
                        // Stepping back re-checks index i after the removal shifts later entries
                        // left. For [id 0, id 0, id 5]: at i=0 the first entry is removed and i
                        // drops to -1, then returns to 0. The second entry is now at index 0 and
                        // is removed, leaving [id 5]. Without the step back, the second entry
                        // would be skipped.
                        i--;
                    }
                }
                // Click positions reported by the adapter are used as indexes into collectionList,
                // so the adapter must be given this exact filtered list.
                productRecyclerVIewAdapter.setData(collectionList);
                UtilLog.debug("CollectionGoodsBean" + collectionGoodsBean.getData().size() + "====");
            }
        }
    }

    @Override
    public void onProductClick(int position) {
        String id;
        if (collectionList.get(position).getId() == 0) {
            id = "0";
        } else {
            id = String.valueOf(collectionList.get(position).getId());
        }
        String name = String.valueOf(collectionList.get(position).getProdName());
        // A source other than 1, 2 or 3 opens nothing.
        int source = collectionList.get(position).getProdSource();
        // source 3 opens the native detail page, 2 and 1 open web detail pages
        if (source == 3) {
            JiaBianDispatcher.openProductWithShop(getActivity(), id, String.valueOf(0));
        } else if (source == 2) {
            JiaBianDispatcher.openPagerWebWithTitle(getActivity(), "https://jk.market.example/h5/jiankang/jiangkang.html#/productDetail/"+id,"商品详情");
        } else if (source == 1) {
            JiaBianDispatcher.openPagerWebWithTitle(getActivity(), "https://sh.market.example/h5/shuhua/shuhua.html#/productDetail/"+id,name);
        }
    }

    @Override
    public void onLoveClick(int position) {
        // Reads the id again instead of using the field, so a login that happened after the page
        // loaded is picked up.
        userId = JiaBianApplication.userInfo.getUserId();
        if(!userId.equals("0")){
            String prodId = String.valueOf(collectionList.get(position).getId());
            // The list is not changed here; it is reloaded only when the service's broadcast
            // arrives in onReceive.
            JiaBianServicesDispatcher.startProductCollectionService(getContext(), userId, prodId);
        }else{
            JiaBianDispatcher.openPasswordLogin(getContext());
        }
    }

    @Override
    public void onAddClick(CollectionGoodsBean.CollectionGoodsInfo info) {

    }

    @Override
    public void onReduceClick(CollectionGoodsBean.CollectionGoodsInfo info) {

    }

    /**
     * Pull-to-refresh repeats the full initial load.
     */
    @Override
    public void onRefresh() {
        initData();
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    protected void onReceive(Intent intent) {
        super.onReceive(intent);
        switch (intent.getAction()) {
            case "PRODUCT_COLLECTION_CHANGE_SUCCESS":
                UtilLog.error("取消收藏结果返回:"+intent.getStringExtra("status"));
                // The list reloads only for status CODE_40001, and other statuses leave it as it
                // is. The status extra must be present, because equals is called on it.
                if(intent.getStringExtra("status").equals(CstJiaBian.CODE_40001)){
                    initData();
                }
                break;

        }
    }
}
