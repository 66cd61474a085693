/*
 * Shows one user's records for a chosen month: a summary of received and sent-out counts, plus a
 * list of record rows. The month is held as a "yyyy-MM" string in queryDate. It is set to the
 * current month in initLayout and replaced whenever the year-month picker confirms a choice. Each
 * change fires two form posts to the main server, one for the totals and one for the list. Both
 * callbacks drop their response if queryDate has moved on since the request was sent, so a slow
 * reply for an older month cannot overwrite the newer one.
 */
package com.obdedor.JiaBianSupermarket.ui.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.lib.WheelView;
import com.google.gson.Gson;
import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.system.constant.CstJiaBian;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianApplication;
import com.obdedor.JiaBianSupermarket.ui.adapter.BaoMiHuaRecordAdapter;
import com.obdedor.JiaBianSupermarket.ui.base.bean.RecordListBean;
import com.obdedor.JiaBianSupermarket.util.HttpUtils;
import com.obdedor.JiaBianSupermarket.util.UIUtils;
import com.torbeno.android.agm.lib.base.utils.UtilList;
import com.torbeno.android.agm.lib.base.utils.UtilLog;
import com.torbeno.android.agm.lib.base.utils.UtilString;
import com.torbeno.android.agm.lib.ui.base.defaults.activity.BaseCustomTopActivity;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/***********************
 * 记录
 ***********************/

public class BaoMiHuaRecordActivity extends BaseCustomTopActivity {
    private Context context;
    private TextView titleView;
    private TextView yearMonthView;
    private TextView getInView;
    private TextView getOutView;
    private ImageView chooseTimeView;
    private ListView recordListView;
    private BaoMiHuaRecordAdapter adapter;
    private TextView monthView;
    private TextView getInNumberView;
    private TimePickerView timePickerView;
    private HttpUtils httpUtils;
    /**
     * The last totals from the summary response, kept as the raw strings the server returned,
     * which are empty when a field is absent because optString is used.
     */
    private String expenditure;
    private String income;
    /**
     * Year-month key in "yyyy-MM" form, sent as createTimes and compared by both response
     * callbacks. It starts empty and must be filled before initViews splits it, since splitting an
     * empty string gives a one-element array with no index 1.
     */
    private String queryDate = "";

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
        titleView.setText("记录");
        setCustomTop(topView);
    }

    @Override
    protected void initLayout() {
        context = this;
        httpUtils = HttpUtils.getInstance();
        setContentView(R.layout.activity_bao_mi_hua_record);
        // Seeds the query with the current month so the first requests made from initViews have a
        // key.
        queryDate = formatQueryDate(new Date(System.currentTimeMillis()));
    }

    @Override
    protected void initViews() {
        yearMonthView = (TextView) findViewById(R.id.tv_year_month);
        getInView = (TextView) findViewById(R.id.tv_get_in);
        getOutView = (TextView) findViewById(R.id.tv_get_out);
        chooseTimeView = (ImageView) findViewById(R.id.iv_choose_time);
        recordListView = (ListView) findViewById(R.id.ll_record);

        View headView = View.inflate(this, R.layout.layout_record_heard_view, null);
        monthView = (TextView) headView.findViewById(R.id.tv_month);
        getInNumberView = (TextView) headView.findViewById(R.id.tv_get_in_number);
        // The header view scrolls with the list and carries the month label and the "+income"
        // figure that requestSummary fills in.
        recordListView.addHeaderView(headView);
        adapter = new BaoMiHuaRecordAdapter(context);
        recordListView.setAdapter(adapter);

        yearMonthView.setText(formatYearMonth(new Date(System.currentTimeMillis())));
        // Takes the month part after the dash and keeps its leading zero, so a month of 03 gives
        // the label "03月".
        String[] temp = queryDate.split("-");
        monthView.setText(temp[1] + "月");

        chooseTimeView.setOnClickListener(this);
        initTimePicker();
        // Both requests run once here for the current month; later runs come from the picker
        // callback.
        requestSummary();
        requestRecordList();
    }

    private void requestRecordList() {
        Map<String, String> params = new HashMap<>();
        params.put("createTimes", queryDate);
        params.put("userId", JiaBianApplication.userInfo.getUserId());
        // Captures the month this request is for, so handleResponse can compare it with the live
        // queryDate and detect that the user picked another month meanwhile.
        final String requestDate = queryDate;
        httpUtils.postFormToMainServer("klpopcorn/expenditurelist", params, new StringCallback() {
            // Failures are ignored, so the list keeps whatever it last showed.
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                handleResponse(response, id);
            }

            public void handleResponse(String response, int id) {
                UtilLog.debug("response requestList= " + response);
                // Stale reply: if the user switched from month A to month B before A's reply
                // arrived, A's rows are discarded rather than shown under B's label.
                if (!requestDate.equals(queryDate)) {
                    return;
                }
                showRecordList(response);
            }
        });
    }

    /**
     * Parses the list body with Gson and replaces the adapter's rows. String.valueOf lets the
     * result, whatever its bean type, be compared with the string constant for 200. Any other code
     * leaves the current rows untouched.
     */
    private void showRecordList(String response) {
        Gson gson = new Gson();
        RecordListBean recordListBean = gson.fromJson(response, RecordListBean.class);
        final String resultCode = String.valueOf(recordListBean.getResult());
        if (CstJiaBian.RESULT_CODE_200.equals(resultCode)) {
            if (UtilList.isNotEmpty(recordListBean.getData())) {
                List<RecordListBean.RecordItem> data = recordListBean.getData();
                adapter.setRecords(data);
            } else {
                // An empty or missing data list still resets the adapter with an empty list, so
                // the previous month's rows do not stay visible.
                List<RecordListBean.RecordItem> data = new ArrayList<>();
                adapter.setRecords(data);
            }
        }
    }

    private void requestSummary() {
        // queryDate is set in initLayout and by the picker, so this is only false if neither
        // has run.
        if (UtilString.isNotEmpty(queryDate)) {
            Map<String, String> params = new HashMap<>();
            params.put("createTimes", queryDate);
            params.put("userId", JiaBianApplication.userInfo.getUserId());
            final String requestDate = queryDate;
            httpUtils.postFormToMainServer("klpopcorn/record", params, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {

                }

                @Override
                public void onResponse(String response, int id) {
                    handleResponse(response, id);
                }

                public void handleResponse(String response, int id) {
                    // Same stale-reply check as in the list request.
                    if (!requestDate.equals(queryDate)) {
                        return;
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // optString and optJSONObject return an empty string and null instead of
                        // throwing when a key is missing, so only malformed JSON reaches the
                        // catch.
                        String resultCode = jsonObject.optString("result");
                        JSONObject data = jsonObject.optJSONObject("data");

                        if (CstJiaBian.RESULT_CODE_200.equals(resultCode) && data != null) {
                            expenditure = data.optString("expenditure");//送出的爆米花数量
                            income = data.optString("income");//获取的爆米花数量
                            // The totals are shown exactly as sent; an absent field shows as just
                            // the 个 suffix.
                            getInView.setText(income + "个");
                            getOutView.setText(expenditure + "个");
                            // The month header is refreshed here too, from the same queryDate the
                            // reply was just checked against.
                            String[] temp = queryDate.split("-");
                            monthView.setText(temp[1] + "月");
                            getInNumberView.setText("+" + income);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }


    /**
     * Builds the picker once, and onClick only shows it. Only the year and month wheels are
     * enabled, so the day and time of the returned Date are dropped once formatQueryDate trims it
     * to year-month. The selectable range is fixed by startTime and endTime, and the wheels open
     * on the current time.
     */
    private void initTimePicker() {
        //时间选择器
        //月份是从0开始算起的
        Calendar currentTime = Calendar.getInstance();
        Calendar startTime = Calendar.getInstance();
        startTime.set(2017, 0, 23);
        Calendar endTime = Calendar.getInstance();
        endTime.set(2099, 11, 28);

        timePickerView = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                UtilLog.debug("date=" + date);
                UtilLog.debug("getTime(date)=" + formatYearMonth(date));
                yearMonthView.setText(formatYearMonth(date));
                // queryDate must change before the two requests so they send the new month and
                // their stale checks compare against it.
                queryDate = formatQueryDate(date);
                //发送两个http请求，根据日期和userId查询
                requestSummary();
                requestRecordList();
            }
        })
                //年月日时分秒可根据需求自己控制显示与否
                .setOutSideCancelable(true).setType(new boolean[]{true, true, false, false, false, false})
                .setLabel("", "", "", "", "", "").isCenterLabel(false).setDividerType(WheelView.DividerType.WRAP)
                .setDividerColor(UIUtils.getColor(R.color.main_green_color)).setContentSize(21)
                .setDate(currentTime).setRangDate(startTime, endTime).setBackgroundId(0x00FFFFFF).setDecorView((ViewGroup) null).build();

    }

    /**
     * Builds a new SimpleDateFormat on each call with the default locale, giving a four-digit
     * year, 年, a two-digit month and 月 for the title bar.
     */
    private String formatYearMonth(Date date) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月");
        String dateStr = formatter.format(date);
        return dateStr;
    }

    /**
     * Same pattern with a dash. This string is both the request key and the source of the month
     * label.
     */
    private String formatQueryDate(Date date) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM");
        String dateStr = formatter.format(date);
        return dateStr;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back_home:
                finish();
                break;
            case R.id.iv_choose_time:
                //弹出时间选择器
                if (timePickerView != null) {
                    timePickerView.show();
                }
                break;
        }
    }
}
