/*
 * Review screen for one shop, identified by the "shopId" extra. It makes three separate requests:
 * tag totals for the tag cloud, shop score and status for the rating header, and paged reviews for
 * the XRecyclerView. Each response is first parsed with org.json to check "result" against
 * CstJiaBian.RESULT_CODE_200, and only then mapped with Gson. Pull-to-refresh requests page 1 and
 * replaces the list. Load-more requests the page stored in pager and appends it.
 */
package com.obdedor.JiaBianSupermarket.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.data.bean.EvaluateBean;
import com.obdedor.JiaBianSupermarket.system.constant.CstJiaBian;
import com.obdedor.JiaBianSupermarket.system.global.ToastUtil;
import com.obdedor.JiaBianSupermarket.ui.adapter.EvaluateAdapter;
import com.obdedor.JiaBianSupermarket.ui.base.bean.EvaluateTagTotal;
import com.obdedor.JiaBianSupermarket.util.HttpUtils;
import com.obdedor.JiaBianSupermarket.util.UIUtils;
import com.obdedor.JiaBianSupermarket.widget.TagFlowLayout.TagCloudLayout;
import com.obdedor.JiaBianSupermarket.widget.TagFlowLayout.TagTotalAdapter;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.torbeno.android.agm.lib.base.utils.UtilLog;
import com.torbeno.android.agm.lib.ui.base.defaults.activity.BaseCustomTopActivity;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评论界面
 */
public class AssessActivity extends BaseCustomTopActivity implements View.OnClickListener, XRecyclerView.LoadingListener {

    private RatingBar ratingBar;
    private TextView tvSellerScore;
    private TextView tvScoreStatus;
    private TagCloudLayout tagShow;
    private XRecyclerView lvShopEvaluate;
    /**
     * The same id is sent as "busShopId", "id" and "shopId" to the three endpoints.
     */
    private String shopId;
    /**
     * Created in initLayout and shared by all requests on this screen.
     */
    private HttpUtils httpUtils;
    private List<EvaluateTagTotal.DataBean> tagData;
    private TagTotalAdapter tagAdapter;
    private String shopScore;
    private String scoreStatus;
    private EvaluateAdapter evaluateAdapter;

    @Override
    protected void onConfirm() {
        this.setStatusBarTintEnabled(true);
        this.setStatusBarColor(this.getResources().getColor(R.color.common_system_title_color));
    }

    @Override
    protected void initTop() {
        this.setNavBarTintEnabled(true);
        View viewTop = LayoutInflater.from(this).inflate(R.layout.layout_assess_top, null);//设置顶部控件
        viewTop.findViewById(R.id.icon_back).setOnClickListener(this);
        this.setCustomTop(viewTop);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.icon_back:
                finish();
                break;
        }
    }


    @Override
    protected void initLayout() {
        httpUtils = new HttpUtils();
        setContentView(R.layout.activity_assess);
        // Used by every request, so this screen needs the extra to show anything.
        shopId = getIntent().getStringExtra("shopId");   //跳进来时带的shopId
    }

    @Override
    protected void initViews() {
        ratingBar = (RatingBar) findViewById(R.id.rating_bar);
        tvSellerScore = (TextView) findViewById(R.id.tv_seller_score);
        tvScoreStatus = (TextView) findViewById(R.id.tv_score_status);

        tagShow = (TagCloudLayout) findViewById(R.id.tag_layout); //流式布局
        //综合评价

        lvShopEvaluate = (XRecyclerView) findViewById(R.id.lv_shop_evaluate);




        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        lvShopEvaluate.setLayoutManager(layoutManager);

        lvShopEvaluate.setRefreshProgressStyle(22);
        lvShopEvaluate.setLoadingMoreProgressStyle(7);

        // Pull-to-refresh calls onRefresh on this screen and scrolling to the end calls
        // onLoadMore.
        lvShopEvaluate.setLoadingListener(this);


        // Starts with no reviews; the first page response fills the adapter through
        // setEvaluations.
        evaluateAdapter = new EvaluateAdapter(this, null);
        lvShopEvaluate.setAdapter(evaluateAdapter);

        // Starts a refresh, which loads page 1 of the reviews.
        lvShopEvaluate.refresh();

        requestTagData();  //请求标签数据
        requestShopData();  //请求商家数据
    }

    @Override
    public void onRefresh() {
        // Turns load-more back on, since reaching the last page turns it off.
        lvShopEvaluate.setLoadingMoreEnabled(true);
        requestEvaluate(1);
    }

    /**
     * Next page for load-more, taken from the server's currentPage plus one. Example with 3 pages:
     * the page 1 response sets pager to 2, and the page 2 response sets it to 3. On page 3, index
     * 3 >= 3 turns load-more off.
     */
    int pager=1;

    @Override
    public void onLoadMore() {
        requestEvaluate(pager);
    }

    /**
     * 请求评价
     * @param index
     */
    private void requestEvaluate(final int index) {
        Map<String, String> params = new HashMap<>();
        params.put("busShopId", shopId);
        params.put("currentPage", String.valueOf(index));
        httpUtils.postFormToMainServer("evaluate/list", params, new StringCallback() {  //请求评价列表
            @Override
            public void onError(Call call, Exception e, int id) {
                // Both indicators are stopped, so a failed refresh or load-more does not keep
                // spinning.
                ToastUtil.show(UIUtils.getString(R.string.network_is_no_use));
                lvShopEvaluate.loadMoreComplete();
                lvShopEvaluate.refreshComplete();
            }

            @Override
            public void onResponse(String response, int id) {
                UtilLog.debug("requestTagTotal:response=" + response);
                // index travels with the response because the callback does not know which page it
                // asked for.
                parseJsonEvaluate(index, response);
            }
        });
    }

    /**
     * 评价列表
     */
    private void parseJsonEvaluate(int index, String response) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(response);
            String result = jsonObject.optString("result");
            JSONObject data = jsonObject.optJSONObject("data");
            // Reviews are shown only for a 200 result with a "data" object; the Gson mapping runs
            // on the same response text.
            if (CstJiaBian.RESULT_CODE_200.equals(result)) {
                if (data!=null) {
                    Gson gson = new Gson();
                    EvaluateBean evaluateBean = gson.fromJson(response, EvaluateBean.class);
                    List<EvaluateBean.DataBean.ResultsBean> results = evaluateBean.getData().getResults();

                    // Page 1 replaces the list, for example on refresh; any other page is
                    // appended.
                    if (index == 1) {
                        evaluateAdapter.setEvaluations(results);
                    } else {
                        evaluateAdapter.appendEvaluations(results);
                    }

                    //获取总页数
                    int pages = evaluateBean.getData().getPages();

                    // When the requested page reaches the total page count (or there are no pages),
                    // load-more is switched off and pager is left unchanged.
                    if (index>=pages){
                        lvShopEvaluate.setLoadingMoreEnabled(false);
                    } else {
                        //设置当前页码
                        int currentPage = evaluateBean.getData().getCurrentPage() + 1;
                        pager=currentPage;
                    }
                    // Both indicators are stopped after a page is applied, whichever one started
                    // the request.
                    lvShopEvaluate.loadMoreComplete();
                    lvShopEvaluate.refreshComplete();
                }else{
                    lvShopEvaluate.loadMoreComplete();
                    lvShopEvaluate.refreshComplete();
                    // A 200 result without data stops load-more, so no further pages are
                    // requested.
                    lvShopEvaluate.setLoadingMoreEnabled(false);
                }
            } else {
                // Other result codes stop the indicators but keep load-more enabled for another
                // try.
                lvShopEvaluate.loadMoreComplete();
                lvShopEvaluate.refreshComplete();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * 请求商家数据(商家评分\商家状态)
     */
    private void requestShopData() {

        Map<String, String> params = new HashMap<>();
        params.put("id", shopId);
        // Always sends userId "0" with the shop request.
        params.put("userId", String.valueOf(0));
        httpUtils.postFormToMainServer("shop/main", params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.show(UIUtils.getString(R.string.network_is_no_use));
            }

            @Override
            public void onResponse(String response, int id) {
                UtilLog.debug("requestShopData:onResponse=" + response);
                parseJson(response);
            }
        });
    }

    /**
     * 解析商家评分
     */
    private void parseJson(String response) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(response);
            String result = jsonObject.optString("result");
            JSONObject data = jsonObject.optJSONObject("data");
            // Score and status are applied only when the result is 200 and data is present;
            // otherwise the header keeps its layout values.
            if (CstJiaBian.RESULT_CODE_200.equals(result)&&data!=null) {
                // optString returns "" when the key is missing, and an empty score fails the float
                // parse in initShopData.
                shopScore = data.optString("shopScore");
                scoreStatus = data.optString("scoreStatus");
                initShopData();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化商家数据(评论\分数)
     */
    private void initShopData() {
        tvSellerScore.setText(shopScore);
        tvScoreStatus.setText(scoreStatus);
        // A numeric shopScore, e.g. "4.5", sets 4.5 stars; any other value leaves the rating as is.
        try {
            ratingBar.setRating(Float.valueOf(shopScore));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * 请求标签数据
     */
    private void requestTagData() {
        Map<String, String> params = new HashMap<>();
        params.put("shopId", shopId);
        httpUtils.postFormToMainServer("evaluate/label/total", params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.show(UIUtils.getString(R.string.network_is_no_use));
            }

            @Override
            public void onResponse(String response, int id) {

                UtilLog.debug("requestTagData:response=" + response);
                parseJsonTag(response);
            }
        });
    }

    /**
     * 解析标签
     */
    private void parseJsonTag(String response) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(response);
            String result = jsonObject.optString("result");
            // Only the result code is checked here; a null data list leaves the tag cloud
            // unchanged.
            if (CstJiaBian.RESULT_CODE_200.equals(result)) {
                Gson gson = new Gson();
                EvaluateTagTotal evaluateTagBean = gson.fromJson(response, EvaluateTagTotal.class);//解析标签数据
                if (evaluateTagBean.getData() != null) {
                    tagData = evaluateTagBean.getData();
                    // A new adapter is built for each successful response.
                    tagAdapter = new TagTotalAdapter(this, tagData);
                    tagShow.setAdapter(tagAdapter); //评论标签
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


}
