/*
 * Lists all of the user's orders, fetched from "order/list" with orderStatus 10, in a
 * PullToRefreshListView inside a SwipeRefreshLayout. The swipe layout does pull-down refresh and
 * the list's pull-from-end gesture does load-more. Both refresh paths set PAGE_NUM to 1 and call
 * requestData. parseJson then replaces or appends the orders, adds one to PAGE_NUM after each
 * non-empty page, and disables pulling once a page comes back empty or without data. A scroll
 * listener enables the swipe layout only while the list is at its top, and the login, cancel,
 * evaluate and delete broadcasts each reload from page 1.
 */
package com.obdedor.JiaBianSupermarket.ui.fragment;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianApplication;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianDispatcher;
import com.obdedor.JiaBianSupermarket.system.global.ToastUtil;
import com.obdedor.JiaBianSupermarket.ui.adapter.AllOrderListAdapter;
import com.obdedor.JiaBianSupermarket.ui.base.bean.OrderListDetailBean;
import com.obdedor.JiaBianSupermarket.util.HttpUtils;
import com.obdedor.JiaBianSupermarket.util.UIUtils;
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

public class OrderAllOrderFragment extends BaseFullFragment {

    private PullToRefreshListView listView;
    private int PAGE_NUM = 1;//下一次请求的页码
    private AllOrderListAdapter adapter;
    /**
     * False once parseJson has set the list's mode to DISABLED; a refresh checks it to restore
     * PULL_FROM_END.
     */
    private boolean isEnd = true;
    /**
     * Kept in a field so that initView and onReceive can start a reload by calling it directly.
     */
    private SwipeRefreshLayout.OnRefreshListener onRefreshListener;
    private SwipeRefreshLayout mSrLayout;


    @Override
    protected void initLayout() {
        inflateContent(R.layout.fragment_order_all_order);
        // A user id of "0" counts as logged out and opens password login; the layout is still
        // inflated.
        if (JiaBianApplication.userInfo.getUserId().equals("0")) {
            JiaBianDispatcher.openPasswordLogin(getContext());
        }

    }

    @Override
    protected void initView() {
        registerAction("LOGIN_SUCCESS");
        registerAction("CANCEL_ORDER_SUCCESS");
        registerAction("EVALUATE_SUCCESS");
        registerAction("DELETE_ORDER_SUCCESS");
        mSrLayout = (SwipeRefreshLayout) findContentViewById(R.id.sr_layout);
        //设置进度加载的颜色，可变参数
        mSrLayout.setColorSchemeResources(R.color.common_system_title_color);
        listView = (PullToRefreshListView) findContentViewById(R.id.ll_order_list);
        //上拉刷新
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

        // Starts with no orders; parseJson fills it through refresh and addOrders.
        adapter = new AllOrderListAdapter(null, getActivity());
        listView.setAdapter(adapter);

        onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Same reload as the list's own pull-down callback below: page 1, then pulling is
                // re-enabled if an earlier page turned it off.
                PAGE_NUM = 1;
                requestData(PAGE_NUM);
                if (!isEnd) {
                    listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                    isEnd = true;
                }
            }
        };
        mSrLayout.setOnRefreshListener(onRefreshListener);

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                PAGE_NUM = 1;
                requestData(PAGE_NUM);
                if (!isEnd) {
                    listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                    isEnd = true;
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

                // PAGE_NUM already points past the last page that was loaded, because parseJson
                // advanced it.
                requestData(PAGE_NUM);

            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            /**
             * 滑动监听事件
             * @param view
             * @param firstVisibleItem 第一个可见item的位置
             * @param visibleItemCount 可见item的总数
             * @param totalItemCount 总共的item数量
             */
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                View firstView = view.getChildAt(firstVisibleItem);

                /**
                 * 若第一个item的位置为第一位 并且 第一个item到listview顶部间的距离为0
                 * 则设置刷新控件可用
                 */
                if (firstVisibleItem == 0 && (firstView == null || firstView.getTop() == 0)) {
                    // Swipe refresh is allowed only at the very top, so a downward drag inside the
                    // list scrolls it instead of starting a refresh.
                    mSrLayout.setEnabled(true);
                } else {
                    mSrLayout.setEnabled(false);
                }

            }
        });
        // Setting the spinner from code does not call the listener, so the listener is called by
        // hand to load page 1.
        mSrLayout.setRefreshing(true);
        onRefreshListener.onRefresh();
    }

    @Override
    protected void onReceive(Intent intent) {
        super.onReceive(intent);
        if (null != intent) {
            UtilLog.debug("onReceive  OrderAllOrderFragment=======intent.getAction() = " + intent.getAction());
            // Each of the four registered actions reloads the list from page 1.
            if ("LOGIN_SUCCESS".equals(intent.getAction())) {
                onRefreshListener.onRefresh();
            }
            if ("CANCEL_ORDER_SUCCESS".equals(intent.getAction())) {
                UtilLog.debug("onReceive  =================OrderAllOrderFragment onReceive CANCEL_ORDER_SUCCESS");
                onRefreshListener.onRefresh();
            }
            if ("EVALUATE_SUCCESS".equals(intent.getAction())) {
                UtilLog.debug("onReceive  =================OrderAllOrderFragment onReceive CANCEL_ORDER_SUCCESS");
                onRefreshListener.onRefresh();
            }
            if ("DELETE_ORDER_SUCCESS".equals(intent.getAction())) {
                UtilLog.debug("onReceive  =================OrderAllOrderFragment onReceive CANCEL_ORDER_SUCCESS");
                onRefreshListener.onRefresh();
            }
        }
    }

    private void requestData(final int index) {
        // Logged out: nothing is sent, and both the swipe spinner and the list's indicator are
        // stopped.
        if (JiaBianApplication.userInfo.getUserId().equals("0")) {
            mSrLayout.setRefreshing(false);
            listView.onRefreshComplete();
        } else {
            showWaitingDialog(true);

            HttpUtils httpUtils = new HttpUtils();
            Map<String, String> params = new HashMap<String, String>();
            params.put("userId", JiaBianApplication.userInfo.getUserId());
            params.put("orderStatus", String.valueOf(10));
            params.put("type", String.valueOf(3));
            params.put("currentPage", String.valueOf(index));
            httpUtils.postFormToMainServer("order/list", params, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    UtilLog.debug("onError = " + e.toString());
                    // On failure every indicator and the dialog are closed; PAGE_NUM is unchanged,
                    // so the next pull retries the same page.
                    listView.onRefreshComplete();
                    mSrLayout.setRefreshing(false);
                    showWaitingDialog(false);
                    ToastUtil.showToast(UIUtils.getString(R.string.network_is_no_use));
                }

                @Override
                public void onResponse(String response, int id) {

                    UtilLog.debug("onResponse = " + response);
                    // The swipe spinner is stopped here; the list's own indicator is stopped
                    // inside parseJson.
                    mSrLayout.setRefreshing(false);
                    showWaitingDialog(false);
                    parseJson(response, index);

                }
            });
        }
    }

    /**
     * Example: PAGE_NUM starts at 1; page 1 with results replaces the list and sets PAGE_NUM to 2;
     * a pull up asks for page 2, and if that page is empty the mode becomes DISABLED and isEnd
     * false.
     */
    private void parseJson(String result, int index) {

        JSONObject resultJson;
        try {
            resultJson = new JSONObject(result);
            JSONObject data = resultJson.optJSONObject("data");
            // No "data" object ends paging; for page 1 the adapter is also given an empty list.
            if (data == null) {
                listView.onRefreshComplete();
                listView.setMode(PullToRefreshBase.Mode.DISABLED);
                isEnd = false;
                if (index == 1) {
                    List<OrderListDetailBean.DataBean.ResultsBean> results = new ArrayList<>();
                    adapter.refresh(results);
                }

            } else {


                Gson gson = new Gson();
                // The whole response is parsed again into the bean; the JSONObject above is only
                // used to test for "data".
                OrderListDetailBean orderListDetailBean = gson.fromJson(result, OrderListDetailBean.class);

                if (UtilList.isNotEmpty(orderListDetailBean.getData().getResults())) {
                    UtilLog.error("orderListDetailBean:" + index);

                    if (index == 1) {
                        UtilLog.error("refresh");
                        adapter.refresh(orderListDetailBean.getData().getResults());
                    } else {
                        UtilLog.error("addOrders");
                        adapter.addOrders(orderListDetailBean.getData().getResults());
                    }
                    // Adds one no matter which page was asked for; no page count is checked, so
                    // the end is found only through an empty page.
                    PAGE_NUM++;
                    listView.onRefreshComplete();
                } else {
                    if (index == 1) {
                        // An empty page 1 hands the empty results to the adapter, replacing the
                        // orders shown.
                        adapter.refresh(orderListDetailBean.getData().getResults());
                    }
                    listView.onRefreshComplete();
                    listView.setMode(PullToRefreshBase.Mode.DISABLED);
                    isEnd = false;
                }
            }
        } catch (JSONException e) {
            // Malformed JSON is logged, ends loading and shows a message; the list and PAGE_NUM are left as they were.
            e.printStackTrace();
            listView.onRefreshComplete();
            ToastUtil.showToast(UIUtils.getString(R.string.network_is_no_use));
        }

    }

}
