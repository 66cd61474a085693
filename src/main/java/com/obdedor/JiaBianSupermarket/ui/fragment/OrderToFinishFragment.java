/*
 * Lists the user's orders for one status tab in an XRecyclerView, fetching pages from
 * order/list/next and reacting to the per-order actions OrderToFinishAdapter reports. Refreshes
 * from initView and onStart go through onRefresh, which resets the shared currentPage and hasMore
 * state before calling loadOrders. handleOrderResponse then sets or appends the adapter's orders,
 * toggles the empty and item layouts, and either moves currentPage on or switches load-more off. A
 * confirm action runs send/logistics, then a confirmation dialog, then send/confirm, and a
 * successful confirmation refreshes the list. The layout and view IDs are the same ones
 * OrderToDeliveryFragment uses.
 */
package com.obdedor.JiaBianSupermarket.ui.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.system.constant.CstJiaBian;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianApplication;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianDispatcher;
import com.obdedor.JiaBianSupermarket.ui.adapter.OrderToFinishAdapter;
import com.obdedor.JiaBianSupermarket.ui.base.bean.OrderListBean;
import com.obdedor.JiaBianSupermarket.util.HttpUtils;
import com.obdedor.JiaBianSupermarket.util.ToastUtil;
import com.obdedor.JiaBianSupermarket.util.UIUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.torbeno.android.agm.lib.base.utils.UtilList;
import com.torbeno.android.agm.lib.base.utils.UtilLog;
import com.torbeno.android.agm.lib.base.utils.UtilString;
import com.torbeno.android.agm.lib.ui.base.defaults.fragment.BaseFullFragment;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单界面
 * 已完成
 */

public class OrderToFinishFragment  extends BaseFullFragment implements OrderToFinishAdapter.onItemClickListener, XRecyclerView.LoadingListener {
    private XRecyclerView recyclerView;
    /**
     * Page that onLoadMore will request. onRefresh resets it to 1, and handleOrderResponse raises
     * it to the server's current page plus one until the last page arrives.
     */
    private int currentPage = 1;
    private OrderToFinishAdapter adapter;
    /**
     * Shared by loadOrders, requestLogistics and confirmReceipt. requestLogistics replaces it with
     * a new instance each time it runs, and later list loads and confirmations use that instance.
     */
    private HttpUtils httpUtils;
    /**
     * Becomes false when a missing data object or the last page switches load-more off, and
     * onRefresh uses it to switch load-more back on.
     */
    private boolean hasMore = true;
    /**
     * Shown in place of itemLayout when page 1 comes back without orders, and hidden again once
     * any orders arrive.
     */
    private LinearLayout emptyLayout;
    private LinearLayout itemLayout;


    @Override
    protected void initLayout() {
        // Uses the delivery tab's layout, so the IDs looked up in initView have delivery names.
        inflateContent(R.layout.fragment_order_to_delivery);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("OrderToFinishFragment");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("OrderToFinishFragment");
    }

    /**
     * Connects the list, its layout manager, and this fragment as loading and item-click listener.
     * The adapter starts with a null list, and the final refresh requests page 1.
     */
    @Override
    protected void initView() {
        httpUtils = new HttpUtils();
        recyclerView = (XRecyclerView) findContentViewById(R.id.rv_order_to_delivery);
        emptyLayout = (LinearLayout) findContentViewById(R.id.ll_order_empty);
        itemLayout = (LinearLayout) findContentViewById(R.id.ll_order_item);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setRefreshProgressStyle(22);  //设置下拉刷新的样式
        recyclerView.setLoadingMoreProgressStyle(7); //设置上拉加载的样式
        recyclerView.setLoadingListener(this);  //设置监听回调
        adapter = new OrderToFinishAdapter(getActivity(), null);
        recyclerView.setAdapter(adapter);
        adapter.setItemClickListener(this);
        recyclerView.refresh();   //触发refresh
    }

    //下拉刷新
    @Override
    public void onRefresh() {
        // Starting again at page 1 makes handleOrderResponse replace the adapter's list instead of
        // appending to it.
        currentPage = 1;

        // Switches back on a load-more that was turned off when paging ended earlier.
        if (!hasMore) {
            recyclerView.setLoadingMoreEnabled(true);
            hasMore = true;
        }
        loadOrders(currentPage);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each start reloads from page 1, dropping pages loaded beyond the first.
        recyclerView.refresh();
    }

    //上拉加载更多
    @Override
    public void onLoadMore() {
        // The field already points one past the last page received.
        loadOrders(currentPage);
    }

    //请求订单列表，用户ID为"0"时不请求
    private void loadOrders(final int currentPage) {
        // A user ID of "0" sends nothing and just stops the refresh indicator.
        if (JiaBianApplication.userInfo.getUserId().equals("0")) {
            recyclerView.refreshComplete();
        } else {
            showProgress(true);
            Map<String, String> params = new HashMap<String, String>();
            params.put("userId",JiaBianApplication.userInfo.getUserId());
            // Status value sent for this tab. The sibling fragments post other values to the same
            // endpoint.
            params.put("orderStatus",String.valueOf(7));
            // Uses the parameter, not the field of the same name, and the callback keeps that
            // value for handleOrderResponse.
            params.put("currentPage", String.valueOf(currentPage));
            httpUtils.postFormToMainServer("order/list/next", params, new StringCallback() {

                @Override
                public void onResponse(String s, int i) {
                    UtilLog.debug("onResponse = " + s);
                    showProgress(false);
                    // The requested page number, not the field, decides between replacing and
                    // appending.
                    handleOrderResponse(s, currentPage);
                }

                @Override
                public void onError(Call call, Exception e, int i) {
                    UtilLog.debug("onError = " + e.toString());
                    showProgress(false);
                    // Stops both indicators, since either gesture may have started the request,
                    // and leaves the list as it was.
                    recyclerView.refreshComplete();
                    recyclerView.loadMoreComplete();
                    ToastUtil.showToast(UIUtils.getString(R.string.network_is_no_use));
                }
            });
        }
    }

    //处理订单列表数据
    private void handleOrderResponse(String response, final int currentPage) {
        // A missing data object ends paging. A non-empty results list fills or extends the
        // adapter. An empty results list only finishes the indicators and, on page 1, clears the
        // list.
        try {
            JSONObject jsonObject = new JSONObject(response);
            // optJSONObject gives null for an absent or non-object data value, and the code treats
            // that as no orders.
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
                // The body is parsed a second time with Gson into beans. The check above only
                // guards against a missing data object.
                OrderListBean orderListDetailBean = new Gson().fromJson(response, OrderListBean.class);
                if (UtilList.isNotEmpty(orderListDetailBean.getData().getResults())) {
                    emptyLayout.setVisibility(View.GONE);
                    itemLayout.setVisibility(View.VISIBLE);
                    UtilLog.info("orderListDetailBean:"+currentPage);
                    if (currentPage == 1) {
                        UtilLog.info("refresh");
                        List<OrderListBean.DataBean.ResultsBean> orders = orderListDetailBean.getData().getResults();
                        // Page 1 replaces the adapter's orders, so orders from earlier pages are
                        // discarded.
                        adapter.setOrders(orders);
                        adapter.notifyDataSetChanged();
                    } else {
                        UtilLog.info("addOrders");
                        // Any later page is appended to the orders already in the adapter.
                        adapter.appendOrders(orderListDetailBean.getData().getResults());
                        adapter.notifyDataSetChanged();
                    }
                    // Example: pages = 2 and the response to page 1 reports currentPage 1, so the
                    // field becomes 2. The response to page 2 equals pages, which switches
                    // load-more off and leaves the field at 2.
                    if (currentPage == orderListDetailBean.getData().getPages()) {
                        recyclerView.setLoadingMoreEnabled(false);
                        hasMore = false;
                    } else {
                        this.currentPage = orderListDetailBean.getData().getCurrentPage() + 1;
                    }
                    recyclerView.loadMoreComplete();
                    recyclerView.refreshComplete();
                } else {
                    // An empty results list stops both indicators but, unlike a missing data
                    // object, leaves hasMore and load-more as they are. Page 1 is still cleared
                    // and shows the empty layout.
                    recyclerView.loadMoreComplete();
                    recyclerView.refreshComplete();
                    if (currentPage == 1) {
                        adapter.setOrders(new ArrayList<OrderListBean.DataBean.ResultsBean>());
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
        // The clicked ID is passed to the transport screen.
        JiaBianDispatcher.openTransport(getContext(),orderId);
    }

    @Override
    public void onSeeDetail(String orderId) {
        JiaBianDispatcher.openOrderDetail(getContext(),orderId);
    }

    @Override
    public void onConfirmService(String orderId, String shopId,String recordId) {
        // The logistics query runs first, and the confirmation dialog depends on its answer.
        requestLogistics(recordId,orderId,shopId);
    }

    //查询物流，已发货时才弹出确认收货框
    private void requestLogistics(String recordId, final String orderId, final String shopId) { //订单记录ID
        // The new instance stays in the field, so confirmReceipt and later list loads use it.
        httpUtils = new HttpUtils();
        showProgress(true);
        Map<String, String> params = new HashMap<String, String>();
        params.put("recordId", recordId);
        httpUtils.postFormToMainServer("send/logistics", params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, final int id) {
                showProgress(false);
            }

            @Override
            public void onResponse(String response, final int id) {
                showProgress(false);
                UtilLog.debug(response);
                JSONObject data = null;
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A body that is not JSON is logged, and the tap ends with no dialog and no
                    // message.
                    return;
                }
                String result = jsonObject.optString("result");
                data = jsonObject.optJSONObject("data");
                // The dialog opens only for the 200 code constant together with a data object
                // holding an array under "data". Any other shape shows the not-shipped toast.
                if (CstJiaBian.RESULT_CODE_200.equals(result)) {
                    if (data != null) {
                        JSONArray jsonArray = data.optJSONArray("data");
                        if (jsonArray != null) {
                            showConfirmDialog(orderId,shopId);
                        } else {
                            ToastUtil.showToast("商家未发货！");
                        }
                    } else {
                        ToastUtil.showToast("商家未发货！");
                    }
                } else {
                    ToastUtil.showToast("商家未发货！");
                }
            }
        });

    }

    /**
     * OK posts the confirmation, and cancel closes the dialog without a request.
     */
    private void showConfirmDialog(final String orderId, final  String shopId) {
        new AlertDialog.Builder(getActivity()).setMessage("确认收到你所购买的物品").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                confirmReceipt(orderId,shopId);
            }
        }).setNegativeButton("取消", null).create().show();
        // This log line runs as soon as the dialog is shown, before the user answers.
        UtilLog.debug("onConfirmOrder shopId = " + shopId + "，orderId="+orderId);
    }

    private void confirmReceipt(final String orderId, final String shopId) {
        if (UtilString.isNotEmpty(String.valueOf(orderId)) && UtilString.isNotEmpty(String.valueOf(shopId))) {
            showProgress(true);
            Map<String, String> params = new HashMap<String, String>();
            params.put("orderId", String.valueOf(orderId));
            params.put("shopId", String.valueOf(shopId));
            // Goes through the field instance, which requestLogistics replaced just before the
            // dialog opened.
            httpUtils.postFormToMainServer("send/confirm", params, new StringCallback() {
                @Override
                public void onResponse(String response, int id) {
                    showProgress(false);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String result = jsonObject.optString("result");
                        // Failure and any unknown result show the same retry message.
                        // recyclerView.refresh() is called only on success.
                        if (CstJiaBian.CODE_20006_ALT.equals(result)) {
                            ToastUtil.showToast("确认收货成功");
                            recyclerView.refresh();
                        } else if (CstJiaBian.CODE_20005.equals(result)) {
                            ToastUtil.showToast("确认收货失败，请稍后重试");
                        } else {
                            ToastUtil.showToast("确认收货失败，请稍后重试");
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                        ToastUtil.showToast("确认收货失败，请稍后重试");
                    }
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    showProgress(false);
                    ToastUtil.showToast(UIUtils.getString(R.string.network_is_no_use));
                }
            });
        }
    }
    @Override
    public void onBuyAgain() {
        // Opens the shop screen with the same fixed shop ID whichever order was tapped.
        JiaBianDispatcher.openShop(getContext(), String.valueOf(79));
    }
}
