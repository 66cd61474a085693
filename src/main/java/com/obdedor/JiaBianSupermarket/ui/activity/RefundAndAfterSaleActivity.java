/*
 * Shows the signed-in user's refund and after-sale records as a paged list and lets the user
 * cancel one. Pull-to-refresh and load-more on the XRecyclerView both go through loadRefunds,
 * which posts the user id and page number to "serve/return". parseRefundList then fills or extends
 * the adapter, switches between the empty view and the list, and stores the next page to ask for
 * in currentPage. A delete tap in a row stores that record's id and opens DeleteOrderPop.
 * Confirming posts the id to "serve/cancelrefund" and removes the row from the adapter when the
 * result code matches.
 */
package com.obdedor.JiaBianSupermarket.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.system.constant.CstJiaBian;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianApplication;
import com.obdedor.JiaBianSupermarket.ui.adapter.RefundAndSaleAdapter;
import com.obdedor.JiaBianSupermarket.ui.base.bean.RefundProductBean;
import com.obdedor.JiaBianSupermarket.ui.popwindow.DeleteOrderPop;
import com.obdedor.JiaBianSupermarket.util.HttpUtils;
import com.obdedor.JiaBianSupermarket.util.ToastUtil;
import com.obdedor.JiaBianSupermarket.util.UIUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.torbeno.android.agm.lib.base.utils.UtilList;
import com.torbeno.android.agm.lib.base.utils.UtilLog;
import com.torbeno.android.agm.lib.ui.base.defaults.activity.BaseCustomTopActivity;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class RefundAndAfterSaleActivity extends BaseCustomTopActivity implements RefundAndSaleAdapter.onItemClickListener, DeleteOrderPop.onDeleteOrderClick,XRecyclerView.LoadingListener{

    private TextView titleView;
    private HttpUtils httpUtils;
    private RefundAndSaleAdapter adapter;
    private XRecyclerView recyclerView;
    /**
     * Next page to request. onRefresh resets it to 1 and parseRefundList advances it from the
     * server's page number, so onLoadMore just reuses it.
     */
    private int currentPage = 1;//默认为第一页
    private LinearLayout emptyLayout;
    private LinearLayout itemLayout;
    /**
     * parseRefundList sets this to false whenever it turns load-more off. onRefresh checks it to
     * turn load-more back on and set it true again, so a refresh after reaching the end can page
     * again.
     */
    private boolean isLastPage = true;
    private DeleteOrderPop deletePop;
    /**
     * Id the delete popup acts on. It is kept until the next delete tap, so removeItem after a
     * success uses the same id that was posted.
     */
    private String selectedOrderId;

    @Override
    protected void onConfirm() {
        //设置是否沉浸状态栏
        setStatusBarTintEnabled(true);
        //设置状态栏背景
        setStatusBarColor(getResources().getColor(R.color.status_bar_color));
    }

    @Override
    protected void initTop() {
        View mView = LayoutInflater.from(this).inflate(R.layout.layout_detail_top, null);
        mView.findViewById(R.id.iv_back_home).setOnClickListener(this);
        titleView = (TextView) mView.findViewById(R.id.tv_title);
        titleView.setText("退款/售后");
        setCustomTop(mView);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_refund_and_after_sale);
        // The popup is built once and reused. This activity is its listener, so its confirm button
        // lands in onConfirmDelete.
        deletePop = new DeleteOrderPop(this);
        deletePop.setDeleteListener(this);
    }

    @Override
    protected void initViews() {
        httpUtils = HttpUtils.getInstance();
        recyclerView = (XRecyclerView) findViewById(R.id.rv_order_to_delivery);
        emptyLayout = (LinearLayout) findViewById(R.id.ll_order_empty);
        itemLayout = (LinearLayout) findViewById(R.id.ll_order_item);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setLoadingMoreProgressStyle(7);
        recyclerView.setLoadingListener(this);
        adapter = new RefundAndSaleAdapter(this);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        // Starting a refresh calls onRefresh through the loading listener set above, so the first
        // load is page 1.
        recyclerView.refresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Guarded because the list is only set up in initViews. Each return to this screen reloads
        // from page 1, so a cancelled record disappears.
        if (recyclerView != null) {
            recyclerView.refresh();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back_home:
                finish();
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Paging restarts at page 1. If an earlier load reached the end and turned load-more off
        // (isLastPage false), load-more is switched back on before the request.
        currentPage = 1;
        if (!isLastPage) {
            recyclerView.setLoadingMoreEnabled(true);
            isLastPage = true;
        }
        loadRefunds(currentPage);
    }

    @Override
    public void onLoadMore() {
        loadRefunds(currentPage);
    }

    private void loadRefunds(final int page) {
        // A stored user id of "0" sends no request. Both spinners are stopped so the list does not
        // stay in a loading state.
        if (JiaBianApplication.userInfo.getUserId().equals("0")) {
            recyclerView.refreshComplete();
            recyclerView.loadMoreComplete();
        } else {
            showWaitingDialog(true);
            Map<String, String> params = new HashMap<>();
            params.put("userId", JiaBianApplication.userInfo.getUserId());
            params.put("currentPage", String.valueOf(page));
            httpUtils.postFormToMainServer("serve/return", params, new StringCallback() {

                @Override
                public void onError(Call call, Exception e, int id) {
                    UtilLog.debug("onError = " + e.toString());
                    showWaitingDialog(false);
                    // Both spinners are stopped and currentPage is left unchanged, so a later
                    // load-more asks for the same page again.
                    recyclerView.refreshComplete();
                    recyclerView.loadMoreComplete();
                    ToastUtil.showToast(UIUtils.getString(R.string.network_is_no_use));
                }

                @Override
                public void onResponse(String response, int id) {
                    UtilLog.debug("onResponse = " + response);
                    showWaitingDialog(false);
                    // The requested page is passed on so the parser knows whether to replace the
                    // rows or append to them.
                    parseRefundList(response, page);
                }
            });
        }
    }

    /***
     * 列表信息json解析
     * @param result
     * @param currentPage
     */
    private void parseRefundList(String result, int currentPage) {
        try {
            JSONObject resultObj = new JSONObject(result);
            // A response without a "data" object counts as no records. Load-more is turned off,
            // and on page 1 the adapter gets an empty list so old rows go away.
            if (resultObj.optJSONObject("data") == null) {
                recyclerView.refreshComplete();
                recyclerView.loadMoreComplete();
                recyclerView.setLoadingMoreEnabled(false);
                isLastPage = false;
                if (currentPage == 1) {
                    List<RefundProductBean.DataBean.ResultsBean> refundProductList = new ArrayList<>();
                    adapter.setRefundList(refundProductList);
                }
                emptyLayout.setVisibility(View.VISIBLE);
                itemLayout.setVisibility(View.GONE);
            } else {
                // The whole response is mapped to RefundProductBean with Gson only after "data"
                // has been found.
                RefundProductBean bean = new Gson().fromJson(result, RefundProductBean.class);

                if (UtilList.isNotEmpty(bean.getData().getResults())) {
                    emptyLayout.setVisibility(View.GONE);
                    itemLayout.setVisibility(View.VISIBLE);

                    if (currentPage == 1) {//每页页码为1的，刷新列表
                        UtilLog.error("refresh");
                        List<RefundProductBean.DataBean.ResultsBean> refundList = bean.getData().getResults();
                        // Page 1 replaces the adapter's rows; any later page is appended by
                        // addRefundList below.
                        adapter.setRefundList(refundList);
                        adapter.notifyDataSetChanged();
                    } else {
                        adapter.addRefundList(bean.getData().getResults());
                        adapter.notifyDataSetChanged();
                    }

                    // Compares the requested page with the total page count. Example: with pages =
                    // 3, page 1 returns currentPage 1, so the field becomes 2. Load-more then asks
                    // for 2, then 3. At 3 == pages, load-more is turned off and the field stays 3.
                    if (currentPage == bean.getData().getPages()) {
                        recyclerView.setLoadingMoreEnabled(false);
                        isLastPage = false;
                    } else {
                        // The this prefix picks the field; the parameter with the same name is the
                        // page that was just requested.
                        this.currentPage = bean.getData().getCurrentPage() + 1;
                    }
                    recyclerView.loadMoreComplete();
                    recyclerView.refreshComplete();
                } else {
                    // An empty results list is handled like a missing "data" object. Load-more is
                    // turned off, and the rows are cleared only when this was page 1.
                    recyclerView.refreshComplete();
                    recyclerView.loadMoreComplete();
                    recyclerView.setLoadingMoreEnabled(false);
                    isLastPage = false;
                    if (currentPage == 1) {
                        List<RefundProductBean.DataBean.ResultsBean> refundProductList = new ArrayList<>();
                        adapter.setRefundList(refundProductList);
                    }
                    emptyLayout.setVisibility(View.VISIBLE);
                    itemLayout.setVisibility(View.GONE);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onListEmpty() {
        emptyLayout.setVisibility(View.VISIBLE);
        itemLayout.setVisibility(View.GONE);
    }

    @Override
    public void onConfirmDelete() {
        Map<String, String> params = new HashMap<>();
        params.put("id", selectedOrderId);
        httpUtils.postFormToMainServer("serve/cancelrefund", params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject object = new JSONObject(response);
                    String result = object.optString("result");
                    if (CstJiaBian.CODE_2000.equals(result)) {//订单删除成功
                        ToastUtil.showToast("订单删除成功");
                        // The row is removed locally by the posted id; the list is not reloaded
                        // from the server.
                        adapter.removeItem(selectedOrderId);
                    } else {
                        ToastUtil.showToast("订单删除失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onDeleteClick(String orderId) {
        // Stored here because onConfirmDelete receives no argument and needs to know which record to
        // cancel.
        selectedOrderId=orderId;
        // Shows the confirm popup centred over the root layout. The cancel request is only sent if
        // the user confirms.
        deletePop.showAtLocation((View) findViewById(R.id.sr_layout), Gravity.CENTER, 0, 0);
    }
}
