/*
 * Shows a paged list of the user's orders for one fixed order status, loaded from
 * "order/list/next", and lets the user open, delete or confirm receipt of an order, or call
 * support. A refresh comes from initView, onStart or a confirmed receipt; it resets currentPage to
 * 1, turns load-more back on, and parseOrders then replaces the rows or appends to them and moves
 * currentPage forward. Confirming receipt takes three steps: onConfirmService stores the ids in
 * fields, queryLogistics shows the confirm popup only when "send/logistics" returns a logistics
 * array, and onConfirm posts "send/confirm" with the stored ids. Calling support goes from the
 * call popup through a CALL_PHONE permission request with code 102, and the methods annotated with
 * that code handle the result.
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
import com.obdedor.JiaBianSupermarket.ui.adapter.NewOrderToEvaluateAdapter;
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

public class NewOrderToEvaluateFragment extends BaseFullFragment implements NewOrderToEvaluateAdapter.onItemClickListener, CallPhonePop.onCallPhoneClick, ConfirmServicePop.onConfirmServiceClick,XRecyclerView.LoadingListener{
    /**
     * Next page that load-more will request; it is 1 after a refresh and parseOrders sets it to
     * the server's currentPage + 1 while pages remain, e.g. a reply with currentPage 2 of 5 pages
     * makes it 3.
     */
    private int currentPage=1;
    private XRecyclerView recyclerView;
    private NewOrderToEvaluateAdapter adapter;
    private HttpUtils httpUtils;

    /**
     * emptyLayout and itemLayout are shown one at a time: the empty view when there are no rows,
     * the list container otherwise.
     */
    private LinearLayout emptyLayout, itemLayout;
    private DeleteOrderPop deleteOrderPop;
    private ConfirmServicePop confirmServicePop;
    private CallPhonePop callPhonePop;
    /**
     * Written by onConfirmService and read later by onConfirm when the user accepts the popup, so
     * a confirm always uses the ids of the latest request.
     */
    private String orderId, shopId, recordId;
    /**
     * Tracks whether load-more is on; parseOrders clears it at the last page or on a reply without
     * data, and onRefresh uses it to switch load-more back on.
     */
    private boolean hasMore = true;


    @Override
    protected void initLayout() {
        inflateContent(R.layout.fragment_order_to_evaluate_new);

        // The confirm and call popups are built once here and reused, so their listeners are set
        // only once; the delete popup is made fresh for each delete.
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
        // The adapter starts with no list; rows arrive through setOrders once the first page is
        // parsed.
        adapter = new NewOrderToEvaluateAdapter(getActivity(), null);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        // refresh() reaches onRefresh through the loading listener set above, which loads page 1.
        recyclerView.refresh();
    }

    @Override
    public void onRefresh() {
        // Starting again from page 1, load-more has to be turned back on because an earlier
        // end-of-list reply switched it off.
        currentPage=1;
        if(hasMore==false){
            recyclerView.setLoadingMoreEnabled(true);
            hasMore=true;
        }
        loadOrders(currentPage);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The first page is reloaded every time the fragment starts, so changes made on screens it
        // opens show up on return.
        recyclerView.refresh();
    }



    @Override
    public void onLoadMore() {
        // No reset here: currentPage already points past the last page that was loaded.
        loadOrders(currentPage);
    }


    /**
     * A user id of "0" sends no request; only the refresh and load-more indicators complete. The response is parsed
     * against the page that was asked for, even if currentPage changes while the request is out.
     */
    private void loadOrders(int page) {
        if (JiaBianApplication.userInfo.getUserId().equals("0")) {
            recyclerView.refreshComplete();
            recyclerView.loadMoreComplete();
        } else {
            Map<String, String> params = new HashMap<String, String>();
            params.put("userId", JiaBianApplication.userInfo.getUserId());
            // The fixed orderStatus value picks which orders this list shows; the pay list sends a
            // different value to the same endpoint.
            params.put("orderStatus", String.valueOf(7));
            params.put("currentPage", String.valueOf(page));
            httpUtils.postFormToMainServer("order/list/next", params, new StringCallback() {
                @Override
                public void onResponse(String json, int id) {
                    UtilLog.log("onResponse = " + json);
                    parseOrders(json, page);
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    UtilLog.log("onError = " + e.toString());
                    // Both indicators are completed because either a refresh or a load-more may
                    // have started this request.
                    recyclerView.refreshComplete();
                    recyclerView.loadMoreComplete();
                    ToastUtil.showToast(UIUtils.getString(R.string.network_is_no_use));
                }
            });
        }
    }


    /**
     * A reply without a "data" object ends paging and turns load-more off; on page 1 it also
     * clears the adapter and shows the empty layout. A non-empty results list replaces the rows
     * on page 1 and is appended on later pages. An empty results list completes loading and, on
     * page 1, clears the rows and shows the empty layout.
     */
    private void parseOrders(String response, int page) {
        JSONObject object = null;
        try {
            object = new JSONObject(response);
            // optJSONObject returns null, not an exception, when "data" is missing or not an
            // object, and that case is treated as the end of the list.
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
                // The whole reply is parsed again with Gson into the typed bean, now that "data"
                // is known to be present.
                OrderListBean orderListDetailBean = new Gson().fromJson(response, OrderListBean.class);
                if (UtilList.isNotEmpty(orderListDetailBean.getData().getResults())) {
                UtilLog.error("orderListDetailBean:"+page);
                emptyLayout.setVisibility(View.GONE);
                itemLayout.setVisibility(View.VISIBLE);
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
                // Paging ends when the requested page equals the reported page count, e.g. page 3
                // of 3 turns load-more off, while page 2 of 3 sets currentPage to the server's
                // currentPage + 1 = 3.
                if(page==orderListDetailBean.getData().getPages()){
                    recyclerView.setLoadingMoreEnabled(false);
                    hasMore=false;
                }else{
                    currentPage=orderListDetailBean.getData().getCurrentPage()+1;
                }
                    recyclerView.loadMoreComplete();
                    recyclerView.refreshComplete();
                } else {
                    recyclerView.loadMoreComplete();
                    recyclerView.refreshComplete();
                    // An empty results list on a later page leaves the rows already shown as they
                    // are.
                    if(page==1){
                        adapter.setOrders(new ArrayList<OrderListBean.DataBean.ResultsBean>());
                        adapter.notifyDataSetChanged();
                        emptyLayout.setVisibility(View.VISIBLE);
                        itemLayout.setVisibility(View.GONE);
                    }
                }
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
    public void onApplyAfterSale() {
        // The call popup is centered on sr_layout; its call button comes back through onCallPhone.
        callPhonePop.showAtLocation(findContentViewById(R.id.sr_layout), Gravity.CENTER, 0, 0);
    }


    @Override
    public void onDeleteOrder(final String orderId) {
        // A new popup for each delete, so its listener holds this orderId and cannot act on an
        // earlier one.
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
        Map<String, String> params = new HashMap<String, String>();
        params.put("orderId", orderId);
        httpUtils.postFormToMainServer("order/delete", params, new StringCallback() {
            @Override
            public void onResponse(String json, int id) {
                UtilLog.log("response=" + json);
                BaseHttpBean baseHttpBean = new Gson().fromJson(json, BaseHttpBean.class);
                // The result is turned into a string before it is compared with CODE_20004_ALT;
                // any other value leaves the row in place and shows the failure toast.
                if (CstJiaBian.CODE_20004_ALT.equals(String.valueOf(baseHttpBean.getResult()))) {
                    ToastUtil.showToast("订单删除成功");

                    // Only the deleted row is removed locally; the list is not fetched again.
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

    @Override
    public void onSeeDetail(String orderId) {
        JiaBianDispatcher.openTransport(getActivity(), orderId);
    }

    @Override
    public void onListEmpty() {
        // Called by the adapter to switch to the empty layout.
        emptyLayout.setVisibility(View.VISIBLE);
        itemLayout.setVisibility(View.GONE);
    }

    @Override
    public void onConfirmService(String orderId, String shopId, String recordId) {
        this.orderId = orderId;
        this.shopId = shopId;
        this.recordId = recordId;
        // The ids are stored before the request because the popup's onConfirm, which sends them,
        // runs later with no arguments.
        queryLogistics(recordId);
    }

    private void queryLogistics(final String recordId) {
        // The waiting dialog is hidden in both onResponse and onError, so every path closes it.
        showWaitingDialog(true);
        Map<String, String> params = new HashMap<String, String>();
        params.put("recordId", recordId);
        httpUtils.postFormToMainServer("send/logistics", params, new StringCallback() {
            @Override
            public void onResponse(String json, int id) {
                showWaitingDialog(false);
                UtilLog.log(json);
                JSONObject object = null;
                try {
                    object = new JSONObject(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // An unparseable reply only closes the dialog, with no toast.
                if (object == null) {
                    return;
                }
                String result = object.optString("result");
                JSONObject data = object.optJSONObject("data");
                // The popup opens only when result equals RESULT_CODE_200 and "data" holds a
                // "data" array, even an empty one; every other case shows the same no-logistics
                // toast.
                if (CstJiaBian.RESULT_CODE_200.equals(result)) {
                    if (data != null) {
                        JSONArray array = data.optJSONArray("data");
                        if (array != null) {
                            //有物流信息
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
                // A network error closes the dialog and shows nothing.
                showWaitingDialog(false);
            }
        });
    }

    private void showConfirmPop() {
        confirmServicePop.showAtLocation(findContentViewById(R.id.sr_layout), Gravity.CENTER, 0, 0);
    }

    @Override
    public void onConfirm() {
        // Nothing is sent until onConfirmService has stored a non-empty orderId and shopId.
        if (UtilString.isNotEmpty(orderId) && UtilString.isNotEmpty(shopId)) {
            confirmReceipt(orderId, shopId);
        }
    }

    //用户点击调用客服
    @Override
    public void onCallPhone() {
        // Request code 102 must match the @PermissionSuccess and @PermissionFail methods below, or
        // neither one runs.
        PermissionGen.with(this).addRequestCode(102).permissions(new String[]{Manifest.permission.CALL_PHONE}).request();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // PermissionGen routes the grant result to the annotated method whose request code
        // matches.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @PermissionSuccess(requestCode = 102)
    public void doCallPhone() {
        // ACTION_CALL dials at once without the dialer screen, so it runs only after CALL_PHONE is
        // granted.
        startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + getString(R.string.phone_number_string))));
    }

    @PermissionFail(requestCode = 102)
    public void doFailSomething() {
        // A denied permission shows a toast and no call is made.
        ToastUtil.showToast("没有权限");
    }

    /**
     * 确认收货
     */
    private void confirmReceipt(String orderId, String shopId) {
        if (UtilString.isNotEmpty(orderId) && UtilString.isNotEmpty(shopId)) {
            // The dialog is hidden in both callbacks below.
            showWaitingDialog(true);
            Map<String, String> params = new HashMap<>();
            params.put("orderId", orderId);
            params.put("shopId", shopId);
            httpUtils.postFormToMainServer("send/confirm", params, new StringCallback() {
                @Override
                public void onResponse(String json, int id) {
                    showWaitingDialog(false);
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        String result = jsonObject.optString("result");
                        // Only CODE_20006_ALT counts as success, and only then is recyclerView.refresh()
                        // called. CODE_20005 and every other result show the same failure toast.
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

                @Override
                public void onError(Call call, Exception e, int id) {
                    showWaitingDialog(false);
                    ToastUtil.showToast(UIUtils.getString(R.string.network_is_no_use));
                }
            });
        }
    }

}
