/*
 * Shows the user's orders for one status tab as a paged XRecyclerView list fed by order/list/next.
 * onRefresh, reached from the refresh calls in initView and onStart, resets the shared currentPage
 * and hasMore state and requests page 1. onLoadMore requests whatever page currentPage holds.
 * handleOrderResponse replaces the adapter's orders for page 1 or appends them for later pages,
 * switches between the empty and item layouts, and either advances currentPage or switches
 * load-more off. Tapping an order opens its transport screen.
 */
package com.obdedor.JiaBianSupermarket.ui.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianApplication;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianDispatcher;
import com.obdedor.JiaBianSupermarket.ui.adapter.OrderToPayAdapter;
import com.obdedor.JiaBianSupermarket.ui.base.bean.OrderListBean;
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

/**
 * 订单界面
 * 待付款
 */

public class OrderToPayFragment extends BaseFullFragment implements OrderToPayAdapter.onItemClickListener, XRecyclerView.LoadingListener {
    private XRecyclerView recyclerView;
    /**
     * Next page for load-more. It is 1 after onRefresh and becomes the server's current page plus
     * one after each response that is not the last page.
     */
    private int currentPage = 1;
    private OrderToPayAdapter adapter;
    /**
     * Created once in initView and used for every list request.
     */
    private HttpUtils httpUtils;
    /**
     * Becomes false when paging ends, at the same time load-more is switched off. onRefresh reads
     * it to switch load-more back on.
     */
    private boolean hasMore = true;
    /**
     * Visible only after a page-1 response with no orders, with itemLayout hidden at the same
     * time.
     */
    private LinearLayout emptyLayout;
    private LinearLayout itemLayout;

    @Override
    protected void initLayout() {
        inflateContent(R.layout.fragment_order_to_pay);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("OrderToPayFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("OrderToPayFragment");
    }

    @Override
    protected void initView() {
        // Must be created before the refresh at the end of this method, because loadOrders posts
        // through it.
        httpUtils = new HttpUtils();
        recyclerView = (XRecyclerView) findContentViewById(R.id.rv_order_to_pay);
        emptyLayout = (LinearLayout) findContentViewById(R.id.ll_order_empty);
        itemLayout = (LinearLayout) findContentViewById(R.id.ll_order_item);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setRefreshProgressStyle(22);  //设置下拉刷新的样式
        recyclerView.setLoadingMoreProgressStyle(7); //设置上拉加载的样式
        recyclerView.setLoadingListener(this);  //设置监听回调
        adapter = new OrderToPayAdapter(getActivity(), null);
        recyclerView.setAdapter(adapter);
        adapter.setItemClickListener(this);
        recyclerView.refresh();   //触发refresh
    }

    //下拉刷新
    @Override
    public void onRefresh() {
        // Resetting first makes the response count as page 1, which replaces the list.
        currentPage = 1;

        // Switches load-more back on after an earlier last page or empty result turned it off.
        if (!hasMore) {
            recyclerView.setLoadingMoreEnabled(true);
            hasMore = true;
        }
        loadOrders(currentPage);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Every start reloads page 1 and drops pages loaded beyond it.
        recyclerView.refresh();
    }

    //上拉加载更多
    @Override
    public void onLoadMore() {
        loadOrders(currentPage);
    }

    //请求订单列表，用户ID为"0"时不请求
    private void loadOrders(final int currentPage) {
        // With user ID "0" no request is sent and only the refresh indicator is stopped.
        if (JiaBianApplication.userInfo.getUserId().equals("0")) {
            recyclerView.refreshComplete();
        } else {
            showProgress(true);
            Map<String, String> params = new HashMap<String, String>();
            params.put("userId",JiaBianApplication.userInfo.getUserId());
            // Status value for this tab. The other order fragments send different values to the
            // same endpoint.
            params.put("orderStatus",String.valueOf(0));
            // The parameter hides the field, so the callback handles the page that was actually
            // requested.
            params.put("currentPage", String.valueOf(currentPage));
            httpUtils.postFormToMainServer("order/list/next", params, new StringCallback() {

                @Override
                public void onResponse(String s, int i) {
                    UtilLog.debug("onResponse = " + s);
                    showProgress(false);
                    handleOrderResponse(s, currentPage);
                }

                @Override
                public void onError(Call call, Exception e, int i) {
                    UtilLog.debug("onError = " + e.toString());
                    showProgress(false);
                    // Both indicators are stopped because either gesture may have started the
                    // request. The list is kept.
                    recyclerView.refreshComplete();
                    recyclerView.loadMoreComplete();
                    ToastUtil.showToast(UIUtils.getString(R.string.network_is_no_use));
                }
            });
        }
    }

    //处理订单列表数据
    private void handleOrderResponse(String response, final int currentPage) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // A missing or non-object data value ends paging and, on page 1, shows the empty
            // layout.
            if (jsonObject.optJSONObject("data") == null) {
                recyclerView.refreshComplete();
                recyclerView.loadMoreComplete();
                recyclerView.setLoadingMoreEnabled(false);
                hasMore = false;
                if (currentPage == 1) {
                    ArrayList<OrderListBean.DataBean.ResultsBean> orderLists = new ArrayList<>();
                    adapter.setOrders(orderLists);
                    emptyLayout.setVisibility(View.VISIBLE);
                    itemLayout.setVisibility(View.GONE);
                }
            } else {
                // Gson parses the full body into beans once data is known to be present.
                OrderListBean orderListDetailBean = new Gson().fromJson(response, OrderListBean.class);
                if (UtilList.isNotEmpty(orderListDetailBean.getData().getResults())) {
                    emptyLayout.setVisibility(View.GONE);
                    itemLayout.setVisibility(View.VISIBLE);
                    UtilLog.info("orderListDetailBean:"+currentPage);
                    if (currentPage == 1) {
                        UtilLog.info("refresh");
                        List<OrderListBean.DataBean.ResultsBean> orders = orderListDetailBean.getData().getResults();
                        // Page 1 replaces the adapter's orders, dropping any earlier pages.
                        adapter.setOrders(orders);
                        adapter.notifyDataSetChanged();
                    } else {
                        UtilLog.info("addOrders");
                        // Later pages are added after the orders already shown.
                        adapter.appendOrders(orderListDetailBean.getData().getResults());
                        adapter.notifyDataSetChanged();
                    }
                    // Example: pages = 4 and the response to page 2 reports currentPage 2, so the
                    // field becomes 3. The response to page 4 equals pages, so load-more switches
                    // off and the field stays 4.
                    if (currentPage == orderListDetailBean.getData().getPages()) {
                        recyclerView.setLoadingMoreEnabled(false);
                        hasMore = false;
                    } else {
                        this.currentPage = orderListDetailBean.getData().getCurrentPage() + 1;
                    }
                    recyclerView.loadMoreComplete();
                    recyclerView.refreshComplete();
                } else {
                    // An empty results list ends paging the same way a missing data object does.
                    recyclerView.refreshComplete();
                    recyclerView.loadMoreComplete();
                    recyclerView.setLoadingMoreEnabled(false);
                    hasMore = false;
                    if (currentPage == 1) {
                        adapter.setOrders(new ArrayList<OrderListBean.DataBean.ResultsBean>());
                        // Here the adapter is also notified after the list is cleared.
                        adapter.notifyDataSetChanged();
                        emptyLayout.setVisibility(View.VISIBLE);
                        itemLayout.setVisibility(View.GONE);
                    }
                }
            }
        } catch (JSONException e) {
            // A malformed response is logged and reported. The list, paging state and empty views keep
            // what they had.
            e.printStackTrace();
            recyclerView.refreshComplete();
            recyclerView.loadMoreComplete();
            ToastUtil.showToast(UIUtils.getString(R.string.network_is_no_use));
        }
    }


    @Override
    public void onOrderClick(String orderId) {
        // The order ID is passed to the transport screen.
        JiaBianDispatcher.openTransport(getContext(),orderId);
    }
}
