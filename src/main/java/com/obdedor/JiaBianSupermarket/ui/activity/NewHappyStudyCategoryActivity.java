/*
 * Shows one study category, whose id arrives as the categoryId intent extra, and lets the user
 * listen free, open the paid list, pay or redeem an activation code. requestCategoryDetail posts
 * the id and user id. parseDetail checks the result and hands the data to applyCategory, which
 * sets the background image, loads the HTML description into the WebView, and stores isOver,
 * cateId, cateName, applePiePrice and type for the click handlers and submitOrder. Paying goes
 * through submitOrder and handleOrderResponse to the pay list. A pay-success broadcast makes later
 * onResume calls reload the detail, and a confirmed activation also reloads it.
 */
package com.obdedor.JiaBianSupermarket.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.system.constant.CstJiaBian;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianApplication;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianDispatcher;
import com.obdedor.JiaBianSupermarket.ui.base.bean.NewStudyCategoryDetailBean;
import com.obdedor.JiaBianSupermarket.ui.fragment.ActivationCodeFragment;
import com.obdedor.JiaBianSupermarket.ui.popwindow.ActivationCodeSuccessPop;
import com.obdedor.JiaBianSupermarket.ui.popwindow.GoToPayPop;
import com.obdedor.JiaBianSupermarket.util.HttpUtils;
import com.obdedor.JiaBianSupermarket.util.StringUtils;
import com.obdedor.JiaBianSupermarket.util.ToastUtil;
import com.torbeno.android.agm.lib.base.utils.UtilLog;
import com.torbeno.android.agm.lib.base.utils.UtilString;
import com.torbeno.android.agm.lib.ui.base.defaults.activity.BaseCustomFullActivity;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 欢乐学堂栏目
 */
public class NewHappyStudyCategoryActivity extends BaseCustomFullActivity implements ActivationCodeFragment.OnItemClicker, GoToPayPop.OnGoToPayListener {
    private Context context;
    private HttpUtils httpUtils;
    private RelativeLayout finishLayout;
    private ImageView bgImage;
    private WebView webView;
    private String categoryId;
    /**
     * Stays -1 until a detail response arrives; applyCategory treats 0 as still valid and 1 as
     * expired. While it is -1, the right-hand button takes the not-subscribed branch.
     */
    private int isOver = -1;
    private LinearLayout leftLayout;
    private RelativeLayout rightLayout;
    private TextView memberText;
    private LinearLayout notMemberLayout;
    /**
     * Set by the pay-success broadcast and never cleared here, so once it is set every later
     * onResume reloads the detail.
     */
    private boolean payReturned = false;
    private int spareInt;
    /**
     * Id from the detail response; it is 0 until loaded, which blocks the free-listening click.
     */
    private int cateId;
    private String cateName;
    private ImageView activationCodeImage;
    private ActivationCodeFragment activationCodeFragment;//输入激活码
    private String applePiePrice;
    /**
     * Category type from the detail response; the value 2 switches the member label, the pay path
     * and the order's month value.
     */
    private int type;


    @Override
    protected void initLayout() {
        setStatusBarTintEnabled(true);
        setStatusBarColor(getResources().getColor(R.color.status_bar_color));
        setContentView(R.layout.activity_new_happy_study_category);
        httpUtils = HttpUtils.getInstance();
        context = this;
        // Without the extra, categoryId is null and initViews skips the first request.
        categoryId = getIntent().getStringExtra("categoryId");
        // Delivered to onReceive. The reload itself happens on the next onResume.
        registerAction("HAPPY_STUDY_PAY_SUCCESS");
    }

    @Override
    protected void initViews() {
        finishLayout = (RelativeLayout) findViewById(R.id.rl_finish);
        bgImage = (ImageView) findViewById(R.id.iv_happy_study_bg);
        activationCodeImage = (ImageView) findViewById(R.id.iv_input_activation_code);
        webView = (WebView) findViewById(R.id.web_category_content);
        leftLayout = (LinearLayout) findViewById(R.id.ll_left);
        rightLayout = (RelativeLayout) findViewById(R.id.rl_right);
        memberText = (TextView) findViewById(R.id.tv_is_member);
        notMemberLayout = (LinearLayout) findViewById(R.id.ll_not_member);
        // 关键代码，启用JavaScript脚本
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(false);// 设置放大缩小图标
        webView.getSettings().setDisplayZoomControls(false);//隐藏放大缩小按钮
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setDefaultTextEncodingName("UTF-8"); // 设置字符编码
        webView.getSettings().setBlockNetworkImage(false); // 允许加载网络图片
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        } else {
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }
        // Returning true consumes long presses, so the WebView's own long-press handling does not
        // run.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return true;
            }
        });
        finishLayout.setOnClickListener(this);
        leftLayout.setOnClickListener(this);
        rightLayout.setOnClickListener(this);
        activationCodeImage.setOnClickListener(this);
        if (UtilString.isNotEmpty(categoryId)) {
            requestCategoryDetail();
        } else {
            UtilLog.debug("栏目ID为空");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
        MobclickAgent.onResume(this);
        // payReturned stays false until onReceive sees the pay-success action.
        if (payReturned) {
            requestCategoryDetail();
        }
    }

    /**
     * Also called after payment and after an activation is confirmed; each call re-renders the
     * whole page through parseDetail.
     */
    private void requestCategoryDetail() {
        Map<String, String> studyCategoryMap = new HashMap<>();

        // The user id is read from the application-wide user info at the time of each call.
        String userId = JiaBianApplication.userInfo.getUserId();
        studyCategoryMap.put("userId", userId);
        studyCategoryMap.put("id", categoryId);
        httpUtils.postFormToMainServer("learn/cate/detail", studyCategoryMap, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showToast("加载失败，请检查网络");
            }

            @Override
            public void onResponse(String response, int id) {
                UtilLog.debug("response=" + response);
                parseDetail(response);
            }
        });
    }


    private void parseDetail(String response) {
        Gson gson = new Gson();
        NewStudyCategoryDetailBean studyCategoryDetailBean;
        try {
            studyCategoryDetailBean = gson.fromJson(response, NewStudyCategoryDetailBean.class);
        } catch (JsonParseException e) {
            studyCategoryDetailBean = null;
        }
        if (studyCategoryDetailBean == null) {
            UtilLog.debug("studyCategoryDetailBean == null");
            return;
        }
        int result = studyCategoryDetailBean.getResult();
        // Only result 200 with non-null data renders; any other outcome is just logged, and the
        // page keeps its previous state.
        if (result == 200) {
            if (studyCategoryDetailBean.getData() != null)
                applyCategory(studyCategoryDetailBean.getData());
            else {
                UtilLog.debug("studyCategoryDetailBean.getData()== null");
            }
        } else {
            UtilLog.debug("没有数据");
        }
    }

    /**
     * 渲染页面
     */
    private void applyCategory(NewStudyCategoryDetailBean.DataBean dataBean) {
        String cateImg = dataBean.getCateImg();
        // When cateImg holds several comma-separated URLs, the second one becomes the background:
        // "a.jpg,b.jpg" loads b.jpg, while a string without a comma gives one element, which is
        // loaded as is.
        String[] split = cateImg.split(",");
        UtilLog.debug("cateImg=" + cateImg);
        if (split.length > 1) {
            UtilLog.debug("split[0]=" + split[1]);
            Glide.with(context).load(split[1]).into(bgImage);
        } else if (split.length == 1) {
            UtilLog.debug("split[0]=" + split[0]);
            Glide.with(context).load(split[0]).into(bgImage);
        }

        // These fields drive the later click handling and submitOrder, so they hold defaults until
        // a detail has been applied.
        isOver = dataBean.getIsOver();
        cateId = dataBean.getId();
        cateName = dataBean.getCateName();
        applePiePrice = dataBean.getApplepiePrice();
        type = dataBean.getType();
        long endTime = dataBean.getEndTime();

        showContent(dataBean.getDescription());
        // Any other isOver value leaves both the member label and the not-member layout as they
        // were.
        switch (isOver) {
            case 0://未过期
                showEndTime(endTime);
                break;
            case 1://已过期
                showNotMember();
                break;
            default:
                UtilLog.debug("isOver=" + isOver);
                break;
        }
    }

    /**
     * 显示到期时间
     */
    private void showEndTime(long endTime) {
        memberText.setVisibility(View.VISIBLE);
        // For type 2 the label ignores the end time; for other types an end time of 0 leaves the
        // label visible with whatever text it already had.
        if (type == 2) {
            memberText.setText("听音频");
        } else {
            if (endTime != 0) {
                memberText.setText("听" + StringUtils.formatDate(endTime) + "到期");
            }
        }
        notMemberLayout.setVisibility(View.GONE);
    }

    private void showNotMember() {
        memberText.setVisibility(View.GONE);
        notMemberLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.rl_finish:
                finish();
                break;
            case R.id.ll_left:
                // Free listening needs both the id and the name from a loaded detail; the final
                // false separates this open from the subscribed one below, which passes true.
                if (cateId != 0 && UtilString.isNotEmpty(cateName)) {
                    MobclickAgent.onEvent(context, "freeListening");
                    JiaBianDispatcher.openHappyStudyList(context, cateName, String.valueOf(cateId), false);
                }
                break;
            case R.id.rl_right:
                UtilLog.debug("//订阅已失效，去支付");
                // A valid subscription opens the list. Otherwise type 2 orders at once with no
                // month choice, and other types show the price popup only when a price is known;
                // that popup's onPay callback leads to submitOrder.
                if (isOver == 0) {
                    JiaBianDispatcher.openHappyStudyList(context, cateName, String.valueOf(cateId), true);
                    UtilLog.debug("//订阅未失效，去播放列表");
                } else {
                    if (type == 2) {
                        submitOrder( "", applePiePrice);//音频直接提交订单
                    } else {
                        if (UtilString.isNotEmpty(applePiePrice)) {
                            GoToPayPop goToPayPop = new GoToPayPop(this);
                            goToPayPop.showAtLocation((View) findViewById(R.id.activity_new_happy_study_category), Gravity.CENTER, 0, 0);
                            goToPayPop.setPayListener(this);
                            goToPayPop.setPrices(applePiePrice);
                        }
                    }
                }
                break;
            case R.id.iv_input_activation_code:
                showActivationDialog();
                break;
            default:
                break;
        }
    }


    /**
     * 显示输入激活码
     */
    private void showActivationDialog() {
        // A new fragment is created each time and kept in the field, so handleActivationResponse
        // can dismiss the one that sent the code; setCancelable(false) stops back presses and
        // outside taps from closing it.
        activationCodeFragment = new ActivationCodeFragment();
        activationCodeFragment.show(getFragmentManager(), "activationCodeFragment");
        activationCodeFragment.setItemClicker(this);
        activationCodeFragment.setCancelable(false);
    }

    public void showContent(String content) {
        // The HTML is loaded from a string, with an empty base URL.
        webView.loadDataWithBaseURL("", content, "text/html", "UTF-8", null);
        // Replaces the client set in initViews: every link tapped in the description opens through
        // the dispatcher, and returning true stops the WebView from navigating itself.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                JiaBianDispatcher.openPagerWebWithTitle(context, url, "");
                return true;
            }
        });
    }

    @Override
    protected void onReceive(Intent intent) {
        super.onReceive(intent);
        if (intent != null) {
            if ("HAPPY_STUDY_PAY_SUCCESS".equals(intent.getAction())) {
                UtilLog.debug("BroadCastManager.HAPPY_STUDY_PAY_SUCCESS.equals(intent.getAction())");
                payReturned = true;
            }
        }

    }

    @Override
    public void onCodeInput(String activationCode) {
        UtilLog.debug("activationCode=" + activationCode);
        Map<String, String> activationCodeMap = new HashMap<>();

        String userId = JiaBianApplication.userInfo.getUserId();
        activationCodeMap.put("code", activationCode);
        activationCodeMap.put("userId", userId);
        httpUtils.postFormToMainServer("activate/activateColumn", activationCodeMap, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
            }

            @Override
            public void onResponse(String response, int i) {
                UtilLog.debug("response=" + response);
                handleActivationResponse(response);
            }
        });
    }

    private void handleActivationResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            String result = jsonObject.optString("result");
            String data = jsonObject.optString("data");

            // optString returns an empty string for a missing key. With the success code, data "0"
            // or "1" is treated as a rejected code and "2" as success, and any other value does
            // nothing; a non-success result or unparsable JSON shows the generic failure toast.
            if (CstJiaBian.RESULT_CODE_200.equals(result) && data != null) {
                if (String.valueOf(1).equals(data) || String.valueOf(0).equals(data)) {
                    ToastUtil.showToast("激活失败，请检查激活码是否有效");
                } else {
                    if (String.valueOf(2).equals(data)) {
                        // The input dialog is closed before the success popup appears over the
                        // page root.
                        activationCodeFragment.dismiss();
                        showActivationSuccess();

                    }
                }
            } else {
                ToastUtil.showToast("激活失败");
            }

        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtil.showToast("激活失败");
        }

    }

    /**
     * 显示激活成功的提示
     */
    private void showActivationSuccess() {
        ActivationCodeSuccessPop activationCodeSuccessPop = new ActivationCodeSuccessPop(context);
        activationCodeSuccessPop.showAtLocation((View) findViewById(R.id.activity_new_happy_study_category), Gravity.CENTER, 0, 0);
        activationCodeSuccessPop.setConfirmClicker(successConfirmListener);
    }

    ActivationCodeSuccessPop.OnItemConfirmClicker successConfirmListener = new ActivationCodeSuccessPop.OnItemConfirmClicker() {
        @Override
        public void onConfirm() {
            // Reloading the detail shows the newly activated state.
            requestCategoryDetail();
        }
    };

    @Override
    public void onPay(String months, String prices) {
        submitOrder(months, prices);
    }

    private void submitOrder(String months, String prices) {
        Map<String, String> map = new HashMap<>();

        String userId = JiaBianApplication.userInfo.getUserId();
        map.put("userId", userId);
        // The order uses the intent's categoryId string, not the cateId from the response.
        map.put("cateId", categoryId);
        // Type 2 always sends month "0", so the empty months value passed by the direct audio
        // order never reaches the server.
        if (type == 2) {
            map.put("month", "0");
        } else {
            map.put("month", months);
        }
        map.put("price", prices);
        httpUtils.postFormToMainServer("learn/order/v1/sub", map, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                ToastUtil.showToast("提交订单失败，请检查网络");
            }

            @Override
            public void onResponse(String response, int i) {
                // prices is passed along so that the pay list receives the same amount that was
                // ordered.
                handleOrderResponse(response, prices);
            }
        });
    }

    private void handleOrderResponse(String response, String prices) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            String result = jsonObject.optString("result");
            String data = jsonObject.optString("data");

            // Only the CODE_20002 result opens the pay list, passing data, the current time in
            // milliseconds as a string, the price and the "study" tag. Every other result, and a
            // JSON error, gives the user no message; a JSON error only prints the stack trace.
            if (CstJiaBian.CODE_20002.equals(result)) {
                if (data != null) {
                    JiaBianDispatcher.openPayList(this, data, String.valueOf(System.currentTimeMillis()), prices, "study");
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
