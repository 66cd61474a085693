/*
 * Lists the user's orders from the order/list endpoint, requested with orderStatus 9, and pages
 * through them with a swipe layout and a pull-to-refresh list. The first load, a swipe-down and a
 * pull-down each set PAGE_NUM to 1 and call requestData, while a pull-up requests PAGE_NUM as it
 * stands. The request's callback ends the spinner and dialog and hands the body and the requested
 * page to parseJson. parseJson replaces rows for page 1, appends them for later pages and raises
 * PAGE_NUM after every page with results. A page without data or results switches pull-up off
 * until the next refresh, with isEnd marking that state. Unlike the evaluate list, nothing here
 * reloads on an incoming intent.
 */
package com.obdedor.JiaBianSupermarket.ui.fragment;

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

public class OrderToRefundFragment extends BaseFullFragment {

    //订单适配器
    private AllOrderListAdapter adapter;
    /**
     * Page number for the next pull-up. It starts at 1; page 1 with results makes it 2, and page 2
     * with results makes it 3. An empty, failed or unparsable page leaves it unchanged until a
     * refresh puts it back to 1.
     */
    private int PAGE_NUM = 1;
    private PullToRefreshListView listView;
    /**
     * Becomes false when a response had no data object or no results. A refresh then turns pull-from-end
     * back on and sets this back to true.
     */
    private boolean isEnd = true;
    private SwipeRefreshLayout mSrLayout;
    /**
     * Held in a field so initView can run the first load through the same code as a user swipe.
     */
    private SwipeRefreshLayout.OnRefreshListener onRefreshListener;

    @Override
    protected void initLayout() {
        inflateContent(R.layout.fragment_order_all_order);
    }

    @Override
    protected void initView() {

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

        // Pull-down repeats the swipe listener's reset, so both gestures start again from page
        // one.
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
                // Uses PAGE_NUM unchanged; only a parse that returns results moves it forward.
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
                // The swipe layout is enabled only when position 0 is first and its row is missing
                // or at the top edge. Further down, a downward swipe scrolls the list rather than
                // reloading it.
                View firstView = view.getChildAt(firstVisibleItem);
                if (firstVisibleItem == 0 && (firstView == null || firstView.getTop() == 0)) {
                    mSrLayout.setEnabled(true);
                } else {
                    mSrLayout.setEnabled(false);
                }
            }
        });

        // Turns the spinner on directly, because invoking the listener from code does not, then
        // fetches page one.
        mSrLayout.setRefreshing(true);
        onRefreshListener.onRefresh();
    }


    /**
     * 获取信息
     */

    private void requestData(final int pageNum) {
        if (JiaBianApplication.userInfo.getUserId().equals("0")) {//游客
            // Guests send no request; only the loading states are ended.
            mSrLayout.setRefreshing(false);
            listView.onRefreshComplete();//Loading完成
        } else {
            // This dialog is hidden again on both outcomes, since onError and onResponse each call
            // showWaitingDialog(false).
            showWaitingDialog(true);
            HttpUtils httpUtils = new HttpUtils();
            //准备参数
            Map<String, String> params = new HashMap<>();
            params.put("userId", JiaBianApplication.userInfo.getUserId());
            // The status value 9 sets this list apart from the evaluate list, which sends 7; the
            // other parameters match.
            params.put("orderStatus", String.valueOf(9));
            //当前页
            params.put("currentPage", String.valueOf(pageNum));
            params.put("type", String.valueOf(3));
            httpUtils.postFormToMainServer("order/list", params, new StringCallback() {
                // A failed call ends the loading states without touching the adapter or PAGE_NUM,
                // so the rows on screen stay and a retry asks for the same page.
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
                    // The list's own refresh state is not ended here; each branch of parseJson
                    // does that.
                    mSrLayout.setRefreshing(false);
                    showWaitingDialog(false);
                    // pageNum is the page this request was built for, so a reply is handled as a
                    // first or later page according to what was sent.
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
            // Because data is read with org.json first, a body without a data object takes the
            // short branch below and never reaches Gson.
            JSONObject jsonObject1 = jsonObject.optJSONObject("data");

            if (null == jsonObject1) {
                listView.onRefreshComplete();
                listView.setMode(PullToRefreshBase.Mode.DISABLED);
                isEnd = false;
                // Only a reply to a first-page request clears the list; on later pages the rows
                // already shown remain.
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
                    listView.onRefreshComplete();
                    // An empty page ends paging, and isEnd lets the next refresh turn it back on.
                    listView.setMode(PullToRefreshBase.Mode.DISABLED);
                    isEnd = false;
                    // Here page 1 is cleared with a new empty list rather than with the parsed
                    // one.
                    if (pageNum == 1) {
                        //刷新显示
                        adapter.refresh(new ArrayList<OrderListDetailBean.DataBean.ResultsBean>());
                    }
                }
            }

        } catch (JSONException e) {
            // A response that is not valid JSON is logged, and the loading state is ended.
            e.printStackTrace();
            listView.onRefreshComplete();
            ToastUtil.showToast(UIUtils.getString(R.string.network_is_no_use));
        }
    }
}
