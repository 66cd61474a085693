/*
 * Shows a study-membership screen: a header with the member's avatar, name and card status, and a
 * non-scrolling list of study categories below it. initLayout creates the HTTP helper and inflates
 * the layout. initView then binds the header views, connects the list to its adapter and fires two
 * independent GET requests. Each reply is parsed with Gson and, when its result code matches
 * CstJiaBian.RESULT_CODE_200, is written into the header or into the adapter. onStart repeats the
 * member request each time the page returns, and taps on the renew label or a category row open
 * other pages through JiaBianDispatcher.
 */
package com.obdedor.JiaBianSupermarket.ui.fragment;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.system.constant.CstJiaBian;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianApplication;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianDispatcher;
import com.obdedor.JiaBianSupermarket.ui.adapter.StudyCategoryRecyclerViewAdapter;
import com.obdedor.JiaBianSupermarket.ui.base.bean.StudyCategoryItemBean;
import com.obdedor.JiaBianSupermarket.ui.base.bean.StudyMemberBean;
import com.obdedor.JiaBianSupermarket.util.HttpUtils;
import com.obdedor.JiaBianSupermarket.widget.FullyLinearLayoutManager;
import com.obdedor.JiaBianSupermarket.widget.RoundImageView;
import com.torbeno.android.agm.lib.base.utils.UtilDate;
import com.torbeno.android.agm.lib.base.utils.UtilList;
import com.torbeno.android.agm.lib.base.utils.UtilLog;
import com.torbeno.android.agm.lib.base.utils.UtilString;
import com.torbeno.android.agm.lib.ui.base.defaults.fragment.BaseFullFragment;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class HappyStudyFragment extends BaseFullFragment implements StudyCategoryRecyclerViewAdapter.onItemClicker {

    /**
     * Captured in initLayout and reused later for Glide loads, the adapter and the dispatcher
     * calls.
     */
    private Context context;
    private HttpUtils httpUtils;
    //控件
    private RecyclerView recyclerView;
    /**
     * Receives category rows from parseCategories and reports row taps back to this fragment
     * through onItemClick.
     */
    private StudyCategoryRecyclerViewAdapter adapter;

    // 头部控件
    private RoundImageView userIcon;
    private TextView phoneText;
    private TextView memberTimeText;
    private TextView renewText;

    @Override
    protected void initLayout() {
        context = getContext();
        httpUtils = new HttpUtils();
        inflateContent(R.layout.fragment_happy_study);
    }

    @Override
    public void onStart() {
        super.onStart();

        // 每次进入该页面刷新用户数据
        if (phoneText != null && memberTimeText != null && renewText != null && userIcon != null) {
            loadMemberData();
        }
    }

    @Override
    protected void initView() {
        // 初始化头部控件
        userIcon = (RoundImageView) findContentViewById(R.id.user_icon);
        renewText = (TextView) findContentViewById(R.id.tv_renew);
        phoneText = (TextView) findContentViewById(R.id.user_phone);
        memberTimeText = (TextView) findContentViewById(R.id.tv_member_time);

        // The fragment itself is the click listener, and onClick picks out the renew label by its
        // view id.
        renewText.setOnClickListener(this);

        // 初始化 recyclerView
        FullyLinearLayoutManager manager = new FullyLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView = (RecyclerView) findContentViewById(R.id.rv_all_category);
        recyclerView.setLayoutManager(manager);

        adapter = new StudyCategoryRecyclerViewAdapter(context);
        adapter.setItemClicker(this);
        recyclerView.setAdapter(adapter);

        // Both requests run asynchronously and neither waits for the other, so the header and the
        // list may fill in either order.
        loadMemberData();
        loadCategories();
    }

    /**
     * 获取会员信息
     */
    private void loadMemberData() {
        Map<String, String> commonParams = new HashMap<String, String>();
        // The member lookup is keyed by the shared user id held in JiaBianApplication.userInfo.
        commonParams.put("userId", JiaBianApplication.userInfo.getUserId());
        httpUtils.getFromMainServer("learn/card/user", commonParams, new StringCallback() {
            // A failed request leaves the header as it was.
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                parseUserData(response);
            }
        });
    }

    /**
     * 解析会员信息
     */
    private void parseUserData(String response) {
        // The reply can arrive after the fragment has left its activity; returning here keeps the
        // code away from the views of a detached fragment.
        if (getActivity() == null) {
            return;
        }
        UtilLog.debug(" parseUserData response=" + response);
        StudyMemberBean studyMemberBean = new Gson().fromJson(response, StudyMemberBean.class);
        // The result is turned into a string so it can be compared with the string constant
        // RESULT_CODE_200.
        String code = String.valueOf(studyMemberBean.getResult());

        if (CstJiaBian.RESULT_CODE_200.equals(code) && studyMemberBean.getData() != null) {
            StudyMemberBean.DataBean dataBean = studyMemberBean.getData();
            // 获取头像
            Glide.with(context).load(dataBean.getUserImg()).into(userIcon);

            // 设置用户名
            String userName = dataBean.getUserName();
            // An empty user name leaves whatever the phone text view already shows.
            if (UtilString.isNotEmpty(userName)) {
                phoneText.setText(dataBean.getUserName());
            }

            UtilLog.debug("dataBean.getEndTime()=" + dataBean.getEndTime());
            // 设置会员信息时间
            long endTime = dataBean.getEndTime();
            // An end time of zero means no card. Otherwise the end time is compared with the
            // current time in epoch milliseconds: an end time one day ahead shows the formatted
            // expiry date with the renew label, and one a day behind shows the expired message.
            if (endTime == 0) {
                memberTimeText.setText("暂无会员卡");
                renewText.setText("办理");
            } else if (endTime > System.currentTimeMillis()) {
                // 到期时间在当前之后
                renewText.setText("续费");
                memberTimeText.setText("有效期至：" + UtilDate.formatDate(endTime, "yyyy年MM月dd日"));
            } else if (endTime < System.currentTimeMillis()) {
                memberTimeText.setText("会员已过期");
                renewText.setText("续费");
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        // Only the renew label's id is matched; any other id does nothing beyond the super.onClick
        // call.
        switch (v.getId()) {
            case R.id.tv_renew:
                // 跳转到办理会员卡页面
                JiaBianDispatcher.openHappyStudyMember(context);
                break;
        }
    }

    /**
     * 加载所有类型(分类)
     */
    private void loadCategories() {
        // Unlike the member request, the category request sends no parameters.
        httpUtils.getWithHeaders("learn/cate/list", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                UtilLog.debug("requestCategoryData=" + response);
                parseCategories(response);
            }
        });
    }

    /**
     * 解析所有分类数据
     */
    private void parseCategories(String response) {
        Gson gson = new Gson();
        StudyCategoryItemBean itemBean = gson.fromJson(response, StudyCategoryItemBean.class);
        String code = itemBean.getResult();

        if (CstJiaBian.RESULT_CODE_200.equals(code) && itemBean.getData() != null) {
            List<StudyCategoryItemBean.DataBean> dataBeanList = itemBean.getData();
            // An empty or missing list leaves the adapter's current rows as they are instead of
            // clearing them.
            if (UtilList.getCount(dataBeanList) > 0) {
                UtilLog.debug("UtilList.getCount(dataBeanList) > 0");
                // The new list goes to the adapter, and notifyDataSetChanged makes the
                // RecyclerView rebind every visible row.
                adapter.setItems(dataBeanList);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onItemClick(StudyCategoryItemBean.DataBean itemBean) {
        // The category id is passed to the category page as a string.
        JiaBianDispatcher.openHappyStudyCategory(context, String.valueOf(itemBean.getId()));
    }

}
