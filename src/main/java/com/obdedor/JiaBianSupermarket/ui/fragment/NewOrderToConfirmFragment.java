/*
 * Shows a paged list of the user's orders, fetched from "order/list/change" with orderStatus 4,
 * and handles the row buttons to cancel an order, confirm receipt, view logistics or open the
 * order detail. Pull-to-refresh and load-more both go through requestData. Its response reaches
 * parseJson, which replaces the adapter's orders for page 1 or appends them for later pages.
 * PAGE_NUM holds the next page to ask for, and isEnd records whether load-more was switched off so
 * that onRefresh can switch it back on. Cancel and confirm each ask in a dialog first, then post
 * to the server, and on a success code reload from page 1.
 */
package com.obdedor.JiaBianSupermarket.ui.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.system.constant.CstJiaBian;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianApplication;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianDispatcher;
import com.obdedor.JiaBianSupermarket.system.global.ToastUtil;
import com.obdedor.JiaBianSupermarket.ui.adapter.NewAllOrderListAdapter;
import com.obdedor.JiaBianSupermarket.ui.base.bean.NewAllOrderListBean;
import com.obdedor.JiaBianSupermarket.util.HttpUtils;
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

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class NewOrderToConfirmFragment extends BaseFullFragment implements XRecyclerView.LoadingListener, NewAllOrderListAdapter.OnBtnClickListener {

    /**
     * Recycler list that drives both refresh and load-more through this fragment as its
     * LoadingListener.
     */
    private XRecyclerView llOrderList;
    private NewAllOrderListAdapter newAllOrderListAdapter;
    private HttpUtils httpUtils;
    /**
     * Page to request on the next load-more; onRefresh sets it back to 1, and parseJson sets it to
     * the server's currentPage + 1 after a page that is not the last.
     */
    private int PAGE_NUM = 1;
    /**
     * True while load-more is enabled; parseJson sets it false when it turns load-more off, at the
     * last page or when there is no data, and onRefresh uses that to turn load-more on again.
     */
    private boolean isEnd = true;


    @Override
    protected void initLayout() {
        inflateContent(R.layout.fragment_order_all_order_new);
    }


    @Override
    protected void initView() {

        // Shared client used by cancelOrder and confirmService; requestData builds its own.
        httpUtils = new HttpUtils();
        registerAction("LOGIN_SUCCESS");
        registerAction("CANCEL_ORDER_SUCCESS");
        registerAction("EVALUATE_SUCCESS");
        registerAction("DELETE_ORDER_SUCCESS");
        llOrderList = (XRecyclerView) findContentViewById(R.id.rv_all_order);
        llOrderList.setLayoutManager(new LinearLayoutManager(getActivity()));
        llOrderList.setRefreshProgressStyle(22);
        llOrderList.setLoadingMoreProgressStyle(7);
        llOrderList.setLoadingListener(this);
        // Starts with no orders; parseJson fills it through setOrders and appendOrders.
        newAllOrderListAdapter = new NewAllOrderListAdapter(getActivity(), null);
        llOrderList.setAdapter(newAllOrderListAdapter);
        // Routes the row buttons to the on... handlers below.
        newAllOrderListAdapter.setListener(this);
        // Starts the first load; the refresh reaches onRefresh and asks for page 1.
        llOrderList.refresh();

    }

    @Override
    public void onRefresh() {
        // A refresh always starts over from page 1 and, if an earlier parse disabled load-more,
        // turns it back on before the request goes out.
        PAGE_NUM = 1;
        if (!isEnd) {
            llOrderList.setLoadingMoreEnabled(true);
            isEnd = true;
        }
        requestData(PAGE_NUM);

    }

    @Override
    public void onLoadMore() {
        // Uses PAGE_NUM as the last parse left it; after an empty result the same page is asked
        // for again.
        requestData(PAGE_NUM);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloads page 1 each time the fragment starts, so orders changed in other screens show up
        // on return.
        llOrderList.refresh();
    }

    private void requestData(final int index) {
        // User id "0" is treated as logged out. No request is sent and the refresh and load-more
        // indicators are simply stopped.
        if (JiaBianApplication.userInfo.getUserId().equals("0")) {
            llOrderList.refreshComplete();
            llOrderList.loadMoreComplete();
        } else {
            // The waiting dialog is shown only when a request is really sent, and both callbacks
            // close it.
            showWaitingDialog(true);

            HttpUtils httpUtils = new HttpUtils();
            Map<String, String> params = new HashMap<String, String>();
            params.put("userId", JiaBianApplication.userInfo.getUserId());
            params.put("orderStatus", String.valueOf(4));
            params.put("type", String.valueOf(3));
            params.put("currentPage", String.valueOf(index));
            httpUtils.postFormToMainServer("order/list/change", params, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // On a network failure both indicators are stopped so the list is not left
                    // spinning; PAGE_NUM is unchanged, so the next try asks for the same page.
                    UtilLog.debug("onError = " + e.toString());
                    showWaitingDialog(false);
                    llOrderList.refreshComplete();
                    llOrderList.loadMoreComplete();
                    ToastUtil.showToast(UIUtils.getString(R.string.network_is_no_use));
                }

                @Override
                public void onResponse(String response, int id) {

                    UtilLog.debug("onResponse = " + response);
                    showWaitingDialog(false);
                    // The requested index is passed on so parseJson knows whether to replace the
                    // list or append to it.
                    parseJson(response, index);

                }
            });
        }
    }

    /**
     * Example: with pages = 3, a request for page 2 answered with currentPage 2 appends its orders
     * and sets PAGE_NUM to 3; the next load-more asks for page 3, which equals pages, so load-more
     * is disabled and isEnd becomes false.
     */
    private void parseJson(String result, int index) {

        JSONObject resultJson;
        try {
            resultJson = new JSONObject(result);
            JSONObject data = resultJson.optJSONObject("data");
            // A response without a "data" object is handled as the end of the list; on page 1 the
            // adapter is also given an empty list.
            if (data == null) {
                llOrderList.refreshComplete();
                llOrderList.loadMoreComplete();
                llOrderList.setLoadingMoreEnabled(false);
                isEnd = false;
                if (index == 1) {
                    List<NewAllOrderListBean.DataBean.ResultsBean> results = new ArrayList<>();
                    newAllOrderListAdapter.setOrders(results);
                }

            } else {


                Gson gson = new Gson();
                // The JSONObject above is only used to test for "data"; the whole response is
                // parsed again here into the bean.
                NewAllOrderListBean orderListDetailBean = gson.fromJson(result, NewAllOrderListBean.class);

                // An empty results list leaves PAGE_NUM as it was; for page 1 it also clears the
                // shown orders.
                if (UtilList.isNotEmpty(orderListDetailBean.getData().getResults())) {
                    UtilLog.error("orderListDetailBean:" + index);

                    if (index == 1) {
                        UtilLog.error("refresh");
                        List<NewAllOrderListBean.DataBean.ResultsBean> results = orderListDetailBean.getData().getResults();
                        newAllOrderListAdapter.setOrders(results);
                        newAllOrderListAdapter.notifyDataSetChanged();
                    } else {
                        UtilLog.error("addOrders");
                        newAllOrderListAdapter.appendOrders(orderListDetailBean.getData().getResults());
                        newAllOrderListAdapter.notifyDataSetChanged();
                    }
                    // The end is found by comparing the requested index with the server's page
                    // count.
                    if (index == orderListDetailBean.getData().getPages()) {
                        llOrderList.setLoadingMoreEnabled(false);
                        isEnd = false;
                    } else {
                        // The next page comes from the server's currentPage, not from the
                        // requested index.
                        PAGE_NUM = orderListDetailBean.getData().getCurrentPage() + 1;
                    }
                    llOrderList.loadMoreComplete();
                    llOrderList.refreshComplete();
                } else {
                    llOrderList.loadMoreComplete();
                    llOrderList.refreshComplete();
                    if (index == 1) {
                        newAllOrderListAdapter.setOrders(new ArrayList<NewAllOrderListBean.DataBean.ResultsBean>());
                        newAllOrderListAdapter.notifyDataSetChanged();
                    }
                }
            }
        } catch (JSONException e) {
            // Malformed JSON stops both indicators and shows the network message; the list and
            // PAGE_NUM stay as they were.
            e.printStackTrace();
            llOrderList.refreshComplete();
            llOrderList.loadMoreComplete();
            ToastUtil.showToast(UIUtils.getString(R.string.network_is_no_use));
        }

    }

    @Override
    public void onCancelOrder(final long orderId) {
        UtilLog.debug("onCancelOrder = " + orderId);
        // The order is cancelled only from the positive button; the negative button has no
        // listener and only closes the dialog.
        AlertDialog cancelDialog = new AlertDialog.Builder(getActivity())
                .setMessage("确认要取消订单吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cancelOrder(orderId);
                    }
                })
                .setNegativeButton("取消", null)
                .create();
        cancelDialog.show();
        // This toast shows as soon as the dialog opens, before the user chooses.
        ToastUtil.showToast("取消订单");

    }

    private void cancelOrder(long orderId) {
        if (UtilString.isNotEmpty(String.valueOf(orderId))) {
            showWaitingDialog(true);
            Map<String, String> params = new HashMap<String, String>();
            params.put("orderId", String.valueOf(orderId));
            // Only CODE_2000_ALT counts as success and reloads the list from page 1; CODE_5000 and
            // every other result, like a JSON error, show the same failure toast.
            httpUtils.postFormToMainServer("order/cancel", params, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    showWaitingDialog(false);
                    ToastUtil.show(UIUtils.getString(R.string.network_is_no_use));
                }

                @Override
                public void onResponse(String response, int id) {
                    showWaitingDialog(false);
                    JSONObject resultJson;
                    try {
                        resultJson = new JSONObject(response);
                        String result = resultJson.optString("result");
                        if (CstJiaBian.CODE_2000_ALT.equals(result)) {
                            ToastUtil.show("订单取消成功");
                            llOrderList.refresh();
                        } else if (CstJiaBian.CODE_5000.equals(result)) {
                            ToastUtil.show("取消失败，请稍后重试");
                        } else {
                            ToastUtil.show("取消失败，请稍后重试");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtil.show("取消失败，请稍后重试");
                    }
                }
            });
        }
    }

    @Override
    public void onDeleteOrder(int shopId, long orderId) {

    }

    @Override
    public void onPayOrder(String orderCode, double totalMoney) {

    }

    @Override
    public void onConfirmService(final long orderId, final int shopId) {
        // Receipt is confirmed only from the positive button; the negative button only closes the
        // dialog.
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                .setMessage("确认收到你所购买的物品")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        confirmService(orderId, shopId);
                    }
                })
                .setNegativeButton("取消", null)
                .create();
        alertDialog.show();
        UtilLog.debug("onConfirmOrder shopId = " + shopId + "，orderId=" + orderId);

    }

    @Override
    public void onViewLogistics(String recordId) {
        // Opens the logistics screen for the row's record id.
        JiaBianDispatcher.openTransport(getContext(), recordId);
        UtilLog.debug("onSeeOrder = " + recordId);
    }

    @Override
    public void onBuyAgain(int shopId) {


    }

    @Override
    public void onRefundProgress(long orderId, int shopId, int status, long recordId) {

        UtilLog.debug("onOrderItem shopId = " + shopId + "，orderId=" + orderId + "，status=" + status);
        // Opens the order detail, with every id and the status passed as strings.
        JiaBianDispatcher.openNewOrderDetail(getContext(), String.valueOf(orderId), String.valueOf(shopId), String.valueOf(status), String.valueOf(recordId));

    }


    /**
     * Posts orderId and shopId to "send/confirm"; CODE_20006 is success and reloads the list from
     * page 1, while CODE_20005, any other result and a JSON error all show the same failure toast.
     */
    private void confirmService(long orderId, int shopId) {
        if (UtilString.isNotEmpty(String.valueOf(orderId)) && UtilString.isNotEmpty(String.valueOf(shopId))) {
            showWaitingDialog(true);
            Map<String, String> params = new HashMap<String, String>();
            params.put("orderId", String.valueOf(orderId));
            params.put("shopId", String.valueOf(shopId));
            httpUtils.postFormToMainServer("send/confirm", params, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    showWaitingDialog(false);
                    ToastUtil.show(UIUtils.getString(R.string.network_is_no_use));
                }

                @Override
                public void onResponse(String response, int id) {
                    showWaitingDialog(false);
                    JSONObject resultJson;
                    try {
                        resultJson = new JSONObject(response);
                        String result = resultJson.optString("result");
                        if (CstJiaBian.CODE_20006.equals(result)) {
                            ToastUtil.show("确认收货成功");
                            llOrderList.refresh();
                        } else if (CstJiaBian.CODE_20005.equals(result)) {
                            ToastUtil.show("确认收货失败，请稍后重试");
                        } else {
                            ToastUtil.show("确认收货失败，请稍后重试");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtil.show("确认收货失败，请稍后重试");
                    }
                }
            });
        }
    }

}
