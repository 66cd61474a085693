/*
 * Shows the user's orders filtered by orderStatus 2 in a paged list with pull-to-refresh, and
 * handles the row actions for them. A refresh resets currentPage to 1; loadOrders posts the user
 * id, the status and the page to order/list/next, and handleOrderList replaces the rows on page 1,
 * appends them on later pages, and either advances currentPage or turns load-more off on the last
 * page. Confirming receipt stores the row's ids, checks logistics through send/logistics, and
 * shows a confirm pop whose onConfirm posts send/confirm and reloads the list on success. The
 * after-sale action opens a call pop that asks for CALL_PHONE before dialing.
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
import com.obdedor.JiaBianSupermarket.ui.adapter.NewOrderToDeliveryAdapter;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 待收货
 */
public class NewOrderToDeliveryFragment extends BaseFullFragment implements
        NewOrderToDeliveryAdapter.onItemClickListener, CallPhonePop.onCallPhoneClick,
        ConfirmServicePop.onConfirmServiceClick, XRecyclerView.LoadingListener {

    /**
     * The adapter, the pops and the view references are set up once in initLayout and initView;
     * the request callbacks below use them later.
     */
    private XRecyclerView recyclerView;
    private NewOrderToDeliveryAdapter adapter;
    private HttpUtils httpUtils;
    private LinearLayout emptyLayout;
    private LinearLayout itemLayout;
    /**
     * These three ids belong to the row whose receipt confirmation is in progress;
     * onConfirmReceiptClick sets them and onConfirm sends orderId and shopId, so a newer click
     * replaces them.
     */
    private String orderId;
    private String shopId;
    private String recordId;
    private ConfirmServicePop confirmServicePop;
    private CallPhonePop callPhonePop;
    /**
     * One-based page for the next load-more; it is reset to 1 by onRefresh and set to the server's
     * current page plus one after a page that is not the last.
     */
    private int currentPage = 1;
    /**
     * Set to false when load-more is turned off, so onRefresh knows to turn it back on.
     */
    private boolean hasMore = true;

    @Override
    protected void initLayout() {
        inflateContent(R.layout.fragment_order_to_delivery_new);
        // Both pops report back to this fragment, through onConfirm and onCallPhone.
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
        // The adapter is created without data; setOrders fills it when the first page arrives.
        adapter = new NewOrderToDeliveryAdapter(getActivity(), null);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        // This refresh calls onRefresh through the loading listener, which loads page 1.
        recyclerView.refresh();
    }

    @Override
    public void onRefresh() {
        // Restarting at page 1 makes handleOrderList replace the rows rather than append to them.
        currentPage = 1;
        if (!hasMore) {
            recyclerView.setLoadingMoreEnabled(true);
            hasMore = true;
        }
        loadOrders(currentPage);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Every start reloads from page 1, so pages appended earlier are replaced by the first
        // page.
        recyclerView.refresh();
    }

    @Override
    public void onLoadMore() {
        // Requests currentPage, which the last successful response already moved past the page it
        // delivered.
        loadOrders(currentPage);
    }

    /**
     * The callback keeps the requested page, so handleOrderList decides between replace and append
     * from it.
     */
    private void loadOrders(int page) {
        // A user id of "0" sends no request; only the refresh and load-more indicators complete.
        if(JiaBianApplication.userInfo.getUserId().equals("0")) {
            recyclerView.refreshComplete();
            recyclerView.loadMoreComplete();
        } else {
            showWaitingDialog(true);
            Map<String, String> map = new HashMap<>();
            map.put("userId", JiaBianApplication.userInfo.getUserId());
            // Unlike the all-orders list, the request also carries orderStatus 2, so the server
            // returns only orders with that status.
            map.put("orderStatus", String.valueOf(2));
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
                    // On failure the paging state is left unchanged, so the next load-more
                    // requests the same page again.
                    recyclerView.refreshComplete();
                    recyclerView.loadMoreComplete();
                    ToastUtil.showToast(UIUtils.getString(R.string.network_is_no_use));
                }
            });
        }
    }

    private void handleOrderList(String response, int page) {
        try {
            // Invalid JSON goes to the catch below, which completes both indicators and shows the
            // network toast.
            JSONObject jsonObject = new JSONObject(response);
            JSONObject data = jsonObject.optJSONObject("data");
            // A missing or non-object "data" ends paging: load-more is disabled, and on page 1 the
            // empty layout is shown.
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
                // Gson parses the full body into OrderListBean; the JSONObject was used only to
                // check that "data" exists.
                OrderListBean orderListDetailBean = gson.fromJson(response, OrderListBean.class);
                // If results are empty, the indicators complete and a first-page response shows
                // the empty layout; paging state stays as it was.
                if(UtilList.isNotEmpty(orderListDetailBean.getData().getResults())) {
                    UtilLog.info("orderListDetailBean:" + page);
                    emptyLayout.setVisibility(View.GONE);
                    itemLayout.setVisibility(View.VISIBLE);
                    if(page == 1) {
                        UtilLog.info("refresh");
                        List<OrderListBean.DataBean.ResultsBean> results = orderListDetailBean.getData().getResults();
                        // Page 1 replaces all rows, which drops anything appended before the
                        // refresh.
                        adapter.setOrders(results);
                        adapter.notifyDataSetChanged();
                    } else {
                        UtilLog.info("addOrders");
                        // Pages after the first are appended through appendOrders.
                        adapter.appendOrders(orderListDetailBean.getData().getResults());
                        adapter.notifyDataSetChanged();
                    }

                    // The requested page is compared with the page count, but the next page comes
                    // from the server's current page. For example, with 4 pages, a response to
                    // page 2 that reports current page 2 sets currentPage to 3, and a response to
                    // page 4 turns load-more off.
                    if(page == orderListDetailBean.getData().getPages()) {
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
            recyclerView.loadMoreComplete();
            recyclerView.refreshComplete();
            ToastUtil.showToast(UIUtils.getString(R.string.network_is_no_use));
        }
    }

    @Override
    public void onOrderDetailClick(String orderId) {
        // The clicked order's id opens its detail screen.
        JiaBianDispatcher.openOrderDetail(getContext(), orderId);
    }

    @Override
    public void onProductClick(String productId) {
        JiaBianDispatcher.openProduct(getActivity(), productId);
    }

    /**
     * 申请售后处理
     */
    @Override
    public void onApplyAfterSaleClick() {
        // Only opens the call pop; dialing happens after onCallPhone and the permission check.
        callPhonePop.showAtLocation(findContentViewById(R.id.sr_layout), Gravity.CENTER, 0, 0);
    }

    /**
     * 确认收货到此开始
     */
    @Override
    public void onConfirmReceiptClick(String orderId, String shopId, String recordId) {
        // The ids are stored because send/confirm is posted only later, when the pop's onConfirm
        // fires.
        this.orderId = orderId;
        this.shopId = shopId;
        this.recordId = recordId;
        queryLogistics(recordId);
    }

    /**
     * 查询物流
     *
     * @param recordId
     */
    private void queryLogistics(String recordId) {
        // The confirm pop is shown only when result equals RESULT_CODE_200 and "data" contains a
        // "data" array; every other response shows the same no-logistics toast, and a network
        // error just hides the dialog.
        showWaitingDialog(true);
        Map<String, String> params = new HashMap<>();
        params.put("recordId", recordId);
        httpUtils.postFormToMainServer("send/logistics", params, new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                showWaitingDialog(false);
                UtilLog.debug(response);
                JSONObject json = null;
                // If parsing fails, json stays null and the no-logistics toast is shown.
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

    private void confirmReceipt(String orderId, String shopId) {
        // Without both ids no request is sent and no dialog appears.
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
                        // On the success code the list reloads from page 1, so the confirmed order
                        // is shown in its new state.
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
    @Override
    public void onConfirm() {
        // Sends only when onConfirmReceiptClick has stored both ids.
        if (UtilString.isNotEmpty(orderId) && UtilString.isNotEmpty(shopId)) {
            confirmReceipt(orderId, shopId);
        }
    }

    /**
     * 联系客服
     */
    @Override
    public void onCallPhone() {
        // Request code 102 links this request to doCallPhone and doFailSomething below.
        PermissionGen.with(this).addRequestCode(102).permissions(new String[]{Manifest.permission
                .CALL_PHONE})
                .request();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[]
            grantResults) {
        // The result must go to PermissionGen so that it calls the method annotated for the
        // matching code.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @PermissionSuccess(requestCode = 102)
    public void doCallPhone() {
        // ACTION_CALL places the call without a dialer step, so it runs only once CALL_PHONE is
        // granted; the number is read from a string resource.
        Intent intent = new Intent(Intent.ACTION_CALL,
                Uri.parse("tel:" + getString(R.string.phone_number_string)));
        startActivity(intent);
    }

    @PermissionFail(requestCode = 102)
    public void doFailSomething() {
        // When CALL_PHONE is denied, only a toast is shown.
        ToastUtil.showToast("没有权限");
    }
}
