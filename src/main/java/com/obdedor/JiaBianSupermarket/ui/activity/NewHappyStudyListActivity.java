/*
 * Shows one category's audio items as a paged, pull-to-refresh list and keeps each item's like and
 * comment counts current. The first page is requested when the views are set up. Refresh and
 * load-more call requestList, and handleListResponse merges each page into both the audioItems
 * field and the adapter. Likes made on this screen are applied to audioItems and pushed to the
 * adapter at once. Like and comment broadcasts only change audioItems, and onResume copies that
 * list back to the adapter.
 */
package com.obdedor.JiaBianSupermarket.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.system.constant.CstJiaBian;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianApplication;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianDispatcher;
import com.obdedor.JiaBianSupermarket.ui.adapter.HappyStudyListAdapter;
import com.obdedor.JiaBianSupermarket.ui.base.bean.AudioItem;
import com.obdedor.JiaBianSupermarket.ui.base.bean.HappyStudioAudioItemBean;
import com.obdedor.JiaBianSupermarket.util.HttpUtils;
import com.obdedor.JiaBianSupermarket.util.ToastUtil;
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

/**
 * 开心学习音频列表页
 */
public class NewHappyStudyListActivity extends BaseCustomTopActivity implements XRecyclerView.LoadingListener {
    private TextView titleView;
    private XRecyclerView contentList;
    private HttpUtils httpUtils;
    private HappyStudyListAdapter adapter;
    private Context context;
    private String cateName;
    private String categoryId;
    /**
     * Sent with each list request as the inverse string: true becomes "0" and false becomes "1".
     */
    private boolean isAudition;//是否可以点击试听
    /**
     * Every item loaded so far, in adapter order, so an adapter position is also an index into
     * this list.
     */
    List<AudioItem> audioItems = new ArrayList<>();

    /**
     * The page last returned by the server, not the page last asked for; onLoadMore adds one to it
     * to choose the next page.
     */
    private int currentPage = 1;
    /**
     * Page count from the last good response; it stays 0 until one arrives, so onLoadMore before
     * then asks for nothing more.
     */
    private int totalPages;

    @Override
    protected void onConfirm() {
        setStatusBarTintEnabled(true);
        setStatusBarColor(getResources().getColor(R.color.status_bar_color));
    }

    @Override
    protected void initTop() {
        // The inflated top bar supplies the back button, handled in onClick, and the title view
        // that initLayout fills.
        View topView = LayoutInflater.from(this).inflate(R.layout.layout_detail_top, null);
        topView.findViewById(R.id.iv_back_home).setOnClickListener(this);
        titleView = (TextView) topView.findViewById(R.id.tv_title);
        setCustomTop(topView);
    }

    @Override
    protected void initLayout() {
        cateName = getIntent().getStringExtra("cateName");
        categoryId = getIntent().getStringExtra("categoryId");
        isAudition = getIntent().getBooleanExtra("isAudition", false);
        // titleView must already be set by initTop before this runs, or this line fails.
        titleView.setText(cateName);

        setContentView(R.layout.activity_new_happy_study_list);

        httpUtils = HttpUtils.getInstance();
        context = this;

        // These five actions are the ones onReceive tests for.
        registerAction("PRAISE_SUCCESS");
        registerAction("CANCEL_PRAISE_SUCCESS");
        registerAction("NEW_FINISH_COMMENT");
        registerAction("NO_PLAY_NEXT_AUDIO");
        registerAction("NO_PLAY_PRE_AUDIO");
    }

    @Override
    protected void initViews() {
        contentList = (XRecyclerView) findViewById(R.id.xrl_content_list);
        adapter = new HappyStudyListAdapter(this);
        contentList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        contentList.setAdapter(adapter);
        adapter.setItemClickListener(itemClickListener);
        contentList.setLoadingListener(this);

        // The field is still 1 here, so the first request asks for page 1, whose response clears
        // and fills the list.
        requestList(currentPage);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Broadcast handlers change only audioItems, so the adapter is given the list again when
        // the screen comes back to the front.
        if (adapter != null && UtilList.isNotEmpty(audioItems)) {
            adapter.replaceAudioItems(audioItems);
        }
    }

    @Override
    protected void onReceive(Intent intent) {
        // Each action is tested on its own, and an intent whose action matches none of them does
        // nothing here.
        super.onReceive(intent);
        if (intent != null) {
            if ("PRAISE_SUCCESS".equals(intent.getAction())) {
                UtilLog.debug("BroadCastManager.PRAISE_SUCCESS");
                String id = intent.getStringExtra("id");
                // Action 1 marks the item liked and action 2 unmarks it; updateFavoriteState
                // ignores any other value.
                updateFavoriteState(id, 1);
            }

            if ("CANCEL_PRAISE_SUCCESS".equals(intent.getAction())) {
                UtilLog.debug("BroadCastManager.CANCEL_PRAISE_SUCCESS");
                String id = intent.getStringExtra("id");
                updateFavoriteState(id, 2);
            }

            if ("NEW_FINISH_COMMENT".equals(intent.getAction())) {
                UtilLog.debug("评论完成的广播 BroadCastManager.NEW_FINISH_COMMENT.equals(intent.getAction())");
                String id = intent.getStringExtra("id");
                addCommentCount(id);
            }

            if ("NO_PLAY_PRE_AUDIO".equals(intent.getAction())) {
                ToastUtil.showToast("没有上一首了");
            }

            if ("NO_PLAY_NEXT_AUDIO".equals(intent.getAction())) {
                ToastUtil.showToast("没有下一首了");
            }
        }
    }

    /**
     * The id arrives as a string and is matched against each item's long id turned to text, so 42L
     * matches "42". Every matching item gets one more comment. The adapter is not told; onResume
     * shows the new count.
     */
    private void addCommentCount(String id) {
        if (UtilList.isNotEmpty(audioItems)) {
            for (int i = 0; i < audioItems.size(); i++) {
                if (id.equals(String.valueOf(audioItems.get(i).getId()))) {
                    UtilLog.debug("addCommentNumber BroadCastManager.NEW_FINISH_COMMENT.equals(intent.getAction())");
                    audioItems.get(i).setCommentTotal(audioItems.get(i).getCommentTotal() + 1);
                }
            }
        }
    }

    /**
     * Example: an item liked by 5 users that receives action 1 becomes liked with 6, and action 2
     * then takes it back to 5 and unliked. Like addCommentCount, it does not refresh the adapter.
     */
    private void updateFavoriteState(String id, int action) {
        for (int i = 0; i < audioItems.size(); i++) {
            long audioId = audioItems.get(i).getId();
            if (id.equals(String.valueOf(audioId)) && action == 1) {
                audioItems.get(i).setIsFavorite(1);
                audioItems.get(i).setFavoriteTotal(audioItems.get(i).getFavoriteTotal() + 1);
            } else if (id.equals(String.valueOf(audioId)) && action == 2) {
                audioItems.get(i).setIsFavorite(0);
                audioItems.get(i).setFavoriteTotal(audioItems.get(i).getFavoriteTotal() - 1);
            }
        }
    }

    /**
     * pos indexes audioItems directly, which works because page handling adds each page to the
     * list and the adapter in the same order.
     */
    private HappyStudyListAdapter.onItemClickListener itemClickListener = new HappyStudyListAdapter.onItemClickListener() {
        @Override
        public void onItemClick(View v, int pos, String id) {
            //音频条目的点击事件
            UtilLog.debug("onItemClick position=" + pos + ",id=" + id);

            AudioItem audioItem = audioItems.get(pos);

            // Category name, id and the audition flag go to the player along with the item.
            JiaBianDispatcher.openNewAudioPlayer(context, id, audioItem, cateName, categoryId, isAudition);
        }

        @Override
        public void onCommentClick(View v, int pos, String id) {
            UtilLog.debug("onCommentClick position=" + pos + ",id=" + id);
            JiaBianDispatcher.openStudyComment(context, id);
        }

        @Override
        public void onPraiseClick(View v, int pos, String id) {
            UtilLog.debug("onPraiseClick position=" + pos + ",id=" + id);
            praise(id, pos);
        }
    };

    /**
     * 点赞
     */
    private void praise(String id, final int position) {
        // A single request toggles the like, and the result code tells which way it went.
        Map<String, String> map = new HashMap<>();
        map.put("userId", JiaBianApplication.userInfo.getUserId());
        map.put("id", id);
        httpUtils.postFormToMainServer("favo/status", map, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showToast(context.getString(R.string.network_is_no_use));
            }

            @Override
            public void onResponse(String response, int id) {
                parsePraiseResponse(response, id);
            }

            public void parsePraiseResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String resultCode = jsonObject.optString("result");

                    // The CODE_60001 branch counts as a new like, while CODE_40001 counts as
                    // removing one. Any other code changes nothing and shows the network error
                    // text.
                    if (CstJiaBian.CODE_60001.equals(resultCode)) {
                        ToastUtil.showToast("点赞成功");

                        // position was captured when the item was tapped, so a refresh that clears
                        // the list before the reply arrives would make this index stale.
                        audioItems.get(position).setFavoriteTotal(audioItems.get(position).getFavoriteTotal() + 1);

                        audioItems.get(position).setIsFavorite(1);

                        // Unlike broadcast updates, a like made here is shown at once by giving
                        // the whole list back to the adapter.
                        adapter.replaceAudioItems(audioItems);

                    } else if (CstJiaBian.CODE_40001.equals(resultCode)) {
                        ToastUtil.showToast("取消点赞成功");

                        audioItems.get(position).setFavoriteTotal(audioItems.get(position).getFavoriteTotal() - 1);
                        audioItems.get(position).setIsFavorite(0);

                        adapter.replaceAudioItems(audioItems);
                    } else {
                        ToastUtil.showToast(context.getString(R.string.network_is_no_use));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The parameter hides the field, so asking for a page does not move currentPage; only a good
     * response does.
     */
    private void requestList(int currentPage) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", JiaBianApplication.userInfo.getUserId());
        map.put("cateId", categoryId);
        UtilLog.debug("isAudition" + isAudition);
        if (isAudition) {
            map.put("isAudition", String.valueOf(0));
        } else {
            map.put("isAudition", String.valueOf(1));
        }
        map.put("currentPage", String.valueOf(currentPage));
        // Pages hold ten items each.
        map.put("limitNum", String.valueOf(10));
        httpUtils.postFormToMainServer("learn/prod/list", map, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showToast(context.getResources().getString(R.string.network_is_no_use));
                // A failed request must still stop the spinner, or the header or footer would keep
                // spinning.
                finishLoading();
            }

            @Override
            public void onResponse(String response, int id) {
                UtilLog.debug("requestDataList response=" + response);
                handleListResponse(response);
            }
        });
    }

    private boolean refreshing = false;
    private boolean loadingMore = false;

    /**
     * Ends only the loading that is active and clears its flag, so a later refresh or load-more
     * starts from a clean state.
     */
    private void finishLoading() {
        if (refreshing) {
            contentList.refreshComplete();
            refreshing = false;
        }
        if (loadingMore) {
            contentList.loadMoreComplete();
            loadingMore = false;
        }
    }

    /**
     * 处理开心学习列表请求数据解析
     *
     * @param resultInfo json资源
     */
    private void handleListResponse(String resultInfo) {
        Gson gson = new Gson();
        HappyStudioAudioItemBean happyStudioAudioItemBean = gson.fromJson(resultInfo, HappyStudioAudioItemBean.class);
        int resultCode = happyStudioAudioItemBean.getResult();
        // The bean holds the result code as an int, so it is turned to a string before it is
        // compared with the constant.
        if (CstJiaBian.RESULT_CODE_200.equals(String.valueOf(resultCode))) {
            if (happyStudioAudioItemBean.getData() != null) {

                HappyStudioAudioItemBean.DataBean data =
                        happyStudioAudioItemBean.getData();

                // The page number comes back from the server and overwrites the field. This also
                // moves the field on to the page that onLoadMore requested.
                currentPage = data.getCurrentPage();
                totalPages = data.getPages();

                if (refreshing) {
                    contentList.refreshComplete();
                    refreshing = false;
                }

                if (loadingMore) {
                    contentList.loadMoreComplete();
                    loadingMore = false;
                }

                // Reaching the last page turns off load-more until onRefresh turns it back on.
                // Example: with 3 pages, the response for page 3 turns it off.
                if (currentPage == totalPages) {
                    contentList.setLoadingMoreEnabled(false);
                }

                List<AudioItem> audioItemList = data.getResults();
                // Page 1 replaces everything, whether it came from the first load or a refresh.
                // Any later page is added to the end of both lists.
                if (currentPage == 1) {
                    audioItems.clear();
                    audioItems.addAll(audioItemList);
                    adapter.setAudioItems(audioItemList);
                } else {
                    audioItems.addAll(audioItemList);
                    adapter.appendAudioItems(audioItemList);
                }
            } else {
                UtilLog.debug("happyStudioAudioItemBean.getData() == null");
            }
        } else {
            UtilLog.debug("result=" + resultCode);
            // A good result code with no data skips this branch, but a bad result code still stops
            // the spinner.
            finishLoading();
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
        //下拉刷新时 处理的事
        refreshing = true;
        // Load-more is turned back on because it may have been turned off when the last page was
        // reached. The page-1 response turns it off again if there is only one page.
        contentList.setLoadingMoreEnabled(true);
        requestList(1);
    }

    @Override
    public void onLoadMore() {
        //上拉加载更多时 处理的事
        UtilLog.debug("onLoadMore() ");
        UtilLog.debug("onLoadMore() currentPageNum=" + currentPage + ",pages=" + totalPages);

        // Set before the check so that handleListResponse or finishLoading knows to end the footer
        // spinner.
        loadingMore = true;

        // The next page is requested and the field is raised by the response. Example: with page
        // 2 of 3 showing, page 3 is requested. Its response sets currentPage to 3, which turns off
        // loading more.
        if (currentPage < totalPages) {
            requestList(currentPage + 1);
        } else {
            // Nothing is left to load, so the footer is closed here and load-more is turned off.
            contentList.loadMoreComplete();
            contentList.setLoadingMoreEnabled(false);
        }
    }

}
