/*
 * Shows all of the user's orders in a paged list with pull-to-refresh, and handles the actions on
 * each order row. A refresh resets currentPage to 1 and turns load-more back on. loadOrders posts
 * the user id and page to order/list/next, and handleOrderList either replaces the rows (page 1)
 * or appends them, then advances currentPage or turns load-more off on the last page. Confirming
 * receipt takes two steps: the row's ids are kept in fields while a logistics query runs, and the
 * confirm pop's onConfirm posts them to send/confirm. Deleting and calling each go through a pop
 * first, and the call also needs the CALL_PHONE permission.
 */
package com.obdedor.JiaBianSupermarket.ui.fragment;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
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
import com.obdedor.JiaBianSupermarket.ui.adapter.NewOrderToAllAdapter;
import com.obdedor.JiaBianSupermarket.ui.base.bean.OrderListBean;
import com.obdedor.JiaBianSupermarket.ui.popwindow.CallPhonePop;
import com.obdedor.JiaBianSupermarket.ui.popwindow.ConfirmServicePop;
import com.obdedor.JiaBianSupermarket.ui.popwindow.DeleteOrderPop;
import com.obdedor.JiaBianSupermarket.util.HttpUtils;
import com.obdedor.JiaBianSupermarket.util.ToastUtil;
import com.obdedor.JiaBianSupermarket.util.UIUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.torbeno.android.agm.lib.base.utils.UtilList;
import com.torbeno.android.agm.lib.base.utils.UtilLog;
import com.torbeno.android.agm.lib.base.utils.UtilString;
import com.torbeno.android.agm.lib.ui.base.defaults.fragment.BaseFullFragment;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is the listener for the adapter's row actions, the call and confirm pops, and the
 * list's refresh and load-more gestures, so each public callback below is reached from one of
 * these.
 */
public class NewAllOrderFragment extends BaseFullFragment implements NewOrderToAllAdapter
        .onItemClickListener, CallPhonePop.onCallPhoneClick, ConfirmServicePop
                                                                    .onConfirmServiceClick,
        XRecyclerView.LoadingListener {

    private XRecyclerView recyclerView;
    private NewOrderToAllAdapter adapter;
    private HttpUtils httpUtils;
    private LinearLayout emptyLayout;
    private LinearLayout itemLayout;
    /**
     * Created anew for each delete request in onDeleteOrder, so it holds the latest pop only.
     */
    private DeleteOrderPop deleteOrderPop;
    private ConfirmServicePop confirmServicePop;
    private CallPhonePop callPhonePop;
    /**
     * These three ids belong to the row whose receipt confirmation is in progress;
     * onConfirmService sets them and onConfirm reads orderId and shopId, so a later click on
     * another row replaces them.
     */
    private String orderId;
    private String shopId;
    private String recordId;
    /**
     * One-based page that the next load-more requests; onRefresh resets it to 1, and
     * handleOrderList sets it to the server's current page plus one after a page that is not the
     * last.
     */
    private int currentPage = 1;
    /**
     * Tracks whether load-more is switched on in the list, so onRefresh re-enables it only after
     * an end-of-list response switched it off.
     */
    private boolean hasMore = true;

    @Override
    protected void initLayout() {
        inflateContent(R.layout.fragment_order_all_new);
        // The pops are built once, with this fragment as their listener, so their buttons call
        // onConfirm and onCallPhone here.
        confirmServicePop = new ConfirmServicePop(getActivity());
        confirmServicePop.setConfirmListener(this);
        callPhonePop = new CallPhonePop(getActivity());
        callPhonePop.setListener(this);
    }

    @Override
    protected void initView() {
        httpUtils = HttpUtils.getInstance();
        recyclerView = (XRecyclerView) findContentViewById(R.id.rv_order_to_delivery);
        emptyLayout = (LinearLayout) findContentViewById(R.id.ll_order_empty);
        itemLayout = (LinearLayout) findContentViewById(R.id.ll_order_item);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setLoadingMoreProgressStyle(7);
        recyclerView.setLoadingListener(this);
        // The adapter starts with no data; rows arrive through setOrders or addOrders once the
        // first response is handled.
        adapter = new NewOrderToAllAdapter(getActivity(), null);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        // Starts the first load through the loading listener, which leads to onRefresh and page 1.
        recyclerView.refresh();
    }

    @Override
    public void onRefresh() {
        // Page 1 is requested again, so handleOrderList replaces the rows instead of appending to
        // the ones already shown.
        currentPage = 1;
        if(!hasMore) {
            recyclerView.setLoadingMoreEnabled(true);
            hasMore = true;
        }
        loadOrders(currentPage);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each start reloads from page 1, so pages appended earlier are dropped and the list is
        // rebuilt.
        recyclerView.refresh();
    }

    @Override
    public void onLoadMore() {
        // currentPage was already advanced by the last successful response, so this asks for the
        // page after the last one shown.
        loadOrders(currentPage);
    }

    /**
     * The page is captured by the callback, so the response is handled as a replace or an append
     * according to the page requested, not the current value of currentPage.
     */
    private void loadOrders(int page) {
        // A user id of "0" sends no request; only the refresh and load-more indicators complete.
        if(JiaBianApplication.userInfo.getUserId().equals("0")) {
            recyclerView.refreshComplete();
            recyclerView.loadMoreComplete();
        } else {
            // The waiting dialog is hidden again in both onResponse and onError.
            showWaitingDialog(true);
            Map<String, String> map = new HashMap<>();
            map.put("userId", JiaBianApplication.userInfo.getUserId());
            map.put("currentPage", String.valueOf(page));
            httpUtils.postFormToMainServer("order/list/next", map, new StringCallback() {
                @Override
                public void onResponse(String response, int id) {
                    UtilLog.debug("onResponse = " + response);
                    showWaitingDialog(false);
                    handleOrderList(response, page);
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    UtilLog.debug("onError = " + e.toString());
                    showWaitingDialog(false);
                    // A failure ends the refresh or load-more, shows the network message and leaves
                    // paging state untouched, so the next load-more asks for the same page again.
                    recyclerView.refreshComplete();
                    recyclerView.loadMoreComplete();
                    ToastUtil.showToast(UIUtils.getString(R.string.network_is_no_use));
                }
            });
        }
    }

    private void handleOrderList(String response, int page) {
        try {
            // A body that is not valid JSON throws here and ends in the catch, which only
            // completes the indicators and shows the network toast.
            JSONObject jsonObject = new JSONObject(response);
            JSONObject data = jsonObject.optJSONObject("data");
            // A missing or non-object "data" is treated as the end of the list: load-more is
            // switched off, and on the first page the empty layout is shown.
            if(data == null) {
                recyclerView.refreshComplete();
                recyclerView.loadMoreComplete();
                recyclerView.setLoadingMoreEnabled(false);
                hasMore = false;
                if(page == 1) {
                    ArrayList<OrderListBean.DataBean.ResultsBean> list = new ArrayList<>();
                    adapter.setOrders(list);
                    emptyLayout.setVisibility(View.VISIBLE);
                    itemLayout.setVisibility(View.GONE);
                }
            } else {
                Gson gson = new Gson();
                // The whole body is parsed again with Gson; the JSONObject above only checks that
                // "data" is present.
                OrderListBean orderListDetailBean = gson.fromJson(response, OrderListBean.class);
                // An empty results list ends paging; on the first page it also clears the rows and
                // shows the empty layout.
                if(UtilList.isNotEmpty(orderListDetailBean.getData().getResults())) {
                    UtilLog.info("orderListDetailBean:" + page);
                    emptyLayout.setVisibility(View.GONE);
                    itemLayout.setVisibility(View.VISIBLE);
                    if(page == 1) {
                        UtilLog.info("refresh");
                        List<OrderListBean.DataBean.ResultsBean> results = orderListDetailBean
                                .getData().getResults();
                        // A first page replaces every row, which also clears pages appended before
                        // a refresh.
                        adapter.setOrders(results);
                        adapter.notifyDataSetChanged();
                    } else {
                        UtilLog.info("addOrders");
                        // Later pages are added after the rows already shown.
                        adapter.addOrders(orderListDetailBean.getData().getResults());
                        adapter.notifyDataSetChanged();
                    }

                    // The last page is found by comparing the requested page with the server's
                    // page count. For example, with 3 pages, a response to page 3 turns load-more
                    // off, while a response to page 1 that reports current page 1 sets currentPage
                    // to 2.
                    if(page == orderListDetailBean.getData().getPages()) {
                        recyclerView.setLoadingMoreEnabled(false);
                        hasMore = false;
                    } else {
                        currentPage = orderListDetailBean.getData().getCurrentPage() + 1;
                    }
                    // The indicators finish only after the adapter has its new rows.
                    recyclerView.loadMoreComplete();
                    recyclerView.refreshComplete();
                } else {
                    recyclerView.refreshComplete();
                    recyclerView.loadMoreComplete();
                    recyclerView.setLoadingMoreEnabled(false);
                    hasMore = false;
                    if(page == 1) {
                        adapter.setOrders(new ArrayList<OrderListBean.DataBean.ResultsBean>());
                        adapter.notifyDataSetChanged();
                        emptyLayout.setVisibility(View.VISIBLE);
                        itemLayout.setVisibility(View.GONE);
                    }
                }
            }
        } catch(JSONException e) {
            e.printStackTrace();
            recyclerView.refreshComplete();
            recyclerView.loadMoreComplete();
            ToastUtil.showToast(UIUtils.getString(R.string.network_is_no_use));
        }
    }

    /**
     * 订单内容点击事件
     *
     * @param recordId
     */
    @Override
    public void onSeeRecordDetail(String recordId) {
        // The record id from the row is passed on as the id of the order detail screen.
        JiaBianDispatcher.openOrderDetail(getContext(), recordId);
    }

    /**
     * 联系客服去售后
     */
    @Override
    public void onApplyAfterSale() {
        // Only shows the call pop; the call itself waits for onCallPhone and the permission
        // result.
        callPhonePop.showAtLocation(findContentViewById(R.id.sr_layout), Gravity.CENTER, 0, 0);
    }

    /**
     * 删除订单
     *
     * @param orderId
     */
    @Override
    public void onDeleteOrder(final String orderId) {
        // The listener set below captures this call's orderId, so confirming in the pop deletes
        // the row that opened it.
        deleteOrderPop = new DeleteOrderPop(getActivity());
        deleteOrderPop.showAtLocation(findContentViewById(R.id.sr_layout), Gravity.CENTER, 0, 0);
        deleteOrderPop.setDeleteListener(new DeleteOrderPop.onDeleteOrderClick() {
            @Override
            public void onConfirmDelete() {
                deleteOrder(orderId);
            }
        });
    }

    private void deleteOrder(final String orderId) {
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        httpUtils.postFormToMainServer("order/delete", params, new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                UtilLog.debug("response=" + response);
                Gson gson = new Gson();
                // The result is turned into a string with String.valueOf, so it can be compared
                // with the string constant whatever its type in BaseHttpBean.
                BaseHttpBean baseHttpBean = gson.fromJson(response, BaseHttpBean.class);
                String result = String.valueOf(baseHttpBean.getResult());
                if(CstJiaBian.CODE_20004_ALT.equals(result)) {
                    ToastUtil.showToast("订单删除成功");
                    // On success the row is removed from the adapter by id, with no list reload.
                    adapter.removeOrder(orderId);
                } else {
                    ToastUtil.showToast("订单删除失败");
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showToast(UIUtils.getString(R.string.network_is_no_use));
            }
        });
    }

    /**
     * 商品点击事件
     *
     * @param productId
     */
    public void onProductClick(String productId) {
        JiaBianDispatcher.openProduct(getActivity(), productId);
    }

    @Override
    public void onOrderItemClick(String orderId) {
        JiaBianDispatcher.openOrderDetail(getContext(), orderId);
    }

    @Override
    public void onOrderListEmpty() {
        // Called by the adapter when its list becomes empty; it swaps the list for the empty
        // layout.
        emptyLayout.setVisibility(View.VISIBLE);
        itemLayout.setVisibility(View.GONE);
    }

    /**
     * 确认收货
     *
     * @param orderId
     * @param shopId
     * @param recordId
     */
    @Override
    public void onConfirmService(String orderId, String shopId, String recordId) {
        // The ids are kept because the confirm request is sent later, from the pop's onConfirm,
        // after the logistics check.
        this.orderId = orderId;
        this.shopId = shopId;
        this.recordId = recordId;
        queryLogistics(recordId);
    }

    /**
     * 物流信息
     *
     * @param recordId
     */
    private void queryLogistics(String recordId) {
        // The confirm pop opens only when result equals RESULT_CODE_200 and the response's "data"
        // object holds a "data" array; every other response shows the same no-logistics toast, and
        // a network error only hides the waiting dialog.
        showWaitingDialog(true);
        Map<String, String> params = new HashMap<>();
        params.put("recordId", recordId);
        httpUtils.postFormToMainServer("send/logistics", params, new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                showWaitingDialog(false);
                UtilLog.debug(response);
                JSONObject json = null;
                // A parse failure leaves json null, which is handled as having no logistics.
                try {
                    json = new JSONObject(response);
                } catch(JSONException e) {
                    e.printStackTrace();
                }
                if(json == null) {
                    ToastUtil.showToast("暂无物流信息！");
                    return;
                }
                String result = json.optString("result");
                JSONObject data = json.optJSONObject("data");
                if(CstJiaBian.RESULT_CODE_200.equals(result)) {
                    if(data != null) {
                        JSONArray dataData = data.optJSONArray("data");
                        if(dataData != null) {
                            showConfirmPop();
                        } else {
                            ToastUtil.showToast("暂无物流信息！");
                        }
                    } else {
                        ToastUtil.showToast("暂无物流信息！");
                    }
                } else {
                    ToastUtil.showToast("暂无物流信息！");
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                showWaitingDialog(false);
            }
        });
    }

    private void showConfirmPop() {
        confirmServicePop.showAtLocation(findContentViewById(R.id.sr_layout), Gravity.CENTER, 0, 0);
    }

    @Override
    public void onConfirm() {
        // Nothing is sent unless a row has supplied both ids through onConfirmService.
        if(UtilString.isNotEmpty(orderId) && UtilString.isNotEmpty(shopId)) {
            confirmReceipt(orderId, shopId);
        }
    }

    private void confirmReceipt(String orderId, String shopId) {
        if(UtilString.isNotEmpty(orderId) && UtilString.isNotEmpty(shopId)) {
            showWaitingDialog(true);
            Map<String, String> map = new HashMap<>();
            map.put("orderId", orderId);
            map.put("shopId", shopId);
            httpUtils.postFormToMainServer("send/confirm", map, new StringCallback() {
                @Override
                public void onResponse(String response, int id) {
                    showWaitingDialog(false);
                    try {
                        JSONObject json = new JSONObject(response);
                        String result = json.optString("result");
                        // On success the list reloads from page 1, so the confirmed order shows
                        // its new state.
                        if(CstJiaBian.CODE_20006_ALT.equals(result)) {
                            ToastUtil.showToast("确认收货成功");
                            recyclerView.refresh();
                        } else if(CstJiaBian.CODE_20005.equals(result)) {
                            ToastUtil.showToast("确认收货失败，请稍后重试");
                        } else {
                            ToastUtil.showToast("确认收货失败，请稍后重试");
                        }
                    } catch(JSONException e) {
                        e.printStackTrace();
                        ToastUtil.showToast("确认收货失败，请稍后重试");
                    }
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    showWaitingDialog(false);
                    ToastUtil.showToast(UIUtils.getString(R.string.network_is_no_use));
                }
            });
        }
    }
    /**
     * 确认收货到此结束
     */

    /**
     * 联系客服
     */
    @Override
    public void onCallPhone() {
        // Request code 102 ties this request to the annotated success and failure methods below.
        PermissionGen.with(this).addRequestCode(102).permissions(new String[]{Manifest.permission
                .CALL_PHONE})
                .request();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[]
            grantResults) {
        // PermissionGen needs the result passed on here so it can call the method annotated for
        // code 102.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @PermissionSuccess(requestCode = 102)
    public void doCallPhone() {
        // ACTION_CALL starts the call directly, which is why it runs only after CALL_PHONE is
        // granted; the number comes from a string resource.
        Intent intent = new Intent(Intent.ACTION_CALL,
                Uri.parse("tel:" + getString(R.string.phone_number_string)));
        startActivity(intent);
    }

    @PermissionFail(requestCode = 102)
    public void doFailSomething() {
        // Runs when the CALL_PHONE permission is refused, and only shows a toast.
        ToastUtil.showToast("没有权限");
    }
}
