/*
 * Shows the audio lessons for month 9 of the category in cateId and marks the lesson being played.
 * Until the current month reaches 9, only a default image shows. Otherwise loadAudioList posts one
 * request for up to 100 items, and parseAudioList builds a new AudioListAdapter from a non-empty
 * result. Taps either broadcast a not-member notice, or broadcast the clicked position and select
 * that row. Broadcasts handled in onReceive replace cateId and reload, or store currentItem, which
 * highLightItem matches against the loaded items.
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

public class NineFragment extends BaseFullFragment {


    private View rootView;
    private ListView listView;
    private HttpUtils httpUtils;
    private AudioListAdapter adapter;
    /**
     * Rows from the last successful load. It is null before any load and after a failed request,
     * and while it is null, clicks and highlighting do nothing.
     */
    private List<AudioItemBean.DataBean.ResultsBean> audioItems;
    /**
     * Category sent with each load. initView seeds it from userInfo, and the CATE_ID broadcast
     * replaces it.
     */
    private String cateId;
    private ImageView emptyImage;
    /**
     * Item last reported by a broadcast; while it is null, highLightItem falls back to the audio
     * id saved in userInfo.
     */
    private AudioItemBean.DataBean.ResultsBean currentItem;

    @Override
    protected void initLayout() {
        // These three registered actions are the ones onReceive reacts to.
        httpUtils = new HttpUtils();
        registerAction("CATE_ID");
        registerAction("CURRENT_POSITION_ITEM");
        registerAction("AUDIO_PREPARE_SUCCESS");
        // rootView is created here and searched in initView, so initLayout has to run before
        // initView.
        rootView = UIUtils.inflate(R.layout.layout_list_view);

        UtilLog.debug("FourFragment");
        addContentView(rootView);

    }

    @Override
    protected void initView() {

        listView = (ListView) rootView.findViewById(R.id.list_view);
        // 设置Item的点击事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                UtilLog.debug("position=" + position);
                // Guards both the list lookup and the adapter, which are set together only after a
                // successful non-empty load.
                if (UtilList.getCount(audioItems) > 0) {

                    AudioItemBean.DataBean.ResultsBean itemBean = audioItems.get(position);
                    // An item with isCard 0 and isAudition 0 only triggers the not-member
                    // broadcast; every other item is broadcast for playback and selected.
                    if (itemBean.getIsCard() == 0) {
                        if (itemBean.getIsAudition() == 0) {
                            BroadCastManager.sendIsNotMember(getContext());
                        } else {
                            UtilLog.debug("onItemClick position=" + position);
                            // 发送广播&音频服务 播放声音
                            BroadCastManager.sendClickPositionItem(getContext(), 9, position);
                            adapter.setSelectedPosition(position);
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        UtilLog.debug("onItemClick position=" + position);
                        // 发送广播&音频服务 播放声音
                        BroadCastManager.sendClickPositionItem(getContext(), 9, position);
                        adapter.setSelectedPosition(position);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
        cateId = JiaBianApplication.userInfo.getCateId();
        emptyImage = (ImageView) findContentViewById(R.id.iv_default);
        // Chooses between the default image and the list, and starts the first load only when the
        // list is shown.
        UpdateVisibility();

    }

    private void UpdateVisibility() {
        // 当前月份未到第9月时只显示默认图
        if (9 > StringUtils.getCurrentMonth()) {
            emptyImage.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            return;
        } else {
            emptyImage.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            loadAudioList();
        }
    }

    @Override
    protected void onReceive(Intent intent) {
        super.onReceive(intent);
        if (intent != null) {
            UtilLog.debug("intent.getAction()=" + intent.getAction());
            if ("CATE_ID".equals(intent.getAction())) { // 传过来cateId
                UtilLog.debug("BroadCastManager.CATE_ID.equals(intent.getAction())");
                // The category comes from the string extra keyed "cartId". The month check below
                // then either hides the list or reloads it for that category.
                cateId = intent.getStringExtra("cartId");
                if (9 > StringUtils.getCurrentMonth()) {
                    emptyImage.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                    // This return only ends onReceive early; the later action checks cannot match
                    // a CATE_ID intent anyway.
                    return;
                } else {
                    emptyImage.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    loadAudioList();
                }

            }
            if ("CURRENT_POSITION_ITEM".equals(intent.getAction())) {
                UtilLog.debug("BroadCastManager.CURRENT_POSITION_ITEM.equals(intent.getAction())");
                // Stored without highlighting; the highlight follows when AUDIO_PREPARE_SUCCESS
                // arrives or the next load finishes.
                currentItem = (AudioItemBean.DataBean.ResultsBean) intent.getSerializableExtra("audioItem");

            }
            if ("AUDIO_PREPARE_SUCCESS".equals(intent.getAction())) {
                currentItem = (AudioItemBean.DataBean.ResultsBean) intent.getSerializableExtra("audioItem");
                highLightItem();
            }
        }
    }


    public void loadAudioList() {

        HashMap<String, String> params = new HashMap<>();
        params.put("userId", JiaBianApplication.userInfo.getUserId());
        params.put("cateId", cateId);
        params.put("month", String.valueOf(9));
        // Only page 1 with a limit of 100 is requested, so a category with more items shows just
        // the first 100.
        params.put("currentPage", String.valueOf(1));
        params.put("limitNum", String.valueOf(100));

        httpUtils.postFormToMainServer("learn/prod/list", params, new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                UtilLog.print("loadAudioList onError="+e);
                // The callback can arrive after the fragment is detached, when getContext()
                // returns null, so the toast is skipped then.
                if (getContext()!=null){
                    Toast.makeText(getContext(), "加载失败", Toast.LENGTH_SHORT).show();
                }
                // Removing the rows and the adapter leaves the list empty and keeps clicks from
                // indexing stale rows.
                audioItems = null;
                listView.setAdapter(null);
            }

            @Override
            public void onResponse(String response, int id) {
                UtilLog.debug("requestDataList=" + response);
                parseAudioList(response);
            }
        });
    }

    private void parseAudioList(String response) {
        AudioItemBean audioListBean;
        try {
            // Gson's parse errors are JsonParseException subclasses, so malformed text is logged
            // and ignored; an empty body makes Gson return null, which the next check ignores.
            audioListBean = new Gson().fromJson(response, AudioItemBean.class);
        } catch (JsonParseException e) {
            UtilLog.log("parseAudioList error=" + e.getMessage());
            return;
        }
        if (audioListBean == null) {
            return;
        }
        // The result code is compared as text with RESULT_CODE_200. A different code, missing data
        // or an empty results list leaves the current rows and adapter unchanged.
        if (CstJiaBian.RESULT_CODE_200.equals(String.valueOf(audioListBean.getResult()))) {
            if (audioListBean.getData() != null) {
                if (UtilList.isNotEmpty(audioListBean.getData().getResults())) {
                    audioItems = audioListBean.getData().getResults();
                    // A new adapter is built for each load, which drops the old selection, so
                    // highLightItem is called right after to restore it.
                    adapter = new AudioListAdapter(getContext(), audioItems);
                    listView.setAdapter(adapter);
                    // 高亮
                    highLightItem();
                }
            }


        }
    }

    private void highLightItem() {
        if (UtilList.getCount(audioItems) > 0) {
            // Every row is checked and each match selects again, so if ids repeat, the last
            // matching row stays selected.
            for (int i = 0; i < audioItems.size(); i++) {
                if (currentItem != null) { // 装配好了数据并产生了currentPositionItem
                    UtilLog.debug("currentPositionItem!=null");
                    if (currentItem.getId() == audioItems.get(i).getId()) {
                        // A matching item is selected only if it has a card or is an audition
                        // item. For example, currentItem with id 42, isCard 0 and isAudition 0
                        // selects nothing.
                        if (currentItem.getIsCard() > 0) { // VIP卡
                            adapter.setSelectedPosition(i);
                            adapter.notifyDataSetChanged();
                        } else if (currentItem.getIsAudition() == 1) { // 试听
                            adapter.setSelectedPosition(i);
                            adapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    UtilLog.debug("currentPositionItem==null");
                    // With no reported item, the audio id saved in userInfo is used instead; a
                    // value of 0 selects no row.
                    long id = JiaBianApplication.userInfo.getAudioId();
                    UtilLog.debug("currentPositionItem==positionAudioId =" + id);
                    if (id != 0 && id == audioItems.get(i).getId()) {
                        adapter.setSelectedPosition(i);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }
}
