/*
 * Runs a now-playing screen that drives NewAudioPlayerService through its binder and mirrors the
 * service's state in the views. initLayout reads the intent extras and registers the broadcast
 * actions. initViews wires the views, then starts and binds the service. When the binder arrives,
 * the handler either fetches the item from the server (type "1" or "2") or hands the intent's item
 * to the binder. The service's broadcasts, handled in onReceive, fill the views, flip the play
 * button and start or stop a 500 ms progress loop. playerBinder stays null until
 * onServiceConnected, so everything that dereferences it relies on the connection having
 * completed.
 */
package com.obdedor.JiaBianSupermarket.ui.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.flipboard.bottomsheet.BottomSheetLayout;
import com.google.gson.Gson;
import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.system.constant.CstJiaBian;
import com.obdedor.JiaBianSupermarket.system.global.BroadCastManager;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianApplication;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianDispatcher;
import com.obdedor.JiaBianSupermarket.system.services.NewAudioPlayerService;
import com.obdedor.JiaBianSupermarket.system.services.OtherPlayService;
import com.obdedor.JiaBianSupermarket.ui.Interface.OnDoubleClickEvent;
import com.obdedor.JiaBianSupermarket.ui.adapter.TimeListAdapter;
import com.obdedor.JiaBianSupermarket.ui.base.bean.AudioItem;
import com.obdedor.JiaBianSupermarket.ui.base.bean.NewAudioItemBean;
import com.obdedor.JiaBianSupermarket.util.H5PayShare;
import com.obdedor.JiaBianSupermarket.util.HttpUtils;
import com.obdedor.JiaBianSupermarket.util.StringUtils;
import com.obdedor.JiaBianSupermarket.util.ToastUtil;
import com.torbeno.android.agm.lib.base.utils.UtilLog;
import com.torbeno.android.agm.lib.base.utils.UtilString;
import com.torbeno.android.agm.lib.ui.base.defaults.activity.BaseCustomTopActivity;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import q.rorbin.badgeview.QBadgeView;

/**
 * 新音频播放器
 */

public class NewAudioPlayerActivity extends BaseCustomTopActivity {


    private TextView titleView;
    private LinearLayout hideLayout, playTimeLayout, playPreLayout, playNextLayout, audioListLayout;
    private RelativeLayout commentLayout, hidePlayerLayout, showPlayerLayout;
    private TextView itemNameView;
    private TextView speakerHintView;
    private TextView speakerView;
    private ImageView praiseView, playPauseView, commentIconView;
    private TextView praiseNumberView;
    private WebView contentWebView;
    private TextView currentPositionView, durationView;
    private SeekBar progressSeekBar;
    /**
     * Item currently shown. It comes from the intent extra, from the server detail response, from
     * the binder's current item on a prepare-success broadcast, or from the extra of a
     * CONTINUE_PLAY broadcast.
     */
    private AudioItem audioItem;
    private MyConnection serviceConnection;
    /**
     * Message codes handled by handler. MSG_UPDATE_PROGRESS drives the repeating progress loop and
     * is the one removed to stop it.
     */
    private static final int MSG_UPDATE_PROGRESS = 0;
    private static final int MSG_GET_BINDER = 1;
    private static final int MSG_HIDE_LOADING = 2;
    private static final int MSG_GET_DATA = 3;
    /**
     * Set only in MyConnection.onServiceConnected. startProgressUpdates, updateTimeDisplay,
     * refreshPlayButton and the timer list call it without a null check.
     */
    private NewAudioPlayerService.MyBinder playerBinder;
    private QBadgeView commentBadge;
    /**
     * True only after the "播完当前声音" option is picked. It is passed to setContinuous, and on
     * NEW_PLAY_COMPLETE it resets timePosition.
     */
    private boolean stopAfterCurrent;
    private HttpUtils httpUtils;
    private String cateId;
    /**
     * Intent extra. The value "1" or "2" makes the binder callback fetch the item by prodId
     * instead of using the intent's audioItem.
     */
    private String type;
    private String prodId;
    /**
     * Passed to playerBinder.setFreeTrial together with the item.
     */
    private boolean isAudition;
    private Context context;


    // 分享


    private BottomSheetLayout bottomSheet;
    private H5PayShare shareHelper;
    private View shareView;// 分享页面
    private View timePickerView;// 时间选择页面
    private ListView timeListView;
    private TimeListAdapter timeAdapter;
    /**
     * Index in this array equals the case number in the list's onItemClick. Indexes 2 to 6
     * schedule 10, 20, 30, 60 and 90 minutes respectively.
     */
    private String[] timeOptions = new String[]{
            "不开启",
            "播完当前声音",
            "10分钟后",
            "20分钟后",
            "30分钟后",
            "60分钟后",
            "90分钟后"
    };
    /**
     * Last picked timer index, applied to the adapter each time the picker opens. It is reset to 0
     * when the timer fires, and on play completion in stop-after-current mode.
     */
    private int timePosition = 0;
    private RelativeLayout timeCloseLayout;

    /**
     * Created as a field with the no-argument constructor, so it runs on the looper of the thread
     * that builds the activity. Network callbacks and broadcasts post through it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // startProgressUpdates re-posts this same message after 500 ms, so one message
                // keeps a loop alive until it is removed.
                case MSG_UPDATE_PROGRESS:
                    startProgressUpdates();
                    break;
                case MSG_GET_BINDER:
                    // For these types the item is first loaded from the server. Playback then
                    // starts from MSG_GET_DATA once parseAudioData has stored it.
                    if ("1".equals(type) || "2".equals(type)) {
                        loadAudioData();
                    } else {
                        if (audioItem != null) {
                            UtilLog.debug("MSG_GET_BINDER  audioItem!= null");
                            playerBinder.playAudioItem(audioItem);
                            playerBinder.setCateId(cateId);
                            playerBinder.setFreeTrial(isAudition);
                        } else {
                            UtilLog.debug("MSG_GET_BINDER  audioItem == null");
                        }
                    }
                    break;
                case MSG_HIDE_LOADING:
                    // Hides the waiting dialog that the NEW_AUDIO_PREPARE_ERROR broadcast showed
                    // three seconds earlier.
                    showWaitingDialog(false);
                    break;
                // Sent by parseAudioData from the network callback, so the binder is handed the
                // fetched item through the handler.
                case MSG_GET_DATA:
                    if (audioItem != null) {
                        UtilLog.debug("MSG_GET_DATA  audioItem!= null");
                        playerBinder.playAudioItem(audioItem);
                        playerBinder.setCateId(cateId);
                        playerBinder.setFreeTrial(isAudition);
                    } else {
                        UtilLog.debug("MSG_GET_DATA  audioItem == null");
                    }
                    break;
            }
        }
    };

    /**
     * 获取分享内容
     *
     * @return 分享内容
     */
    public String getShareContent() {
        String text = "";
        if (audioItem != null) {
            text = StringUtils.getSummary(audioItem.getProfile(), 5);
        } else {
            text = getString(R.string.happy_study_share_content);
        }
        return text;
    }

    @Override
    protected void onConfirm() {
        setStatusBarTintEnabled(true);
        setStatusBarColor(getResources().getColor(R.color.status_bar_color));
    }

    @Override
    protected void initTop() {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_audio_player_header, null);
        view.findViewById(R.id.iv_back_home).setOnClickListener(this);
        titleView = (TextView) view.findViewById(R.id.tv_title);
        view.findViewById(R.id.iv_share).setOnClickListener(this);
        setCustomTop(view);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_new_audio_player);
        httpUtils = HttpUtils.getInstance();
        context = this;
        cateId = getIntent().getStringExtra("cateId");
        type = getIntent().getStringExtra("type");
        prodId = getIntent().getStringExtra("prodId");
        UtilLog.debug("type=" + type);
        titleView.setText("当前播放");
        audioItem = (AudioItem) getIntent().getSerializableExtra("audioItem");
        shareHelper = new H5PayShare(this);
        // These actions are the ones onReceive handles. Add new ones here as well as
        // there.
        registerAction("NEW_AUDIO_PREPARE_SUCCESS");
        registerAction("NEW_TIME_FINISH");
        registerAction("NEW_PLAY_COMPLETE");
        registerAction("NEW_AUDIO_PREPARE_ERROR");
        registerAction("NEW_FINISH_COMMENT");
        registerAction("NO_PLAY_NEXT_AUDIO");
        registerAction("NO_PLAY_PRE_AUDIO");
        registerAction("CONTINUE_PLAY");
        registerAction("PLAY_TO_PAUSE");
    }

    @Override
    protected void initViews() {
        progressSeekBar = (SeekBar) findViewById(R.id.audio_player_sk_position);
        // Drops the SeekBar's default padding so the track reaches the edges of its container.
        progressSeekBar.setPadding(0, 0, 0, 0);
        progressSeekBar.setOnSeekBarChangeListener(new OnAudioSeekBraChangeListener());
        itemNameView = (TextView) findViewById(R.id.tv_item_name);
        praiseView = (ImageView) findViewById(R.id.iv_praise);
        commentIconView = (ImageView) findViewById(R.id.iv_comment);
        praiseNumberView = (TextView) findViewById(R.id.tv_praise_number);
        speakerHintView = (TextView) findViewById(R.id.tv_speaker_hint);
        speakerView = (TextView) findViewById(R.id.tv_speaker);
        contentWebView = (WebView) findViewById(R.id.web_content);
        WebSettings mWebSettings = contentWebView.getSettings();
        mWebSettings.setJavaScriptEnabled(true);
        // A zero color makes the WebView transparent, and the background drawable's alpha is then
        // set to 100.
        contentWebView.setBackgroundColor(0);
        contentWebView.getBackground().setAlpha(100);
        mWebSettings.setBuiltInZoomControls(false); // 隐藏缩放按钮
        mWebSettings.setDisplayZoomControls(false); // 隐藏缩放按钮
        contentWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY); // 滚动条风格，为0指滚动条不占用空间，直接覆盖在网页上

        contentWebView.setWebChromeClient(new WebChromeClient());
        contentWebView.setWebViewClient(new WebViewClient());
        contentWebView.getSettings().setDefaultTextEncodingName("UTF-8");
        contentWebView.getSettings().setBlockNetworkImage(false);
        // TEXT_AUTOSIZING is used only from KitKat on; older releases get NORMAL.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            contentWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        } else {
            contentWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }
        // Returning true consumes the long press, so the WebView starts no text selection or
        // context menu.
        contentWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        currentPositionView = (TextView) findViewById(R.id.tv_current_position);
        durationView = (TextView) findViewById(R.id.tv_duration);
        playTimeLayout = (LinearLayout) findViewById(R.id.ll_play_time);
        commentLayout = (RelativeLayout) findViewById(R.id.rl_comment);
        playPreLayout = (LinearLayout) findViewById(R.id.ll_play_pre);
        playPauseView = (ImageView) findViewById(R.id.iv_play_and_pause);
        playNextLayout = (LinearLayout) findViewById(R.id.ll_play_next);
        audioListLayout = (LinearLayout) findViewById(R.id.ll_audio_list);
        hideLayout = (LinearLayout) findViewById(R.id.ll_hide);
        hidePlayerLayout = (RelativeLayout) findViewById(R.id.rl_player_hide);
        showPlayerLayout = (RelativeLayout) findViewById(R.id.rl_player_show);
        // The praise icon uses the double-click listener, so a single tap does not toggle the
        // favourite.
        praiseView.setOnClickListener(doubleClickListener);
        playTimeLayout.setOnClickListener(this);
        commentLayout.setOnClickListener(this);
        playPreLayout.setOnClickListener(this);
        playPauseView.setOnClickListener(this);
        playNextLayout.setOnClickListener(this);
        audioListLayout.setOnClickListener(this);
        hideLayout.setOnClickListener(this);
        showPlayerLayout.setOnClickListener(this);
        initShareAndTimerViews();
        startPlayerService();
        initCommentBadge();
    }

    /**
     * 请求音频详情数据
     **/
    private void loadAudioData() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", JiaBianApplication.userInfo.getUserId());
        params.put("id", prodId);
        httpUtils.postFormToMainServer("learn/prod/v2/audiodetail", params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                handleResponse(response, id);

            }

            public void handleResponse(String response, int id) {
                UtilLog.debug("requestAudioData response=" + response);
                parseAudioData(response);
            }
        });

    }

    /**
     * 解析音频详情
     *
     * @param response json
     */
    private void parseAudioData(String response) {
        Gson gson = new Gson();
        NewAudioItemBean newAudioItemBean = gson.fromJson(response, NewAudioItemBean.class);
        if (CstJiaBian.RESULT_CODE_200.equals(String.valueOf(newAudioItemBean.getResult()))) {
            if (newAudioItemBean.getData() != null) {
                audioItem = newAudioItemBean.getData();
                int isAudition = audioItem.getIsAudition();
                if (isAudition == 1) {
                    this.isAudition = false;
                } else if (isAudition == 0) {
                    this.isAudition = true;
                }
                this.isAudition = false;
                handler.sendEmptyMessage(MSG_GET_DATA);
            }
        }

    }


    /**
     * 加载当前的音频详情信息
     *
     * @param audioItem 当前的音频信息对象
     */
    private void bindAudioItem(AudioItem audioItem) {
        itemNameView.setText(audioItem.getProdName());
        speakerHintView.setText("主讲人：");
        speakerView.setText(audioItem.getSpeaker());
        praiseNumberView.setText(audioItem.getFavoriteTotal() + "");
        if (audioItem.getIsFavorite() == 0) {
            praiseView.setImageResource(R.mipmap.icon_praise_n);
        } else if (audioItem.getIsFavorite() == 1) {
            praiseView.setImageResource(R.mipmap.icon_praise_s);
        }
        loadHtmlContent(audioItem.getProfile());
        updateCommentBadge();
        playPauseView.setImageResource(R.mipmap.pause);
        startProgressUpdates();
    }

    /**
     * 开始更新播放进度
     */
    private void startProgressUpdates() {
        updateTimeDisplay();
        int currentPosition = playerBinder.getCurrentPosition();
        int totalDuration = playerBinder.getDuration();
        progressSeekBar.setMax(totalDuration);
        progressSeekBar.setProgress(currentPosition);
        handler.sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS, 500);
    }

    /**
     * 更新播放时间
     */
    private void updateTimeDisplay() {
        int currentPosition = playerBinder.getCurrentPosition();
        int totalDuration = playerBinder.getDuration();
        String currentTime = StringUtils.formatTime(currentPosition);
        String totalTime = StringUtils.formatTime(totalDuration);
        if ((totalDuration - currentPosition) < 500) {
            currentPositionView.setText(totalTime);
            durationView.setText(totalTime);

        } else {
            currentPositionView.setText(currentTime);
            durationView.setText(totalTime);
        }
    }

    /**
     * 初始化评论徽章
     */
    private void initCommentBadge() {
        if (commentBadge == null) {
            commentBadge = new QBadgeView(this);
            UtilLog.error("new QBadgeView");
        }
        if (commentBadge.getTargetView() == null) {
            commentBadge.bindTarget(commentIconView);
            commentBadge.setBadgeGravity(Gravity.END | Gravity.TOP);
            commentBadge.setBadgeTextColor(0xfff2b678); // 设置提示数字的颜色
            commentBadge.setBadgeBackgroundColor(Color.WHITE);
            commentBadge.setBadgeTextSize(12, true);
            commentBadge.setExactMode(false);
            commentBadge.setShowShadow(false);
            UtilLog.error("badgeView.bindTarget");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (audioItem != null && commentBadge != null) {
            UtilLog.debug("onResume() {initCommentNum() ");
            updateCommentBadge();
        }
    }

    /**
     * 更新评论徽章的数量
     */
    private void updateCommentBadge() {
        int commentTotal = audioItem.getCommentTotal();
        UtilLog.debug("commentTotal=" + commentTotal);
        if (commentTotal != 0) {
            commentBadge.hide(false);
            commentBadge.setBadgeNumber(commentTotal);
        } else {
            commentBadge.setBadgeNumber(0);
            commentBadge.hide(true);
        }
    }

    /**
     * 点赞（取消点赞）的点击事件
     */
    private OnDoubleClickEvent doubleClickListener = new OnDoubleClickEvent() {
        @Override
        public void onDoubleClick(View v) {
            toggleFavorite();
        }
    };

    /**
     * 设置点赞状态
     */
    private void toggleFavorite() {
        if (audioItem == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", JiaBianApplication.userInfo.getUserId());
        params.put("id", String.valueOf(audioItem.getId()));
        httpUtils.postFormToMainServer("favo/status", params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                handleResponse(response, id);
            }

            public void handleResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean status = jsonObject.optBoolean("status");
                    if (status) {
                        int result = jsonObject.optInt("result");
                        if (CstJiaBian.CODE_60001.equals(String.valueOf(result))) {
                            praiseView.setImageResource(R.mipmap.icon_praise_s);
                            praiseNumberView.setText(String.valueOf(audioItem.getFavoriteTotal() + 1));
                            audioItem.setFavoriteTotal(audioItem.getFavoriteTotal() + 1);
                            BroadCastManager.sendPraiseSuccess(context, String.valueOf(audioItem.getId()));
                        } else if (CstJiaBian.CODE_40001.equals(String.valueOf(result))) {
                            praiseView.setImageResource(R.mipmap.icon_praise_n);
                            praiseNumberView.setText(String.valueOf(audioItem.getFavoriteTotal() - 1));
                            audioItem.setFavoriteTotal(audioItem.getFavoriteTotal() - 1);
                            BroadCastManager.sendCancelPraiseSuccess(context, String.valueOf(audioItem.getId()));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 启动播放器服务
     */
    private void startPlayerService() {
        try {
            Intent intent = new Intent();
            intent.setClass(this, NewAudioPlayerService.class);
            startService(intent);
            serviceConnection = new MyConnection();
            bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);

            //启动非应用播放服务
            Intent nonPlayServiceIntent = new Intent();
            nonPlayServiceIntent.setClass(this, OtherPlayService.class);
            startService(nonPlayServiceIntent);
        } catch (Exception e) {
            UtilLog.debug("NewAudioPlayerActivity Exception e=" + e);
        }
    }


    /**
     * 初始化分享和时间选择页面
     */
    private void initShareAndTimerViews() {
        bottomSheet = (BottomSheetLayout) findViewById(R.id.sql_bottomSheetLayout);
        shareView = LayoutInflater.from(this).inflate(R.layout.layout_share_view, null, false);
        shareView.findViewById(R.id.tv_we_chat).setOnClickListener(this);
        shareView.findViewById(R.id.tv_we_chat_friend).setOnClickListener(this);
        shareView.findViewById(R.id.tv_qq_friend).setOnClickListener(this);
        shareView.findViewById(R.id.tv_qq_space).setOnClickListener(this);
        shareView.findViewById(R.id.tv_wei_bo).setOnClickListener(this);
        shareView.findViewById(R.id.tv_cancel_share).setOnClickListener(this);

        timePickerView = LayoutInflater.from(this).inflate(R.layout.layout_start_time, null, false);
        timeListView = (ListView) timePickerView.findViewById(R.id.list_view);
        timeAdapter = new TimeListAdapter(context, timeOptions);
        timeListView.setAdapter(timeAdapter);
        timeAdapter.setSelectedPosition(0);// 默认不开启关闭
        timeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stores the choice in the adapter and in timePosition before acting on it, so the
                // picker reopens on the same row.
                timeAdapter.setSelectedPosition(position);
                timePosition = position;
                UtilLog.debug("onItemClick timePosition  " + timePosition);
                switch (position) {
                    // Index 0 cancels the alarm and sets continuous mode off. Index 1 cancels the
                    // alarm and passes true to setContinuous. Indexes 2 to 6 call cancelAlarm
                    // before scheduleAlarm with the minutes of that row.
                    case 0:
                        timePosition = 0;
                        playerBinder.cancelAlarm();
                        stopAfterCurrent = false;
                        playerBinder.setContinuous(stopAfterCurrent);
                        break;
                    case 1:
                        playerBinder.cancelAlarm();
                        stopAfterCurrent = true;
                        playerBinder.setContinuous(stopAfterCurrent);
                        break;
                    case 2:
                        stopAfterCurrent = false;
                        playerBinder.cancelAlarm();
                        playerBinder.scheduleAlarm(10);
                        playerBinder.setContinuous(stopAfterCurrent);
                        break;
                    case 3:
                        stopAfterCurrent = false;
                        playerBinder.cancelAlarm();
                        playerBinder.scheduleAlarm(20);
                        playerBinder.setContinuous(stopAfterCurrent);
                        break;
                    case 4:
                        stopAfterCurrent = false;

                        playerBinder.cancelAlarm();
                        playerBinder.scheduleAlarm(30);
                        playerBinder.setContinuous(stopAfterCurrent);
                        break;
                    case 5:
                        stopAfterCurrent = false;
                        playerBinder.cancelAlarm();
                        playerBinder.scheduleAlarm(60);
                        playerBinder.setContinuous(stopAfterCurrent);
                        break;
                    case 6:
                        stopAfterCurrent = false;
                        playerBinder.cancelAlarm();
                        playerBinder.scheduleAlarm(90);
                        playerBinder.setContinuous(stopAfterCurrent);
                        break;
                }
            }
        });

        // Close button of the timer sheet, handled by the rl_close case in onClick.
        timeCloseLayout = (RelativeLayout) timePickerView.findViewById(R.id.rl_close);

        timeCloseLayout.setOnClickListener(this);

    }


    /**
     * 处理播放相关的广播
     */
    @Override
    protected void onReceive(Intent intent) {
        super.onReceive(intent);
        if (intent != null) {

            // Only when an item is already held, the binder's current item replaces it and the
            // views are filled, which also restarts the progress loop.
            if ("NEW_AUDIO_PREPARE_SUCCESS".equals(intent.getAction())) {
                // audioItem数据加载完毕，准备播放成功，可以播放了
                showWaitingDialog(false);
                UtilLog.debug("BroadCastManager.AUDIO_PREPARE_SUCCESS.equals(intent.getAction())");
                if (audioItem!=null) {
                    audioItem = playerBinder.getCurrentItem();
                    bindAudioItem(audioItem);
                }

            } if ("NEW_TIME_FINISH".equals(intent.getAction())) {
                UtilLog.debug("BroadCastManager.NEW_TIME_FINISH");
                if (playerBinder.isPlaying()) {
                    playerBinder.pausePlay();
                    UtilLog.debug("定时播放完成的广播0000000000000000");
                    playPauseView.setImageResource(R.mipmap.player);
                    handler.removeMessages(MSG_UPDATE_PROGRESS);
                }
                timePosition = 0;
                UtilLog.debug("BroadCastManager.NEW_TIME_FINISH.equals(intent.getAction() timePosition=" + timePosition);

            }
            // Raises the local comment count only; the badge shows it on the next onResume.
            if ("NEW_FINISH_COMMENT".equals(intent.getAction())) {
                //评论完成，评论总数+1
                UtilLog.debug("BroadCastManager.FINISH_COMMENT.equals(intent.getAction())");
                audioItem.setCommentTotal(audioItem.getCommentTotal() + 1);
            }
            // The preparation error shows the waiting dialog, and MSG_HIDE_LOADING closes it after
            // 3000 ms.
            if ("NEW_AUDIO_PREPARE_ERROR".equals(intent.getAction())) {
                //音频资源错误，无法播放
                showWaitingDialog(true);
                handler.sendEmptyMessageDelayed(MSG_HIDE_LOADING, 3000);

            }
            // Stops the progress loop and shows the play icon. In stop-after-current mode the
            // timer choice also returns to index 0.
            if ("NEW_PLAY_COMPLETE".equals(intent.getAction())) {
                //本轮播放结束，停止更新进度
                if (stopAfterCurrent) {
                    timePosition = 0;
                }
                handler.removeMessages(MSG_UPDATE_PROGRESS);
                playPauseView.setImageResource(R.mipmap.player);
            }
            if ("NO_PLAY_PRE_AUDIO".equals(intent.getAction())) {
                ToastUtil.showToast("没有上一首了");
            }
            if ("NO_PLAY_NEXT_AUDIO".equals(intent.getAction())) {
                ToastUtil.showToast("没有下一首了");
            }
            // The service sends the item it switched to as a serializable "audioItem" extra.
            if ("CONTINUE_PLAY".equals(intent.getAction())) {
                //继续播放，刷新当前音频信息
                audioItem = (AudioItem) intent.getSerializableExtra("audioItem");
                bindAudioItem(audioItem);
            }
            // refreshPlayButton reads isPlaying from the binder to set the icon and the loop.
            if ("PLAY_TO_PAUSE".equals(intent.getAction())) {
                //播放暂停，刷新播放按钮和进度更新
                UtilLog.debug("(BroadCastManager.PLAY_TO_PAUSE.equals(intent.getAction())) {");
                refreshPlayButton();
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_player_show:// 展开播放器
                showPlayerLayout.setVisibility(View.GONE);
                hidePlayerLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.ll_play_time:// 播放时间
                // Opens the timer sheet only once the binder and an item exist, because list
                // clicks call the binder. The selection is posted to the list so it is applied
                // after the list lays out.
                if (playerBinder != null && audioItem != null) {
                    UtilLog.debug("ll_play_time timePosition=" + timePosition);
                    timeListView.post(new Runnable() {
                        @Override
                        public void run() {
                            timeAdapter.setSelectedPosition(timePosition);
                            timeAdapter.notifyDataSetChanged();
                        }
                    });
                    bottomSheet.showWithSheetView(timePickerView);
                }
                break;
            case R.id.rl_comment:
                if (audioItem != null) {
                    long commentID = audioItem.getId();
                    if (commentID != 0) {
                        JiaBianDispatcher.openStudyComment(this, String.valueOf(commentID));
                    }
                }
                break;
            case R.id.ll_play_pre:
                if (playerBinder != null) {
                    playerBinder.reportStopStatus();
                }
                break;
            case R.id.iv_play_and_pause:
                // Playback can only be toggled once an item is known.
                if (audioItem != null) {
                    togglePlayback();
                }
                break;
            case R.id.ll_play_next:
                if (playerBinder != null) {
                    playerBinder.reportStartPlay();
                }
                break;
            // Closes this screen; the started service is not stopped here.
            case R.id.ll_audio_list:// 展开列表
                finish();
                break;
            case R.id.ll_hide:// 隐藏播放器
                hidePlayerLayout.setVisibility(View.GONE);
                showPlayerLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_back_home:// 返回首页
                finish();
                break;
            case R.id.iv_share:// 分享
                // Share opens only when link, title and image URL are all non-empty, and it logs
                // an analytics event.
                if (UtilString.isNotEmpty(getWebLink()) && UtilString.isNotEmpty(getAudioName()) && UtilString.isNotEmpty(getImageUrl())) {
                    bottomSheet.showWithSheetView(shareView);
                    MobclickAgent.onEvent(this, "share_happyLearnDetail");
                }
                break;
            case R.id.tv_we_chat:
                UtilLog.debug("微信好友分享");
                UtilLog.debug("getAudioName()=" + getAudioName() + "，getImageUrl()=" + getImageUrl() +
                        ",getWebLink()=" + getWebLink() + ",getShareContent()=" + getShareContent());
                // shareToWeChat takes title, content, image and link in that order.
                shareHelper.shareToWeChat(getAudioName(), getShareContent(), getImageUrl(), getWebLink());
                bottomSheet.dismissSheet();
                break;
            case R.id.tv_qq_friend:
                //分享qq好友
                UtilLog.debug("qq好友分享");
                UtilLog.debug("getAudioName()=" + getAudioName() + "，getImageUrl()=" + getImageUrl() +
                        ",getWebLink()=" + getWebLink() + ",getShareContent()=" + getShareContent());
                // shareToQQ and shareToQZone take title, link, content and image.
                shareHelper.shareToQQ(getAudioName(), getWebLink(), getShareContent(), getImageUrl());
                bottomSheet.dismissSheet();
                break;
            case R.id.tv_qq_space:
                //分享qq空间
                UtilLog.debug("qq空间分享");
                UtilLog.debug("getAudioName()=" + getAudioName() + "，getImageUrl()=" + getImageUrl() +
                        ",getWebLink()=" + getWebLink() + ",getShareContent()=" + getShareContent());
                shareHelper.shareToQZone(getAudioName(), getWebLink(), getShareContent(), getImageUrl());
                bottomSheet.dismissSheet();
                break;
            case R.id.tv_we_chat_friend:
                //分享微信朋友圈
                UtilLog.debug("微信朋友圈分享");
                UtilLog.debug("getAudioName()=" + getAudioName() + "，getImageUrl()=" + getImageUrl() +
                        ",getWebLink()=" + getWebLink() + ",getShareContent()=" + getShareContent());
                // Moments receives the audio name both as title and as text.
                shareHelper.shareToWeChatMoments(getAudioName(), getAudioName(), getImageUrl(), getWebLink());
                bottomSheet.dismissSheet();
                break;
            case R.id.tv_wei_bo:
                //分享微博
                UtilLog.debug("getAudioName()=" + getAudioName() + "，getImageUrl()=" + getImageUrl() +
                        ",getWebLink()=" + getWebLink() + ",getShareContent()=" + getShareContent());
                // The Weibo text is the link followed directly by the share summary.
                shareHelper.shareToSinaWeibo(getAudioName(), getWebLink(), getWebLink() + getShareContent(), getImageUrl());
                bottomSheet.dismissSheet();
                UtilLog.debug("微博分享");
                break;
            case R.id.tv_cancel_share:// 关闭分享页面
                bottomSheet.dismissSheet();
                break;
            case R.id.rl_close:// 关闭时间选择页面
                UtilLog.debug("rl_close timePosition  " + timePosition);
                bottomSheet.dismissSheet();
                break;
        }
    }

    /**
     * 切换播放状态
     */
    private void togglePlayback() {
        if (playerBinder != null && audioItem != null) {
            playerBinder.togglePlayPause();
            refreshPlayButton();
        }
    }

    /**
     * 刷新播放按钮
     */
    private void refreshPlayButton() {
        if (playerBinder.isPlaying()) {
            playPauseView.setImageResource(R.mipmap.pause);
            handler.sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS, 500);
        } else {
            playPauseView.setImageResource(R.mipmap.player);
            handler.removeMessages(MSG_UPDATE_PROGRESS);
        }
    }

    /**
     * 获取分享图标地址URL
     */
    public String getImageUrl() {
        String imageurl = "";
        if (UtilString.isNotEmpty(audioItem.getProfile())) {
            String currentPositionAudioItemProfile = audioItem.getProfile();
            if (currentPositionAudioItemProfile.contains("src=\"")) {
                UtilLog.debug("currentPositionAudioItemProfile=" + currentPositionAudioItemProfile);
                int firstIndex = currentPositionAudioItemProfile.indexOf("src=\"");
                UtilLog.debug("firstIndex=" + firstIndex);
                int secondIndex = currentPositionAudioItemProfile.indexOf("\"", firstIndex + 5);
                UtilLog.debug("secondIndex=" + secondIndex);
                imageurl = currentPositionAudioItemProfile.substring(firstIndex + 5, secondIndex);
                UtilLog.debug("imageURL=" + imageurl);
            }
        }
        if (StringUtils.isIncompleteUrl(imageurl)) {
            imageurl = StringUtils.completeUrl(imageurl);
        }
        return imageurl;

    }

    /**
     * 获取分享地址URL
     */
    public String getWebLink() {
        String webLink = "";
        if (audioItem != null) {
            webLink = "https://activity.example/h5/luckyStar/luckyStar.html#/storyVoice/" + JiaBianApplication.userInfo.getUserId() + "/" + cateId + "/" + audioItem.getId();
        }
        return webLink;
    }

    /**
     * 获取分享标题
     */
    public String getAudioName() {
        String audioName = "";
        if (audioItem != null) {
            audioName = audioItem.getProdName();
        }
        return audioName;
    }

    /**
     * 加载内容
     *
     * @param url HTML内容
     */
    public void loadHtmlContent(String url) {
        contentWebView.loadDataWithBaseURL("", url, "text/html", "UTF-8", null);
    }


    /**
     * 进度条监听
     */
    private final class OnAudioSeekBraChangeListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
            if (fromUser) {
                if (playerBinder != null) {
                    playerBinder.seekTo(progress);
                    updateTimeDisplay();
                }
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekbar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar arg0) {

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (serviceConnection != null) {
            unbindService(serviceConnection);
        }
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Keeps the binder and posts MSG_GET_BINDER so the item is handed over through the handler.
     * onServiceDisconnected leaves playerBinder as it was.
     */
    class MyConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, final IBinder service) {
            playerBinder = ((NewAudioPlayerService.MyBinder) service);
            handler.sendEmptyMessage(MSG_GET_BINDER);

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    }


}
