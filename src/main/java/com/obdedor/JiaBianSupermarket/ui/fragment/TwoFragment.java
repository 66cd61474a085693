/*
 * Shows a server-fetched list of audio items for one category and keeps the current item
 * highlighted. initLayout registers three broadcast actions and inflates the layout. initView
 * wires the list and calls updateEmptyState, which shows either a placeholder image or the list,
 * and in the latter case starts requestDataList. The reply passes through parseDataList into a new
 * AudioListAdapter. onReceive updates cateId, which reloads the list, or currentAudioItem, which
 * highlightCurrentItem matches by id. Taps are filtered by the item's card and audition flags
 * before being sent out through BroadCastManager.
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

public class TwoFragment extends BaseFullFragment {
    private View rootView;

    private ListView listView;

    private HttpUtils httpUtils;

    /**
     * Category sent with each list request; set from the user info in initView and replaced by
     * CATE_ID broadcasts.
     */
    private String cateId;
    private ImageView defaultImage;
    /**
     * Items currently in the list; whenever this is non-empty, audioAdapter was built for it in
     * parseDataList, which highlightCurrentItem relies on.
     */
    private List<AudioItemBean.DataBean.ResultsBean> audioResults;
    private AudioListAdapter audioAdapter;
    /**
     * Last item reported by a broadcast; while null, highlighting falls back to the audio id
     * stored in the user info.
     */
    private AudioItemBean.DataBean.ResultsBean currentAudioItem;

    @Override
    protected void initLayout() {
        httpUtils = new HttpUtils();
        // These action strings must match the ones compared in onReceive; an action not
        // registered here never reaches it.
        registerAction("CATE_ID");
        registerAction("CURRENT_POSITION_ITEM");
        registerAction("AUDIO_PREPARE_SUCCESS");
        // initView reads rootView without a null check, so this inflation must have happened
        // before initView runs.
        rootView = UIUtils.inflate(R.layout.layout_list_view);
        UtilLog.debug("FourFragment");
        addContentView(rootView);
    }

    @Override
    protected void initView() {
        listView = (ListView) rootView.findViewById(R.id.list_view);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UtilLog.debug("position=" + position);
                // Guards the get below so a tap arriving before any list has loaded, or after an
                // error cleared it, does nothing.
                if (UtilList.getCount(audioResults) > 0) {
                    AudioItemBean.DataBean.ResultsBean item = audioResults.get(position);
                    // An item that is neither a card item nor an audition item only triggers the
                    // not-a-member broadcast and is not selected; every other item is reported
                    // with its position and highlighted at once.
                    if (item.getIsCard() == 0) {
                        if (item.getIsAudition() == 0) {
                            BroadCastManager.sendIsNotMember(getContext());

                        } else {//试听
                            UtilLog.debug("onItemClick position=" + position);
                            BroadCastManager.sendClickPositionItem(getContext(), 2, position);
                            audioAdapter.setSelectedPosition(position);
                            audioAdapter.notifyDataSetChanged();
                        }
                    } else {
                        UtilLog.debug("onItemClick position=" + position);
                        BroadCastManager.sendClickPositionItem(getContext(), 2, position);
                        audioAdapter.setSelectedPosition(position);
                        audioAdapter.notifyDataSetChanged();
                    }
                }
            }
        });

        cateId = JiaBianApplication.userInfo.getCateId();
        defaultImage = (ImageView) findContentViewById(R.id.iv_default);

        updateEmptyState();


    }

    /**
     * Example: if getMonthCount returns 1, the placeholder is shown, the list is hidden and no
     * request is sent; at 2 or more the list is shown and reloaded.
     */
    private void updateEmptyState() {
        if (2>StringUtils.getMonthCount()){
            defaultImage.setVisibility(View.VISIBLE); //无
            listView.setVisibility(View.GONE);
        }else {
            defaultImage.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            requestDataList();
        }
    }

    @Override
    protected void onReceive(Intent intent) {
        super.onReceive(intent);
        if (intent != null) {
            UtilLog.debug("intent.getAction()=" + intent.getAction());
            // These are separate if checks rather than else-if chains, but each compares against a
            // different action, so at most one branch runs per intent.
            if ("CATE_ID".equals(intent.getAction())) {
                UtilLog.debug("BroadCastManager.CATE_ID.equals(intent.getAction())");
                //获取子列表
                cateId = intent.getStringExtra("cartId");
                updateEmptyState();
            }

            if ("CURRENT_POSITION_ITEM".equals(intent.getAction())) {
                UtilLog.debug("BroadCastManager.CURRENT_POSITION_ITEM.equals(intent.getAction())");
                // Only stored here; the highlight is refreshed on the next AUDIO_PREPARE_SUCCESS
                // or list load.
                currentAudioItem = (AudioItemBean.DataBean.ResultsBean) intent.getSerializableExtra("audioItem");
            }
            if ("AUDIO_PREPARE_SUCCESS".equals(intent.getAction())) {
                currentAudioItem = (AudioItemBean.DataBean.ResultsBean) intent.getSerializableExtra("audioItem");
                highlightCurrentItem();
            }
        }
    }

    public void requestDataList() {
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("userId", JiaBianApplication.userInfo.getUserId());
        parameters.put("cateId", cateId);
        // Always asks for page 1 with up to 100 items, and no later page is ever requested, so a
        // category with more items is cut at 100.
        parameters.put("month", String.valueOf(2));
        parameters.put("currentPage", String.valueOf(1));
        parameters.put("limitNum", String.valueOf(100));
        httpUtils.postFormToMainServer("learn/prod/list", parameters, new StringCallback() {
            // Failures show a toast and clear the list, so no other category's items stay shown.
            @Override
            public void onError(Call call, Exception e, int id) {
                UtilLog.print("requestDataList onError="+e);
                if (getContext()!=null){
                    Toast.makeText(getContext(), "加载失败", Toast.LENGTH_SHORT).show();
                }
                audioResults = null;
                listView.setAdapter(null);
            }

            @Override
            public void onResponse(String response, int id) {
                UtilLog.debug("requestDataList=" + response);
                // Success only hands the body to parseDataList; whether the list changes depends
                // on the result code inside it.
                parseDataList(response);
            }
        });
    }

    private void parseDataList(String response) {
        AudioItemBean value;
        // Malformed JSON is logged and dropped, leaving whatever list was shown before.
        try {
            value = new Gson().fromJson(response, AudioItemBean.class);
        } catch (JsonParseException e) {
            UtilLog.log("parseDataList error=" + e.getMessage());
            return;
        }
        // Gson returns null for an empty body, which is treated the same as a bad reply.
        if (value == null) {
            return;
        }
        if (CstJiaBian.RESULT_CODE_200.equals(String.valueOf(value.getResult()))) {
            if (value.getData() != null) {
                // An empty result set keeps the previous list and adapter in place instead of
                // clearing them.
                if (UtilList.isNotEmpty(value.getData().getResults())) {
                    audioResults = value.getData().getResults();
                    audioAdapter = new AudioListAdapter(getContext(), audioResults);
                    listView.setAdapter(audioAdapter);
                    // Re-applies the highlight, because the new adapter starts without a
                    // selection.
                    highlightCurrentItem();
                }
            }
        }
    }

    private void highlightCurrentItem() {
        if (UtilList.getCount(audioResults) > 0) {
            for (int i = 0; i < audioResults.size(); i++) {
                // currentAudioItem does not change inside the loop, so each pass takes the same
                // branch; it is checked per item only for the id comparison.
                if (currentAudioItem != null) {
                    UtilLog.debug("currentPositionItem!=null");
                    if (currentAudioItem.getId() == audioResults.get(i).getId()) {
                        // A matching item is selected only if it is a card item or an audition
                        // item; a match with neither flag leaves the selection unchanged.
                        if (currentAudioItem.getIsCard() > 0) {//会员
                            audioAdapter.setSelectedPosition(i);
                            audioAdapter.notifyDataSetChanged();

                        } else if (currentAudioItem.getIsAudition() == 1) {//试听
                            audioAdapter.setSelectedPosition(i);
                            audioAdapter.notifyDataSetChanged();

                        }
                    }
                } else {
                    UtilLog.debug("currentPositionItem==null");
                    long positionAudioId = JiaBianApplication.userInfo.getAudioId();
                    UtilLog.debug("currentPositionItem==positionAudioId =" + positionAudioId);
                    // An id of 0 means no stored audio, so nothing is selected in that case.
                    if (positionAudioId != 0) {
                        if (positionAudioId == audioResults.get(i).getId()) {
                            audioAdapter.setSelectedPosition(i);
                            audioAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        }

    }

}
