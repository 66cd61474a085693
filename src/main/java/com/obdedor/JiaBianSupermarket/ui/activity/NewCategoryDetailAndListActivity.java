/*
 * Shows one learning category as two swipeable pages (a story list and a detail page) under two
 * tabs, with a membership banner, activation-code entry, subscription payment and an icon showing
 * the bound audio service's playback state. initLayout reads categoryId from the launching intent
 * and registers two broadcast actions. initViews wires the views, fills the pager, then starts
 * three independent loads: category detail, story count and the audio service binding. The detail
 * response sets overStatus, price and categoryType, which later decide whether tapping subscribe
 * starts payment and which payment popup appears. A payment-success broadcast only raises a flag,
 * and the detail is reloaded on the next onResume.
 */
package com.obdedor.JiaBianSupermarket.ui.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.system.constant.CstJiaBian;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianApplication;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianDispatcher;
import com.obdedor.JiaBianSupermarket.system.services.AudioPlayerService;
import com.obdedor.JiaBianSupermarket.ui.adapter.CategoryViewPagerAdapter;
import com.obdedor.JiaBianSupermarket.ui.base.bean.NewStudyCategoryDetailBean;
import com.obdedor.JiaBianSupermarket.ui.fragment.ActivationCodeFragment;
import com.obdedor.JiaBianSupermarket.ui.fragment.CategoryDetailFragment;
import com.obdedor.JiaBianSupermarket.ui.fragment.StoryFragment;
import com.obdedor.JiaBianSupermarket.ui.popwindow.ActivationCodeSuccessPop;
import com.obdedor.JiaBianSupermarket.ui.popwindow.ChooseOrNotToPayPop;
import com.obdedor.JiaBianSupermarket.ui.popwindow.GoToPayPop;
import com.obdedor.JiaBianSupermarket.util.HttpUtils;
import com.obdedor.JiaBianSupermarket.util.StringUtils;
import com.obdedor.JiaBianSupermarket.util.ToastUtil;
import com.torbeno.android.agm.lib.base.utils.UtilLog;
import com.torbeno.android.agm.lib.base.utils.UtilString;
import com.torbeno.android.agm.lib.ui.base.BaseFragment;
import com.torbeno.android.agm.lib.ui.base.defaults.activity.BaseCustomFullActivity;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分类详情新版本
 */
public class NewCategoryDetailAndListActivity extends BaseCustomFullActivity implements ActivationCodeFragment.OnItemClicker, ChooseOrNotToPayPop.onConfirmClick, GoToPayPop.OnGoToPayListener {

    private ImageView backHomeIcon; // 返回首页按钮
    private ImageView leftIcon;
    private TextView leftText;
    private ImageView rightIcon;
    private TextView rightText;
    private ViewPager contentPager;
    private LinearLayout leftLayout;
    private RelativeLayout rightLayout;
    private CategoryViewPagerAdapter pagerAdapter;
    private ActivationCodeFragment activationCodeFragment;
    private HttpUtils httpUtils;
    private Context context;
    private ImageView playStatusIcon;
    /**
     * Created just before bindService; onDestroy unbinds only when it is non-null, so a screen
     * that never tried to bind skips unbinding.
     */
    private MyConnection connection;
    /**
     * Stays null until onServiceConnected runs, and every reader checks for null, so taps and
     * onResume before the connection leave the play icon unchanged.
     */
    private AudioPlayerService.MyBinder audioBinder;
    private static final int MSG_PLAY_STATUS = 1;
    private TextView memberText; // 到期时间
    private LinearLayout notMemberLayout; // 非会员布局
    private String categoryId;
    /**
     * Filled from the detail response; both payment popups appear only when it is non-empty, so
     * nothing shows until the detail has loaded.
     */
    private String price;
    /**
     * Starts at -1, so a subscribe tap before the detail arrives falls into the expired branch and
     * calls startPay.
     */
    private int overStatus = -1; // 订阅是否到期 0:未到期 1:已经到期
    /**
     * Stays 0 until the detail loads; startPay acts only on 1 or 2, and submitOrder sends month
     * "0" for type 2.
     */
    private int categoryType;
    /**
     * Shared with pagerAdapter, so index 0 (stories) and index 1 (detail) are the page positions
     * that the tab taps and the page listener use.
     */
    private List<BaseFragment> fragments = new ArrayList<>();

    @Override
    protected void initLayout() {
        setStatusBarTintEnabled(true);
        setStatusBarColor(getResources().getColor(R.color.status_bar_color));
        context = this;
        setContentView(R.layout.activity_new_category_detail_and_list);
        httpUtils = HttpUtils.getInstance();
        // The same value is sent as "id" in the detail request and as "cateId" in the story-count
        // and order requests.
        categoryId = getIntent().getStringExtra("categoryId");
        UtilLog.debug("NewCategoryDetailAndListActivity cateId=" + categoryId);
        // These two actions are the only ones handled in onReceive.
        registerAction("HAPPY_STUDY_PAY_SUCCESS");
        registerAction("START_TO_PAY");
    }

    @Override
    protected void initViews() {
        backHomeIcon = (ImageView) findViewById(R.id.iv_back_home);
        leftIcon = (ImageView) findViewById(R.id.iv_left);
        leftText = (TextView) findViewById(R.id.tv_left);
        rightIcon = (ImageView) findViewById(R.id.iv_right);
        rightText = (TextView) findViewById(R.id.tv_right);
        contentPager = (ViewPager) findViewById(R.id.vp_content);
        leftLayout = (LinearLayout) findViewById(R.id.ll_left);
        rightLayout = (RelativeLayout) findViewById(R.id.rl_right);

        playStatusIcon = (ImageView) findViewById(R.id.iv_play_status);

        memberText = (TextView) findViewById(R.id.tv_is_member);
        notMemberLayout = (LinearLayout) findViewById(R.id.ll_not_member);

        // The adapter is built over the list while it is still empty, which is why addFragments
        // calls notifyDataSetChanged after adding the pages.
        pagerAdapter = new CategoryViewPagerAdapter(getSupportFragmentManager(), fragments);
        contentPager.setAdapter(pagerAdapter);
        contentPager.addOnPageChangeListener(new onViewPageChangeListener());


        backHomeIcon.setOnClickListener(this);
        leftText.setOnClickListener(this);
        rightText.setOnClickListener(this);
        leftLayout.setOnClickListener(this);
        rightLayout.setOnClickListener(this);

        playStatusIcon.setOnClickListener(this);

        leftIcon.setImageResource(R.mipmap.left_select);
        rightIcon.setImageResource(R.mipmap.right_default);

        // Must run after pagerAdapter exists, because addFragments notifies it.
        addFragments();

        // The three calls below run in parallel, and their responses can arrive in any order.
        loadCategoryDetail();

        // 获取故事数
        loadStoryNumber();

        // 获取音乐播放的状态
        bindAudioService();
    }

    /**
     * BIND_AUTO_CREATE starts the service if it is not running; the binder arrives later in
     * MyConnection, and an exception here is only logged.
     */
    private void bindAudioService() {
        try {
            Intent intent = new Intent();
            intent.setClass(context, AudioPlayerService.class);
            connection = new MyConnection();
            bindService(intent, connection, BIND_AUTO_CREATE);
        } catch (Exception e) {
            UtilLog.debug("NewAudioPlayerActivity Exception e=" + e);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    private void addFragments() {
        fragments.add(new StoryFragment());
        fragments.add(new CategoryDetailFragment());
        pagerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back_home: // 返回首页按钮
                finish();
                break;
            case R.id.iv_play_status: // 正在播放图标
                // The player opens whenever a current item exists, playing or paused; a toast
                // shows only when there is none.
                if (audioBinder != null) {
                    if (audioBinder.isPlaying() && audioBinder.getCurrentItem() != null) {
                        JiaBianDispatcher.openAudioPlayerOfType(context, audioBinder.getCurrentItem(), String.valueOf(1));
                    } else if (audioBinder.getCurrentItem() != null) {
                        JiaBianDispatcher.openAudioPlayerOfType(context, audioBinder.getCurrentItem(), String.valueOf(1));
                    } else {
                        ToastUtil.showToast("当前无播放音频，请手动播放。");
                    }
                }
                break;
            // Tab taps set the icons directly, because setCurrentItem to the page already shown
            // does not call onPageSelected.
            case R.id.tv_left:
                contentPager.setCurrentItem(0);
                leftIcon.setImageResource(R.mipmap.left_select);
                rightIcon.setImageResource(R.mipmap.right_default);
                break;
            case R.id.tv_right:
                contentPager.setCurrentItem(1);
                leftIcon.setImageResource(R.mipmap.left_default);
                rightIcon.setImageResource(R.mipmap.right_select);
                break;
            case R.id.ll_left: // 激活码
                showActivationCodeDialog();
                break;
            case R.id.rl_right: // 订阅
                // Only 0 counts as active and just logs; 1, the initial -1 or any other value
                // starts payment.
                if (overStatus == 0) { // 未到期
                    UtilLog.debug("订阅未失效，显示剩余时间");
                } else {
                    // 已经到期
                    UtilLog.debug("//订阅已失效，去支付");
                    startPay();
                }
                break;
        }
    }

    /**
     * Type 2 shows ChooseOrNotToPayPop, whose confirm returns through onConfirm, and type 1 shows
     * GoToPayPop, whose choice returns through onPay; any other type does nothing. The
     * START_TO_PAY broadcast also comes here.
     */
    private void startPay() {
        if (categoryType == 2) {
            showChooseOrNotToPayPop();
        } else if (categoryType == 1) {
            showGoToPayPop();
        }
    }

    private void showGoToPayPop() {
        if (UtilString.isNotEmpty(price)) {
            GoToPayPop goToPay = new GoToPayPop(this);
            // The popup is centred on the root layout, and its listener and price are attached
            // after it is shown.
            goToPay.showAtLocation((View) findViewById(R.id.activity_new_category_detail_and_list), Gravity.CENTER, 0, 0);
            goToPay.setPayListener(this);
            goToPay.setPrices(price);
        }
    }

    private void showChooseOrNotToPayPop() {
        if (UtilString.isNotEmpty(price)) {
            ChooseOrNotToPayPop payPop = new ChooseOrNotToPayPop(this);
            payPop.showAtLocation((View) findViewById(R.id.activity_new_category_detail_and_list), Gravity.CENTER, 0, 0);
            payPop.setListener(this);
        }
    }

    private void showActivationCodeDialog() {
        // A new dialog replaces the field each time, so parseActivateResult dismisses the most
        // recent one; setCancelable(false) stops back or outside taps from closing it.
        activationCodeFragment = new ActivationCodeFragment();
        activationCodeFragment.show(getFragmentManager(), "activationCodeFragment");
        activationCodeFragment.setItemClicker(this);
        activationCodeFragment.setCancelable(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(this);

        // The flag is never cleared, so after one success broadcast every later onResume reloads
        // the detail.
        if (paySuccessReceived) {
            loadCategoryDetail();
        }

        // 判断 音频 是否正在播放，将音频播放GIF 图标显示
        if (audioBinder != null) {
            if (audioBinder.isPlaying()) {
                UtilLog.debug("onResume myBinder.isPlaying()");
                Glide.with(context).load(R.mipmap.icon_gif).asGif().diskCacheStrategy(DiskCacheStrategy.NONE).into(playStatusIcon);
            } else {
                UtilLog.debug("onResume myBinder.isPlaying() else");
                Glide.with(context).load(R.mipmap.now_play_status).into(playStatusIcon);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (connection != null) {
            unbindService(connection);
        }
    }

    @Override
    protected void onReceive(Intent intent) {
        super.onReceive(intent);
        if (intent != null) {
            // A success only sets the flag; the reload waits for onResume, so it happens once the
            // screen is visible again.
            if ("HAPPY_STUDY_PAY_SUCCESS".equals(intent.getAction())) {
                UtilLog.debug("BroadCastManager.HAPPY_STUDY_PAY_SUCCESS.equals(intent.getAction())");
                paySuccessReceived = true;
            }

            if ("START_TO_PAY".equals(intent.getAction())) {
                UtilLog.debug("BroadCastManager.START_TO_PAY.equals(intent.getAction())");
                startPay();
            }
        }
    }

    private boolean paySuccessReceived = false;

    @Override
    public void onCodeInput(String code) { // 激活码
        UtilLog.debug("activationCode=" + code);
        Map<String, String> map = new HashMap<>();
        map.put("code", code);
        map.put("userId", JiaBianApplication.userInfo.getUserId());
        // A failed request shows a toast and leaves the dialog open.
        httpUtils.postFormToMainServer("activate/activateColumn", map, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                UtilLog.debug("activate onError e=" + e);
                ToastUtil.showToast("激活失败，请检查网络后重试");
            }

            @Override
            public void onResponse(String response, int id) {
                UtilLog.debug("response=" + response);
                parseActivateResult(response);
            }
        });
    }

    /**
     * optString returns an empty string for a missing key, so data is never null here; a missing
     * or unknown data value under the success code matches neither branch and shows nothing. Any
     * other result code gives a generic failure toast, and malformed JSON only prints a stack
     * trace.
     */
    private void parseActivateResult(String jsonStr) { // 解析激活码
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            String result = jsonObject.optString("result");
            String data = jsonObject.optString("data");
            if (CstJiaBian.RESULT_CODE_200.equals(result) && (data != null)) {
                // Data "0" or "1" means the code was rejected and the dialog stays open; "2"
                // closes the dialog and shows the success popup.
                if (String.valueOf(1).equals(data) || String.valueOf(0).equals(data)) { // 激活失败
                    ToastUtil.showToast("激活失败，请检查激活码是否有效");
                } else if (String.valueOf(2).equals(data)) {// 激活成功
                    activationCodeFragment.dismiss();
                    showActivationSuccessPop();
                }
            } else {
                ToastUtil.showToast("激活失败");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void showActivationSuccessPop() { // 激活成功
        ActivationCodeSuccessPop activationPop = new ActivationCodeSuccessPop(context);
        activationPop.showAtLocation((View) findViewById(R.id.activity_new_category_detail_and_list), Gravity.CENTER, 0, 0);
        activationPop.setConfirmClicker(confirmClicker);
    }

    /**
     * Confirming the success popup reloads the detail so the banner reflects the newly activated
     * access.
     */
    ActivationCodeSuccessPop.OnItemConfirmClicker confirmClicker = new ActivationCodeSuccessPop.OnItemConfirmClicker() {
        @Override
        public void onConfirm() {
            loadCategoryDetail();
        }
    };

    /**
     * The error callback is empty, so a failed load keeps the previous banner, price and type.
     */
    private void loadCategoryDetail() { // 分类详情接口
        Map<String, String> map = new HashMap<>();
        map.put("userId", JiaBianApplication.userInfo.getUserId());
        map.put("id", categoryId);
        httpUtils.postFormToMainServer("learn/cate/detail", map, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                UtilLog.debug("response=" + response);
                parseCategoryDetail(response);
            }
        });
    }

    /**
     * Both a JsonParseException and a null result from Gson end quietly, leaving the earlier
     * state.
     */
    private void parseCategoryDetail(String response) { // 解析分类详情
        Gson gson = new Gson();
        NewStudyCategoryDetailBean studyCategoryDetailBean;
        try {
            studyCategoryDetailBean = gson.fromJson(response, NewStudyCategoryDetailBean.class);
        } catch (JsonParseException e) {
            studyCategoryDetailBean = null;
        }
        if (studyCategoryDetailBean == null) {
            return;
        }
        // Here the result is compared as the int 200, while the other parsers compare a string
        // against a constant.
        if (studyCategoryDetailBean.getResult() == 200) {
            if (studyCategoryDetailBean.getData() != null) {
                NewStudyCategoryDetailBean.DataBean dataBean = studyCategoryDetailBean.getData();
                applyCategoryDetail(dataBean);
            } else {
                UtilLog.debug("studyCategoryDetailBean.getData()== null");
            }
        } else {
            UtilLog.debug("没有数据");
        }
    }

    /**
     * For example, isOver 0 with a non-zero endTime shows the expiry text, and isOver 1 shows the
     * non-member layout. Any other value is only logged, but it is still stored in overStatus, so
     * a subscribe tap then starts payment.
     */
    private void applyCategoryDetail(NewStudyCategoryDetailBean.DataBean dataBean) {
        overStatus = dataBean.getIsOver();
        price = dataBean.getApplepiePrice();
        categoryType = dataBean.getType();
        long endTime = dataBean.getEndTime();
        switch (overStatus) {
            case 0: // 未过期 显示剩余的时间
                showEndTime(endTime);
                break;
            case 1: // 已经过期
                showNotMemberView();
                break;
            default:
                UtilLog.debug("isOver=" + overStatus);
                break;
        }
    }

    /**
     * With time 0 the banner is still made visible but keeps its previous text.
     */
    private void showEndTime(long time) { // 显示到期时间
        memberText.setVisibility(View.VISIBLE);
        if (time != 0) {
            String currentDate = StringUtils.formatDate(time);
            String showTime = "听" + currentDate + "到期";
            memberText.setText(showTime);
        }
        notMemberLayout.setVisibility(View.GONE);
    }

    private void showNotMemberView() {
        memberText.setVisibility(View.GONE);
        notMemberLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPay(String type, String price) { // 选择月份
        submitOrder(type, price);
    }

    /**
     * The month sent depends on categoryType: type 2 always sends "0" and ignores the type
     * argument, and other types send the chosen type. For example, a type-2 confirm sends month
     * "0" with the price from the detail response.
     */
    private void submitOrder(String type, final String price) { // type: 选择月份
        Map<String, String> map = new HashMap<>();
        map.put("userId", JiaBianApplication.userInfo.getUserId());
        map.put("cateId", categoryId);
        if (categoryType == 2) {
            map.put("month", "0");
        } else {
            map.put("month", type);
        }
        map.put("price", price);
        httpUtils.postFormToMainServer("learn/order/v1/sub", map, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                UtilLog.debug("submitOrder onError e=" + e);
                ToastUtil.showToast("下单失败，请检查网络后重试");
            }

            @Override
            public void onResponse(String response, int id) {
                parseOrderResult(response, price);
            }
        });
    }

    /**
     * Only the CODE_20002 result opens the payment list, passing data, the current time in
     * milliseconds as a string, the price and "study"; any other result is ignored without a
     * message.
     */
    private void parseOrderResult(String result, final String prices) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            String resultStr = jsonObject.optString("result");
            String data = jsonObject.optString("data");
            if (CstJiaBian.CODE_20002.equals(resultStr) && (data != null)) {
                JiaBianDispatcher.openPayList(this, data, String.valueOf(System.currentTimeMillis()), prices, "study");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends only the category id, and the error callback is empty, so the tab keeps its default
     * text on failure.
     */
    private void loadStoryNumber() {
        Map<String, String> map = new HashMap<>();
        map.put("cateId", categoryId);
        httpUtils.postFormToMainServer("learn/prod/Number", map, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                parseStoryNumber(response);
            }
        });
    }

    private void parseStoryNumber(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            String result = jsonObject.optString("result");
            if (CstJiaBian.RESULT_CODE_200.equals(result)) {
                JSONObject dataJson = jsonObject.optJSONObject("data");
                if (dataJson != null) {
                    // optInt gives 0 when "number" is missing, and that value is formatted into
                    // the left tab label.
                    int number = dataJson.optInt("number");
                    leftText.setText(context.getString(R.string.story_number, number));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Connects the binding to the UI: once connected, the binder is stored and the icon refresh is
     * queued on playStatusHandler.
     */
    class MyConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName componentName,
                                       IBinder iBinder) {
            audioBinder = (AudioPlayerService.MyBinder) iBinder;
            UtilLog.debug("MyConnection AudioPlayerService ");
            // Posting a message instead of updating in place runs the Glide load through the
            // handler, which belongs to the thread that created the activity.
            playStatusHandler.sendEmptyMessage(MSG_PLAY_STATUS);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {

        }
    }

    /**
     * The no-argument Handler attaches to the looper of the thread that builds the activity, so
     * handleMessage runs there and may touch the views.
     */
    private Handler playStatusHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case MSG_PLAY_STATUS:
                    if (audioBinder != null) {
                        if (audioBinder.isPlaying()) {
                            UtilLog.debug("handler myBinder.isPlaying()");
                            Glide.with(context).load(R.mipmap.icon_gif).asGif().diskCacheStrategy(DiskCacheStrategy.NONE).into(playStatusIcon);
                        } else {
                            UtilLog.debug("handler myBinder.isPlaying() else");
                            Glide.with(context).load(R.mipmap.now_play_status).into(playStatusIcon);
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Keeps the tab icons matching the page when the user swipes: position 0 highlights the left
     * tab, and any other position highlights the right.
     */
    private final class onViewPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            UtilLog.debug("position=" + position);
            if (position == 0) {
                leftIcon.setImageResource(R.mipmap.left_select);
                rightIcon.setImageResource(R.mipmap.right_default);
            } else {
                leftIcon.setImageResource(R.mipmap.left_default);
                rightIcon.setImageResource(R.mipmap.right_select);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    @Override
    public void onConfirm() {
        submitOrder("", price);
    }
}
