/*
 * Shows the signed-in user's referral performance in four groups of counts and lets the user open
 * an exchange request for whatever is still unexchanged. initViews binds the views and sends two
 * independent form posts to the backup server, inviter/total and inviter/happyExtension, each
 * keyed by the current user id. Their callbacks parse the JSON into string fields and write them
 * into the text views. onClick reads those same fields, so a button only sees values from the last
 * successful parse; before any response arrives every field is still "0" and each button shows a
 * toast. A broadcast with action UPDATE_INVITER_DATA sets a flag that makes onResume reload both
 * requests.
 */
package com.obdedor.JiaBianSupermarket.ui.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.system.constant.CstJiaBian;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianApplication;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianDispatcher;
import com.obdedor.JiaBianSupermarket.util.HttpUtils;
import com.obdedor.JiaBianSupermarket.util.ToastUtil;
import com.torbeno.android.agm.lib.base.utils.UtilLog;
import com.torbeno.android.agm.lib.ui.base.defaults.activity.BaseCustomTopActivity;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class MyPerformanceActivity extends BaseCustomTopActivity implements View.OnClickListener {

    private TextView titleView;
    private TextView allNumber;
    private TextView allNumberOne;
    private TextView allNumberTwo;
    private TextView notExchangeNumber;
    private TextView notExchangeNumberOne;
    private TextView notExchangeNumberTwo;
    private TextView exchangeNumber;
    private TextView exchangeNumberOne;
    private TextView exchangeNumberTwo;
    private Button confirmNumberButton;
    private Button confirmNumberOneButton;
    private Button confirmNumberTwoButton;
    private HttpUtils httpUtils;
    /**
     * The six fields from here through exchangePoint hold the raw strings from inviter/total. They
     * start at "0" so that onClick rejects an exchange until data has arrived.
     */
    private String totalCount = "0";//总共推荐人数
    private String nonpaymentCount = "0";//未兑换人数
    private String playMoney = "0";// 已兑换人数
    private String sumPoint = "0";//总共推荐积分
    private String notExchangePoint = "0";//未兑换积分
    private String exchangePoint = "0";//已兑换积分
    private TextView allPointNumber;
    private TextView notExchangePointNumber;
    private TextView exchangePointNumber;
    private Button confirmPointButton;
    /**
     * Set by onReceive and read by onResume; while it is false, returning to this screen does not
     * reload anything.
     */
    private boolean needRefresh = false;
    /**
     * Filled from inviter/happyExtension. The "One" group comes from the keys total,
     * notSurplusNumber and surplusNumber, and the "Two" group from the same keys with a trailing
     * s.
     */
    private String totalNumberOne = "0";
    private String notSurplusNumberOne = "0";
    private String surplusNumberOne = "0";
    private String totalNumberTwo = "0";
    private String notSurplusNumberTwo = "0";
    private String surplusNumberTwo = "0";


    @Override
    protected void onConfirm() {
        this.setStatusBarTintEnabled(true);
        this.setStatusBarColor(getResources().getColor(R.color.status_bar_color));
    }

    @Override
    protected void initTop() {
        // The top bar is inflated without a parent and routes its back icon to this activity's
        // onClick, which finishes the screen.
        View top = LayoutInflater.from(this).inflate(R.layout.layout_detail_top, null);
        top.findViewById(R.id.iv_back_home).setOnClickListener(this);
        titleView = (TextView) top.findViewById(R.id.tv_title);
        titleView.setText("我的业绩");
        setCustomTop(top);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_my_performance);
        // Both load methods call through this field, so it must be assigned before they run.
        httpUtils = HttpUtils.getInstance();
    }

    @Override
    protected void initViews() {
        // Each of the three count groups has three text views (total, not exchanged, exchanged)
        // and one confirm button wired to onClick.
        allNumberOne = (TextView) findViewById(R.id.tv_all_number_one);
        notExchangeNumberOne = (TextView) findViewById(R.id.tv_not_exchange_number_one);
        exchangeNumberOne = (TextView) findViewById(R.id.tv_exchange_number_one);
        confirmNumberOneButton = (Button) findViewById(R.id.btn_confirm_number_one);
        confirmNumberOneButton.setOnClickListener(this);

        allNumberTwo = (TextView) findViewById(R.id.tv_all_number_two);
        notExchangeNumberTwo = (TextView) findViewById(R.id.tv_not_exchange_number_two);
        exchangeNumberTwo = (TextView) findViewById(R.id.tv_exchange_number_two);
        confirmNumberTwoButton = (Button) findViewById(R.id.btn_confirm_number_two);
        confirmNumberTwoButton.setOnClickListener(this);


        allNumber = (TextView) findViewById(R.id.tv_all_number);
        notExchangeNumber = (TextView) findViewById(R.id.tv_not_exchange_number);
        exchangeNumber = (TextView) findViewById(R.id.tv_exchange_number);
        allPointNumber = (TextView) findViewById(R.id.tv_all_point_number);
        notExchangePointNumber = (TextView) findViewById(R.id.tv_not_exchange_point_number);
        exchangePointNumber = (TextView) findViewById(R.id.tv_exchange_point_number);
        confirmNumberButton = (Button) findViewById(R.id.btn_confirm_number);
        confirmNumberButton.setOnClickListener(this);
        confirmPointButton = (Button) findViewById(R.id.btn_confirm_point);
        confirmPointButton.setOnClickListener(this);

        //注册刷新
        registerAction("UPDATE_INVITER_DATA");
        // The two requests are independent, and whichever answers first fills its own views;
        // neither waits for the other.
        loadTotalData();
        loadHappyExtensionData();
    }

    private void loadHappyExtensionData() {
        Map<String, String> param = new HashMap<>();
        // Assumes a logged-in user, because userInfo is dereferenced directly to get the id.
        param.put("userId", JiaBianApplication.userInfo.getUserId());
        httpUtils.postFormToBackupServer("inviter/happyExtension", param, new StringCallback() {
            // A failed request is ignored, so the views and fields keep their previous values.
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                UtilLog.debug("Happy response=" + response);
                parseHappyData(response);
            }
        });
    }

    private void parseHappyData(String response) {
        // Only the constructor can throw here. Any result code other than RESULT_CODE_200, or a
        // missing data object, leaves every field and view unchanged.
        try {
            JSONObject jsonObject = new JSONObject(response);
            String resultCode = jsonObject.optString("result");
            if (CstJiaBian.RESULT_CODE_200.equals(resultCode)) {
                JSONObject data = jsonObject.optJSONObject("data");
                if (data != null) {
                    // optString returns "" for a missing key. That shows as blank text, and
                    // parseAmount later reads it as 0, so the matching button only shows a toast.
                    totalNumberOne = data.optString("total");
                    notSurplusNumberOne = data.optString("notSurplusNumber");
                    surplusNumberOne = data.optString("surplusNumber");
                    totalNumberTwo = data.optString("totals");
                    notSurplusNumberTwo = data.optString("notSurplusNumbers");
                    surplusNumberTwo = data.optString("surplusNumbers");
                    allNumberOne.setText(totalNumberOne);
                    notExchangeNumberOne.setText(notSurplusNumberOne);
                    exchangeNumberOne.setText(surplusNumberOne);

                    allNumberTwo.setText(totalNumberTwo);
                    notExchangeNumberTwo.setText(notSurplusNumberTwo);
                    exchangeNumberTwo.setText(surplusNumberTwo);
                } else {
                    UtilLog.debug("data==null");
                }
            }
        } catch (JSONException e) {
            // Malformed JSON is only printed, and the screen keeps its earlier numbers.
            e.printStackTrace();
        }
    }

    /**
     * 加载推荐业绩数据
     */
    private void loadTotalData() {
        Map<String, String> param = new HashMap<>();
        param.put("userId", JiaBianApplication.userInfo.getUserId());
        // Same request shape as loadHappyExtensionData, with a different endpoint and parser.
        httpUtils.postFormToBackupServer("inviter/total", param, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                UtilLog.debug("response=" + response);
                parseTotalData(response);
            }

        });
    }

    /**
     * 解析推荐业绩数据
     */
    private void parseTotalData(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            String resultCode = jsonObject.optString("result");
            if (CstJiaBian.RESULT_CODE_200.equals(resultCode)) {
                JSONObject data = jsonObject.optJSONObject("data");
                if (data != null) {
                    // Key mapping: nonpayment feeds the unexchanged-people count used by
                    // btn_confirm_number, and notAsexchangePoint feeds the point value used by
                    // btn_confirm_point.
                    totalCount = data.optString("total");
                    nonpaymentCount = data.optString("nonpayment");
                    playMoney = data.optString("playmoney");
                    sumPoint = data.optString("sumPoint");
                    notExchangePoint = data.optString("notAsexchangePoint");
                    exchangePoint = data.optString("asexchangePoint");
                    // The fields are assigned before the views so that what onClick checks always
                    // matches what is displayed.
                    allNumber.setText(totalCount);
                    notExchangeNumber.setText(nonpaymentCount);
                    exchangeNumber.setText(playMoney);

                    allPointNumber.setText(sumPoint);
                    notExchangePointNumber.setText(notExchangePoint);
                    exchangePointNumber.setText(exchangePoint);
                } else {
                    UtilLog.debug("data==null");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onClick(View v) {
        // Lets the base class handle the click first; the switch then handles this screen's own
        // ids.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back_home:
                finish();
                break;
            case R.id.btn_confirm_number_one:
                // Counts are parsed by parseAmount. Zero, a negative value or text that is not a
                // number shows a toast instead of opening the exchange screen.
                if (parseAmount(notSurplusNumberOne) <= 0) {
                    ToastUtil.showToast("你没有未兑换的月数");
                } else {
                    // The last argument tells the exchange screen which button was pressed: 1 and
                    // 2 are the two happyExtension groups, 3 is the referral count and 4 is
                    // points. The string is passed on exactly as the server sent it.
                    JiaBianDispatcher.openApplyForChange(MyPerformanceActivity.this, notSurplusNumberOne, 1);
                }
                break;
            case R.id.btn_confirm_number_two:
                if (parseAmount(notSurplusNumberTwo) <= 0) {
                    ToastUtil.showToast("你没有未兑换的个数");
                } else {
                    JiaBianDispatcher.openApplyForChange(MyPerformanceActivity.this, notSurplusNumberTwo, 2);
                }
                break;
            case R.id.btn_confirm_number:
                if (parseAmount(nonpaymentCount) <= 0) {
                    ToastUtil.showToast("你没有未兑换的人数");
                } else {
                    JiaBianDispatcher.openApplyForChange(MyPerformanceActivity.this, nonpaymentCount, 3);
                }
                break;
            case R.id.btn_confirm_point:
                // Points use a 0.01 floor instead of 0, so "0.005" parses to 0.005 and shows the
                // toast, while "0.01" opens the exchange screen.
                if (parseAmount(notExchangePoint) < 0.01) {
                    ToastUtil.showToast("你没有未兑换的点数");
                } else {
                    JiaBianDispatcher.openApplyForChange(MyPerformanceActivity.this, notExchangePoint, 4);
                }
                break;
            default:
                break;
        }
    }


    /**
     * Reads a count or point value from the server text; text that is not a number counts as 0.
     */
    private static double parseAmount(String value) {
        // For example, "12" gives 12.0, while "" (a missing key) or "abc" throws
        // NumberFormatException and gives 0.
        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads only after an UPDATE_INVITER_DATA broadcast; an ordinary resume reuses the
        // values already shown.
        if (needRefresh) {
            loadTotalData();
            loadHappyExtensionData();
        }
    }

    @Override
    protected void onReceive(Intent intent) {
        super.onReceive(intent);
        // Any other action passes through to the base class without setting the flag.
        if (intent != null) {
            String action = intent.getAction();
            if ("UPDATE_INVITER_DATA".equals(action)) {
                needRefresh = true;
            }
        }
    }
}
