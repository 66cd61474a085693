/*
 * Shows a paged, pull-to-refresh list of audio items for the category id in the host intent, and
 * lets the user like or unlike items, open comments or start playback. loadPage posts a form
 * request. parseResponse reads currentPage and totalPages from the reply, replaces the list on
 * page 1 and appends later pages. XRecyclerView's callbacks onRefresh and onLoadMore drive
 * loadPage. audioItems mirrors what the adapter shows, and the click and like handlers index it by
 * adapter position, so it must stay in step with every adapter update.
 */
package com.obdedor.JiaBianSupermarket.ui.fragment;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.google.gson.Gson;
import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.system.constant.CstJiaBian;
import com.obdedor.JiaBianSupermarket.system.global.BroadCastManager;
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
import com.torbeno.android.agm.lib.ui.base.defaults.fragment.BaseFullFragment;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class StoryFragment extends BaseFullFragment implements XRecyclerView.LoadingListener {

    private String categoryId;
    private XRecyclerView contentListView;
    private Context context;
    private HappyStudyListAdapter listAdapter;
    private HttpUtils httpUtils;
    /**
     * Last page number confirmed by the server. It starts at 1 for the first request and is
     * overwritten by each successful reply.
     */
    private int currentPage = 1;
    /**
     * Page count from the latest reply. It is 0 until the first reply arrives, so an earlier
     * onLoadMore takes the no-more-pages branch, because 1 < 0 is false.
     */
    private int totalPages;
    /**
     * These flags record which gesture started the request, so the reply can end the matching
     * spinner. On error or a failed reply the spinners are ended and the flags cleared.
     */
    private boolean isRefreshing = false;
    private boolean isLoadingMore = false;
    /**
     * Items from every loaded page, in adapter order. Positions reported by the adapter index into
     * this list.
     */
    private List<AudioItem> audioItems = new ArrayList<>();

    @Override
    protected void initLayout() {
        context = getContext();
        inflateContent(R.layout.fragment_story);
        // Sent as cateId with every page request and passed on to the playlist screen.
        categoryId = this.getActivity().getIntent().getStringExtra("categoryId");
        UtilLog.debug("StoryFragment cateId=" + categoryId);
        httpUtils = HttpUtils.getInstance();
    }

    @Override
    protected void initView() {
        contentListView = (XRecyclerView) findContentViewById(R.id.xrl_content_list);
        listAdapter = new HappyStudyListAdapter(context);
        contentListView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager
                .VERTICAL, false));
        contentListView.setAdapter(listAdapter);
        listAdapter.setItemClickListener(itemClickListener);
        contentListView.setLoadingListener(this);
        loadPage(currentPage);
    }

    private void loadPage(int page) {
        // Each request asks for 10 items of the given page for this user and category. Pages are
        // numbered from 1.
        Map<String, String> params = new HashMap<>();
        params.put("userId", JiaBianApplication.userInfo.getUserId());
        params.put("cateId", categoryId);
        params.put("currentPage", String.valueOf(page));
        params.put("limitNum", String.valueOf(10));
        httpUtils.postFormToMainServer("learn/prod/list", params, new
                StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network failure ends whichever spinner is running and shows the
                        // no-network toast. currentPage is left unchanged, so the next load-more
                        // asks for the same page again.
                        finishLoading();
                        ToastUtil.showToast(context.getResources().getString(R.string
                                .network_is_no_use));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        UtilLog.debug("StoryFragment requestDataList response=" + response);
                        parseResponse(response);
                    }
                });
    }


    private void parseResponse(String response) {
        // Gson maps the whole reply at once. The numeric result is turned into a string before it
        // is compared with RESULT_CODE_200.
        HappyStudioAudioItemBean bean = new Gson().fromJson(response, HappyStudioAudioItemBean
                .class);
        int result = bean.getResult();
        if (CstJiaBian.RESULT_CODE_200.equals(String.valueOf(result))) {
            if (bean.getData() != null) {
                HappyStudioAudioItemBean.DataBean dataBean = bean.getData();
                currentPage = dataBean.getCurrentPage();
                UtilLog.debug("parseJson currentPageNum=" + currentPage);
                totalPages = dataBean.getPages();
                UtilLog.debug("parseJson pages=" + totalPages);
                if (isRefreshing) {
                    contentListView.refreshComplete();
                    isRefreshing = false;
                }
                if (isLoadingMore) {
                    contentListView.loadMoreComplete();
                    isLoadingMore = false;
                }
                // Load-more is switched off once the reply's page is the last one, and onRefresh
                // switches it back on. Example: with pages 3, the reply for page 3 disables it,
                // and a single-page result disables it on the first load.
                if (currentPage == totalPages) {
                    contentListView.loadMoreComplete();
                    contentListView.setLoadingMoreEnabled(false);
                }
                List<AudioItem> list = dataBean.getResults();
                // Page 1 replaces both audioItems and the adapter's items, which also covers a
                // pull-to-refresh. Later pages are appended to both, so positions stay aligned.
                if (currentPage == 1) {
                    audioItems.clear();
                    audioItems.addAll(list);
                    listAdapter.setAudioItems(list);
                } else {
                    audioItems.addAll(list);
                    listAdapter.appendAudioItems(list);
                }
            } else {
                UtilLog.debug("happyStudioAudioItemBean.getData() == null");
                finishLoading();
                ToastUtil.showToast(context.getString(R.string.network_is_no_use));
            }
        } else {
            UtilLog.debug("result=" + result);
            finishLoading();
            ToastUtil.showToast(context.getString(R.string.network_is_no_use));
        }
    }


    /**
     * Ends the spinner recorded by each flag and clears that flag. Without this, a failed request
     * would leave the list stuck in its refreshing or loading state.
     */
    private void finishLoading() {
        if (isRefreshing) {
            contentListView.refreshComplete();
            isRefreshing = false;
        }
        if (isLoadingMore) {
            contentListView.loadMoreComplete();
            isLoadingMore = false;
        }
    }

    /**
     * 点赞功能
     */
    private void togglePraise(String id, final int position) {
        // The server decides whether this call is a like or an unlike, and its reply code says
        // which. The count and flag at position are then adjusted to match. Example: an item with
        // 4 likes becomes 5 with isFavorite 1 on CODE_60001, or 3 with isFavorite 0 on CODE_40001.
        Map<String, String> params = new HashMap<>();
        params.put("userId", JiaBianApplication.userInfo.getUserId());
        params.put("id", id);
        httpUtils.postFormToMainServer("favo/status", params, new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showToast(context.getString(R.string.network_is_no_use));
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject object = new JSONObject(response);
                    String result = object.optString("result");
                    if (CstJiaBian.CODE_60001.equals(result)) {
                        ToastUtil.showToast("点赞成功");
                        audioItems.get(position).setFavoriteTotal(audioItems.get(position)
                                .getFavoriteTotal() + 1);
                        audioItems.get(position).setIsFavorite(1);
                        // The whole list is pushed back to the adapter so the changed count and
                        // state are redrawn.
                        listAdapter.replaceAudioItems(audioItems);
                    } else if (CstJiaBian.CODE_40001.equals(result)) {
                        ToastUtil.showToast("取消点赞成功");
                        audioItems.get(position).setFavoriteTotal(audioItems.get(position)
                                .getFavoriteTotal() - 1);
                        audioItems.get(position).setIsFavorite(0);
                        listAdapter.replaceAudioItems(audioItems);
                    } else {
                        ToastUtil.showToast(context.getString(R.string.network_is_no_use));
                    }
                } catch (JSONException exception) {
                    // A reply that is not JSON is only printed, and no toast is shown.
                    exception.printStackTrace();
                }
            }
        });
    }

    /**
     * Row taps open the playlist when isCard is 1, or when isCard is 0 and isAudition is 1. The
     * playlist receives the loaded list, currentPage, totalPages, the tapped position and the
     * string "3". When isCard and isAudition are both 0, a start-to-pay broadcast is sent instead.
     * Any other flag value does nothing.
     */
    private HappyStudyListAdapter.onItemClickListener itemClickListener = new
            HappyStudyListAdapter.onItemClickListener() {

                @Override
                public void onItemClick(View v, int position, String id) {
                    UtilLog.debug("onItemClick position=" + position + ",id=" + id);
                    // audioItems is indexed directly, so it must hold the same items in the same
                    // order as the adapter.
                    AudioItem audioItem = audioItems.get(position);
                    int isCard = audioItem.getIsCard();
                    int isAudition = audioItem.getIsAudition();
                    if (isCard == 1) {
                        JiaBianDispatcher.openAudioPlaylist(context, categoryId, audioItems,
                                currentPage, totalPages, position, String.valueOf(3));
                    } else if (isCard == 0) {
                        //没有会员卡
                        if (isAudition == 1) {
                            JiaBianDispatcher.openAudioPlaylist(context, categoryId, audioItems,
                                    currentPage, totalPages, position, String.valueOf(3));
                        } else if (isAudition == 0) {
                            BroadCastManager.sendStartToPay(context);
                        }
                    }
                }

                @Override
                public void onCommentClick(View v, int position, String id) {
                    UtilLog.debug("onCommentClick position=" + position + ",id=" + id);
                    JiaBianDispatcher.openStudyComment(context, id);

                }

                @Override
                public void onPraiseClick(View v, int position, String id) {
                    UtilLog.debug("onPraiseClick position=" + position + ",id=" + id);
                    togglePraise(id, position);

                }
            };

    @Override
    public void onRefresh() {
        isRefreshing = true;
        // Load-more is re-enabled because reaching the last page may have turned it off. The reply
        // for page 1 then clears the list and fills it again.
        contentListView.setLoadingMoreEnabled(true);
        loadPage(1);
    }

    @Override
    public void onResume() {
        super.onResume();
        // When the fragment resumes, the adapter is refilled from audioItems, which the like
        // handler and page loads keep up to date.
        if (listAdapter != null && UtilList.isNotEmpty(audioItems)) {
            listAdapter.replaceAudioItems(audioItems);
        }
    }

    @Override
    public void onLoadMore() {
        isLoadingMore = true;
        UtilLog.debug("onLoadMore currentPageNum=" + currentPage);
        UtilLog.debug("onLoadMore pages=" + totalPages);
        // The page after currentPage is requested, and the reply then overwrites currentPage. For
        // example, currentPage 2 with totalPages 3 requests page 3.
        if (currentPage < totalPages) {
            UtilLog.debug("currentPageNum < pages");
            loadPage(currentPage + 1);
        } else {
            UtilLog.debug("currentPageNum >= pages");
            contentListView.loadMoreComplete();
            contentListView.setLoadingMoreEnabled(false);
        }
    }
}
