/*
 * Shows the study-membership screen: a list of card types loaded into a non-scrolling vertical
 * list, and the user's own card with avatar, name and expiry, which also decides whether the gift
 * button is enabled. initLayout creates the shared HttpUtils and context before initViews starts
 * the two independent requests, and onStart asks for the card again. Tapping a card row posts an
 * order for that card's id. If the reply carries CstJiaBian.CODE_20002 and a non-empty order
 * number, a broadcast is sent, the payment list opens with the card's price, and this screen
 * closes.
 */
package com.obdedor.JiaBianSupermarket.ui.activity;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.system.constant.CstJiaBian;
import com.obdedor.JiaBianSupermarket.system.global.BroadCastManager;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianApplication;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianDispatcher;
import com.obdedor.JiaBianSupermarket.ui.adapter.StudyMemberRecyclerViewAdapter;
import com.obdedor.JiaBianSupermarket.ui.base.bean.StudyMemberBean;
import com.obdedor.JiaBianSupermarket.ui.base.bean.StudyMemberItemBean;
import com.obdedor.JiaBianSupermarket.util.HttpUtils;
import com.obdedor.JiaBianSupermarket.widget.RoundImageView;
import com.torbeno.android.agm.lib.base.utils.UtilDate;
import com.torbeno.android.agm.lib.base.utils.UtilList;
import com.torbeno.android.agm.lib.base.utils.UtilLog;
import com.torbeno.android.agm.lib.base.utils.UtilString;
import com.torbeno.android.agm.lib.ui.base.defaults.activity.BaseCustomTopActivity;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 快乐学习会员
 */
public class HappyStudyMemberActivity extends BaseCustomTopActivity implements StudyMemberRecyclerViewAdapter.OnBtnClicker{

    /**
     * Set to this activity in initLayout; the async callbacks use it for Glide and the dispatcher
     * calls.
     */
    private Context context;
    private TextView titleView;
    private RoundImageView userIcon;
    private TextView userPhone;
    private TextView memberTimeView;
    private RecyclerView categoryRecyclerView;
    private StudyMemberRecyclerViewAdapter categoryAdapter;
    private Button receiveGiftsButton;
    /**
     * Created in initLayout; all three requests go through it, so none may start before initLayout
     * has run.
     */
    private HttpUtils httpUtils;

    @Override
    protected void onConfirm() {
        setStatusBarTintEnabled(true);
        setStatusBarColor(getResources().getColor(R.color.status_bar_color));
    }

    @Override
    protected void initTop() {
        applyCustomTopPadding(true);
        View mTopView = LayoutInflater.from(this).inflate(R.layout.layout_detail_top, null);
        mTopView.findViewById(R.id.iv_back_home).setOnClickListener(this);
        titleView = (TextView) mTopView.findViewById(R.id.tv_title);
        titleView.setText("快乐学习会员");
        setCustomTop(mTopView);
    }

    @Override
    protected void initLayout() {
        httpUtils = new HttpUtils();
        context = this;
        setContentView(R.layout.activity_happy_study_member);
    }

    @Override
    protected void initViews() {
        userIcon = (RoundImageView) findViewById(R.id.user_icon);
        userPhone = (TextView) findViewById(R.id.user_phone);
        memberTimeView = (TextView) findViewById(R.id.tv_member_time);
        categoryRecyclerView = (RecyclerView) findViewById(R.id.rv_member_category);
        categoryAdapter = new StudyMemberRecyclerViewAdapter(HappyStudyMemberActivity.this);
        // Vertical scrolling is turned off, so the card list does not scroll on its own.
        categoryRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL,false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        categoryRecyclerView.setAdapter(categoryAdapter);
        // The adapter reports each row's button tap to onBtnClick.
        categoryAdapter.setBtnClicker(this);

        receiveGiftsButton = (Button) findViewById(R.id.btn_receive_gifts);
        receiveGiftsButton.setOnClickListener(this);

        // The list and card requests run independently and fill separate views, so their replies
        // may arrive in either order.
        loadMemberList();
        loadMemberCard();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Requesting the card here as well refreshes the expiry text and gift button whenever the
        // screen comes to the front again, for example after leaving the gifts screen.
        loadMemberCard();               //刷新会员卡信息
    }

    /**
     * 网络请求（获取会员卡的到期时间）
     */
   private void loadMemberCard(){
       Map<String, String> params = new HashMap<String, String>();
       params.put("userId", JiaBianApplication.userInfo.getUserId());
       httpUtils.postFormToMainServer("learn/card/user", params, new StringCallback() {
           @Override
           public void onError(Call call, Exception e, int id) {}

           @Override
           public void onResponse(String response, int id) {
               showMemberCard(response);
           }
       });
   }

    private void showMemberCard(String response) {
        // Replies arrive asynchronously; once the activity is finishing, its views and the Glide
        // load are skipped.
        if (isFinishing()) {
            return;
        }
        StudyMemberBean obj = new Gson().fromJson(response, StudyMemberBean.class);
        // The int result is compared as a string with CstJiaBian.RESULT_CODE_200; any other
        // result, or missing data, leaves every view as it was.
        if (CstJiaBian.RESULT_CODE_200.equals(String.valueOf(obj.getResult())) && obj.getData() != null) {
            StudyMemberBean.DataBean dataBean = obj.getData();
            Glide.with(context).load(dataBean.getUserImg()).into(userIcon);
            // An empty name keeps whatever userPhone already shows.
            if (UtilString.isNotEmpty(dataBean.getUserName())) {
                userPhone.setText(dataBean.getUserName());
            }

            UtilLog.debug("dataBean.getEndTime()=" + dataBean.getEndTime());

            // endTime is compared with the clock in milliseconds: 0 means no card (gray, disabled
            // button); a future value shows the date in the yyyy年MM月dd日 pattern; a past value
            // shows expired. A value equal to the clock reading matches no branch and leaves the
            // views unchanged.
            long cardEndTime = dataBean.getEndTime();
            if (cardEndTime == 0) {          //未开通会员
                memberTimeView.setText("暂无会员卡");
                receiveGiftsButton.setEnabled(false);
                receiveGiftsButton.setBackgroundResource(R.drawable.shape_btn_round_gray_new);

            } else if (cardEndTime > System.currentTimeMillis()) {          //会员在有效期内
                memberTimeView.setText("有效期至：" + UtilDate.formatDate(cardEndTime, "yyyy年MM月dd日"));
                receiveGiftsButton.setEnabled(true);
                receiveGiftsButton.setBackgroundResource(R.drawable.shape_btn_rectangle_green_new_enable);

            } else if (cardEndTime < System.currentTimeMillis()) {          //会员已过期
                memberTimeView.setText("会员已过期");
                receiveGiftsButton.setEnabled(true);
                receiveGiftsButton.setBackgroundResource(R.drawable.shape_btn_rectangle_green_new_enable);
            }
        }
    }

    /**
     * 网络请求（获取会员种类）
     */
    private void loadMemberList() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", JiaBianApplication.userInfo.getUserId());
        httpUtils.postFormToMainServer("learn/card/list", params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {}

            @Override
            public void onResponse(String response, int id) {
                UtilLog.debug("requestMemberData=" + response);
                showMemberList(response);
            }
        });
    }

    private void showMemberList(String response) {
        StudyMemberItemBean obj = new Gson().fromJson(response, StudyMemberItemBean.class);
        int result = obj.getResult();
        if (CstJiaBian.RESULT_CODE_200.equals(String.valueOf(result)) && obj.getData() != null) {
            List<StudyMemberItemBean.DataBean> dataBeanList = obj.getData();
            // A null or empty list returns without touching the adapter, so rows from an earlier
            // load stay.
            if(UtilList.getCount(dataBeanList) <= 0){
                return;
            }
            categoryAdapter.setMembers(dataBeanList);
            categoryAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            // The back icon in the custom top bar closes the screen.
            case R.id.iv_back_home: {
                finish();
                break;
            }
            // This can only be clicked while showMemberCard has enabled the button, which means
            // any non-zero end time.
            case R.id.btn_receive_gifts: {          //领取赠品
                JiaBianDispatcher.openReceiveGifts(context);
                break;
            }
        }
    }

    /**
     * StudyMemberRecyclerViewAdapter项的点击事件
     */
    @Override
    public void onBtnClick(StudyMemberItemBean.DataBean dataBean) {
        // Only the card id reaches the server; lowPrice is turned into a string and carried
        // through to the payment screen.
        addOrder(dataBean.getId(), String.valueOf(dataBean.getLowPrice()));
    }

    /**
     * 会员下单
     * @param cardId 会员卡id
     */
    private void addOrder(int cardId, final String cardPrice) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", JiaBianApplication.userInfo.getUserId());
        params.put("cardId", String.valueOf(cardId));
        httpUtils.postFormToMainServer("learn/order/add", params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {}

            @Override
            public void onResponse(String response, int id) {
                UtilLog.debug("requestOrderAdd response = " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String result = jsonObject.optString("result");
                    // Only a result equal to CstJiaBian.CODE_20002 goes on; any other result ends
                    // here with no change on screen.
                    if (!CstJiaBian.CODE_20002.equals(result)) {
                        return;
                    }

                    // The order number is read from the data field as a string; an empty value
                    // stops the flow before anything is opened.
                    String orderNo = jsonObject.optString("data");          //订单编号
                    if (UtilString.isNotEmpty(orderNo)) {
                        // The payment list receives the order number, the current time in
                        // milliseconds as a string, the price and the "study" tag.
                        BroadCastManager.sendPayFromStudy(context);
                        /**
                         * 跳转支付界面
                         */
                        JiaBianDispatcher.openPayList(context, orderNo, String.valueOf(System.currentTimeMillis()), cardPrice, "study");
                        // The screen is closed after the payment list has been opened.
                        finish();
                    }

                } catch (JSONException e) {
                    // An unparsable body only prints the stack trace; the screen stays as it was.
                    e.printStackTrace();
                }
            }
        });
    }
}
