/*
 * Shows the user's learning-membership card and a list of course categories, and navigates to the
 * renewal page or to a chosen category. initLayout stores the context and the HTTP helper.
 * initViews then binds the card views, sets up a non-scrolling vertical RecyclerView, and starts
 * two independent requests. Member info is posted with the user id to "learn/card/user";
 * categories are fetched from "learn/cate/list" with no parameters. The two replies update
 * separate views, so they can arrive in either order. A tapped category reaches onItemClick
 * through the adapter callback, which opens the category screen with the item id as text.
 */
package com.obdedor.JiaBianSupermarket.ui.activity;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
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
import com.torbeno.android.agm.lib.ui.base.defaults.activity.BaseCustomTopActivity;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

public class HappyStudyActivity extends BaseCustomTopActivity implements StudyCategoryRecyclerViewAdapter.onItemClicker {
    private TextView tvTitle;
    /**
     * Kept so the anonymous HTTP callbacks and the adapter can reach the activity. It is assigned
     * in initLayout, so initLayout must run before initViews uses it for the adapter.
     */
    private Context context;
    private RoundImageView userIcon;
    private TextView tvRenew;
    private TextView tvUserPhone;
    private TextView tvMemberTime;
    private RecyclerView rvCategory;
    private HttpUtils httpUtils;
    private StudyCategoryRecyclerViewAdapter categoryAdapter;


    @Override
    protected void onConfirm() {
        setStatusBarTintEnabled(true);
        setStatusBarColor(getResources().getColor(R.color.status_bar_color));
    }

    @Override
    protected void initTop() {
        applyCustomTopPadding(true);
        View customTopView = LayoutInflater.from(this).inflate(R.layout.layout_detail_top, null);
        customTopView.findViewById(R.id.iv_back_home).setOnClickListener(this);
        tvTitle = (TextView) customTopView.findViewById(R.id.tv_title);
        tvTitle.setText("快乐学习");
        setCustomTop(customTopView);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_happy_study);
        context = this;
        httpUtils = new HttpUtils();
    }

    @Override
    protected void initViews() {
        userIcon = (RoundImageView) findViewById(R.id.user_icon);
        tvRenew = (TextView) findViewById(R.id.tv_renew);
        tvUserPhone = (TextView) findViewById(R.id.user_phone);
        tvMemberTime = (TextView) findViewById(R.id.tv_member_time);
        tvRenew.setOnClickListener(this);
        // Returning false from canScrollVertically stops the RecyclerView from scrolling
        // vertically on its own.
        final FullyLinearLayoutManager manager = new FullyLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                // 直接禁止垂直滚动
                return false;
            }
        };
        rvCategory = (RecyclerView) findViewById(R.id.rv_all_category);
        categoryAdapter = new StudyCategoryRecyclerViewAdapter(context);
        rvCategory.setLayoutManager(manager);
        // 设置条目点击监听器
        categoryAdapter.setItemClicker(this);
        rvCategory.setAdapter(categoryAdapter);
        // 加载会员信息
        loadMemberInfo();
        // 加载课程分类
        loadCategories();
    }

    @Override
    public void onClick(View view) {
        // super sees every click first; this switch adds only the renew and back-arrow cases.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_renew:
                // 跳转到续费页面
                JiaBianDispatcher.openHappyStudyMember(context);
                break;
            case R.id.iv_back_home:
                finish();
                break;
        }
    }

    /**
     * Network errors get a toast here, but a reply that cannot be parsed or lacks result 200 is
     * dropped without any message in parseMemberData.
     */
    private void loadMemberInfo() {
        String userId = JiaBianApplication.userInfo.getUserId();
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        httpUtils.postFormToMainServer("learn/card/user", params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                UtilLog.debug("loadMemberInfo onError=" + e);
                Toast.makeText(context, "会员信息加载失败", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onResponse(String response, int id) {
                // 解析会员信息
                parseMemberData(response);
            }
        });
    }

    /**
     * 解析用户信息
     */
    private void parseMemberData(String response) {
        UtilLog.debug(" parseUserData response=" + response);
        StudyMemberBean memberBean;
        try {
            // Malformed JSON, and empty input, which Gson turns into null, both end in the silent
            // return below.
            memberBean = new Gson().fromJson(response, StudyMemberBean.class);
        } catch (JsonParseException e) {
            memberBean = null;
        }
        if (memberBean == null) {
            return;
        }
        String result = String.valueOf(memberBean.getResult());
        if (CstJiaBian.RESULT_CODE_200.equals(result)) {
            if (memberBean.getData() != null) {
                StudyMemberBean.DataBean dataBean = memberBean.getData();
                // The avatar is loaded asynchronously into the round image view.
                Glide.with(context).load(dataBean.getUserImg()).into(userIcon);
                // The name replaces the layout text only when it is non-empty; otherwise the
                // default text stays.
                if (UtilString.isNotEmpty(dataBean.getUserName())) {
                    tvUserPhone.setText(dataBean.getUserName());
                }
                UtilLog.debug("dataBean.getEndTime()=" + dataBean.getEndTime());
                // endTime is compared with System.currentTimeMillis, so it is treated as epoch
                // milliseconds. A value of 0 means no card ("暂无会员卡"/"办理"). A future time shows the
                // expiry date with "续费". A past time shows "会员已过期" with "续费". An endTime exactly
                // equal to the current time matches no branch and leaves both texts unchanged.
                long endTime = dataBean.getEndTime();
                if (endTime == 0) {
                    tvMemberTime.setText("暂无会员卡");
                    tvRenew.setText("办理");
                } else if (endTime > System.currentTimeMillis()) {
                    tvRenew.setText("续费");
                    tvMemberTime.setText("有效期至：" + UtilDate.formatDate(endTime, "yyyy年MM月dd日"));
                } else if ((endTime < System.currentTimeMillis())) {
                    tvMemberTime.setText("会员已过期");
                    tvRenew.setText("续费");
                }
            }
        }
    }

    /**
     * 加载课程分类
     */
    private void loadCategories() {
        // Unlike loadMemberInfo, this request sends no form fields.
        httpUtils.postWithHeaders("learn/cate/list", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                UtilLog.debug("loadCategories onError=" + e);
                Toast.makeText(context, "课程分类加载失败", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onResponse(String response, int id) {
                UtilLog.debug("requestCategoryData=" + response);
                parseCategoryData(response);
            }
        });
    }

    /**
     * 解析分类列表
     */
    private void parseCategoryData(String response) {
        StudyCategoryItemBean categoryItemBean;
        try {
            categoryItemBean = new Gson().fromJson(response, StudyCategoryItemBean.class);
        } catch (JsonParseException e) {
            categoryItemBean = null;
        }
        if (categoryItemBean == null) {
            return;
        }
        // Here result is compared directly, with no String.valueOf conversion as in
        // parseMemberData.
        String result = categoryItemBean.getResult();
        if (CstJiaBian.RESULT_CODE_200.equals(result)) {
            if (categoryItemBean.getData() != null) {
                List<StudyCategoryItemBean.DataBean> dataBeanList = categoryItemBean.getData();
                // An empty list leaves the adapter unchanged, so the category area stays empty
                // without any message.
                if (UtilList.getCount(dataBeanList) > 0) {
                    // 设置到适配器上
                    UtilLog.debug("UtilList.getCount(dataBeanList) > 0");
                    // The adapter is told to redraw only after its items have been replaced.
                    categoryAdapter.setItems(dataBeanList);
                    categoryAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * 条目点击监听
     */
    @Override
    public void onItemClick(StudyCategoryItemBean.DataBean item) {
        // 根据当前点击的课程 设置跳转
        JiaBianDispatcher.openHappyStudyCategory(context, String.valueOf(item.getId()));
    }
}
