/*
 * Shows the now-playing screen for audio items. It starts and binds AudioPlayerService, drives
 * playback through the returned binder, and redraws itself from broadcasts the service sends. Once
 * bound, onServiceConnected posts MSG_PLAY_AUDIO, and the handler picks one of four start paths
 * from the intent's type extra; two of them also fetch an item's details or a first list page from
 * the main server. playingItem is the shared state that the labels, favorite toggle, comment badge
 * and share sheet all read, and it stays null until an item is prepared, fetched or broadcast. One
 * bottom sheet shows either a share panel or a sleep-timer list.
 */
package com.obdedor.JiaBianSupermarket.ui.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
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
import com.obdedor.JiaBianSupermarket.system.global.JiaBianApplication;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianDispatcher;
import com.obdedor.JiaBianSupermarket.system.services.AudioPlayerService;
import com.obdedor.JiaBianSupermarket.system.services.OtherPlayService;
import com.obdedor.JiaBianSupermarket.ui.Interface.OnDoubleClickEvent;
import com.obdedor.JiaBianSupermarket.ui.adapter.TimeListAdapter;
import com.obdedor.JiaBianSupermarket.ui.base.bean.AudioItem;
import com.obdedor.JiaBianSupermarket.ui.base.bean.HappyStudioAudioItemBean;
import com.obdedor.JiaBianSupermarket.ui.base.bean.NewAudioItemBean;
import com.obdedor.JiaBianSupermarket.util.H5PayShare;
import com.obdedor.JiaBianSupermarket.util.HttpUtils;
import com.obdedor.JiaBianSupermarket.util.StringUtils;
import com.obdedor.JiaBianSupermarket.util.ToastUtil;
import com.torbeno.android.agm.lib.base.utils.UtilList;
import com.torbeno.android.agm.lib.base.utils.UtilLog;
import com.torbeno.android.agm.lib.base.utils.UtilString;
import com.torbeno.android.agm.lib.ui.base.defaults.activity.BaseCustomTopActivity;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import q.rorbin.badgeview.QBadgeView;

/**
 * 音频播放界面
 */
public class AudioPlayerActivity extends BaseCustomTopActivity {
    /**
     * Created with no explicit Looper, so it runs on the thread that builds the activity, which is
     * the UI thread. Every UI update from the server callbacks, the service binding and the
     * progress loop is funnelled through the message codes below.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                // Each handling of this message ends in refreshProgress, which posts the same
                // message again. This keeps a 500 ms loop alive until something removes
                // MSG_UPDATE_PROGRESS.
                case MSG_UPDATE_PROGRESS:
                    //更新进度
                    refreshProgress();
                    break;
                // Posted only from onServiceConnected, so playerBinder is already set in every
                // branch here. A playType outside "1" to "4", or null, starts nothing.
                case MSG_PLAY_AUDIO:
                    //播放音频
                    if ("1".equals(playType)) {
                        // Type "1" hands the single item from the intent straight to the service
                        // without touching its play list.
                        if (null != intentItem) {
                            playerBinder.playAudioItem(intentItem);
                        }
                    } else if ("2".equals(playType)) {
                        //分享下去
                        loadAudioDetail();
                    } else if ("3".equals(playType)) {
                        //点击主列表
                        playerBinder.setPlayList(audioList, position);
                        playerBinder.setPlayRange(currentPage, page);//主列表当前播放的是第几页
                        playerBinder.setCategoryId(cateId);//主列表当前播放的分类id
                    } else if ("4".equals(playType)) {
                        //在两个Activity之间跳转
                        if (null != intentItem) {
                            // Type "4" plays the passed item at list index 0. MSG_START_PLAYBACK
                            // then fetches page 1 of the category so the service has further items
                            // to follow it.
                            playerBinder.playAudioItemAt(intentItem, 0);
                            handler.sendEmptyMessage(MSG_START_PLAYBACK);
                        }
                    }
                    break;
                // Posted 3000 ms after a prepare error, to close the waiting dialog that the error
                // opened.
                case MSG_HIDE_LOADING:
                    showWaitingDialog(false);
                    break;
                // Always requests page 1 of the current category. The results are appended to the
                // service's play list in parseAudioPage.
                case MSG_START_PLAYBACK:
                    loadAudioPage(1, cateId);
                    break;
            }
        }
    };
    /**
     * What codes for the handler above. MSG_START_PLAYBACK triggers a list fetch, not playback
     * itself.
     */
    private static final int MSG_UPDATE_PROGRESS = 0;
    private static final int MSG_PLAY_AUDIO = 1;
    private static final int MSG_HIDE_LOADING = 2;
    private static final int MSG_START_PLAYBACK = 3;
    /**
     * Null until onServiceConnected runs, which happens asynchronously after bindService. Click
     * handlers check for null, but broadcast and progress code assume the binding is already live.
     */
    private AudioPlayerService.MyBinder playerBinder;
    private H5PayShare shareHelper;
    private Context context;
    private TextView titleView;
    private RelativeLayout playerHideLayout;
    private RelativeLayout playerShowLayout;
    private LinearLayout hideLayout;
    private TextView itemNameView;
    private ImageView praiseIcon;
    private ImageView commentIcon;
    private TextView praiseNumberView;
    private TextView speakerHintView;
    private TextView speakerView;
    private WebView contentWebView;
    private SeekBar progressBar;
    private TextView currentTimeView;
    private TextView durationView;
    private LinearLayout playTimeLayout;
    private QBadgeView commentBadge;
    private RelativeLayout commentLayout;
    private LinearLayout playPreLayout;
    private ImageView playPauseIcon;
    private LinearLayout playNextLayout;
    private LinearLayout audioListLayout;
    private MyConnection serviceConnection;
    /**
     * Index of the sleep-timer row last chosen, kept so the timer sheet reopens with that row
     * selected. It is reset to 0 when a timer or a stop-after-current run finishes.
     */
    private int timePosition = 0;
    private HttpUtils httpUtils;
    //定时器下拉列表的数据
    private String[] timeOptions = new String[]{"不开启", "播完当前声音", "10分钟后", "20分钟后", "30分钟后", "60分钟后", "90分钟后"};
    private ListView timeListView;
    private TimeListAdapter timeAdapter;
    /**
     * Mirrors the flag last passed to playerBinder.setOnePlayer. It is true only after row 1,
     * "stop after current", is picked.
     */
    private boolean stopAfterCurrent;
    private View timePickerView;
    private RelativeLayout closeLayout;
    private BottomSheetLayout bottomSheet;
    private View shareView;
    /**
     * Start mode read from the intent extra "type". The handler's MSG_PLAY_AUDIO case recognises
     * "1" to "4".
     */
    private String playType;
    private AudioItem intentItem;
    /**
     * Index into audioList to start from in mode "3". It defaults to 1 when the extra is absent.
     */
    private int position;
    /**
     * page and currentPage come from the launching intent and are forwarded to setPlayRange in
     * mode "3". parseAudioPage later overwrites the range with the server's numbers.
     */
    private int page;
    private int currentPage;
    private List<AudioItem> audioList;
    /**
     * The item whose details are shown. Favorite, comment, share and play/pause actions all read
     * it, and most of them do nothing while it is null.
     */
    private AudioItem playingItem;
    private String cateId;
    private String prodId;
    /**
     * Tints the status bar with the app's status_bar_color resource.
     */
    @Override
    protected void onConfirm() {
        setStatusBarTintEnabled(true);
        setStatusBarColor(getResources().getColor(R.color.status_bar_color));
    }

    /**
     * titleView is assigned here and written in initLayout, so the base class must run initTop
     * before initLayout. The back and share icons both route to onClick.
     */
    @Override
    protected void initTop() {
        View customTopLayout = LayoutInflater.from(this).inflate(R.layout.layout_audio_player_header, null);

        customTopLayout.findViewById(R.id.iv_back_home).setOnClickListener(this);//返回
        titleView = (TextView) customTopLayout.findViewById(R.id.tv_title);
        //分享
        customTopLayout.findViewById(R.id.iv_share).setOnClickListener(this);

        setCustomTop(customTopLayout);

    }

    /**
     * Reads every launch parameter before initViews starts the service. MSG_PLAY_AUDIO, which
     * fires after binding, depends on these fields already being filled.
     */
    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_audio_player);
        httpUtils = HttpUtils.getInstance();
        context = this;
        //接收那边传递的信息
        cateId = getIntent().getStringExtra("cateId");
        playType = getIntent().getStringExtra("type");
        prodId = getIntent().getStringExtra("prodId");
        UtilLog.debug("type=" + playType);
        titleView.setText("当前播放");
        // Unchecked cast of the serializable extra. It is only used in mode "3", where it becomes
        // the service's play list.
        audioList = (List<AudioItem>) getIntent().getSerializableExtra("AUDIO_LIST");
        currentPage = getIntent().getIntExtra("currentPage", 1);
        page = getIntent().getIntExtra("page", 1);
        position = getIntent().getIntExtra("position", 1);
        intentItem = (AudioItem) getIntent().getSerializableExtra("audioItem");
        shareHelper = new H5PayShare(this);
        // Each action registered here has its own branch in onReceive. Adding an action
        // needs both places changed.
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

    /**
     * Order matters here. The sheet views and listeners are set up before startPlayerServices, so
     * the UI is complete by the time the binding arrives. The badge is built last because it
     * attaches to commentIcon, which is looked up above.
     */
    @Override
    protected void initViews() {
        progressBar = (SeekBar) this.findViewById(R.id.audio_player_sk_position);
        progressBar.setPadding(0, 0, 0, 0);
        // The listener seeks only on user drags. The seek bar's maximum is reset to the track
        // duration on every progress refresh.
        progressBar.setOnSeekBarChangeListener(new OnAudioSeekBraChangeListener());//进度条的改变
        itemNameView = (TextView) findViewById(R.id.tv_item_name);
        praiseIcon = (ImageView) findViewById(R.id.iv_praise);
        commentIcon = (ImageView) findViewById(R.id.iv_comment);


        //点赞数量
        praiseNumberView = (TextView) findViewById(R.id.tv_praise_number);
        //主讲人
        speakerHintView = (TextView) findViewById(R.id.tv_speaker_hint);
        speakerView = (TextView) findViewById(R.id.tv_speaker);
        contentWebView = (WebView) findViewById(R.id.web_content);//显示内容介绍的H5网页
        //WebView加载web资源
        contentWebView.getSettings().setJavaScriptEnabled(true);////支持js
        //背景色 透明
        contentWebView.setBackgroundColor(0);
        contentWebView.getBackground().setAlpha(100);//设置背景色透明度
        contentWebView.getSettings().setBuiltInZoomControls(false);//是否放大缩小
        contentWebView.getSettings().setDisplayZoomControls(false);//不显示缩放按钮
        contentWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);//view将出现在滚动条中
        contentWebView.setWebChromeClient(new WebChromeClient());

        contentWebView.setWebViewClient(new WebViewClient());//保证点击连接后还是在当前的wedview中响应
        /**设置默认解码*/
        contentWebView.getSettings().setDefaultTextEncodingName("UTF-8");
        /**允许加载网络图片*/
        contentWebView.getSettings().setBlockNetworkImage(false);
        /**禁用水平滚动条*/
        contentWebView.setHorizontalScrollBarEnabled(false);

        // API 19 is the first level where TEXT_AUTOSIZING is offered; older devices fall back to
        // NORMAL.
        if( Build.VERSION.SDK_INT >= 19 ) {
            contentWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        } else {
            contentWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }
        //设置长按事件无效
        contentWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Returning true consumes the long press, so the WebView shows no selection or
                // context menu of its own.
                return true;
            }
        });


        currentTimeView = (TextView) findViewById(R.id.tv_current_position);
        durationView = (TextView) findViewById(R.id.tv_duration);
        playTimeLayout = (LinearLayout) findViewById(R.id.ll_play_time);
        commentLayout = (RelativeLayout) findViewById(R.id.rl_comment);
        playPreLayout = (LinearLayout) findViewById(R.id.ll_play_pre);
        playPauseIcon = (ImageView) findViewById(R.id.iv_play_and_pause);
        playNextLayout = (LinearLayout) findViewById(R.id.ll_play_next);
        audioListLayout = (LinearLayout) findViewById(R.id.ll_audio_list);

        hideLayout = (LinearLayout) findViewById(R.id.ll_hide);
        playerHideLayout = (RelativeLayout) findViewById(R.id.rl_player_hide);
        playerShowLayout = (RelativeLayout) findViewById(R.id.rl_player_show);

        //双击点赞
        praiseIcon.setOnClickListener(doubleClickListener);
        playTimeLayout.setOnClickListener(this);
        commentLayout.setOnClickListener(this);
        playPreLayout.setOnClickListener(this);
        playPauseIcon.setOnClickListener(this);
        playNextLayout.setOnClickListener(this);
        audioListLayout.setOnClickListener(this);
        hideLayout.setOnClickListener(this);
        playerShowLayout.setOnClickListener(this);  //小的布局点击后整个布局的显示
        //整个bottomSheetLayout的显示
        initSheetViews();
        startPlayerServices();
        initCommentBadge();//评论数字角标
    }

    /**
     * 加载音频详情
     */
    private void loadAudioDetail() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", JiaBianApplication.userInfo.getUserId());
        params.put("id", prodId);

        httpUtils.postFormToMainServer("learn/prod/v2/audiodetail", params, new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showToast(getResources().getString(R.string.network_is_no_use));
            }

            @Override
            public void onResponse(String response, int id) {
                handleResponse(response, id);
            }

            public void handleResponse(String response, int id) {
                UtilLog.debug("requestAudioData response=" + response);
                parseAudioDetail(response);
            }
        });
    }
    /**
     * 解析Json
     *
     * @param json
     */
    private void parseAudioDetail(String json) {
        NewAudioItemBean audioItemBean = new Gson().fromJson(json, NewAudioItemBean.class);
        // getResult is turned into a String because the CstJiaBian codes are compared as strings.
        if (CstJiaBian.RESULT_CODE_200.equals(String.valueOf(audioItemBean.getResult()))) {
            if (audioItemBean.getData() != null) {
                playingItem = audioItemBean.getData();
                playerBinder.playAudioItemAt(playingItem,0);//跳转另一个详情页后打开进行播放

                handler.sendEmptyMessage(MSG_START_PLAYBACK);
            }
        }
    }

    /**
     * Runs on each prepare-success or CONTINUE_PLAY broadcast. It fills name, speaker, favorite
     * count and profile from the item, then sets the pause icon and restarts the progress loop,
     * because a prepared item is assumed to be playing.
     */
    private void showAudioItem(AudioItem item) {
        itemNameView.setText(item.getProdName());//名称
        speakerHintView.setText("主讲人：");
        speakerView.setText(item.getSpeaker());//主讲人
        praiseNumberView.setText(item.getFavoriteTotal() + "");//点赞数量
        //是否点赞  0是无 1是
        if (item.getIsFavorite() == 0) {
            praiseIcon.setImageResource(R.mipmap.icon_praise_n);
        } else if (item.getIsFavorite() == 1) {
            praiseIcon.setImageResource(R.mipmap.icon_praise_s);
        }

        loadHtml(item.getProfile());
        updateCommentBadge();
        playPauseIcon.setImageResource(R.mipmap.pause);//播放时显示状态，点击为暂停
        refreshProgress();//更新进度
    }

    /**
     * Pushes the binder's position and duration into the labels and the seek bar, then schedules
     * itself again 500 ms later. The chain stops only when MSG_UPDATE_PROGRESS is removed: on
     * pause, on completion, when the sleep timer ends, or in onDestroy.
     */
    private void refreshProgress() {
        updateTimeLabels();

        //计算进度和总的时间
        int position = playerBinder.getCurrentPosition();
        int duration = playerBinder.getDuration();
        // The maximum is set before the progress so a new, longer track's position is not clamped
        // to the previous track's duration.
        progressBar.setMax(duration);
        progressBar.setProgress(position);
        //防止太过频繁地更新UI，控制在2 Hz内
        Message msg = handler.obtainMessage(MSG_UPDATE_PROGRESS);
        handler.sendMessageDelayed(msg, 500);
    }

    /**
     * 刷新界面
     */
    private void updateTimeLabels() {
        //计算进度和总的时间
        int position = playerBinder.getCurrentPosition();
        int duration = playerBinder.getDuration();
        String positionLabel = StringUtils.formatDuration(position);
        String durationLabel = StringUtils.formatDuration(duration);
        //解决进度条滑动到最后不能播放下一首
        int dd = duration - position;
        // Near the end both labels show the duration. For example, with duration 180000 and
        // position 179700, dd is 300, so the current-time label reads the same as the total.
        if (dd < 500) {
            currentTimeView.setText(durationLabel);
            durationView.setText(durationLabel);
        } else {
            currentTimeView.setText(positionLabel);
            durationView.setText(durationLabel);
        }
    }

    /**
     * Both steps are guarded, so calling this again neither makes a second badge nor rebinds it.
     * Colours are ARGB: the text uses a custom opaque colour and the background is opaque white.
     */
    private void initCommentBadge() {
        if (null == commentBadge) {
            commentBadge = new QBadgeView(this);
            UtilLog.error("new QBadgeView");
        }

        if (null == commentBadge.getTargetView()) {
            commentBadge.bindTarget(commentIcon);
            commentBadge.setBadgeGravity(Gravity.TOP | Gravity.END);
            commentBadge.setBadgeTextColor(0xfff2b678);
            commentBadge.setBadgeBackgroundColor(0xffffffff);
            commentBadge.setBadgeTextSize(12, true);
            commentBadge.setExactMode(false);
            commentBadge.setShowShadow(false);
            UtilLog.error("badgeView.bindTarget");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When returning from the comment screen, the NEW_FINISH_COMMENT broadcast has already
        // raised the local count, and this redraw shows it. Both guards are needed because nothing
        // may be playing yet, or the badge may not be built yet.
        if ((playingItem != null) && (commentBadge != null)) {
            //在播放后直接查看详情页切记调用此方法
            UtilLog.debug("onResume() {initCommentNum() ");
            updateCommentBadge();
        }
    }

    /**
     * Reads the count only from playingItem, so callers must make sure it is set. A count of 0
     * hides the badge instead of showing "0".
     */
    private void updateCommentBadge() {
        int commentNum = playingItem.getCommentTotal();
        UtilLog.debug("commentTotal=" + commentNum);
        if (commentNum != 0) {
            commentBadge.hide(false);
            commentBadge.setBadgeNumber(commentNum);
        } else {
            commentBadge.setBadgeNumber(0);
            commentBadge.hide(true);
        }
    }

    /**
     * 添加点赞 - 取消点赞
     */
    private void toggleFavorite() {
        //音频尚未加载时无法点赞
        if (playingItem == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", JiaBianApplication.userInfo.getUserId());
        params.put("id", String.valueOf(playingItem.getId()));
        httpUtils.postFormToMainServer("favo/status", params,
                new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        handleResponse(response, id);
                    }

                    public void handleResponse(String response, int id) {
                        try {
                            JSONObject object = new JSONObject(response);
                            if (object.optBoolean("status")) {
                                int result = object.optInt("result");
                                // CODE_60001 means the item is now favorited. For example, with
                                // favoriteTotal 7 the label shows 8 and the stored total also
                                // becomes 8, so a later showAudioItem redraw agrees.
                                if (CstJiaBian.CODE_60001.equals(String.valueOf(result))) {
                                    //点过赞的显示
                                    praiseIcon.setImageResource(R.mipmap.icon_praise_s);
                                    praiseNumberView.setText(String.valueOf(playingItem.getFavoriteTotal()+1));
                                    playingItem.setFavoriteTotal(playingItem.getFavoriteTotal() + 1);
                                } else if (CstJiaBian.CODE_40001.equals(String.valueOf(result))) {
                                    //未点赞
                                    praiseIcon.setImageResource(R.mipmap.icon_praise_n);
                                    praiseNumberView.setText(String.valueOf(playingItem.getFavoriteTotal()-1));
                                    playingItem.setFavoriteTotal(playingItem.getFavoriteTotal() - 1);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * The player service is both started and bound. Because it is started, it keeps running after
     * onDestroy unbinds it, so audio can continue in the background. OtherPlayService is only
     * started, never bound. Any exception is logged, and then playerBinder never arrives.
     */
    private void startPlayerServices() {
        try {
            Intent intent = new Intent();
            intent.setClass(this, AudioPlayerService.class);
            startService(intent);//方式1:后台播放
            serviceConnection = new MyConnection();
            // BIND_AUTO_CREATE creates the service if the start has not done so already. The
            // binder is delivered later to MyConnection.
            bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);//绑定service
            Intent intent2 = new Intent();
            intent2.setClass(this, OtherPlayService.class);
            startService(intent2);
        } catch (Exception e) {
            UtilLog.debug("NewAudioPlayerActivity Exception e=" + e);
        }

    }

    /**
     * Inflates the two panels that take turns in the one BottomSheetLayout: the share targets and
     * the sleep-timer list. All of their buttons route to onClick.
     */
    private void initSheetViews() {
        bottomSheet = (BottomSheetLayout) findViewById(R.id.sql_bottomSheetLayout);

        //分享整个布局
        shareView = LayoutInflater.from(this).inflate(R.layout.layout_share_view, null, false);

        shareView.findViewById(R.id.tv_we_chat).setOnClickListener(this);
        shareView.findViewById(R.id.tv_we_chat_friend).setOnClickListener(this);
        shareView.findViewById(R.id.tv_qq_friend).setOnClickListener(this);
        shareView.findViewById(R.id.tv_qq_space).setOnClickListener(this);
        shareView.findViewById(R.id.tv_wei_bo).setOnClickListener(this);
        shareView.findViewById(R.id.tv_cancel_share).setOnClickListener(this);

        timePickerView = LayoutInflater.from(this).inflate(R.layout.layout_start_time, null, false);
        timeListView = (ListView) timePickerView.findViewById(R.id.list_view);
        //定时器中数据
        timeAdapter = new TimeListAdapter(context, timeOptions);
        //显示定时器整个界面
        timeListView.setAdapter(timeAdapter);
        // Row 0, "off", is selected at first, which matches timePosition's starting value.
        timeAdapter.setSelectedPosition(0);
        //每个item的监听事件
        timeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                @Override
                                                public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                                                    timeAdapter.setSelectedPosition(position);//定时器设置间隔时间
                                                    timePosition = position;

                                                    UtilLog.debug("onItemClick timePosition  " + timePosition);//note that timePosition初始为0
                                                    // Every case first cancels any running sleep timer,
                                                    // so at most one is active. Each case also sends
                                                    // stopAfterCurrent to the service, so the flag
                                                    // clears whenever a timed or "off" row is chosen.
                                                    switch (position) {
                                                        case 0:
                                                            // Selecting "off" turns off both the sleep timer and
                                                            // stop-after-current.
                                                            timePosition = 0;
                                                            playerBinder.cancelSleepTimer();
                                                            stopAfterCurrent = false;
                                                            playerBinder.setOnePlayer(stopAfterCurrent);
                                                            break;
                                                        case 1:
                                                            //播放完当前停止
                                                            playerBinder.cancelSleepTimer();
                                                            stopAfterCurrent = true;
                                                            playerBinder.setOnePlayer(stopAfterCurrent);
                                                            break;
                                                        case 2:
                                                            stopAfterCurrent = false;
                                                            playerBinder.cancelSleepTimer();
                                                            // Timed rows start a new timer with the row's
                                                            // minutes: row 2 gives 10, up to row 6, which gives
                                                            // 90. When it ends, the service's NEW_TIME_FINISH
                                                            // broadcast pauses playback in onReceive.
                                                            playerBinder.startSleepTimer(10);
                                                            playerBinder.setOnePlayer(stopAfterCurrent);
                                                            break;
                                                        case 3:
                                                            stopAfterCurrent = false;
                                                            playerBinder.cancelSleepTimer();
                                                            playerBinder.startSleepTimer(20);
                                                            playerBinder.setOnePlayer(stopAfterCurrent);
                                                            break;
                                                        case 4:
                                                            stopAfterCurrent = false;
                                                            playerBinder.cancelSleepTimer();
                                                            playerBinder.startSleepTimer(30);
                                                            playerBinder.setOnePlayer(stopAfterCurrent);
                                                            break;
                                                        case 5:
                                                            stopAfterCurrent = false;
                                                            playerBinder.cancelSleepTimer();
                                                            playerBinder.startSleepTimer(60);
                                                            playerBinder.setOnePlayer(stopAfterCurrent);
                                                            break;
                                                        case 6:
                                                            stopAfterCurrent = false;
                                                            playerBinder.cancelSleepTimer();
                                                            playerBinder.startSleepTimer(90);
                                                            playerBinder.setOnePlayer(stopAfterCurrent);
                                                            break;
                                                    }

                                                }
                                            }
        );
        //整个定时器的关闭
        closeLayout = (RelativeLayout) timePickerView.findViewById(R.id.rl_close);
        closeLayout.setOnClickListener(this);
    }

    /**
     * Each action is tested separately, not with else-if, so one intent can match at most one
     * block because each has a single action. The binder calls in the timer and state blocks
     * assume binding has completed.
     */
    @Override
    protected void onReceive(Intent intent) {
        super.onReceive(intent);
        if (intent != null) {
            if ("NEW_AUDIO_PREPARE_SUCCESS".equals(intent.getAction())) {
                showWaitingDialog(false);//关闭播放开启的等待
                UtilLog.debug("BroadCastManager.AUDIO_PREPARE_SUCCESS.equals(intent.getAction())");

                //刷新界面
                if (null != playerBinder) {
                    // The item is taken from the binder, not from the intent, so whatever the
                    // service prepared, whether next, previous or first, is what the screen shows.
                    playingItem = playerBinder.getCurrentItem();
                    showAudioItem(playingItem);
                }
            }

            if ("NEW_TIME_FINISH".equals(intent.getAction())) {
                UtilLog.debug("BroadCastManager.NEW_TIME_FINISH");
                //判断是否正在播放音乐
                if (playerBinder.isPlaying()) {
                    playerBinder.pause();
                    UtilLog.debug("定时播放完成的广播0000000000000000");
                    playPauseIcon.setImageResource(R.mipmap.player);//暂停时的样式，点击可播放
                    handler.removeMessages(MSG_UPDATE_PROGRESS);
                }
                timePosition = 0;
                UtilLog.debug("BroadCastManager.NEW_TIME_FINISH.equals(intent.getAction() timePosition=" + timePosition);
            }

            if ("NEW_FINISH_COMMENT".equals(intent.getAction())) {
                UtilLog.debug("BroadCastManager.FINISH_COMMENT.equals(intent.getAction())");
                // Only the stored count changes here; onResume redraws the badge when this screen
                // comes back into view.
                playingItem.setCommentTotal(playingItem.getCommentTotal() + 1);//评论数量加1
            }

            if ("NEW_AUDIO_PREPARE_ERROR".equals(intent.getAction())) {
                //播放失败
                showWaitingDialog(true);//开启等待布局
                // The waiting dialog stays for 3000 ms and is then closed by MSG_HIDE_LOADING. The
                // screen is not otherwise updated on an error.
                handler.sendEmptyMessageDelayed(MSG_HIDE_LOADING, 3000);
            }
            if ("NEW_PLAY_COMPLETE".equals(intent.getAction())) {
                //播放完毕
                if (stopAfterCurrent) {
                    timePosition = 0;
                    handler.removeMessages(MSG_UPDATE_PROGRESS);
                    playPauseIcon.setImageResource(R.mipmap.player);
                } else {
                    handler.removeMessages(MSG_UPDATE_PROGRESS);
                    playPauseIcon.setImageResource(R.mipmap.player);
                }
            }

            if ("NO_PLAY_PRE_AUDIO".equals(intent.getAction())) {
                //没有上一首的通知广播
                ToastUtil.showToast("没有上一首了");
            }
            if ("NO_PLAY_NEXT_AUDIO".equals(intent.getAction())) {
                //没有下一首的通知广播
                ToastUtil.showToast("没有下一首了");
            }
            if ("CONTINUE_PLAY".equals(intent.getAction())) {
                //在继续播放
                playingItem = (AudioItem) intent.getSerializableExtra("audioItem");
                showAudioItem(playingItem);
            }
            if ("PLAY_TO_PAUSE".equals(intent.getAction())) {
                //音乐状态的切换
                UtilLog.debug("(BroadCastManager.PLAY_TO_PAUSE.equals(intent.getAction())) {");
                // Fired when the service switches between playing and paused on its own. The icon
                // and the progress loop follow the binder's current state.
                updatePlayPauseIcon();
            }
        }
    }

    /**
     * Links the asynchronous binding to playback: the moment the binder arrives, MSG_PLAY_AUDIO
     * starts the intent's chosen start path.
     */
    class MyConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            //绑定服务成功后，ServiceConnection-onServiceConnected接收IBinder服务接口的实例。
            playerBinder = (AudioPlayerService.MyBinder) service;
            //开始播放
            handler.sendEmptyMessage(MSG_PLAY_AUDIO);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    }

    /**
     * Handles every view that registered this activity as its listener: the header icons, the
     * player controls, both sheet panels and the collapse/expand layouts.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // The collapsed bar (rl_player_show) and the full player (rl_player_hide) replace each
            // other; ll_hide below switches back.
            case R.id.rl_player_show:
                //小的布局点击，显示整个图层
                playerShowLayout.setVisibility(View.GONE);
                playerHideLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.ll_play_time:
                if (playerBinder == null) {
                    //注意先判断音乐是否在播放
                    return;
                } else {
                    if (playingItem != null) {
                        //定时器的布局显示，判断当前是否在播放音乐
                        UtilLog.debug("ll_play_time timePosition=" + timePosition);
                        // The selection is posted to the list's queue so it is applied after the
                        // current click has been handled, showing the row saved in timePosition.
                        timeListView.post(new Runnable() {
                            @Override
                            public void run() {
                                timeAdapter.setSelectedPosition(timePosition);//定时器设置间歇
                                timeAdapter.notifyDataSetChanged();
                            }
                        });
                        bottomSheet.showWithSheetView(timePickerView);
                    }
                }
                break;
            case R.id.rl_comment:
                //评论
                if (null != playingItem) {
                    long audioId = playingItem.getId();
                    // An id of 0 is treated as no item, and the comment screen is not opened.
                    if (audioId != 0) {
                        //直接跳转至评论的界面
                        JiaBianDispatcher.openStudyComment(this, String.valueOf(audioId));
                    }
                }
                break;
            case R.id.ll_play_pre:
                //上一首
                if (null != playerBinder) {
                    playerBinder.playPrevious();
                }
                break;
            case R.id.iv_play_and_pause:
                //音乐在播放和暂停时
                if (null != playingItem) {
                    togglePlayPause();
                }
                break;
            case R.id.ll_play_next:
                //下一首
                if (null != playerBinder) {
                    playerBinder.playNext();
                }
                break;
            // Closes this screen. The service was started as well as bound, so playback keeps
            // going.
            case R.id.ll_audio_list:
                finish(); //click this then to return to the last Activity
                break;
            case R.id.ll_hide:
                playerHideLayout.setVisibility(View.GONE);
                playerShowLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_back_home:
                finish();
                break;
            case R.id.iv_share:
                //下拉布局里面的每个item
                if (UtilString.isNotEmpty(getShareLink()) && UtilString.isNotEmpty(getAudioName()) && UtilString.isNotEmpty(getShareImageUrl())) {
                    bottomSheet.showWithSheetView(shareView);//底部图层
                    //Umeng统计
                    MobclickAgent.onEvent(this, "share_happyLearnDetail");
                }
                break;
            //下面一串分享
            case R.id.tv_we_chat:
                UtilLog.debug("微信好友分享");
                UtilLog.debug("getAudioName()=" + getAudioName() + "，getImageUrl()=" + getShareImageUrl() + ",getWebLink()=" + getShareLink() + ",getShareContent()=" + getShareContent());
                //微信分享
                shareHelper.shareToWeChat(getAudioName(), getShareContent(), getShareImageUrl(), getShareLink());
                bottomSheet.dismissSheet();
                break;
            case R.id.tv_qq_friend:
                UtilLog.debug("qq好友分享");
                UtilLog.debug("getAudioName()=" + getAudioName() + "，getImageUrl()=" + getShareImageUrl() + ",getWebLink()=" + getShareLink() + ",getShareContent()=" + getShareContent());
                //qq好友的分享
                shareHelper.shareToQQ(getAudioName(), getShareLink(), getShareContent(), getShareImageUrl());
                bottomSheet.dismissSheet();
                break;
            case R.id.tv_qq_space:
                UtilLog.debug("qq空间分享");
                UtilLog.debug("getAudioName()=" + getAudioName() + "，getImageUrl()=" + getShareImageUrl() + ",getWebLink()=" + getShareLink() + ",getShareContent()=" + getShareContent());
                shareHelper.shareToQZone(getAudioName(), getShareLink(), getShareContent(), getShareImageUrl());
                bottomSheet.dismissSheet();
                break;
            case R.id.tv_we_chat_friend:
                UtilLog.debug("微信朋友圈分享");
                UtilLog.debug("getAudioName()=" + getAudioName() + "，getImageUrl()=" + getShareImageUrl() + ",getWebLink()=" + getShareLink() + ",getShareContent()=" + getShareContent());
                // This target is passed the audio name as both title and description, unlike the
                // plain chat share, which sends the extracted profile text.
                shareHelper.shareToWeChatMoments(getAudioName(), getAudioName(), getShareImageUrl(), getShareLink());
                bottomSheet.dismissSheet();
                break;
            case R.id.tv_wei_bo:
                UtilLog.debug("getAudioName()=" + getAudioName() + "，getImageUrl()=" + getShareImageUrl() + ",getWebLink()=" + getShareLink() + ",getShareContent()=" + getShareContent());
                // Here the share text is the link followed by the content, so the link appears
                // inside the text as well as in its own argument.
                shareHelper.shareToSinaWeibo(getAudioName(), getShareLink(), getShareLink() + getShareContent(), getShareImageUrl());
                bottomSheet.dismissSheet();
                UtilLog.debug("微博分享");
                break;
            case R.id.tv_cancel_share:
                //取消分享
                bottomSheet.dismissSheet();
                break;

            case R.id.rl_close:
                //定时器下滑布局的关闭
                UtilLog.debug("rl_close timePosition  " + timePosition);
                bottomSheet.dismissSheet();
                break;
        }
    }

    /**
     * Passes the playing item's profile through StringUtils.extractText with a limit of 5. When
     * nothing is playing it falls back to the happy_study_share_content string resource.
     */
    public String getShareContent() {
        String content = "";
        if (null != playingItem) {
            //截取前面几个有效字符
            content = this.playingItem.getProfile();
            content = StringUtils.extractText(content, 5);
        } else {
            content = getString(R.string.happy_study_share_content);
        }
        return content;
    }

    /**
     * Toggles playback in the service, then redraws from the binder's resulting state instead of
     * assuming which way the toggle went.
     */
    private void togglePlayPause() {
        if ((null != playerBinder) && (null != playingItem)) {
            playerBinder.togglePlayPause();
            updatePlayPauseIcon();
        }
    }

    /**
     * Besides setting the icon, this starts or stops the 500 ms progress loop so it runs only
     * while audio plays.
     */
    private void updatePlayPauseIcon() {
        if (playerBinder.isPlaying()) {
            playPauseIcon.setImageResource(R.mipmap.pause);//正在播放时的样式
            Message msg = handler.obtainMessage(MSG_UPDATE_PROGRESS);
            handler.sendMessageDelayed(msg, 500);
        } else {
            playPauseIcon.setImageResource(R.mipmap.player);//暂停时的样式
            handler.removeMessages(MSG_UPDATE_PROGRESS);
        }
    }

    /**
     * 获得分享的小图片的路径下面
     *
     * @return
     */
    public String getShareImageUrl() {
        String webImageUrl = "";

        if (UtilString.isNotEmpty(playingItem.getProfile())) {
            //播放详情的图片的链接
            String currentPositionAudioItemProfile = playingItem.getProfile();
            //包含图片,而且有效
            if (currentPositionAudioItemProfile.contains("src")) {
                UtilLog.debug("currentPositionAudioItemProfile=" + currentPositionAudioItemProfile);
                int firstIndex = currentPositionAudioItemProfile.indexOf("src=" + "\"");
                UtilLog.debug("firstIndex=" + firstIndex);
                // The search for the closing quote starts right after the opening quote, so the
                // quote that is part of src=" is not found again.
                int secondIndex = currentPositionAudioItemProfile.indexOf("\"", firstIndex + 5);
                UtilLog.debug("secondIndex=" + secondIndex);
                if (firstIndex >= 0 && secondIndex >= 0) {
                    String imageURL = currentPositionAudioItemProfile.substring(firstIndex + 5, secondIndex);
                    UtilLog.debug("imageURL=" + imageURL);
                    webImageUrl = imageURL;
                }
            }
        }
        // StringUtils decides whether the extracted address needs adjusting and how. The value is
        // passed through unchanged when needsUrlFix is false.
        if (StringUtils.needsUrlFix(webImageUrl)) {
            webImageUrl = StringUtils.fixUrl(webImageUrl);
        }
        return webImageUrl;
    }

    /**
     * Built from the user id, the current cateId and the playing item's id. It is empty while
     * nothing is playing, which keeps the share sheet closed.
     */
    public String getShareLink() {
        String webLink = "";
        //新版的播放详情点击分享后的浏览链接的界面
        if (playingItem != null) {
            webLink = "https://activity.shop.example/h5/luckyStar/luckyStar.html#/storyVoice/" + JiaBianApplication.userInfo.getUserId() + "/" + cateId + "/" + playingItem.getId();
        } else {
            webLink = "";
        }
        return webLink;
    }

    /**
     * 得到名字
     *
     * @return
     */
    public String getAudioName() {
        String audioName = "";
        if (null != playingItem) {
            audioName = this.playingItem.getProdName();
        }
        return audioName;
    }

    /**
     * 用WebView加载网页
     *
     * @param webUrl
     */
    public void loadHtml(String webUrl) {
        contentWebView.loadDataWithBaseURL("", webUrl, "text/html", "UTF-8", null);
    }


    /**
     * 进度条处理
     */
    private final class OnAudioSeekBraChangeListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only user drags seek. The setProgress calls in refreshProgress arrive with fromUser
            // false, so the loop's own updates never cause a seek back.
            if (fromUser) {
                //当进度条发生改变是seekTo到当前位置
                if (null != playerBinder) {
                    playerBinder.seekTo(progress);
                    updateTimeLabels();
                }
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    /**
     * Unbinding ends this screen's link to the service without stopping playback. Clearing all
     * handler messages stops the progress loop and any pending hide or fetch, so none of them
     * touch views after destruction.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (serviceConnection != null) {
            unbindService(serviceConnection);//解除绑定
        }
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 加载播放的音频列表数据（一页）
     */
    private void loadAudioPage(int targetPage, String cateIdValue) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", JiaBianApplication.userInfo.getUserId());
        params.put("cateId", cateIdValue);
        params.put("currentPage", String.valueOf(targetPage));
        params.put("limitNum", String.valueOf(10));

        httpUtils.postFormToMainServer("learn/prod/list", params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showToast(getResources().getString(R.string.network_is_no_use));
            }

            @Override
            public void onResponse(String response, int id) {
                handleResponse(response, id);
            }

            public void handleResponse(String response, int id) {
                parseAudioPage(response);
            }
        });
    }

    /**
     * 解析获得更多的数据
     *
     * @param json
     */
    private void parseAudioPage(String json) {
        Gson gson = new Gson();
        HappyStudioAudioItemBean happyStudioAudioItemBean = gson.fromJson(json, HappyStudioAudioItemBean.class);

        int result = happyStudioAudioItemBean.getResult();
        if (CstJiaBian.RESULT_CODE_200.equals(String.valueOf(result))) {
            if (happyStudioAudioItemBean.getData() != null) {
                HappyStudioAudioItemBean.DataBean dataBean = happyStudioAudioItemBean.getData();
                UtilLog.debug("parseJson dataBean.currentPageNum=" + dataBean.getCurrentPage());
                //设置播放时所在的页数
                playerBinder.setPlayRange(dataBean.getCurrentPage(), dataBean.getPages());
                UtilLog.debug("parseJson dataBean.pages=" + dataBean.getPages());
                List<AudioItem> results = dataBean.getResults();

                if (UtilList.isNotEmpty(results)) {
                    //获得第几页的数据
                    playerBinder.addToPlayList(results);
                }
            } else {
                UtilLog.debug("happyStudioAudioItemBean.getData() == null");
            }
        } else {
            UtilLog.debug("result=" + result);
        }
    }

    /**
     * The praise icon is wired to this listener in initViews, so favorites toggle on
     * onDoubleClick, not on a single click.
     */
    private OnDoubleClickEvent doubleClickListener = new OnDoubleClickEvent() {

        @Override
        public void onDoubleClick(View v) {
            toggleFavorite();//进行点赞的切换和判断
        }
    };
}
