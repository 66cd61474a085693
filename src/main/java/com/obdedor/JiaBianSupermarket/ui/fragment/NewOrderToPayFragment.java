/*
 * Shows the user's orders for one fixed order status from "order/list/next" as a paged list with
 * pull-to-refresh and load-more, and lets the user open or delete an order. Paging follows the
 * evaluate list: onRefresh resets currentPage to 1 and turns load-more back on, onLoadMore asks
 * for currentPage, and parseOrders replaces or appends rows, then moves currentPage forward or
 * ends paging. Each list request here also shows a waiting dialog, which both callbacks hide. A
 * delete goes through a new DeleteOrderPop for each order; its confirm posts "order/delete" and,
 * on success, removes that row from the adapter.
 */
package com.obdedor.JiaBianSupermarket.ui.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.data.bean.BaseHttpBean;
import com.obdedor.JiaBianSupermarket.system.constant.CstJiaBian;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianApplication;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianDispatcher;
import com.obdedor.JiaBianSupermarket.ui.adapter.NewOrderToPayAdapter;
import com.obdedor.JiaBianSupermarket.ui.base.bean.OrderListBean;
import com.obdedor.JiaBianSupermarket.ui.popwindow.DeleteOrderPop;
import com.obdedor.JiaBianSupermarket.util.HttpUtils;
import com.obdedor.JiaBianSupermarket.util.ToastUtil;
import com.obdedor.JiaBianSupermarket.util.UIUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.torbeno.android.agm.lib.base.utils.UtilList;
import com.torbeno.android.agm.lib.base.utils.UtilLog;
import com.torbeno.android.agm.lib.ui.base.defaults.fragment.BaseFullFragment;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class NewOrderToPayFragment extends BaseFullFragment implements NewOrderToPayAdapter.onItemClickListener,XRecyclerView.LoadingListener {
    /**
     * Next page for load-more; 1 after a refresh, and set by parseOrders to the server's
     * currentPage + 1 while pages remain.
     */
    private int currentPage=1;
    private NewOrderToPayAdapter adapter;
    private HttpUtils httpUtils;
    private DeleteOrderPop deleteOrderPop;
    private XRecyclerView recyclerView;
    private LinearLayout emptyLayout, itemLayout;

    /**
     * Tracks whether load-more is on, so onRefresh knows to turn it back on after the last page
     * was reached.
     */
    private boolean hasMore = true;


    @Override
    protected void initLayout() {
        inflateContent(R.layout.fragment_order_to_pay_new);
    }

    @Override
    protected void initView() {
        httpUtils = HttpUtils.getInstance();
        recyclerView = (XRecyclerView) findContentViewById(R.id.rv_order_to_pay);
        emptyLayout = (LinearLayout) findContentViewById(R.id.ll_order_empty);
        itemLayout = (LinearLayout) findContentViewById(R.id.ll_order_item);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setLoadingMoreProgressStyle(7);
        recyclerView.setLoadingListener(this);
        // The adapter starts empty and gets its rows from setOrders once page 1 is parsed.
        adapter = new NewOrderToPayAdapter(getActivity(), null);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        // refresh() reaches onRefresh through the loading listener, which loads page 1.
        recyclerView.refresh();
      }

    @Override
    public void onStart() {
        super.onStart();
        // Reloads page 1 each time the fragment starts, so orders paid or changed elsewhere show
        // up on return.
        recyclerView.refresh();
    }

    @Override
    public void onRefresh() {
        currentPage=1;
        // A reply that ended paging turned load-more off, so a fresh start from page 1 turns it
        // back on.
        if(hasMore==false){
            recyclerView.setLoadingMoreEnabled(true);
            hasMore=true;
        }
        loadOrders(currentPage);
    }


    @Override
    public void onLoadMore() {
        // currentPage already points at the next page, so load-more does not change it.
        loadOrders(currentPage);
    }


    private void loadOrders(int page) {
        // User id "0" sends no request; both indicators are completed so neither keeps spinning.
        if (JiaBianApplication.userInfo.getUserId().equals("0")) {
            recyclerView.refreshComplete();
            recyclerView.loadMoreComplete();
        } else {
            // The dialog is hidden in both onResponse and onError.
            showWaitingDialog(true);
            Map<String, String> params = new HashMap<String, String>();
            params.put("userId", JiaBianApplication.userInfo.getUserId());
            // The fixed orderStatus value picks which orders this list shows.
            params.put("orderStatus", String.valueOf(0));
            params.put("currentPage", String.valueOf(page));
            httpUtils.postFormToMainServer("order/list/next", params, new StringCallback() {
                @Override
                public void onResponse(String json, int id) {
                    UtilLog.log("onResponse = " + json);
                    showWaitingDialog(false);
                    // The page that was requested is passed on, so a refresh that starts meanwhile
                    // does not change how this reply is read.
                    parseOrders(json, page);
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    UtilLog.log("onError = " + e.toString());
                    showWaitingDialog(false);
                    recyclerView.refreshComplete();
                    recyclerView.loadMoreComplete();
                    ToastUtil.showToast(UIUtils.getString(R.string.network_is_no_use));
                }
            });
        }
    }


    /**
     * Same rules as the evaluate list. A reply without a "data" object ends paging; on page 1 it
     * also clears the adapter and shows the empty layout. Page 1 replaces the rows, later pages
     * append to them, and an empty results list completes loading and, on page 1, clears the rows
     * and shows the empty layout.
     */
    private void parseOrders(String response, int page) {
        JSONObject object = null;
        try {
            object = new JSONObject(response);
            // A missing or non-object "data" gives null and is treated as the end of the list, not
            // as an error.
            JSONObject object1 = object.optJSONObject("data");
            if (object1 == null) {
                recyclerView.refreshComplete();
                recyclerView.loadMoreComplete();
                recyclerView.setLoadingMoreEnabled(false);
                hasMore=false;
                if(page==1){
                    List<OrderListBean.DataBean.ResultsBean> ordersBeans = new ArrayList<OrderListBean.DataBean.ResultsBean>();
                    adapter.setOrders(ordersBeans);
                    emptyLayout.setVisibility(View.VISIBLE);
                    itemLayout.setVisibility(View.GONE);
                }
            } else {
                OrderListBean orderListDetailBean = new Gson().fromJson(response, OrderListBean.class);
                if (UtilList.isNotEmpty(orderListDetailBean.getData().getResults())) {
                    emptyLayout.setVisibility(View.GONE);
                    itemLayout.setVisibility(View.VISIBLE);
                    UtilLog.error("orderListDetailBean:"+page);
                    if(page==1){
                        UtilLog.error("refresh");
                        List<OrderListBean.DataBean.ResultsBean> ordersBeans1 = orderListDetailBean.getData().getResults();
                        adapter.setOrders(ordersBeans1);
                        adapter.notifyDataSetChanged();
                    }else{
                        UtilLog.error("addOrders");
                        adapter.addOrders(orderListDetailBean.getData().getResults());
                        adapter.notifyDataSetChanged();
                    }
                    // Example: with 4 pages, a reply for page 4 turns load-more off; a reply for
                    // page 2 sets currentPage to the server's currentPage + 1 = 3.
                    if(page==orderListDetailBean.getData().getPages()){
                        recyclerView.setLoadingMoreEnabled(false);
                        hasMore=false;
                    }else{
                        currentPage=orderListDetailBean.getData().getCurrentPage()+1;
                    }
                } else if(page==1){
                    adapter.setOrders(new ArrayList<OrderListBean.DataBean.ResultsBean>());
                    emptyLayout.setVisibility(View.VISIBLE);
                    itemLayout.setVisibility(View.GONE);
                }
                // Both indicators are completed after every reply that has "data", whether it had
                // rows or not.
                recyclerView.loadMoreComplete();
                recyclerView.refreshComplete();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            recyclerView.refreshComplete();
            recyclerView.loadMoreComplete();
            ToastUtil.showToast(UIUtils.getString(R.string.network_is_no_use));
        }
    }


    @Override
    public void onOrderClick(String orderId) {
        JiaBianDispatcher.openOrderDetail(getContext(),orderId);
    }


    @Override
    public void onOrderDelete(final String orderId) {
        // A new popup per delete, so the listener holds this orderId.
        deleteOrderPop = new DeleteOrderPop(getActivity());
        deleteOrderPop.showAtLocation(findContentViewById(R.id.sr_layout), Gravity.CENTER, 0, 0);
        deleteOrderPop.setDeleteListener(new DeleteOrderPop.onDeleteOrderClick() {
            @Override
            public void onConfirmDelete() {
                deleteOrder(orderId);
            }
        });
    }

    @Override
    public void onListEmpty() {
        // Called by the adapter to show the empty layout in place of the list.
        emptyLayout.setVisibility(View.VISIBLE);
        itemLayout.setVisibility(View.GONE);
    }

    private void deleteOrder(final String orderId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("orderId", orderId);
        httpUtils.postFormToMainServer("order/delete", params, new StringCallback() {
            @Override
            public void onResponse(String json, int id) {
                UtilLog.log("response=" + json);
                BaseHttpBean baseHttpBean = new Gson().fromJson(json, BaseHttpBean.class);
                // The result is turned into a string before it is compared with CODE_20004_ALT;
                // any other value shows the failure toast and keeps the row.
                if (CstJiaBian.CODE_20004_ALT.equals(String.valueOf(baseHttpBean.getResult()))) {
                    ToastUtil.showToast("订单删除成功");
                    // Only this row is removed; the list is not fetched again.
                    adapter.removeOrder(orderId);
                } else {
                    ToastUtil.showToast("订单删除失败");
                }

            }
            @Override
            public void onError(Call call, Exception e, int id) {
                // A network error leaves the row in place.
                ToastUtil.showToast(UIUtils.getString(R.string.network_is_no_use));
            }
        });
    }
}
