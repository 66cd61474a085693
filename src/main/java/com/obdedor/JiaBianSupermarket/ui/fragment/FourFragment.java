/*
 * Shows the month-4 course audio list in a fragment and keeps the highlighted row in step with
 * playback broadcasts. initLayout registers three broadcast actions and inflates the layout.
 * initView then wires row clicks and calls updateVisibility, which either shows a placeholder
 * image or posts a form request whose response showAudioList parses with Gson into a new adapter.
 * onReceive reloads when the category changes, and stores the playing item and re-highlights on
 * playback broadcasts. The click handler and highlightCurrentItem both read the shared fields
 * audioItems, audioListAdapter and currentAudioItem, and audioListAdapter is assigned only after a
 * successful, non-empty response.
 */
package com.obdedor.JiaBianSupermarket.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.system.constant.CstJiaBian;
import com.obdedor.JiaBianSupermarket.system.global.BroadCastManager;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianApplication;
import com.obdedor.JiaBianSupermarket.ui.adapter.AudioListAdapter;
import com.obdedor.JiaBianSupermarket.ui.base.bean.AudioItemBean;
import com.obdedor.JiaBianSupermarket.util.HttpUtils;
import com.obdedor.JiaBianSupermarket.util.StringUtils;
import com.obdedor.JiaBianSupermarket.util.UIUtils;
import com.torbeno.android.agm.lib.base.utils.UtilList;
import com.torbeno.android.agm.lib.base.utils.UtilLog;
import com.torbeno.android.agm.lib.ui.base.defaults.fragment.BaseFullFragment;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

public class FourFragment extends BaseFullFragment {
    private AudioListAdapter audioListAdapter;
    private View contentView;
    private HttpUtils httpUtils;
    private ListView listView;
    private List<AudioItemBean.DataBean.ResultsBean> audioItems;
    private String cateId;
    private AudioItemBean.DataBean.ResultsBean currentAudioItem;
    private ImageView defaultImageView;

    @Override
    protected void initLayout() {
        // Created before initView runs, because updateVisibility may call requestAudioList, which
        // uses this instance right away.
        httpUtils = new HttpUtils();
        // These action strings must match the ones compared in onReceive, or the broadcasts are
        // never handled.
        registerAction("CATE_ID");
        registerAction("CURRENT_POSITION_ITEM");
        registerAction("AUDIO_PREPARE_SUCCESS");
        contentView = UIUtils.inflate(R.layout.layout_list_view);
        UtilLog.debug("FourFragment");
        addContentView(contentView);
    }

    @Override
    protected void initView() {

        listView = (ListView) contentView.findViewById(R.id.list_view);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UtilLog.debug("position=" + position);
                // audioItems is null before the first load and after a failed request, so clicks
                // do nothing then. When it has items, audioListAdapter was assigned alongside it
                // and is non-null.
                if (UtilList.getCount(audioItems) > 0) {
                    AudioItemBean.DataBean.ResultsBean resultsBeanItem = audioItems.get(position);
                    //是否购买 0非 1是
                    if (resultsBeanItem.getIsCard() == 0) {
                        //是否试听 0非 1是
                        if (resultsBeanItem.getIsAudition() == 0) {
                            //请去购买
                            BroadCastManager.sendIsNotMember(getContext());
                            return;
                        } else {
                            UtilLog.debug("onItemClick position=" + position);
                            // The 4 is the same value sent as the month in requestAudioList, and
                            // it tells the receiver which list the position belongs to.
                            BroadCastManager.sendClickPositionItem(getContext(), 4, position);
                            audioListAdapter.setSelectedPosition(position);
                            audioListAdapter.notifyDataSetChanged();
                        }
                    } else {
                        UtilLog.debug("onItemClick position=" + position);
                        BroadCastManager.sendClickPositionItem(getContext(), 4, position);
                        audioListAdapter.setSelectedPosition(position);
                        audioListAdapter.notifyDataSetChanged();
                    }
                }
            }
        });

        // This is only the starting category; a CATE_ID broadcast replaces it and reloads the
        // list.
        cateId = JiaBianApplication.userInfo.getCateId();
        defaultImageView = (ImageView) findContentViewById(R.id.iv_default);

        updateVisibility();
    }

    // 当前月份未到第4个月时显示默认图，否则显示并加载列表
    private void updateVisibility() {
        if (4 > StringUtils.getCurrentMonth()) {
            defaultImageView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            defaultImageView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            // The request runs each time this branch is reached, including on every CATE_ID
            // broadcast.
            requestAudioList();
        }
    }

    @Override
    protected void onReceive(Intent intent) {
        super.onReceive(intent);
        if (intent != null) {
            UtilLog.debug("intent.getAction()=" + intent.getAction());
            if ("CATE_ID".equals(intent.getAction())) {
                UtilLog.debug("BroadCastManager.CATE_ID.equals(intent.getAction())");
                // The extra is read under the key "cartId". If the sender uses another key,
                // getStringExtra returns null and null is sent as cateId.
                cateId = intent.getStringExtra("cartId");
                updateVisibility();
            }
            if ("CURRENT_POSITION_ITEM".equals(intent.getAction())) {
                UtilLog.debug("BroadCastManager.CURRENT_POSITION_ITEM.equals(intent.getAction())");
                // The item is only stored here. The row is highlighted on the next list load or
                // AUDIO_PREPARE_SUCCESS.
                currentAudioItem = (AudioItemBean.DataBean.ResultsBean) intent.getSerializableExtra("audioItem");
            }
            if ("AUDIO_PREPARE_SUCCESS".equals(intent.getAction())) {
                currentAudioItem = (AudioItemBean.DataBean.ResultsBean) intent.getSerializableExtra("audioItem");
                // If no list has loaded yet, this call does nothing.
                highlightCurrentItem();
            }

        }
    }

    //这个课程4的数据
    public void requestAudioList() {
        // Only the first page, sized 100, is requested, so any rows beyond that page are never
        // shown.
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", JiaBianApplication.userInfo.getUserId());
        params.put("cateId", cateId);
        params.put("month", String.valueOf(4));
        params.put("currentPage", String.valueOf(1));
        params.put("limitNum", String.valueOf(100));

        httpUtils.postFormToMainServer("learn/prod/list", params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                UtilLog.debug("requestDataList error=" + e);
                // The callback can arrive after the fragment has detached, when getContext returns
                // null.
                if (getContext() != null) {
                    Toast.makeText(getContext(), "音频列表加载失败", Toast.LENGTH_SHORT).show();
                }
                // Clearing audioItems turns the click handler and highlightCurrentItem into
                // no-ops. The audioListAdapter field still holds the old adapter, which is no
                // longer attached.
                audioItems = null;
                listView.setAdapter(null);
            }

            @Override
            public void onResponse(String response, int id) {
                UtilLog.debug("requestDataList=" + response);
                showAudioList(response);
            }

        });
    }

    private void showAudioList(String jsonData) {
        AudioItemBean audioItemBean;
        try {
            // Gson returns null for empty input instead of throwing, which is why the null check
            // below is needed.
            audioItemBean = new Gson().fromJson(jsonData, AudioItemBean.class);
        } catch (JsonParseException e) {
            UtilLog.log("showAudioList error=" + e.getMessage());
            return;
        }
        if (audioItemBean == null) {
            return;
        }
        // The result is compared as a string against the success constant. A different code, null
        // data or empty results leaves the previously shown list and adapter in place.
        if (CstJiaBian.RESULT_CODE_200.equals(String.valueOf(audioItemBean.getResult()))) {
            if (audioItemBean.getData() != null) {
                List<AudioItemBean.DataBean.ResultsBean> results = audioItemBean.getData().getResults();
                if (UtilList.isNotEmpty(results)) {
                    audioItems = results;
                    audioListAdapter = new AudioListAdapter(getContext(), audioItems);
                    listView.setAdapter(audioListAdapter);
                    // This runs after setAdapter so the selection is applied to the new adapter,
                    // not to one being replaced.
                    highlightCurrentItem();
                }
            }
        }
    }

    //高亮当前选择的课程
    private void highlightCurrentItem() {
        if (UtilList.getCount(audioItems) > 0) {
            // Rows are matched by id, not position, so the highlight follows the item across
            // reloads. There is no break, so if two rows share an id the last one ends up
            // selected.
            for (int i = 0; i < audioItems.size(); i++) {

                if (currentAudioItem != null) {
                    UtilLog.debug("currentPositionItem!=null");
                    if (currentAudioItem.getId() == audioItems.get(i).getId()) {
                        //试听标志isAudition;报名标志isCard
                        if (currentAudioItem.getIsCard() > 0) {
                            audioListAdapter.setSelectedPosition(i);
                            audioListAdapter.notifyDataSetChanged();
                        } else if (currentAudioItem.getIsAudition() == 1) {
                            audioListAdapter.setSelectedPosition(i);
                            audioListAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    UtilLog.debug("currentPositionItem==null");
                    // With no broadcast item yet, the id saved on userInfo is used instead. An id
                    // of 0 is treated as unset and never matches a row.
                    long positionAudioId = JiaBianApplication.userInfo.getAudioId();
                    UtilLog.debug("currentPositionItem==positionAudioId =" + positionAudioId);
                    if (positionAudioId != 0 && positionAudioId == audioItems.get(i).getId()) {
                        audioListAdapter.setSelectedPosition(i);
                        audioListAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }
}
