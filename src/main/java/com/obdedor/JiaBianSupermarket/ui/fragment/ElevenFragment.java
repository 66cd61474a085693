/*
 * Shows the course list for month 11 in a ListView, or a placeholder image while
 * StringUtils.getCurrentMonth returns less than 11. initLayout inflates the layout and registers
 * three broadcast actions; initView sets up row clicks and calls refreshVisibility, which posts to
 * learn/prod/list once the month is reached. parseResponse builds the adapter from the reply.
 * onReceive reacts to broadcasts by changing the category, remembering the playing item, or
 * re-running highlightPlaying. audioList, adapter and currentItem are shared by these callbacks.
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

public class ElevenFragment extends BaseFullFragment {

    private View rootView;
    private ListView listView;
    /**
     * Assigned only in parseResponse, together with a non-empty audioList. Any path that first
     * confirms audioList has entries can therefore rely on this being set.
     */
    private AudioListAdapter adapter;

    /**
     * Category posted with the list request. It is taken from the user info in initView and
     * replaced by the "cartId" extra when CATE_ID arrives.
     */
    private String cateId;
    /**
     * Stays null until a result-200 reply with entries is parsed. It is reset to null on request
     * failure.
     */
    private List<AudioItemBean.DataBean.ResultsBean> audioList;
    private HttpUtils httpUtils;

    /**
     * Last item reported by CURRENT_POSITION_ITEM or AUDIO_PREPARE_SUCCESS. When it is null,
     * highlightPlaying uses the audio id kept in the user info instead.
     */
    private AudioItemBean.DataBean.ResultsBean currentItem;
    private ImageView defaultImage;
    /**
     * Registers the actions later dispatched in onReceive and inflates the list layout. rootView
     * must exist before initView, which searches it for list_view.
     */
    @Override
    protected void initLayout() {
        httpUtils = new HttpUtils();
        registerAction("CATE_ID");//开启广播监听
        registerAction("CURRENT_POSITION_ITEM");//开启广播监听
        registerAction("AUDIO_PREPARE_SUCCESS");//开启广播监听
        rootView = UIUtils.inflate(R.layout.layout_list_view);
        UtilLog.print("ElevenFragment");
        addContentView(rootView);
    }

    @Override
    protected void initView() {
        listView= (ListView) rootView.findViewById(R.id.list_view);
        // Clicks do nothing until audioList has entries. A row with isCard 0 and isAudition 0 only
        // triggers the not-member broadcast. All other rows broadcast their position and become
        // the selected row.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UtilLog.print("position="+position);
                if (UtilList.getCount(audioList)>0){
                    // The position maps straight into audioList because the adapter was built from
                    // that list.
                    AudioItemBean.DataBean.ResultsBean resultsBean = audioList.get(position);
                    if (resultsBean.getIsCard()==0){
                        if (resultsBean.getIsAudition()==0){
                            BroadCastManager.sendIsNotMember(getContext());
                        }else {
                            UtilLog.print("onItemClick position="+position);
                            // The 11 matches the month value sent by requestList and is passed
                            // alongside the clicked position.
                            BroadCastManager.sendClickPositionItem(getContext(), 11, position);
                            adapter.setSelectedPosition(position);
                            adapter.notifyDataSetChanged();
                        }
                    }else {
                        UtilLog.print("onItemClick position="+position);
                        BroadCastManager.sendClickPositionItem(getContext(), 11, position);
                        adapter.setSelectedPosition(position);
                        adapter.notifyDataSetChanged();
                    }

                }

            }
        });

        // Set before refreshVisibility, because requestList reads it into the request parameters.
        cateId = JiaBianApplication.userInfo.getCateId();
        defaultImage = (ImageView) findContentViewById(R.id.iv_default);
        refreshVisibility();
    }

    /**
     * Example: with getCurrentMonth at 9, 11 > 9, so the placeholder is shown and nothing is
     * fetched. At 11 or 12 the list is shown and requestList runs. A CATE_ID broadcast calls this
     * again, so the new category is fetched under the same month check.
     */
    private void refreshVisibility() {
        int currentMonth = StringUtils.getCurrentMonth();
        if (11 > currentMonth){
            defaultImage.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }else {
            defaultImage.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            //请求课程列表
            requestList();
        }
    }

    @Override
    protected void onReceive(Intent intent) {
        super.onReceive(intent);
        // The actions are checked independently. CURRENT_POSITION_ITEM only records the item,
        // while AUDIO_PREPARE_SUCCESS records it and re-applies the highlight.
        if (intent!=null){
            UtilLog.print("intent.getAction()="+intent.getAction());
            if ("CATE_ID".equals(intent.getAction())){
                UtilLog.print("BroadCastManager.CATE_ID.equals(intent.getAction())");
                // Reads the category from the "cartId" extra, then re-runs the month gate and, if
                // it is open, the request.
                cateId =intent.getStringExtra("cartId");
                refreshVisibility();
            }
            if ("CURRENT_POSITION_ITEM".equals(intent.getAction())){
                UtilLog.print("BroadCastManager.CURRENT_POSITION_ITEM.equals(intent.getAction())");
                currentItem = (AudioItemBean.DataBean.ResultsBean) intent.getSerializableExtra("audioItem");

            }
            if ("AUDIO_PREPARE_SUCCESS".equals(intent.getAction())){
                currentItem = (AudioItemBean.DataBean.ResultsBean) intent.getSerializableExtra("audioItem");
                highlightPlaying();
            }
        }
    }
    /**
     * Requests page 1 with at most 100 items for month 11 in the current category. The callback
     * forwards the body to parseResponse.
     */
    public void requestList(){
        HashMap<String,String> params=new HashMap<>();
        params.put("userId", JiaBianApplication.userInfo.getUserId());
        params.put("cateId",this.cateId);
        params.put("month",String.valueOf(11));
        params.put("currentPage",String.valueOf(1));
        params.put("limitNum",String.valueOf(100));
        httpUtils.postFormToMainServer("learn/prod/list", params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                UtilLog.print("requestList onError="+e);
                if (getContext()!=null){
                    Toast.makeText(getContext(), "列表加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
                }
                // A failed request discards the list and detaches the adapter, so rows from an
                // earlier load disappear.
                audioList = null;
                listView.setAdapter(null);
            }
            @Override
            public void onResponse(String response, int id) {
                UtilLog.print("requestDataList="+response);
                parseResponse(response);
            }
        });

    }

    /**
     * A JsonParseException is logged and the method returns, and a null parse result, as Gson
     * gives for an empty body, also returns. Only result 200 with at least one entry swaps in the
     * new list and a new adapter. Any other reply leaves what was shown before.
     */
    private void parseResponse(String response) {
        Gson gson = new Gson();
        AudioItemBean audioItemBean;
        try {
            audioItemBean = gson.fromJson(response, AudioItemBean.class);
        } catch (JsonParseException e) {
            UtilLog.log("parseResponse error=" + e.getMessage());
            return;
        }
        if (audioItemBean == null) {
            return;
        }
        // The result is converted to a string for comparison with RESULT_CODE_200.
        if (CstJiaBian.RESULT_CODE_200.equals(String.valueOf(audioItemBean.getResult()))){
            if (audioItemBean.getData()!=null){
                if (UtilList.isNotEmpty(audioItemBean.getData().getResults())) {
                    audioList = audioItemBean.getData().getResults();
                    adapter = new AudioListAdapter(getContext(), audioList);
                    listView.setAdapter(adapter);
                    // Called after the adapter is attached so that the highlight applies to the
                    // freshly built rows.
                    highlightPlaying();
                }
            }
        }
    }

    /**
     * Loops over every row with no early exit, so the last matching row wins. If currentItem is
     * set, a row with the same id is selected when currentItem has isCard above 0 or isAudition
     * equal to 1. Otherwise the stored audio id is compared, and 0 means no row is selected.
     * Example: stored id 7 with row ids 3, 7 and 9 selects index 1.
     */
    private void highlightPlaying() {
        if (UtilList.getCount(audioList)>0){
            for (int i=0;i<audioList.size();i++){
                if(currentItem!=null){
                    UtilLog.print("currentPositionItem!=null");
                    if (currentItem.getId()==audioList.get(i).getId()){
                        if (currentItem.getIsCard()>0) {
                            adapter.setSelectedPosition(i);
                            adapter.notifyDataSetChanged();
                        }else {
                            if (currentItem.getIsAudition()==1){
                                adapter.setSelectedPosition(i);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                }else {
                    UtilLog.print("currentPositionItem==null");
                    long currentPositionItem = JiaBianApplication.userInfo.getAudioId();
                    UtilLog.print("currentPositionItem==positionAudioId ="+currentPositionItem);
                    if (currentPositionItem!=0&&currentPositionItem==audioList.get(i).getId()){
                        adapter.setSelectedPosition(i);
                        adapter.notifyDataSetChanged();
                    }

                }
            }
        }
    }
}
