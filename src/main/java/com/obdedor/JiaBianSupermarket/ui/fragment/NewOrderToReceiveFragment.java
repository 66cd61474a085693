/*
 * Shows the logged-in user's orders with status 4 in a paged pull-to-refresh list and runs the
 * receipt confirmation flow. Refresh and load-more both call loadOrders, which posts the page
 * number to "order/list/next". handleOrderResponse then replaces the adapter's list on page 1 or
 * appends on later pages, advances currentPage, and turns load-more off at the last page.
 * Confirmation runs in this order: onOrderPay stores the order's ids, requestLogistics checks that
 * logistics data exists before showing the confirm pop, and the pop's onConfirm posts
 * "send/confirm" and refreshes the list on success. A call pop requests CALL_PHONE through
 * PermissionGen with request code 102 and dials the configured number once it is granted.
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
import com.obdedor.JiaBianSupermarket.system.constant.CstJiaBian;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianApplication;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianDispatcher;
import com.obdedor.JiaBianSupermarket.ui.adapter.NewOrderToReceiveAdapter;
import com.obdedor.JiaBianSupermarket.ui.base.bean.OrderListBean;
import com.obdedor.JiaBianSupermarket.ui.popwindow.CallPhonePop;
import com.obdedor.JiaBianSupermarket.ui.popwindow.ConfirmServicePop;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 待收货订单列表
 */
public class NewOrderToReceiveFragment extends BaseFullFragment implements
        NewOrderToReceiveAdapter.onItemClickListener, CallPhonePop.onCallPhoneClick,
        ConfirmServicePop.onConfirmServiceClick, XRecyclerView.LoadingListener {
    private NewOrderToReceiveAdapter adapter;
    private XRecyclerView recyclerView;
    private LinearLayout emptyLayout;
    private LinearLayout itemLayout;
    private ConfirmServicePop confirmServicePop;
    private HttpUtils httpUtils;
    /**
     * orderId, shopId and recordId are written together by onOrderPay and read later by onConfirm
     * after the logistics check, so tapping another order before confirming replaces them.
     */
    private String orderId;
    private String shopId;
    private String recordId; // 物流记录 Id
    private CallPhonePop callPhonePop;

    /**
     * Next page to request: it starts at 1, onRefresh resets it to 1, and handleOrderResponse
     * advances it from the server's own currentPage. hasMore tracks whether load-more was switched
     * off, so onRefresh knows to switch it back on.
     */
    private int currentPage = 1;
    private boolean hasMore = true;

    @Override
    protected void initLayout() {
        inflateContent(R.layout.fragment_order_to_receive_new);

        // Both pops are created once with this fragment as their listener, so their button
        // callbacks (onConfirm, onCallPhone) come back to this instance.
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

        // Starts with a null list; rows arrive through setOrders or addOrders once the first
        // response is handled.
        adapter = new NewOrderToReceiveAdapter(getActivity(), null);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);

        // Starts a refresh, whose listener is this fragment, so page 1 is fetched through
        // onRefresh.
        recyclerView.refresh();
    }

    @Override
    public void onRefresh() {
        currentPage = 1;
        // Load-more is switched back on only when an earlier response switched it off, so a fresh
        // page 1 can again be followed by more pages.
        if (!hasMore) {
            recyclerView.setLoadingMoreEnabled(true);
            hasMore = true;
        }
        loadOrders(currentPage);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloads page 1 each time the fragment starts again, so changes made on the order detail
        // or transport screens opened from here appear in the list.
        recyclerView.refresh();
    }

    @Override
    public void onLoadMore() {
        // Requests the page stored by the last response that had results and was not the final
        // page.
        loadOrders(currentPage);
    }

    private void loadOrders(final int page) {
        // "0" 表示未登录
        if (JiaBianApplication.userInfo.getUserId().equals("0")) {
            // With no user, no request is sent and the list keeps its contents. Both indicators
            // are still completed so the list does not stay in a loading state.
            recyclerView.refreshComplete();
            recyclerView.loadMoreComplete();
        } else {
            // The waiting dialog is closed in both onError and handleResponse, so it ends whether
            // the request fails or answers.
            showWaitingDialog(true);
            Map<String, String> map = new HashMap<>();
            map.put("userId", JiaBianApplication.userInfo.getUserId());
            // Every form value goes in as a string, so the status and page number are converted.
            map.put("orderStatus", String.valueOf(4));
            map.put("currentPage", String.valueOf(page));
            httpUtils.postFormToMainServer("order/list/next", map, new StringCallback() {
                @Override
                public void onResponse(String response, int id) {
                    handleResponse(response, id);
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    UtilLog.debug("onError = " + e.toString());
                    showWaitingDialog(false);
                    // Both indicators are completed because this callback cannot tell whether a
                    // refresh or a load-more started the request.
                    recyclerView.refreshComplete();
                    recyclerView.loadMoreComplete();
                    ToastUtil.showToast(UIUtils.getString(R.string.network_is_no_use));
                }

                public void handleResponse(String response, int id) {
                    UtilLog.debug("onResponse = " + response);
                    showWaitingDialog(false);
                    // Passes the page captured when the request was made, not currentPage, so each
                    // response is applied to the page it asked for.
                    handleOrderResponse(response, page);
                }
            });
        }
    }

    /**
     * A response without a "data" object is treated as the end of the list. Load-more is turned
     * off. For page 1 the adapter is also cleared and the empty layout is shown.
     */
    private void handleOrderResponse(String response, final int page) {
        try {
            JSONObject jb = new JSONObject(response);
            JSONObject jbData = jb.optJSONObject("data");
            if (jbData == null) {
                recyclerView.refreshComplete();
                recyclerView.loadMoreComplete();

                // Switching off load-more and setting hasMore to false together keeps them in
                // step; onRefresh checks hasMore to undo both.
                recyclerView.setLoadingMoreEnabled(false);
                hasMore = false;

                if (page == 1) {
                    // 清空列表的数据
                    ArrayList<OrderListBean.DataBean.ResultsBean> list = new ArrayList<>();
                    adapter.setOrders(list);

                    emptyLayout.setVisibility(View.VISIBLE);
                    itemLayout.setVisibility(View.GONE);
                }

            } else {
                // Gson maps the whole response into OrderListBean only after the "data" object is
                // known to exist.
                OrderListBean orderListDetailBean = new Gson().fromJson(response, OrderListBean.class);
                // If "data" is present but results is empty, only the indicators are completed
                // and page 1 is cleared. hasMore and currentPage stay as they were.
                if (UtilList.isNotEmpty(orderListDetailBean.getData().getResults())) {
                    UtilLog.info("orderListDetailBean:" + page);
                    emptyLayout.setVisibility(View.GONE);
                    itemLayout.setVisibility(View.VISIBLE);

                    if (page == 1) {
                        UtilLog.info("refresh");
                        List<OrderListBean.DataBean.ResultsBean> result =
                                orderListDetailBean.getData().getResults();
                        // Page 1 replaces the list and later pages append; in both cases
                        // notifyDataSetChanged redraws the whole list.
                        adapter.setOrders(result);
                        adapter.notifyDataSetChanged();

                    } else {
                        UtilLog.info("addOrders");
                        adapter.addOrders(orderListDetailBean.getData().getResults());
                        adapter.notifyDataSetChanged();
                    }

                    // Example: with pages = 3, a response for page 3 switches off load-more. A
                    // response for page 1 that reports currentPage 1 sets currentPage to 2 for the
                    // next load-more. The end test uses the requested page, while the next page
                    // comes from the server.
                    if (page == orderListDetailBean.getData().getPages()) {
                        recyclerView.setLoadingMoreEnabled(false);
                        hasMore = false;
                    } else {
                        currentPage = orderListDetailBean.getData().getCurrentPage() + 1;
                    }
                    recyclerView.loadMoreComplete();
                    recyclerView.refreshComplete();
                } else {
                    recyclerView.loadMoreComplete();
                    recyclerView.refreshComplete();

                    if (page == 1) {
                        adapter.setOrders(new ArrayList<OrderListBean.DataBean.ResultsBean>());
                        adapter.notifyDataSetChanged();
                        emptyLayout.setVisibility(View.VISIBLE);
                        itemLayout.setVisibility(View.GONE);
                    }
                }
            }
        } catch (JSONException e) {
            // Malformed JSON is reported like a network failure; the list, currentPage and hasMore
            // keep their previous state.
            e.printStackTrace();
            recyclerView.refreshComplete();
            recyclerView.loadMoreComplete();
            ToastUtil.showToast(UIUtils.getString(R.string.network_is_no_use));
        }
    }

    @Override
    public void onOrderClick(String orderId) {
        JiaBianDispatcher.openOrderDetail(getContext(), orderId);
    }

    @Override
    public void onOrderDelete(String orderId) {
        // The adapter's delete callback opens the transport screen for this order; nothing is
        // deleted here.
        JiaBianDispatcher.openTransport(getActivity(), orderId);
    }

    @Override
    public void onOrderPay(String orderId, String shopId, String recordId) {
        //确认收货
        this.orderId = orderId;
        this.shopId = shopId;
        this.recordId = recordId;
        // Confirmation is not sent here. The logistics lookup decides whether the confirm pop
        // appears at all.
        requestLogistics(recordId);
    }

    /**
     * request the logistics data, before do the confirm service
     *
     * @param recordId the logistics record ID
     */
    private void requestLogistics(String recordId) {
        showWaitingDialog(true);
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("recordId", recordId);
        httpUtils.postFormToMainServer("send/logistics", paramsMap,
                new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        handleResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On failure the dialog is closed, but no message is shown and the pop
                        // stays hidden.
                        showWaitingDialog(false);
                    }

                    public void handleResponse(String response, int id) {
                        showWaitingDialog(false);

                        UtilLog.debug(response);

                        JSONObject joo = null;
                        try {
                            joo = new JSONObject(response);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtil.showToast("暂无物流信息！");
                            return;
                        }

                        String result = joo.optString("result");
                        JSONObject jbData = joo.optJSONObject("data");

                        // The pop opens only when result equals RESULT_CODE_200 and "data" holds a
                        // nested "data" array. A parse failure, another result, a missing object
                        // or a missing array all show the same no-logistics toast.
                        if (CstJiaBian.RESULT_CODE_200.equals(result)) {
                            if (jbData != null) {
                                if (jbData.optJSONArray("data") != null) {
                                    showConfirmServicePop();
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
                });
    }

    private void showConfirmServicePop() {
        // Both pops are anchored to the sr_layout view, centred with no offset.
        confirmServicePop.showAtLocation(findContentViewById(R.id.sr_layout),
                Gravity.CENTER, 0, 0);
    }

    /**
     * 确认收货
     */
    private void confirmReceipt(final String orderId, final String shopId) {
        // Nothing is sent and no dialog appears when either id is empty.
        if (UtilString.isNotEmpty(orderId) && UtilString.isNotEmpty(shopId)) {
            showWaitingDialog(true);
            Map<String, String> paramsMap = new HashMap<>();
            paramsMap.put("orderId", orderId);
            paramsMap.put("shopId", shopId);

            httpUtils.postFormToMainServer("send/confirm", paramsMap,
                    new StringCallback() {
                        @Override
                        public void onResponse(String response, int id) {
                            handleResponse(response, id);
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            showWaitingDialog(false);
                            ToastUtil.showToast(UIUtils.getString(R.string.network_is_no_use));
                        }

                        public void handleResponse(String response, int id) {
                            showWaitingDialog(false);

                            try {
                                JSONObject jb = new JSONObject(response);
                                String result = jb.optString("result");
                                // Only CODE_20006_ALT counts as success, and it refreshes the list
                                // from page 1. CODE_20005 and any other result show the same
                                // failure toast.
                                if (CstJiaBian.CODE_20006_ALT.equals(result)) {
                                    ToastUtil.showToast("确认收货成功");

                                    recyclerView.refresh();

                                } else if (CstJiaBian.CODE_20005.equals(result)) {
                                    ToastUtil.showToast("确认收货失败，请稍后重试");

                                } else {
                                    ToastUtil.showToast("确认收货失败，请稍后重试");
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                ToastUtil.showToast("确认收货失败，请稍后重试");
                            }
                        }
                    });
        }
    }

    /**
     * 确认收货 button on confirm Service pop
     */
    @Override
    public void onConfirm() {
        // orderId and shopId come from the last onOrderPay call; nothing is sent while either is
        // empty.
        if (UtilString.isNotEmpty(orderId) && UtilString.isNotEmpty(shopId)) {
            confirmReceipt(orderId, shopId);
        }
    }

    @Override
    public void onListEmpty() {
        // The adapter's onListEmpty callback opens the customer-service call pop; the list itself
        // is not changed.
        callPhonePop.showAtLocation(findContentViewById(R.id.sr_layout), Gravity.CENTER, 0, 0);
    }

    /**
     * Pop for contact service
     */
    @Override
    public void onCallPhone() {
        // Code 102 links this request to doCallPhone and doFailSomething through their
        // annotations. The answer comes back through onRequestPermissionsResult below.
        PermissionGen.with(NewOrderToReceiveFragment.this)
                .addRequestCode(102)
                .permissions(new String[]{Manifest.permission.CALL_PHONE})
                .request();
    }

    // 权限申请结果交给 PermissionGen 处理
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        PermissionGen.onRequestPermissionsResult(NewOrderToReceiveFragment.this, requestCode, permissions, grantResults);
    }

    @PermissionSuccess(requestCode = 102)
    public void doCallPhone() {
        // ACTION_CALL places the call directly, so CALL_PHONE has to be granted first. The number
        // comes from the phone_number_string resource.
        startActivity(new Intent(Intent.ACTION_CALL,
                Uri.parse("tel:" + this.getString(R.string.phone_number_string))));
    }

    //申请失败回调
    @PermissionFail(requestCode = 102)
    public void doFailSomething() {
        // Runs when CALL_PHONE is refused; no call is placed.
        ToastUtil.showToast("没有权限");
    }
}
