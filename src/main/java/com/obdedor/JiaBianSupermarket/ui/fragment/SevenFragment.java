/*
 * Shows the month-7 audio list for the current category, or a placeholder image while
 * StringUtils.getCurrentMonth() is below 7. On view setup and on each CATE_ID broadcast,
 * updateListVisibility picks which view to show. When the list is shown, loadList posts a form
 * request, and parseListResponse turns the JSON reply into a new AudioListAdapter. The playing
 * item arrives by broadcast into currentItem, and highlightPlayingItem marks its row; before any
 * item arrives it falls back to the saved audio id in JiaBianApplication.userInfo. Row taps are
 * announced through BroadCastManager with this list's fixed number 7 and the tapped position.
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

public class SevenFragment extends BaseFullFragment {

    private String cateId;    //栏目id

    private ListView listView;

    private View rootView;

    private ImageView defaultImage;

    private AudioListAdapter adapter;

    /**
     * Rows of the last successful response. The adapter is built on this same list, so a ListView
     * position indexes it directly. It is set to null when a request fails.
     */
    private List<AudioItemBean.DataBean.ResultsBean> audioList;

    /**
     * Last item received through CURRENT_POSITION_ITEM or AUDIO_PREPARE_SUCCESS. While it is null,
     * highlighting falls back to the saved audio id.
     */
    private AudioItemBean.DataBean.ResultsBean currentItem;

    private HttpUtils httpUtils;

    @Override
    protected void initLayout() {

        // Must exist before initView runs, because initView already calls loadList through
        // updateListVisibility.
        httpUtils = new HttpUtils();

        // These three actions are the ones handled in onReceive. Any other action reaches
        // only the super implementation.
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

                // Ignores taps until a list has been loaded.
                if (UtilList.getCount(audioList) > 0) {
                    AudioItemBean.DataBean.ResultsBean itemBean = audioList.get(position);

                    // A row is playable when isCard is non-zero, or when isCard is 0 and
                    // isAudition is not 0. Only when both are 0 does the non-member notice go out,
                    // and the selection then stays unchanged.
                    if (itemBean.getIsCard() == 0) {
                        //不可试听时发送提示广播
                        if (itemBean.getIsAudition() == 0) {
                            BroadCastManager.sendIsNotMember(getContext());
                        } else {
                            UtilLog.log("onItemClick position=" + position);
                            // Announces which row of list 7 was tapped. The selection is then set
                            // here so the row changes at once, without waiting for a playback
                            // broadcast.
                            BroadCastManager.sendClickPositionItem(getContext(), 7, position);

                            //更新界面显示，改变Item背景色
                            adapter.setSelectedPosition(position);
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        UtilLog.log("onItemClick position=" + position);
                        BroadCastManager.sendClickPositionItem(getContext(), 7, position);

                        //更新界面显示，改变Item背景色
                        adapter.setSelectedPosition(position);
                        adapter.notifyDataSetChanged();
                    }

                }

            }
        });

        // Read before updateListVisibility, since loadList sends cateId in its request.
        cateId = JiaBianApplication.userInfo.getCateId();

        defaultImage = (ImageView) findContentViewById(R.id.iv_default);
        //判断是否该数组列表展示
        updateListVisibility();

    }

    /**
     * Example: if getCurrentMonth returns 5, then 7 > 5 holds, so only the placeholder shows and
     * no request is made. From a value of 7 upward the list is shown and reloaded each time this
     * runs.
     */
    private void updateListVisibility() {
        if (7 > StringUtils.getCurrentMonth()) {      //大于当前月份，缺省页面
            defaultImage.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            defaultImage.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            loadList();
        }
    }


    @Override
    protected void onReceive(Intent intent) {

        super.onReceive(intent);

        if (intent != null) {
            UtilLog.log("intent.getAction()=" + intent.getAction());

            if ("CATE_ID".equals(intent.getAction())) {
                UtilLog.log("BroadCastManager.CATE_ID.equals(intent.getAction())");
                // The category id is taken from the extra named cartId. The visibility check then
                // runs again, which reloads the list whenever month 7 is not ahead of the current
                // month.
                cateId = intent.getStringExtra("cartId");
                updateListVisibility();
            }

            if ("CURRENT_POSITION_ITEM".equals(intent.getAction())) {
                UtilLog.log("BroadCastManager.CURRENT_POSITION_ITEM.equals(intent.getAction())");
                // Only stores the item; its row is marked on the next list load or
                // AUDIO_PREPARE_SUCCESS.
                currentItem = (AudioItemBean.DataBean.ResultsBean) intent.getSerializableExtra("audioItem");

            }



            if ("AUDIO_PREPARE_SUCCESS".equals(intent.getAction())) {
                // currentItem is replaced before highlighting so the newly prepared item is the
                // one matched against the list.
                currentItem = (AudioItemBean.DataBean.ResultsBean) intent.getSerializableExtra("audioItem");

                //高亮显示
                highlightPlayingItem();

            }

        }

    }

    public void loadList() {

        HashMap<String, String> params = new HashMap<>();
        params.put("userId", JiaBianApplication.userInfo.getUserId());
        params.put("cateId", cateId);

        params.put("month", String.valueOf(7));        //课程月份
        params.put("currentPage", String.valueOf(1));
        // A single page of at most 100 rows is requested; no further pages are fetched.
        params.put("limitNum", String.valueOf(100));

        httpUtils.postFormToMainServer("learn/prod/list", params, new StringCallback() {


            @Override
            public void onError(Call call, Exception e, int id) {
                UtilLog.print("loadList onError="+e);
                // The callback can arrive after the fragment has lost its context, so the toast is
                // skipped in that case.
                if (getContext()!=null){
                    Toast.makeText(getContext(), "加载失败", Toast.LENGTH_SHORT).show();
                }
                // Dropping both the list and the adapter leaves an empty list after a failed
                // request.
                audioList = null;
                listView.setAdapter(null);
            }


            @Override
            public void onResponse(String requestDataList, int id) {

                UtilLog.log("requestDataList=" + requestDataList);

                //解析List
                parseListResponse(requestDataList);
            }
        });


    }

    /**
     * Returns quietly on malformed JSON or a null result, which Gson gives for empty input.
     * audioList and the adapter are replaced only when the result code matches RESULT_CODE_200 and
     * the results are non-empty, so an empty reply keeps whatever list was shown before.
     */
    private void parseListResponse(String from) {
        Gson gson = new Gson();
        AudioItemBean audioItemBean;
        try {
            audioItemBean = gson.fromJson(from, AudioItemBean.class);
        } catch (JsonParseException e) {
            UtilLog.log("parseListResponse error=" + e.getMessage());
            return;
        }
        if (audioItemBean == null) {
            return;
        }

        // The numeric result is converted to a string so it can be compared with the constant.
        if (CstJiaBian.RESULT_CODE_200.equals(String.valueOf(audioItemBean.getResult()))) {
            if (audioItemBean.getData() != null) {

                if (UtilList.isNotEmpty(audioItemBean.getData().getResults())) {
                    audioList = audioItemBean.getData().getResults();

                    adapter = new AudioListAdapter(getContext(), audioList);

                    listView.setAdapter(adapter);

                    // A new adapter starts with no selection, so the playing row is marked again.
                    highlightPlayingItem();


                }
            }
        }
    }

    /**
     * Scans every row for the playing item's id. Example: a currentItem with id 42 at index 3 and
     * isCard 0 selects row 3 only if isAudition is 1; with isCard 1 it is selected either way.
     * With no currentItem the saved audio id is used instead, and a saved id of 0 selects nothing.
     * audioList is only non-empty after parseListResponse has built the adapter, so adapter is set
     * whenever the loop runs.
     */
    private void highlightPlayingItem() {
        if (UtilList.getCount(audioList) > 0) {
            for (int i = 0; i < audioList.size(); i++) {
                if (currentItem != null) {
                    UtilLog.log("currentPositionItem!=null");
                    if (currentItem.getId() == audioList.get(i).getId()) {

                        if (currentItem.getIsCard() > 0) {
                            adapter.setSelectedPosition(i);
                            adapter.notifyDataSetChanged();
                        } else {
                            if (currentItem.getIsAudition() == 1) {
                                adapter.setSelectedPosition(i);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }

                } else {
                    UtilLog.log("currentPositionItem==null");
                    long positionAudioId = JiaBianApplication.userInfo.getAudioId();
                    UtilLog.log("currentPositionItem==positionAudioId =" + positionAudioId);
                    if (positionAudioId != 0) {
                        if (positionAudioId == audioList.get(i).getId()) {
                            adapter.setSelectedPosition(i);
                            adapter.notifyDataSetChanged();
                        }
                    }

                }

            }
        }
    }
}
