/*
 * Shows the user's existing evaluation of an order, read-only. The shop id and order id come from
 * the Intent and are posted with the user id to "evaluate/selectadd". The first entry of the
 * returned list fills four rating bars, the suggestion text and the anonymous checkbox. View
 * fields are looked up in initViews before the request is sent, because showEvaluate writes to
 * them.
 */
package com.obdedor.JiaBianSupermarket.ui.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianApplication;
import com.obdedor.JiaBianSupermarket.ui.base.bean.EvaluateItemBean;
import com.obdedor.JiaBianSupermarket.util.HttpUtils;
import com.torbeno.android.agm.lib.base.utils.UtilList;
import com.torbeno.android.agm.lib.ui.base.defaults.activity.BaseCustomTopActivity;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

/**
 * 查看评价页面
 */
public class SeeEvaluateActivity extends BaseCustomTopActivity {

    private TextView titleView;
    private RatingBar productRatingBar;
    private RatingBar attitudeRatingBar;
    private RatingBar appearanceRatingBar;
    private RatingBar speedRatingBar;
    private TextView suggestionText;
    private String shopId;
    private String orderId;
    private HttpUtils httpUtils;
    private CheckBox anonymousCheckBox;

    @Override
    protected void onConfirm() {
        setStatusBarTintEnabled(true);
        setStatusBarColor(getResources().getColor(R.color.status_bar_color));
    }

    @Override
    protected void initTop() {
        View topView = LayoutInflater.from(this).inflate(R.layout.layout_detail_top, null);
        topView.findViewById(R.id.iv_back_home).setOnClickListener(this);
        titleView = (TextView) topView.findViewById(R.id.tv_title);
        titleView.setText("查看评价");
        setCustomTop(topView);
    }

    @Override
    protected void initLayout() {
        // The content view must be set here because initViews looks its views up with
        // findViewById.
        setContentView(R.layout.activity_see_evaluate);
        shopId = getIntent().getStringExtra("shopId");
        orderId = getIntent().getStringExtra("orderId");
        httpUtils = HttpUtils.getInstance();
    }

    @Override
    protected void initViews() {
        productRatingBar = (RatingBar) findViewById(R.id.rating_bar_for_product);
        suggestionText = (TextView) findViewById(R.id.et_order_evaluate_suggestion);
        attitudeRatingBar = (RatingBar) findViewById(R.id.rating_bar_attitude);
        appearanceRatingBar = (RatingBar) findViewById(R.id.rating_bar_appearance);
        speedRatingBar = (RatingBar) findViewById(R.id.rating_bar_speed);
        anonymousCheckBox = (CheckBox) findViewById(R.id.cb_is_anonymous);
        // Sent last, so every view field is assigned before a reply can arrive.
        requestEvaluate();
    }

    /**
     * 查看评价
     */
    private void requestEvaluate(){
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", JiaBianApplication.userInfo.getUserId());
        map.put("shopId", shopId);
        map.put("orderId", orderId);
        // On failure the user only gets a toast; the form stays as the layout defines it.
        httpUtils.postFormToMainServer("evaluate/selectadd", map, new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                handleResponse(response, id);
            }

            public void handleResponse(String result, int id) {
                showEvaluate(result);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(SeeEvaluateActivity.this, "获取评价失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**显示评价*/
    private void showEvaluate(String result){
        // No result code is checked here. Null data or an empty list leaves every view untouched,
        // and only the first list entry is shown.
        EvaluateItemBean itemBean = new Gson().fromJson(result, EvaluateItemBean.class);
        if (itemBean.getData() != null){
            List<EvaluateItemBean.DataBean> dataBeanList = itemBean.getData();
            int listCount = UtilList.getCount(dataBeanList);
            if (listCount > 0){
                EvaluateItemBean.DataBean dataBean = dataBeanList.get(0);
                String content = dataBean.getContent();
                suggestionText.setText(content);
                // Each score from the evaluation is passed straight to its rating bar.
                productRatingBar.setRating(dataBean.getOrderFraction());
                attitudeRatingBar.setRating(dataBean.getAttitudeFraction());
                appearanceRatingBar.setRating(dataBean.getAppearanceFraction());
                speedRatingBar.setRating(dataBean.getSpeedFraction());
                int anonymousFlag = dataBean.getAnonymous();
                // Only the value 1 checks the box and any other value unchecks it. Both branches
                // disable the box so the user cannot change it.
                if (anonymousFlag == 1){
                    anonymousCheckBox.setChecked(true);
                    anonymousCheckBox.setEnabled(false);
                }else{
                    anonymousCheckBox.setChecked(false);
                    anonymousCheckBox.setEnabled(false);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first; then the back icon finishes this screen.
        super.onClick(v);
        switch (v.getId()){
            case R.id.iv_back_home:
                finish();
                break;
        }
    }
}
