/*
 * Shows a paged list of the user's orders from the order/list endpoint, requested with orderStatus
 * 7, using a swipe layout and a pull-to-refresh list together. A swipe-down, a pull-down, the
 * first load and an EVALUATE_SUCCESS intent all reset PAGE_NUM to 1 and call requestData, while a
 * pull-up at the end requests PAGE_NUM as it stands. requestData posts the form, and its callback
 * ends the spinner and dialog and passes the body, with the page it asked for, to parseJson.
 * parseJson replaces the rows for page 1 and appends them for later pages. It raises PAGE_NUM
 * after each page with results, and turns pull-up off, recorded in isEnd, once a page comes back
 * without data.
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

public class OrderToEvaluateFragment extends BaseFullFragment {

    //订单适配器
    private AllOrderListAdapter adapter;
    /**
     * Next page to ask for. A refresh resets it to 1, and it rises by one only after a page with
     * results is parsed. So after pages 1 and 2 load it is 3, and a pull-up requests page 3. An
     * error or an empty page leaves it as it was.
     */
    private int PAGE_NUM = 1;
    private PullToRefreshListView listView;
    /**
     * Becomes false when a response had no data object or no results, which also turns paging off. A
     * refresh then turns pull-from-end back on and sets this back to true.
     */
    private boolean isEnd = true;
    private SwipeRefreshLayout mSrLayout;
    /**
     * Kept in a field so initView and onReceive can start the same refresh from code, not only
     * from a swipe.
     */
    private SwipeRefreshLayout.OnRefreshListener onRefreshListener;

    @Override
    protected void initLayout() {
        inflateContent(R.layout.fragment_order_all_order);
    }

    @Override
    protected void initView() {

        // onReceive below reloads the list when an intent with this action arrives.
        registerAction("EVALUATE_SUCCESS");

        mSrLayout = (SwipeRefreshLayout) findContentViewById(R.id.sr_layout);
        mSrLayout.setColorSchemeResources(R.color.common_system_title_color);
        listView = (PullToRefreshListView) findContentViewById(R.id.ll_order_list);
        //设置刷新模式
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        //创建适配器
        adapter = new AllOrderListAdapter(null, getActivity());
        listView.setAdapter(adapter);

        mSrLayout.setOnRefreshListener(onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                PAGE_NUM = 1;
                requestData(PAGE_NUM);
                // Turns paging back on if a missing data object or an empty page switched it off.
                if (!isEnd) {
                    listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                    isEnd = true;
                }
            }
        });

        // Pull-down repeats the swipe listener's reset to page 1.
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                //点击刷新之后需要从第一页加载数据
                PAGE_NUM = 1;
                requestData(PAGE_NUM);
                if (!isEnd) {
                    listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                    isEnd = true;
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // PAGE_NUM is not changed here, so after a failed request the next pull asks for
                // the same page again.
                requestData(PAGE_NUM);
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // Enables the swipe refresh only while the list is at its very top: position 0 is
                // first and its row is either not laid out or flush with the top edge. Anywhere
                // else, a downward swipe scrolls the list instead of reloading it.
                View firstView = view.getChildAt(firstVisibleItem);
                if (firstVisibleItem == 0 && (firstView == null || firstView.getTop() == 0)) {
                    mSrLayout.setEnabled(true);
                } else {
                    mSrLayout.setEnabled(false);
                }
            }
        });

        // Shows the spinner by hand, because calling the listener directly does not, and then
        // loads page one as soon as the view is built.
        mSrLayout.setRefreshing(true);
        onRefreshListener.onRefresh();
    }


    @Override
    protected void onReceive(Intent intent) {
        super.onReceive(intent);
        if (null != intent) {
            if ("EVALUATE_SUCCESS".equals(intent.getAction())) {//评价成功刷新列表
                onRefreshListener.onRefresh();
            }

        }
    }

    /**
     * 获取信息
     */

    private void requestData(final int pageNum) {
        if (JiaBianApplication.userInfo.getUserId().equals("0")) {//游客
            // Guests send no request; only the loading indicators are ended.
            mSrLayout.setRefreshing(false);
            listView.onRefreshComplete();//Loading完成
        } else {
            // Both callbacks below hide this dialog again.
            showWaitingDialog(true);
            HttpUtils httpUtils = new HttpUtils();
            //准备参数
            Map<String, String> params = new HashMap<>();
            params.put("userId", JiaBianApplication.userInfo.getUserId());
            // This status value is the only parameter that differs from the refund list, which
            // sends 9.
            params.put("orderStatus", String.valueOf(7));
            //当前页
            params.put("currentPage", String.valueOf(pageNum));
            params.put("type", String.valueOf(3));
            httpUtils.postFormToMainServer("order/list", params, new StringCallback() {
                // On failure the spinners and dialog are ended and PAGE_NUM is left alone, so the
                // list keeps its rows and the same page can be requested again.
                @Override
                public void onError(Call call, Exception e, int id) {
                    UtilLog.debug("onError = " + e.toString());
                    mSrLayout.setRefreshing(false);
                    listView.onRefreshComplete();
                    showWaitingDialog(false);
                    ToastUtil.showToast(UIUtils.getString(R.string.network_is_no_use));
                }

                @Override
                public void onResponse(String response, int id) {
                    UtilLog.debug("onResponse = " + response);
                    // The list's own loading state is ended later, on each path through parseJson.
                    mSrLayout.setRefreshing(false);
                    showWaitingDialog(false);
                    // Passes the page that was requested, not the current PAGE_NUM, so whether
                    // rows replace or extend the list follows what this request asked for.
                    parseJson(response, pageNum);
                }
            });
        }
    }

    /**
     * 解析json
     *
     * @param response response
     */
    private void parseJson(String response, int pageNum) {

        try {
            JSONObject jsonObject = new JSONObject(response);
            // optJSONObject yields null when data is missing or is not an object. Because this is
            // checked before Gson runs, the Gson path runs only when a data object is present.
            JSONObject jsonObject1 = jsonObject.optJSONObject("data");

            if (null == jsonObject1) {
                listView.onRefreshComplete();
                listView.setMode(PullToRefreshBase.Mode.DISABLED);
                isEnd = false;
                // Only a first-page request clears the rows; a later page without data keeps what
                // is already shown.
                if (pageNum == 1) {
                    List<OrderListDetailBean.DataBean.ResultsBean> resultsBeen = new ArrayList<OrderListDetailBean.DataBean.ResultsBean>();
                    //刷新显示
                    adapter.refresh(resultsBeen);
                }
            } else {
                Gson gson = new Gson();
                OrderListDetailBean orderListDetailBean = gson.fromJson(response, OrderListDetailBean.class);

                List<OrderListDetailBean.DataBean.ResultsBean> resultsBeen = orderListDetailBean.getData().getResults();

                if (UtilList.isNotEmpty(resultsBeen)) {
                    if (pageNum == 1) {
                        //刷新显示
                        adapter.refresh(resultsBeen);
                    } else {
                        //刷新显示
                        adapter.addOrders(resultsBeen);
                    }
                    PAGE_NUM++;
                    listView.onRefreshComplete();
                } else {
                    // On page 1 the adapter is given this same list, so an empty first page
                    // empties the display.
                    if (pageNum == 1) {
                        adapter.refresh(resultsBeen);
                    }
                    listView.onRefreshComplete();
                    // An empty results list means nothing more to load; paging is turned off, and
                    // isEnd records it for the next refresh.
                    listView.setMode(PullToRefreshBase.Mode.DISABLED);
                    isEnd = false;
                }
            }

        } catch (JSONException e) {
            // A response that is not valid JSON is logged, ends loading and shows a message; the list keeps what it shows.
            e.printStackTrace();
            listView.onRefreshComplete();
            ToastUtil.showToast(UIUtils.getString(R.string.network_is_no_use));
        }
    }
}
