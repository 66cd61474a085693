/*
 * Shows the audio list for month 12 of the selected category once the current month has reached
 * 12, and a placeholder image before that. initLayout inflates the layout and registers three
 * broadcast actions. initView installs the row click handler and calls updateListVisibility, which
 * may call requestList, whose HTTP callback feeds parseResponse. The click handler, onReceive and
 * highlightCurrentItem all use results, adapter and currentItem. highlightCurrentItem selects the
 * row for the reported item, or for the user info's stored audio id when no item was reported.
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

public class TwelveFragment extends BaseFullFragment {

    /**
     * Set only together with adapter in parseResponse (and cleared on a failed request), so a
     * non-empty list means the adapter exists and positions index this list.
     */
    private List<AudioItemBean.DataBean.ResultsBean> results;

    /**
     * Item carried by the most recent CURRENT_POSITION_ITEM or AUDIO_PREPARE_SUCCESS broadcast;
     * when null, highlighting falls back to the stored audio id.
     */
    private AudioItemBean.DataBean.ResultsBean currentItem;


    /**
     * Inflated in initLayout and queried in initView, so initLayout must run first.
     */
    private View rootView;

    private ListView listView;

    /**
     * A fresh adapter is made for each accepted response; its selected position is the highlighted
     * row.
     */
    private AudioListAdapter adapter;

    /**
     * Category used by each request; comes from the user info, then from CATE_ID broadcasts.
     */
    private String cateId;


    private HttpUtils httpUtils;

    /**
     * Visible instead of the list in every month before 12.
     */
    private ImageView defaultImage;

    @Override
    protected void initLayout() {
        httpUtils = new HttpUtils();
        // These actions are the ones handled in onReceive.
        registerAction("CATE_ID");
        registerAction("CURRENT_POSITION_ITEM");
        registerAction("AUDIO_PREPARE_SUCCESS");
        rootView = UIUtils.inflate(R.layout.layout_list_view);
        UtilLog.log("FourFragment");
        addContentView(rootView);
    }

    @Override
    protected void initView() {
        listView = (ListView) rootView.findViewById(R.id.list_view);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UtilLog.log("position=" + position);
                // results backs the adapter, so position indexes it; with no rows the click is
                // ignored.
                if(UtilList.getCount(results) > 0){
                    AudioItemBean.DataBean.ResultsBean audioItem = results.get(position);
                    // The click goes through if getIsCard or getIsAudition is nonzero; with both
                    // zero only the not-member broadcast is sent and no row is selected.
                    if(audioItem.getIsCard() == 0){
                        if(audioItem.getIsAudition() == 0){
                            BroadCastManager.sendIsNotMember(getContext());
                        }else{
                            UtilLog.log("onItemClick position=" + position);
                            // The 12 identifies this month's list to receivers alongside the
                            // position.
                            BroadCastManager.sendClickPositionItem(getContext(),12,position);
                            adapter.setSelectedPosition(position);
                            adapter.notifyDataSetChanged();
                        }
                    }else{
                        UtilLog.log("onItemClick position=" + position);
                        BroadCastManager.sendClickPositionItem(getContext(),12,position);
                        adapter.setSelectedPosition(position);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });


        cateId = JiaBianApplication.userInfo.getCateId();
        defaultImage = (ImageView) findContentViewById(R.id.iv_default);
        updateListVisibility();
    }

    /**
     * For a current month of 7, 12 > 7 holds, so the image shows and no request is sent; only from
     * month 12 is the list shown and fetched. Each CATE_ID broadcast calls this again to reload
     * for the new category.
     */
    public void updateListVisibility(){
        if(12 > StringUtils.getCurrentMonth()){
            UtilLog.log("");
            defaultImage.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }else{
            defaultImage.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            requestList();
        }
    }

    @Override
    protected void onReceive(Intent intent) {
        super.onReceive(intent);
        if (intent != null) {
            UtilLog.log("intent.getAction()=" + intent.getAction());
            if ("CATE_ID".equals(intent.getAction())) {
                UtilLog.log("BroadCastManager.CATE_ID.equals(intent.getAction())");
                // The key read is "cartId", not "cateId"; without that extra, cateId becomes null
                // for the next request.
                cateId = intent.getStringExtra("cartId");
                updateListVisibility();
            }
            if ("CURRENT_POSITION_ITEM".equals(intent.getAction())) {
                UtilLog.log("BroadCastManager.CURRENT_POSITION_ITEM.equals(intent.getAction())");
                // Stored only; the highlight changes on AUDIO_PREPARE_SUCCESS or when a list
                // loads.
                currentItem = (AudioItemBean.DataBean.ResultsBean) intent.getSerializableExtra("audioItem");
            }
            if ("AUDIO_PREPARE_SUCCESS".equals(intent.getAction())) {
                currentItem = (AudioItemBean.DataBean.ResultsBean) intent.getSerializableExtra("audioItem");
                // When the intent lacks the item, currentItem is null and the stored audio id is
                // used.
                highlightCurrentItem();
            }
        }
    }

    /**
     * Requests page 1 with at most 100 rows, so any further rows of month 12 are not shown.
     */
    public void requestList() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("userId", JiaBianApplication.userInfo.getUserId());
        map.put("cateId", cateId);
        map.put("month", String.valueOf(12));
        map.put("currentPage", String.valueOf(1));
        map.put("limitNum", String.valueOf(100));
        httpUtils.postFormToMainServer("learn/prod/list", map, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                UtilLog.print("requestList onError="+e);
                // After the fragment is detached getContext returns null, so no toast is shown in
                // that case.
                if (getContext()!=null){
                    Toast.makeText(getContext(), "加载失败", Toast.LENGTH_SHORT).show();
                }
                // Clearing results with the adapter stops clicks from indexing rows that are gone
                // from the list.
                results = null;
                listView.setAdapter(null);
            }

            @Override
            public void onResponse(String response, int id) {
                UtilLog.log("requestDataList=" + response);
                parseResponse(response);
            }
        });
    }

    private void parseResponse(String response) {
        AudioItemBean bean;
        // Invalid JSON is logged and skipped, keeping the earlier list.
        try {
            bean = new Gson().fromJson(response, AudioItemBean.class);
        } catch (JsonParseException e) {
            UtilLog.log("parseResponse error=" + e.getMessage());
            return;
        }
        // An empty body makes Gson return null, which is skipped too.
        if (bean == null) {
            return;
        }
        // The result is converted to a string to match the string constant; any other code, absent
        // data or an empty list keeps what is shown.
        if(CstJiaBian.RESULT_CODE_200.equals(String.valueOf(bean.getResult())) && bean.getData() != null && UtilList.isNotEmpty(bean.getData().getResults())){
            results = bean.getData().getResults();
            adapter = new AudioListAdapter(getContext(),results);
            listView.setAdapter(adapter);
            // Placed after setAdapter so the selection lands on the new adapter.
            highlightCurrentItem();
        }
    }

    /**
     * All rows are scanned and each match overwrites the selection, so duplicate ids resolve to
     * the last one.
     */
    private void highlightCurrentItem(){
        if(UtilList.getCount(results) > 0){
            for(int i = 0; i < results.size(); i++){
                if(currentItem != null){
                    UtilLog.log("currentPositionItem!=null");
                    if(currentItem.getId() == results.get(i).getId()){
                        // The flags are read from currentItem, not from the row; if isCard is 0
                        // and isAudition is not 1, the match selects nothing.
                        if(currentItem.getIsCard() > 0){ /* 已经领取了 */
                            adapter.setSelectedPosition(i);
                            adapter.notifyDataSetChanged();
                        }else if(currentItem.getIsAudition() == 1){/* 没有领取,可以试听 */
                            adapter.setSelectedPosition(i);
                            adapter.notifyDataSetChanged();
                        }
                    }

                }else{
                    UtilLog.log("currentPositionItem==null");
                    // A value of 0 means nothing stored. Example: stored id 42 with row ids 7, 42,
                    // 9 selects position 1.
                    long positionAudioId = JiaBianApplication.userInfo.getAudioId();
                    UtilLog.log("currentPositionItem==positionAudioId =" + positionAudioId);
                    if(positionAudioId != 0){
                        if(positionAudioId == results.get(i).getId()){
                            adapter.setSelectedPosition(i);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }

            }
        }
    }

}
