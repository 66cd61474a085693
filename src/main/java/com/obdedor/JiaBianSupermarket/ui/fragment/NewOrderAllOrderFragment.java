/*
 * Shows the signed-in user's orders in a pull-to-refresh list that loads one page per request from
 * the "order/list/change" endpoint. A pull-down, onStart or any of four registered broadcasts
 * resets to page 1 and calls requestData, whose response goes to parseJson, which fills or extends
 * the adapter, advances the PAGE_NUM field and turns load-more off on the last page. The adapter
 * reports button taps back through the OnBtnClickListener methods. Cancel, delete and
 * confirm-receipt first ask in a dialog, then post to the server and refresh the list on success,
 * while pay, logistics, buy-again and refund open other screens. A user id of "0" gets the login
 * screen and no order request.
 */
package com.obdedor.JiaBianSupermarket.ui.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.data.bean.BaseHttpBean;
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

/**
 * @Description: 全部订单
 */

public class NewOrderAllOrderFragment extends BaseFullFragment implements XRecyclerView.LoadingListener, NewAllOrderListAdapter.OnBtnClickListener {

    /**
     * The list view; its refresh() starts the pull-down refresh, which reaches onRefresh, so every
     * reload in this class goes through it.
     */
    private XRecyclerView llOrderList;
    private NewAllOrderListAdapter newAllOrderListAdapter;
    /**
     * Next page to request; onRefresh sets it to 1 and parseJson moves it to the server's current
     * page plus one.
     */
    private int PAGE_NUM = 1;
    /**
     * True while load-more is enabled, false after parseJson turns it off; onRefresh reads it to
     * know whether to turn load-more back on.
     */
    private boolean isEnd = true;
    /**
     * Shared by deleteOrder, cancelOrder and confirmService; requestData makes its own instance
     * instead.
     */
    private HttpUtils httpUtils;

    @Override
    protected void initLayout() {
        //用于确定视图，订单页
        inflateContent(R.layout.fragment_order_all_order_new);
        // A user id of "0" means no signed-in user, so the login screen is opened; the
        // LOGIN_SUCCESS broadcast later reloads the list.
        if (JiaBianApplication.userInfo.getUserId().equals("0")) {
            JiaBianDispatcher.openPasswordLogin(getContext());
        }
    }

    @Override
    protected void initView() {
        httpUtils = new HttpUtils();
        // These four actions are the ones onReceive answers with a reload; each must be registered
        // here to be delivered.
        registerAction("LOGIN_SUCCESS");
        registerAction("CANCEL_ORDER_SUCCESS");
        registerAction("EVALUATE_SUCCESS");
        registerAction("DELETE_ORDER_SUCCESS");
        llOrderList = (XRecyclerView) findContentViewById(R.id.rv_all_order);
        llOrderList.setLayoutManager(new LinearLayoutManager(getActivity()));
        llOrderList.setRefreshProgressStyle(22);
        llOrderList.setLoadingMoreProgressStyle(7);
        llOrderList.setLoadingListener(this);
        // Starts with no data; parseJson supplies orders through setOrders and appendOrders.
        newAllOrderListAdapter = new NewAllOrderListAdapter(getActivity(), null);
        llOrderList.setAdapter(newAllOrderListAdapter);
        // Routes the row buttons to the on... callbacks below.
        newAllOrderListAdapter.setListener(this);
        llOrderList.refresh();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloads each time the fragment becomes visible, so orders changed on other screens
        // appear on return.
        llOrderList.refresh();
    }

    //下拉刷新更新数据
    @Override
    public void onRefresh() {
        // Always restarts at page 1, so a refresh replaces the list rather than appending to it.
        PAGE_NUM = 1;
        //刷新时重新启用加载更多
        if (!isEnd) {
            llOrderList.setLoadingMoreEnabled(true);
            isEnd = true;
        }
        requestData(PAGE_NUM);
    }

    //上拉加载更多
    @Override
    public void onLoadMore() {
        // Uses the page parseJson stored after the previous answer, e.g. 3 after page 2 of 5 came
        // back.
        requestData(PAGE_NUM);
    }

    /**
     * The parameter shadows the field, so the page sent and the page handed to parseJson is the
     * one fixed at call time, even if the field changes before the answer arrives.
     */
    private void requestData(final int PAGE_NUM) {
        if (JiaBianApplication.userInfo.getUserId().equals("0")) {
            // With no signed-in user nothing is requested, and the animation is stopped so the
            // list does not stay in its loading state.
            llOrderList.refreshComplete();//界面刷新完成后关闭刷新动画，页面回弹刷新
        } else {
            showWaitingDialog(true);
            HttpUtils httpUtils = new HttpUtils();
            Map<String, String> params = new HashMap<String, String>();
            params.put("userId", JiaBianApplication.userInfo.getUserId());
            params.put("orderStatus", String.valueOf(10));
            params.put("type", String.valueOf(3));
            params.put("currentPage", String.valueOf(PAGE_NUM));
            // The callback carries PAGE_NUM on to parseJson, which needs it to tell a first page
            // from an appended one.
            httpUtils.postFormToMainServer("order/list/change", params, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    UtilLog.debug("onError = " + e.toString());
                    // Both animations are stopped because the failure can come from either a
                    // refresh or a load-more.
                    llOrderList.refreshComplete();
                    llOrderList.loadMoreComplete();
                    showWaitingDialog(false);
                    ToastUtil.showToast(UIUtils.getString(R.string.network_is_no_use));
                }

                @Override
                public void onResponse(String response, int id) {
                    UtilLog.debug("onResponse = " + response);
                    showWaitingDialog(false);
                    //解析json数据
                    parseJson(response, PAGE_NUM);


                }
            });
        }
    }

    //解析json数据
    private void parseJson(String response, int PAGE_NUM) {
        // A missing "data" object ends paging. A non-empty result list updates the adapter and
        // paging. An empty result list clears page 1 and only stops the animations.
        try {
            // A body that is not a JSON object throws JSONException and lands in the catch below.
            JSONObject object = new JSONObject(response);
            JSONObject jsonData = object.optJSONObject("data");
            if (jsonData == null) {
                llOrderList.refreshComplete();
                llOrderList.loadMoreComplete();
                llOrderList.setLoadingMoreEnabled(false);
                isEnd = false;
                if (PAGE_NUM == 1) {
                    List<NewAllOrderListBean.DataBean.ResultsBean> results = new ArrayList<>();
                    newAllOrderListAdapter.setOrders(results);
                }
            } else {
                Gson gson = new Gson();
                // The whole body is parsed again with Gson into the typed bean; the org.json parse
                // above only checked that "data" exists.
                NewAllOrderListBean orderListDetailBean = gson.fromJson(response, NewAllOrderListBean.class);
                if (UtilList.isNotEmpty(orderListDetailBean.getData().getResults())) {
                    UtilLog.error("orderListDetailBean:" + PAGE_NUM);
                    if (PAGE_NUM == 1) {
                        UtilLog.error("refresh");
                        List<NewAllOrderListBean.DataBean.ResultsBean> results = orderListDetailBean.getData().getResults();
                        newAllOrderListAdapter.setOrders(results);
                        newAllOrderListAdapter.notifyDataSetChanged();
                    } else {
                        UtilLog.error("addOrders");
                        newAllOrderListAdapter.appendOrders(orderListDetailBean.getData().getResults());
                        newAllOrderListAdapter.notifyDataSetChanged();
                    }
                    // Worked example: a request for page 5 of 5 disables load-more; a request for
                    // page 2 of 5 with currentPage 2 sets the field to 3 for the next pull-up.
                    if (PAGE_NUM == orderListDetailBean.getData().getPages()) {
                        llOrderList.setLoadingMoreEnabled(false);
                        isEnd = false;
                    } else {
                        // Written to the field through this because the parameter hides it.
                        this.PAGE_NUM = orderListDetailBean.getData().getCurrentPage() + 1;
                    }
                } else if (PAGE_NUM == 1) {
                    newAllOrderListAdapter.setOrders(new ArrayList<NewAllOrderListBean.DataBean.ResultsBean>());
                    newAllOrderListAdapter.notifyDataSetChanged();
                }
                // Runs after both the filled and the empty branch, so every answered request ends
                // its animation.
                llOrderList.loadMoreComplete();
                llOrderList.refreshComplete();
            }
        } catch (JSONException e) {
            // Malformed JSON prints the stack trace, stops any running animation and shows a
            // message. The list stays as it is.
            e.printStackTrace();
            llOrderList.refreshComplete();
            llOrderList.loadMoreComplete();
            ToastUtil.showToast(UIUtils.getString(R.string.network_is_no_use));
        }
    }

    @Override
    protected void onReceive(Intent intent) {
        super.onReceive(intent);
        // Each of the four registered actions only reloads the list through refresh(), which
        // starts again at page 1.
        if (intent != null) {
            UtilLog.debug("onReceive  OrderAllOrderFragment=======intent.getAction() = " + intent.getAction());
            if ("LOGIN_SUCCESS".equals(intent.getAction())) {
                //用户登录成功后发出广播，本地动态更新订单
                llOrderList.refresh();
            }
            if ("CANCEL_ORDER_SUCCESS".equals(intent.getAction())) {
                //用户取消后订单后发出广播，本地动态更新订单
                UtilLog.debug("onReceive  =================OrderAllOrderFragment onReceive CANCEL_ORDER_SUCCESS");
                llOrderList.refresh();
            }
            if ("EVALUATE_SUCCESS".equals(intent.getAction())) {
                //用户评价成功后发出广播，本地动态更新订单
                UtilLog.debug("onReceive  =================OrderAllOrderFragment onReceive CANCEL_ORDER_SUCCESS");
                llOrderList.refresh();
            }
            if ("DELETE_ORDER_SUCCESS".equals(intent.getAction())) {
                //用户删除订单后发出广播，本地动态更新订单
                UtilLog.debug("onReceive  =================OrderAllOrderFragment onReceive CANCEL_ORDER_SUCCESS");
                llOrderList.refresh();
            }
        }
    }

    @Override
    public void onCancelOrder(final long orderId) {
        UtilLog.debug("onCancelOrder = " + orderId);
        // The server call happens only on the positive button; the negative button just closes the
        // dialog.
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
        // The toast appears as soon as the dialog is shown, before the user has chosen.
        ToastUtil.showToast("取消订单");
    }

    @Override
    public void onDeleteOrder(final int shopId, final long orderId) {
        UtilLog.debug("onDeleteOrder shopId = " + shopId + "，orderId=" + orderId);
        AlertDialog cancelDialog = new AlertDialog.Builder(getActivity())
                .setMessage("确认要删除订单吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //删除订单信息
                        deleteOrder(shopId, orderId);
                    }
                })
                .setNegativeButton("取消", null)
                .create();
        cancelDialog.show();
        // Shown with the same text as onCancelOrder, right after the dialog opens.
        ToastUtil.showToast("取消订单");
    }

    @Override
    public void onPayOrder(String orderCode, double totalMoney) {
        // The current time in milliseconds is passed as a string argument, and the amount as a
        // double turned to text, e.g. 12.5 becomes "12.5".
        JiaBianDispatcher.openPayList(getContext(), orderCode, String.valueOf(System.currentTimeMillis()), String.valueOf(totalMoney), "order");
        UtilLog.debug("onPayOrder orderCode = " + orderCode + "，totalMoney=" + totalMoney);
    }

    @Override
    public void onConfirmService(final long orderId, final int shopId) {
        // Confirm-receipt is sent only after the positive button; the log line below runs as soon
        // as the dialog is shown.
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).setMessage("确认收到你所购买的物品")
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
        // Only opens the tracking screen for the given record; nothing here reloads the list.
        JiaBianDispatcher.openTransport(getContext(), recordId);
        UtilLog.debug("onSeeOrder = " + recordId);
    }

    @Override
    public void onBuyAgain(int shopId) {
        // The shop id is turned into a string for the dispatcher, e.g. 42 becomes "42".
        JiaBianDispatcher.openShop(getContext(), String.valueOf(shopId));
        UtilLog.debug("onBuyAgainOrder" + shopId);
    }

    @Override
    public void onRefundProgress(long orderId, int shopId, int status, long recordId) {
        UtilLog.debug("onOrderItem shopId = " + shopId + "，orderId=" + orderId + "，status=" + status);
        // All four values are passed to the detail screen as strings, including the order status
        // the adapter reported.
        JiaBianDispatcher.openNewOrderDetail(getContext(), String.valueOf(orderId), String.valueOf(shopId), String.valueOf(status), String.valueOf(recordId));
    }

    //删除订单
    private void deleteOrder(int shopId, long orderId) {
        // Every path through the callback below closes this waiting dialog again.
        showWaitingDialog(true);
        Map<String, String> params = new HashMap<String, String>();
        params.put("shopId", String.valueOf(shopId));
        params.put("orderId", String.valueOf(orderId));
        httpUtils.postFormToMainServer("order/delete", params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                showWaitingDialog(false);
                ToastUtil.show(UIUtils.getString(R.string.network_is_no_use));
            }

            @Override
            public void onResponse(String response, int id) {
                showWaitingDialog(false);
                Gson gson = new Gson();
                // The body is parsed with Gson into the base bean, and only its result field is
                // read.
                BaseHttpBean baseHttpBean = gson.fromJson(response, BaseHttpBean.class);
                // The result is turned into a string and compared with
                // CstJiaBian.CODE_20004. Any other value shows the network
                // message and keeps the list as it is.
                if (String.valueOf(baseHttpBean.getResult()).equals(CstJiaBian.CODE_20004)) {
                    // A successful delete reloads from page 1 so the removed order drops out of
                    // the list.
                    llOrderList.refresh();
                    ToastUtil.show("删除成功");
                } else {
                    ToastUtil.show("网络异常");
                }


            }
        });
    }

    //取消订单
    private void cancelOrder(long orderId) {
        // orderId is turned into its decimal text before the emptiness check, e.g. 123 becomes
        // "123".
        if (UtilString.isNotEmpty(String.valueOf(orderId))) {
            showWaitingDialog(true);
            Map<String, String> params = new HashMap<String, String>();
            params.put("orderId", String.valueOf(orderId));
            httpUtils.postFormToMainServer("order/cancel", params, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    showWaitingDialog(false);
                    ToastUtil.show(UIUtils.getString(R.string.network_is_no_use));
                }

                @Override
                public void onResponse(String response, int id) {
                    showWaitingDialog(false);
                    try {
                        JSONObject object = new JSONObject(response);
                        // optString gives an empty string when "result" is absent, so such an
                        // answer falls to the final failure branch.
                        String result = object.optString("result");
                        if (CstJiaBian.CODE_2000_ALT.equals(result)) {
                            ToastUtil.show("订单取消成功");
                            // Reloads from page 1 so the order shows its new state.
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

    //确认收货
    private void confirmService(long orderId, int shopId) {
        // Both ids are turned into decimal text before the check; the request is sent only when
        // both checks pass.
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
                    try {
                        JSONObject object = new JSONObject(response);
                        // A missing "result" reads as an empty string and therefore counts as a
                        // failure.
                        String result = object.optString("result");
                        // Success is matched against CstJiaBian.CODE_20006. Every
                        // other result shows the failure message.
                        if (CstJiaBian.CODE_20006.equals(result)) {
                            ToastUtil.show("确认收货成功");
                            // After a confirmed receipt the list is reloaded from page 1 to show
                            // the changed order.
                            llOrderList.refresh();
                        } else if (CstJiaBian.CODE_20005.equals(result)) {
                            ToastUtil.show("确认收货失败，请稍后重试");
                        } else {
                            ToastUtil.show("确认收货失败，请稍后重试");
                        }
                    } catch (JSONException e) {
                        // A body that is not a JSON object prints the trace and is reported as a
                        // failed confirmation, with the list unchanged.
                        e.printStackTrace();
                        ToastUtil.show("确认收货失败，请稍后重试");
                    }

                }
            });
        }
    }

}
