/*
 * Shows the refund progress of one ordered product. It reads the product and order ids from the
 * launching Intent and posts them, with the current user's id, to the "serve/status" endpoint. The
 * reply is parsed into RefundDetailBean and fills the product fields, the refund fields and a
 * three-step progress tracker. initLayout must run before initViews, because the request started
 * there reads the ids and the HttpUtils instance that initLayout stores.
 */
package com.obdedor.JiaBianSupermarket.ui.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.system.constant.CstJiaBian;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianApplication;
import com.obdedor.JiaBianSupermarket.ui.base.bean.RefundDetailBean;
import com.obdedor.JiaBianSupermarket.util.HttpUtils;
import com.obdedor.JiaBianSupermarket.util.StringUtils;
import com.obdedor.JiaBianSupermarket.util.UIUtils;
import com.torbeno.android.agm.lib.base.utils.UtilLog;
import com.torbeno.android.agm.lib.ui.base.defaults.activity.BaseCustomTopActivity;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 退款详情页面
 */
public class RefundDetailActivity extends BaseCustomTopActivity {
    /**
     * Tracker widgets: three step icons, the two lines joining them, and for each step a status
     * label plus two time lines. showRefundDetail turns them green from left to right.
     */
    @Bind(R.id.iv_status_one)
    ImageView ivStatusOne;
    @Bind(R.id.line_one)
    ImageView lineOne;
    @Bind(R.id.iv_status_two)
    ImageView ivStatusTwo;
    @Bind(R.id.line_two)
    ImageView lineTwo;
    @Bind(R.id.iv_status_three)
    ImageView ivStatusThree;
    @Bind(R.id.tv_status_one)
    TextView tvStatusOne;
    @Bind(R.id.tv_time_one_up)
    TextView tvTimeOneUp;
    @Bind(R.id.tv_time_one_down)
    TextView tvTimeOneDown;
    @Bind(R.id.tv_status_two)
    TextView tvStatusTwo;
    @Bind(R.id.tv_time_two_up)
    TextView tvTimeTwoUp;
    @Bind(R.id.tv_time_two_down)
    TextView tvTimeTwoDown;
    @Bind(R.id.tv_status_three)
    TextView tvStatusThree;
    @Bind(R.id.tv_time_three_up)
    TextView tvTimeThreeUp;
    @Bind(R.id.tv_time_three_down)
    TextView tvTimeThreeDown;
    /**
     * Product and refund summary widgets, filled once from the server reply.
     */
    @Bind(R.id.iv_good_icon)
    ImageView ivGoodIcon;
    @Bind(R.id.tv_good_name)
    TextView tvGoodName;
    @Bind(R.id.tv_order_time)
    TextView tvOrderTime;
    @Bind(R.id.tv_good_detail_info)
    TextView tvGoodDetailInfo;
    @Bind(R.id.tv_refund_reason)
    TextView tvRefundReason;
    @Bind(R.id.tv_refund_money)
    TextView tvRefundMoney;
    @Bind(R.id.tv_refund_time)
    TextView tvRefundTime;
    @Bind(R.id.tv_refund_number)
    TextView tvRefundNumber;
    private TextView titleView;
    private String prodId;
    private String orderId;
    private HttpUtils httpUtils;
    /**
     * Compared with getServeStatus in showRefundDetail. 1 and 3 leave only step one lit, 2 adds
     * step two, and 4 lights all three steps.
     */
    private static final int STATUS_ONE = 1;
    private static final int STATUS_TWO = 2;
    private static final int STATUS_THREE = 3;
    private static final int STATUS_FOUR = 4;
    @Override
    protected void onConfirm() {
        setStatusBarTintEnabled(true);
        setStatusBarColor(getResources().getColor(R.color.status_bar_color));
    }

    @Override
    protected void initTop() {
        // Inflated with a null parent, so root layout params from layout_detail_top are not
        // applied here; setCustomTop is what places the view.
        View topView = LayoutInflater.from(this).inflate(R.layout.layout_detail_top, null);
        // Clicks on the back icon reach this activity's onClick, which finishes the screen.
        topView.findViewById(R.id.iv_back_home).setOnClickListener(this);
        titleView = (TextView) topView.findViewById(R.id.tv_title);
        titleView.setText("退款详情");
        setCustomTop(topView);
    }

    @Override
    protected void initLayout() {
        // ButterKnife.bind in initViews looks views up in this layout, so the layout must be set
        // before binding runs.
        setContentView(R.layout.activity_refund_detail);
        // getStringExtra returns null for a missing extra, and that null goes into the request map
        // unchanged.
        prodId = getIntent().getStringExtra("prodId");
        orderId = getIntent().getStringExtra("orderId");
        httpUtils = HttpUtils.getInstance();
    }

    @Override
    protected void initViews() {
        // Every @Bind field must exist in activity_refund_detail, or binding throws.
        ButterKnife.bind(this);
        requestRefundDetail();
    }

    /**退款详情*/
    private void requestRefundDetail(){
        Map<String, String> mHashMap = new HashMap<>();
        // Reads the user id from the application-wide userInfo, which must already be set when
        // this screen opens.
        mHashMap.put("userId", JiaBianApplication.userInfo.getUserId());
        mHashMap.put("orderId", orderId);
        mHashMap.put("prodId", prodId);
        httpUtils
                .postFormToMainServer("serve/status", mHashMap, new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        handleResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed request only logs and shows a toast. The views keep their
                        // layout defaults and there is no retry.
                        UtilLog.log("requestData error=" + e);
                        Toast.makeText(RefundDetailActivity.this, "获取退款详情失败", Toast.LENGTH_SHORT).show();
                    }

                    public void handleResponse(String result, int id) {
                        // Logs the raw body before parsing so the server reply can be inspected.
                        UtilLog.log("requestData=" + result);
                        parseRefundDetail(result);
                    }
                });
    }

    /**解析退款详情*/
    private void parseRefundDetail(String result){
        // The result code is turned into a string before comparing with RESULT_CODE_200. A
        // different code or null data shows nothing and gives the user no message.
        RefundDetailBean detailBean = new Gson().fromJson(result, RefundDetailBean.class);
        if (CstJiaBian.RESULT_CODE_200.equals(String.valueOf(detailBean.getResult()))) {
            if (detailBean.getData() != null){
                showRefundDetail(detailBean.getData());
            }
        }
    }

    /**显示退款详情*/
    private void showRefundDetail(RefundDetailBean.ItemDataBean detailBean){
        tvGoodName.setText(detailBean.getProdName());
        // Glide loads the product image into ivGoodIcon without blocking this method.
        Glide.with(this)
                .load(detailBean.getProdImg())
                .into(ivGoodIcon);
        tvOrderTime.setText(StringUtils.formatFullTime(detailBean.getOrderTime()));
        tvGoodDetailInfo.setText(StringUtils.formatSubText(detailBean.getProdAttribute()));
        tvRefundReason.setText(detailBean.getReturnReason());
        // Shows getMoney as plain String.valueOf text, with no currency sign or rounding.
        tvRefundMoney.setText(String.valueOf(detailBean.getMoney()));
        tvRefundTime.setText(StringUtils.formatFullTime(detailBean.getReturnTime()));
        tvRefundNumber.setText(detailBean.getServeCode());
        // Step one is lit for every status, and its time lines are split from returnTime into a
        // day part and a sub text.
        ivStatusOne.setImageResource(R.mipmap.refund_status_select);
        tvStatusOne.setTextColor(UIUtils.getColor(R.color.main_green_color));
        tvTimeOneUp.setText(StringUtils.formatDayPart(detailBean.getReturnTime()));
        tvTimeOneDown.setText(StringUtils.formatSubText(detailBean.getReturnTime()));
        // Example: status 4 lights steps two and three and both lines. Step two's times come from
        // dealTime and step three's from submitTime. Statuses 1 and 3 and any unknown value add
        // nothing beyond step one.
        switch (detailBean.getServeStatus()){
            case STATUS_ONE:
                break;
            case STATUS_TWO:
                ivStatusTwo.setImageResource(R.mipmap.refund_status_select);
                tvStatusTwo.setTextColor(UIUtils.getColor(R.color.main_green_color));
                tvTimeTwoUp.setText(StringUtils.formatDayPart(detailBean.getDealTime()));
                tvTimeTwoDown.setText(StringUtils.formatSubText(detailBean.getDealTime()));
                lineOne.setBackgroundColor(UIUtils.getColor(R.color.main_green_color));
                break;
            case STATUS_THREE:
                break;
            case STATUS_FOUR:
                ivStatusTwo.setImageResource(R.mipmap.refund_status_select);
                tvStatusTwo.setTextColor(UIUtils.getColor(R.color.main_green_color));
                tvTimeTwoUp.setText(StringUtils.formatDayPart(detailBean.getDealTime()));
                tvTimeTwoDown.setText(StringUtils.formatSubText(detailBean.getDealTime()));
                lineOne.setBackgroundColor(UIUtils.getColor(R.color.main_green_color));
                lineTwo.setBackgroundColor(UIUtils.getColor(R.color.main_green_color));
                ivStatusThree.setImageResource(R.mipmap.refund_status_select);
                tvStatusThree.setTextColor(UIUtils.getColor(R.color.main_green_color));
                tvTimeThreeUp.setText(StringUtils.formatDayPart(detailBean.getSubmitTime()));
                tvTimeThreeDown.setText(StringUtils.formatSubText(detailBean.getSubmitTime()));
                break;
            default:
                break;
        }

    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first; then the back icon closes the screen.
        super.onClick(v);
        switch (v.getId()){
            case R.id.iv_back_home:
                finish();
                break;
        }
    }
}
