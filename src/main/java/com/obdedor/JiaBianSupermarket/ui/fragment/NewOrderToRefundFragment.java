/*
 * Lists the signed-in user's orders for this tab in a pull-to-refresh, load-more list, fetching
 * one page at a time from "order/list/change" with orderStatus 9 and type 3. A refresh or
 * load-more calls loadOrders, whose callback passes the response text to handleOrderList.
 * handleOrderList fills or appends adapter rows, switches between the empty and list layouts, and
 * decides whether more pages remain. currentPage and hasMore are the shared paging state: a
 * refresh resets them, and each non-empty page moves currentPage to the server's page plus one.
 * With no signed-in user, the password login screen opens and loads end without a request.
 */
package com.obdedor.JiaBianSupermarket.ui.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianApplication;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianDispatcher;
import com.obdedor.JiaBianSupermarket.ui.adapter.NewAllOrderListAdapter;
import com.obdedor.JiaBianSupermarket.ui.base.bean.NewAllOrderListBean;
import com.obdedor.JiaBianSupermarket.util.HttpUtils;
import com.obdedor.JiaBianSupermarket.util.ToastUtil;
import com.obdedor.JiaBianSupermarket.util.UIUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.torbeno.android.agm.lib.base.utils.UtilList;
import com.torbeno.android.agm.lib.base.utils.UtilLog;
import com.torbeno.android.agm.lib.ui.base.defaults.fragment.BaseFullFragment;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class NewOrderToRefundFragment extends BaseFullFragment implements XRecyclerView.LoadingListener {
    private XRecyclerView recyclerView;
    /**
     * Next page to request. It starts at 1, onRefresh resets it, and handleOrderList advances it
     * after a non-empty page that is not the last.
     */
    private int currentPage = 1;
    /**
     * Becomes false once the last page or a response without data is seen; only onRefresh reads
     * it, to turn load-more back on.
     */
    private boolean hasMore = true;
    private HttpUtils httpUtils;
    private NewAllOrderListAdapter adapter;
    private LinearLayout emptyLayout;
    private LinearLayout itemLayout;

    @Override
    public void onPause() {
        super.onPause();
        // Paired with onPageStart in onResume under the same page name, so the analytics calls
        // match up.
        MobclickAgent.onPageEnd("NewOrderToRefundFragment");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("NewOrderToRefundFragment");
    }

    @Override
    protected void initLayout() {
        inflateContent(R.layout.fragment_order_all_order_new);

        // "0" means no user is logged in
        if (JiaBianApplication.userInfo.getUserId().equals("0")) {
            // Only the login screen is opened; the layout is still inflated, and loadOrders skips
            // the request while the id stays "0".
            JiaBianDispatcher.openPasswordLogin(this.getContext());
        }
    }

    @Override
    protected void initView() {
        httpUtils = new HttpUtils();
        // Subscribes, through the base fragment, to these named broadcast actions for login and
        // order changes.
        registerAction("LOGIN_SUCCESS");
        registerAction("CANCEL_ORDER_SUCCESS");//取消订单的通知
        registerAction("EVALUATE_SUCCESS");
        registerAction("DELETE_ORDER_SUCCESS");
        recyclerView = (XRecyclerView) findContentViewById(R.id.rv_all_order);
        emptyLayout = (LinearLayout) findContentViewById(R.id.ll_order_empty);
        itemLayout = (LinearLayout) findContentViewById(R.id.ll_order_item);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setLoadingMoreProgressStyle(7);
        recyclerView.setLoadingListener(this);

        // Starts with no rows; handleOrderList supplies them through setOrders and appendOrders.
        adapter = new NewAllOrderListAdapter(getActivity(), null);
        recyclerView.setAdapter(adapter);

        // Called after setLoadingListener, so the refresh reaches onRefresh and the first page is
        // loaded.
        recyclerView.refresh();
    }

    @Override
    public void onRefresh() {
        // A refresh always restarts from page 1, which replaces the rows instead of appending.
        currentPage = 1;
        // If a last page or an empty response switched paging off, load-more is enabled again
        // here.
        if (!hasMore) {
            recyclerView.setLoadingMoreEnabled(true);
            hasMore = true;
        }
        loadOrders(currentPage);
    }

    @Override
    public void onLoadMore() {
        // Requests the page that handleOrderList last stored; for example, after page 1 of 3
        // arrives, this loads page 2.
        loadOrders(currentPage);
    }

    private void loadOrders(int currentPage) {
        // With no signed-in user, both loading animations are stopped so the list does not keep
        // spinning, and nothing is fetched.
        if (JiaBianApplication.userInfo.getUserId().equals("0")) {
            recyclerView.refreshComplete();
            recyclerView.loadMoreComplete();
        } else {
            showProgress(true);
            // The page number is a parameter captured by the callback, so the response is handled
            // for the page that was requested even if the field changes meanwhile.
            HttpUtils httpUtils = new HttpUtils();
            Map<String, String> paramsOrder = new HashMap<>();
            paramsOrder.put("userId", JiaBianApplication.userInfo.getUserId());
            paramsOrder.put("orderStatus", String.valueOf(9));
            paramsOrder.put("type", String.valueOf(3));
            paramsOrder.put("currentPage", String.valueOf(currentPage));
            httpUtils.postFormToMainServer("order/list/change", paramsOrder, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // On a transport failure, paging state is left as it was, so the next refresh
                    // or load-more asks for the same page again.
                    UtilLog.debug("onError = " + e.toString());
                    showProgress(false);
                    recyclerView.refreshComplete();
                    recyclerView.loadMoreComplete();
                    ToastUtil.showToast(UIUtils.getString(R.string.network_is_no_use));
                }

                @Override
                public void onResponse(String response, int id) {
                    UtilLog.debug("onResponse = " + response);
                    showProgress(false);
                    handleOrderList(response, currentPage);
                }
            });
        }
    }

    private void handleOrderList(String response, int page) {
        try {
            // org.json is used only to check whether a "data" object is present; the full text is
            // mapped with Gson further down.
            JSONObject dataObj = new JSONObject(response).optJSONObject("data");
            // A response without a data object is treated as the end of the list. Load-more is
            // turned off; on page 1 the rows are cleared and the empty layout is shown.
            if (dataObj == null) {
                //关闭加载动画
                recyclerView.refreshComplete();
                recyclerView.loadMoreComplete();
                recyclerView.setLoadingMoreEnabled(false);
                hasMore = false;
                if (page == 1) {// 如果是第一页，数据为空
                    ArrayList<NewAllOrderListBean.DataBean.ResultsBean> resultsBeans = new ArrayList<>();
                    adapter.setOrders(resultsBeans);
                    emptyLayout.setVisibility(View.VISIBLE);
                    itemLayout.setVisibility(View.GONE);
                }
            } else {
                NewAllOrderListBean orderListDetailBean = new Gson().fromJson(response, NewAllOrderListBean.class);
                // An empty results list stops the loading animations; on page 1 it also clears the
                // rows and shows the empty layout.
                if (UtilList.isNotEmpty(orderListDetailBean.getData().getResults())) {
                    emptyLayout.setVisibility(View.GONE);
                    itemLayout.setVisibility(View.VISIBLE);
                    UtilLog.error("orderListDetailBean:" + page);
                    // Page 1 replaces the rows; later pages append, so the list grows with each
                    // load-more.
                    if (page == 1) {
                        UtilLog.error("refresh");
                        List<NewAllOrderListBean.DataBean.ResultsBean> results = orderListDetailBean.getData().getResults();
                        adapter.setOrders(results);
                        adapter.notifyDataSetChanged();
                    } else {
                        UtilLog.error("addOrders");
                        adapter.appendOrders(orderListDetailBean.getData().getResults());
                        adapter.notifyDataSetChanged();
                    }
                    // Paging ends only when the requested page equals the server's page count.
                    // Otherwise currentPage becomes the server's current page plus one; for
                    // example, page 2 of 5 sets it to 3.
                    if (page == orderListDetailBean.getData().getPages()) {
                        recyclerView.setLoadingMoreEnabled(false);
                        hasMore = false;
                    } else {
                        currentPage = orderListDetailBean.getData().getCurrentPage() + 1;
                    }
                    //关闭加载动画
                    recyclerView.loadMoreComplete();
                    recyclerView.refreshComplete();
                } else {
                    recyclerView.loadMoreComplete();
                    recyclerView.refreshComplete();
                    if (page == 1) {
                        adapter.setOrders(new ArrayList<NewAllOrderListBean.DataBean.ResultsBean>());
                        adapter.notifyDataSetChanged();
                        emptyLayout.setVisibility(View.VISIBLE);
                        itemLayout.setVisibility(View.GONE);
                    }
                }
            }
        } catch (JSONException e) {
            // A JSONException from malformed text is logged, the loading animations stop and a
            // message is shown.
            e.printStackTrace();
            recyclerView.refreshComplete();
            recyclerView.loadMoreComplete();
            ToastUtil.showToast(UIUtils.getString(R.string.network_is_no_use));
        }
    }
}
