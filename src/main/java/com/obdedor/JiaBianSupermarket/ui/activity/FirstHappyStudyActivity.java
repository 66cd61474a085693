/*
 * Renders the learning home screen: five floating image tiles whose pictures and targets come from
 * a server list, a bottom toolbar, a one-time four-image guide overlay and an animated bubble GIF.
 * initViews wires the clicks, starts the animations, posts the home-page request and binds two
 * services. The response fills homePageData, which later tile clicks search by position. Each
 * service connection stores its binder and posts MSG_PLAY_STATE, and onResume posts it too, so
 * playback is decided only once both binders exist. Before opening another screen the code pauses
 * the ThreePlayService binder when it is bound.
 */
package com.obdedor.JiaBianSupermarket.ui.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.util.Util;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.system.constant.CstJiaBian;
import com.obdedor.JiaBianSupermarket.system.global.BroadCastManager;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianApplication;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianDispatcher;
import com.obdedor.JiaBianSupermarket.system.services.AudioPlayerService;
import com.obdedor.JiaBianSupermarket.system.services.ThreePlayService;
import com.obdedor.JiaBianSupermarket.ui.base.bean.AudioItem;
import com.obdedor.JiaBianSupermarket.ui.base.bean.NewAudioItemBean;
import com.obdedor.JiaBianSupermarket.ui.base.bean.StudyHomePageBean;
import com.obdedor.JiaBianSupermarket.ui.popwindow.GetMoreClickPop;
import com.obdedor.JiaBianSupermarket.util.HttpUtils;
import com.obdedor.JiaBianSupermarket.util.ToastUtil;
import com.torbeno.android.agm.lib.base.utils.UtilList;
import com.torbeno.android.agm.lib.base.utils.UtilLog;
import com.torbeno.android.agm.lib.ui.base.defaults.activity.BaseCustomFullActivity;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * @Description：开心学习主页
 */
public class FirstHappyStudyActivity extends BaseCustomFullActivity {

    private TextView titleText;
    private ImageView bubbleImage;    //气泡
    private ImageView leftTopImage;    //左上角图片
    private ImageView rightTopImage;    //右上角图片
    private ImageView centerImage;    //中间图片
    private ImageView leftBottomImage;    //左下角图片
    private ImageView rightBottomImage;    //右下角图片

    private ImageView categoryListImage;    //分类清单
    private ImageView getMoreImage;    //获得更多
    private ImageView playAudioImage;    //播放音频
    private ImageView backHomeImage;    //返回首页

    /**
     * Null until a successful response with a non-empty list arrives; tile clicks before then do
     * nothing because they check isNotEmpty first.
     */
    private List<StudyHomePageBean.DataBean> homePageData;    //首页数据
    /**
     * Same object as this activity, kept so anonymous listeners and network callbacks can pass it
     * to Glide and JiaBianDispatcher.
     */
    private Context activityContext;
    private HttpUtils httpUtils;
    private MyConnection audioConnection;
    /**
     * Set by MyConnection when AudioPlayerService connects; it stays null until then, so every use
     * is null-checked.
     */
    private AudioPlayerService.MyBinder audioBinder;
    private MyThreeConnection threePlayConnection;
    /**
     * Set by MyThreeConnection when ThreePlayService connects; null until then, and paused before
     * each navigation away from this screen.
     */
    private ThreePlayService.MyBinder threePlayBinder;


    private ImageView guideImage;              //使用引导
    //图示id
    int guideImageIds[] = new int[]{R.mipmap.image_2, R.mipmap.image_3, R.mipmap.image_4, R.mipmap.image_5};
    /**
     * Index of the next guide image to show; starts at 1 because initViews already displays
     * guideImageIds[0], and reaching 4 means the last image is on screen.
     */
    private int guideStep = 1;    //使用引导的步骤


    @Override
    protected void initLayout() {
        setStatusBarTintEnabled(true);
        int colorId = getResources().getColor(R.color.status_bar_color);
        setStatusBarColor(colorId);
        setContentView(R.layout.activity_first_happy_study);
        httpUtils = HttpUtils.getInstance();
    }

    @Override
    protected void initViews() {
        activityContext = this;
        bubbleImage = (ImageView) findViewById(R.id.iv_mao_pao_pao);
        leftTopImage = (ImageView) findViewById(R.id.iv_left_top);
        leftBottomImage = (ImageView) findViewById(R.id.iv_left_bottom);
        centerImage = (ImageView) findViewById(R.id.iv_center);
        rightTopImage = (ImageView) findViewById(R.id.iv_right_top);
        rightBottomImage = (ImageView) findViewById(R.id.iv_right_bottom);
        categoryListImage = (ImageView) findViewById(R.id.iv_category_list);
        getMoreImage = (ImageView) findViewById(R.id.iv_get_more);
        playAudioImage = (ImageView) findViewById(R.id.iv_play_audio);
        backHomeImage = (ImageView) findViewById(R.id.iv_back_home);
        guideImage = (ImageView) findViewById(R.id.iv_guide);

        //点击事件
        leftTopImage.setOnClickListener(this);
        leftBottomImage.setOnClickListener(this);
        centerImage.setOnClickListener(this);
        rightTopImage.setOnClickListener(this);
        rightBottomImage.setOnClickListener(this);
        categoryListImage.setOnClickListener(this);
        getMoreImage.setOnClickListener(this);
        playAudioImage.setOnClickListener(this);
        backHomeImage.setOnClickListener(this);

        //使用引导
        if (JiaBianApplication.userInfo.isFirstShow()) {
            // Shown only while the user's first-show flag is set; the listener below clears that
            // flag after the last tap.
            guideImage.setVisibility(View.VISIBLE);
            guideImage.setImageResource(guideImageIds[0]);
        } else {
            guideImage.setVisibility(View.GONE);
        }
        guideImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trace: taps 1 to 3 show images 1, 2 and 3 and raise guideStep to 2, 3 and 4; tap
                // 4 skips both the image change and the increment and falls into the final branch,
                // which hides the overlay and clears the first-show flag.
                if (guideStep != 4) {
                    guideImage.setImageResource(guideImageIds[guideStep]);
                }
                if (guideStep < guideImageIds.length) {
                    guideStep++;
                } else if (guideStep == 4) {
                    guideImage.setVisibility(View.GONE);
                    JiaBianApplication.userInfo.setFirstShow(false);
                }
            }
        });

        //泡从下往上播放动画
        Glide.with(this).load(R.mipmap.mao_pao_pao).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(bubbleImage);
        //每个Item来回浮动
        startFloatingAnimations();

        // Runs asynchronously; the tiles keep their layout images until handleHomePageResponse
        // loads the server ones.
        requestHomePage();

        // Starts and binds the two services; their connection callbacks fill audioBinder and
        // threePlayBinder later.
        bindAudioServices();
    }

    /**
     * Binds AudioPlayerService, and both starts and binds ThreePlayService, so the latter stays
     * started after this activity unbinds in onDestroy. Any exception is only logged and leaves
     * the connection fields that were not yet created null.
     */
    private void bindAudioServices() {

        try {


            Intent intentAudio = new Intent();
            intentAudio.setClass(this, AudioPlayerService.class);    //绑定音频服务
            audioConnection = new MyConnection();
            bindService(intentAudio, audioConnection, Context.BIND_AUTO_CREATE);

            Intent intentThree = new Intent();
            intentThree.setClass(this, ThreePlayService.class);
            startService(intentThree);

            threePlayConnection = new MyThreeConnection();
            bindService(intentThree, threePlayConnection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            UtilLog.debug("NewAudioPlayerActivity Exception e=" + e);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pauses ThreePlayService playback on exit; the started service itself is not stopped
        // here.
        if (threePlayBinder != null && threePlayBinder.isPlaying()){
            threePlayBinder.pause();
        }
        // The connections are null only if bindAudioServices failed before creating them.
        if (audioConnection != null) {
            unbindService(audioConnection);
        }
        if (threePlayConnection != null) {
            unbindService(threePlayConnection);
        }
        // Pauses Glide requests app-wide through the application context, then sends a resume
        // broadcast through BroadCastManager; both steps are skipped when not on the main thread.
        if (Util.isOnMainThread()) {
            Glide.with(JiaBianApplication.appContext).pauseRequests();
            BroadCastManager.sendResumeToRequest(JiaBianApplication.appContext);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        UtilLog.debug("onResume()");
        // Has no effect while either binder is still null; each connection callback posts the same
        // message again once its binder is stored.
        handler.sendEmptyMessage(MSG_PLAY_STATE);

    }

    /**
     * 每个Item来回浮动
     */
    private void startFloatingAnimations() {
        ValueAnimator leftTopAnimator = ObjectAnimator.ofFloat(leftTopImage, "translationY", 0, 20.0f, 30.0f, 50.0f);
        leftTopAnimator.setDuration(1500);
        // -1 is ValueAnimator.INFINITE.
        leftTopAnimator.setRepeatCount(-1);
        leftTopAnimator.setRepeatMode(ObjectAnimator.REVERSE);
        leftTopAnimator.start();

        ValueAnimator rightTopAnimator = ObjectAnimator.ofFloat(rightTopImage, "translationX", 0, 20.0f, 30.0f, 50.0f);
        rightTopAnimator.setDuration(2000);
        rightTopAnimator.setRepeatCount(-1);
        rightTopAnimator.setRepeatMode(ObjectAnimator.REVERSE);
        rightTopAnimator.start();

        ValueAnimator centerAnimator = ObjectAnimator.ofFloat(centerImage, "translationY", 0, 20.0f, 30.0f, 50.0f);
        centerAnimator.setDuration(1600);
        centerAnimator.setRepeatCount(-1);
        centerAnimator.setRepeatMode(ObjectAnimator.REVERSE);
        centerAnimator.start();

        ValueAnimator leftBottomAnimator = ObjectAnimator.ofFloat(leftBottomImage, "translationX", 0, 20.0f, 30.0f, 50.0f);
        leftBottomAnimator.setDuration(1800);
        leftBottomAnimator.setRepeatCount(-1);
        leftBottomAnimator.setRepeatMode(ObjectAnimator.REVERSE);
        leftBottomAnimator.start();

        ValueAnimator rightBottomAnimator = ObjectAnimator.ofFloat(rightBottomImage, "translationY", 0, 20.0f, 30.0f, 50.0f);
        rightBottomAnimator.setDuration(2200);
        rightBottomAnimator.setRepeatCount(-1);
        rightBottomAnimator.setRepeatMode(ObjectAnimator.REVERSE);
        rightBottomAnimator.start();
    }

    /***
     * 请求数据的主页内容
     */
    private void requestHomePage() {
        // Errors are ignored, so a failed request leaves homePageData null and every tile click a
        // no-op.
        httpUtils.postWithHeaders("klhomepage/selectlist", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
            }

            @Override
            public void onResponse(String response, int i) {
                UtilLog.debug("response=" + response);
                handleHomePageResponse(response);
            }
        });
    }

    /***
     * 处理主页的返回数据
     * @param jsonData
     */
    private void handleHomePageResponse(String jsonData) {
        Gson gson = new Gson();
        StudyHomePageBean homePageBean;
        try {
            homePageBean = gson.fromJson(jsonData, StudyHomePageBean.class);
        } catch (JsonParseException e) {
            homePageBean = null;
        }
        if (homePageBean == null) {
            return;
        }
        int code = homePageBean.getResult();
        if (CstJiaBian.RESULT_CODE_200.equals(String.valueOf(code))) {

            if (UtilList.isNotEmpty(homePageBean.getData())) {
                homePageData = homePageBean.getData();
                showPositionImages(homePageData);
            } else {
                UtilLog.debug("homePageBean.getData()  没有数据");
            }
        }
    }

    /***
     * 给主页加载图片
     */
    private void showPositionImages(List<StudyHomePageBean.DataBean> listData) {
        // The response can arrive after the user has left; loading images into a finishing
        // activity is skipped.
        if (isFinishing()) {
            return;
        }
        // Entries are applied in list order, so when two entries share a position the later image
        // ends up in that tile.
        for (int i = 0; i < listData.size(); i++) {
            loadPositionImage(listData.get(i));
        }
    }

    private void loadPositionImage(StudyHomePageBean.DataBean dataBean) {

        // Positions 1 to 5 map to left-top, right-top, center, left-bottom and right-bottom; any
        // other value is ignored, and nothing loads off the main thread.
        switch (dataBean.getPosition()) {
            case 1:    //左上
                if (Util.isOnMainThread()) {
                    Glide.with(activityContext).load(dataBean.getImg()).into(leftTopImage);
                }
                break;
            case 2:    //右上
                if (Util.isOnMainThread()) {
                    Glide.with(activityContext).load(dataBean.getImg()).into(rightTopImage);
                }
                break;
            case 3:    //中间
                if (Util.isOnMainThread()) {
                    Glide.with(activityContext).load(dataBean.getImg()).into(centerImage);
                }
                break;
            case 4:    //左下
                if (Util.isOnMainThread()) {
                    Glide.with(activityContext).load(dataBean.getImg()).into(leftBottomImage);
                }
                break;
            case 5:    //右下
                if (Util.isOnMainThread()) {
                    Glide.with(activityContext).load(dataBean.getImg()).into(rightBottomImage);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Actions of the more-popup; each pauses ThreePlayService playback, when bound, before opening
     * the chosen screen.
     */
    GetMoreClickPop.OnClickListen getMoreClickListener = new GetMoreClickPop.OnClickListen() {
        @Override
        public void onDrop() {
            if (threePlayBinder != null) {
                threePlayBinder.pause();
            }
            JiaBianDispatcher.openBaoMiHua(activityContext);
        }

        @Override
        public void onCoupon() {
            if (threePlayBinder != null) {
                threePlayBinder.pause();
            }
            JiaBianDispatcher.openMyCoupon(activityContext);
        }

        @Override
        public void onActivity() {
            if (threePlayBinder != null) {
                threePlayBinder.pause();
            }
            JiaBianDispatcher.openStudyReward(activityContext);
        }
    };
    /**
     * Replaced by a new popup on every tap of the more button.
     */
    private GetMoreClickPop getMorePop;

    /***
     * 点击事件
     * @param v
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_left_top:
                UtilLog.debug(" R.id.iv_left_top");
                if (UtilList.isNotEmpty(homePageData)) {
                    // There is no break after a match, so duplicate entries for one position each
                    // trigger their own action.
                    for (int i = 0; i < homePageData.size(); i++) {
                        if (homePageData.get(i).getPosition() == 1) {
                            //type  1课程 2音频
                            int type = homePageData.get(i).getType();
                            if (type == 1) {
                                if (threePlayBinder != null) {
                                    threePlayBinder.pause();
                                }
                                JiaBianDispatcher.openHappyStudyCategory(activityContext, String.valueOf(homePageData.get(i).getRelyId()));
                            } else if (type == 2) {
                                if (threePlayBinder != null) {
                                    threePlayBinder.pause();
                                }
                                requestAudioDetail(String.valueOf(homePageData.get(i).getRelyId()), String.valueOf(homePageData.get(i).getCateId()));
                            }
                        }
                    }
                }
                break;
            case R.id.iv_right_top:
                if (UtilList.isNotEmpty(homePageData)) {
                    for (int i = 0; i < homePageData.size(); i++) {
                        if (homePageData.get(i).getPosition() == 2) {
                            int type = homePageData.get(i).getType();
                            //type  1课程 2音频
                            if (type == 1) {
                                if (threePlayBinder != null) {
                                    threePlayBinder.pause();
                                }
                                JiaBianDispatcher.openHappyStudyCategory(activityContext, String.valueOf(homePageData.get(i).getRelyId()));
                            } else if (type == 2) {
                                if (threePlayBinder != null) {
                                    threePlayBinder.pause();
                                }
                                requestAudioDetail(String.valueOf(homePageData.get(i).getRelyId()), String.valueOf(homePageData.get(i).getCateId()));
                            }
                        }
                    }
                }
                UtilLog.debug(" R.id.iv_right_top");
                break;
            case R.id.iv_center:
                if (UtilList.isNotEmpty(homePageData)) {
                    for (int i = 0; i < homePageData.size(); i++) {
                        if (homePageData.get(i).getPosition() == 3) {
                            int type = homePageData.get(i).getType();
                            //type  1课程 2音频
                            if (type == 1) {
                                if (threePlayBinder != null) {
                                    threePlayBinder.pause();
                                }
                                JiaBianDispatcher.openHappyStudyCategory(activityContext, String.valueOf(homePageData.get(i).getRelyId()));
                            } else if (type == 2) {
                                if (threePlayBinder != null) {
                                    threePlayBinder.pause();
                                }
                                requestAudioDetail(String.valueOf(homePageData.get(i).getRelyId()), String.valueOf(homePageData.get(i).getCateId()));
                            }

                        }
                    }
                }
                UtilLog.debug(" R.id.iv_center");
                break;
            case R.id.iv_left_bottom:
                if (UtilList.isNotEmpty(homePageData)) {
                    for (int i = 0; i < homePageData.size(); i++) {
                        if (homePageData.get(i).getPosition() == 4) {
                            int type = homePageData.get(i).getType();
                            //type  1课程 2音频
                            if (type == 1) {
                                if (threePlayBinder != null) {
                                    threePlayBinder.pause();
                                }
                                JiaBianDispatcher.openHappyStudyCategory(activityContext, String.valueOf(homePageData.get(i).getRelyId()));
                            } else if (type == 2) {
                                if (threePlayBinder != null) {
                                    threePlayBinder.pause();
                                }
                                requestAudioDetail(String.valueOf(homePageData.get(i).getRelyId()), String.valueOf(homePageData.get(i).getCateId()));
                            }
                        }
                    }
                }
                UtilLog.debug(" R.id.iv_left_bottom");
                break;
            case R.id.iv_right_bottom:
                if (UtilList.isNotEmpty(homePageData)) {
                    for (int i = 0; i < homePageData.size(); i++) {
                        if (homePageData.get(i).getPosition() == 5) {
                            int type = homePageData.get(i).getType();
                            //type  1课程 2音频
                            if (type == 1) {
                                if (threePlayBinder != null) {
                                    threePlayBinder.pause();
                                }
                                JiaBianDispatcher.openHappyStudyCategory(activityContext, String.valueOf(homePageData.get(i).getRelyId()));
                            } else if (type == 2) {
                                if (threePlayBinder != null) {
                                    threePlayBinder.pause();
                                }
                                requestAudioDetail(String.valueOf(homePageData.get(i).getRelyId()), String.valueOf(homePageData.get(i).getCateId()));
                            }
                        }
                    }
                }
                UtilLog.debug(" R.id.iv_right_bottom");
                break;
            case R.id.iv_category_list:
                if (threePlayBinder != null) {
                    threePlayBinder.pause();
                    UtilLog.debug("myThreeBinder.switchPause();");
                }
                JiaBianDispatcher.openHappyStudy(this);
                UtilLog.debug(" R.id.iv_category_list");
                break;
            case R.id.iv_get_more:    //获得更多
                UtilLog.debug(" R.id.iv_get_more");
                // A fresh popup is built on each tap and anchored at the bottom of the root
                // layout; its listener is attached after showAtLocation.
                getMorePop = new GetMoreClickPop(this);
                getMorePop.showAtLocation((View) findViewById(R.id.activity_first_happy_study), Gravity.BOTTOM, 0, 0);
                getMorePop.setListener(getMoreClickListener);
                break;
            case R.id.iv_play_audio:    //播放音频

                // Does nothing until AudioPlayerService is bound. Both branches with a current
                // item open the player with type "1", whether it is playing or not; only a missing
                // current item shows the toast.
                if (audioBinder != null) {
                    if (audioBinder.isPlaying() && audioBinder.getCurrentItem() != null) {
                        //点击音频正在播放时，跳转到音频播放界面
                        if (threePlayBinder != null) {
                            threePlayBinder.pause();
                        }
                        JiaBianDispatcher.openAudioPlayerOfType(activityContext, audioBinder.getCurrentItem(), String.valueOf(1));


                    } else if (audioBinder.getCurrentItem() != null) {
                        //点击音频，跳转到音频播放界面

                        if (threePlayBinder != null) {
                            threePlayBinder.pause();
                        }
                        JiaBianDispatcher.openAudioPlayerOfType(activityContext, audioBinder.getCurrentItem(), String.valueOf(1));

                    } else {
                        ToastUtil.showToast("当前无播放音频，请手动播放。");
                    }
                }
                break;
            case R.id.iv_back_home:    //返回
                    finish();
                UtilLog.debug(" R.id.iv_left_top");
                break;
            default:
                break;
        }
    }

    /**
     * 根据音频ID请求详情的
     *
     * @param id
     * @param cateid
     */
    private void requestAudioDetail(String id, String cateid) {
        Map<String, String> requestParams = new HashMap<String, String>();
        requestParams.put("userId", JiaBianApplication.userInfo.getUserId());
        requestParams.put("id", id);
        requestParams.put("cateId", cateid);
        httpUtils.postFormToMainServer("learn/prod/v3/audiodetail", requestParams, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
            }

            @Override
            public void onResponse(String response, int i) {
                UtilLog.debug("requestDataById response = " + response);
                handleAudioDetail(response, cateid);
            }
        });
    }

    /**
     * Decides where an audio tile leads, after the same Gson parse and result-code checks as the
     * home page plus a non-null data item. isAudition 1 opens the player; isAudition 0 opens the
     * player only if isCard is non-zero, otherwise the category screen for cateid; any other
     * isAudition value does nothing. Player screens opened here get type "4", while the play
     * button passes "1".
     */
    private void handleAudioDetail(String jsonData, String cateid) {
        Gson gson = new Gson();
        NewAudioItemBean audioItemBean;
        try {
            audioItemBean = gson.fromJson(jsonData, NewAudioItemBean.class);
        } catch (JsonParseException e) {
            audioItemBean = null;
        }
        if (audioItemBean == null) {
            return;
        }
        int code = audioItemBean.getResult();
        if (CstJiaBian.RESULT_CODE_200.equals(String.valueOf(code)) && audioItemBean.getData() != null) {
            AudioItem audioItem = audioItemBean.getData();

            if (audioItem.getIsAudition() == 1) {    //是否允许试听1允许 0不允许
                //允许试听
                JiaBianDispatcher.openAudioPlayer(activityContext, audioItem, String.valueOf(cateid), String.valueOf(4));
            } else if (audioItem.getIsAudition() == 0) {    //是否允许试听1允许 0不允许
                if (audioItem.getIsCard() == 0) {    //是否开通音频vip 0否  1是
                    //不允许试听  未开通vip
                    JiaBianDispatcher.openHappyStudyCategory(activityContext, String.valueOf(cateid));
                } else {
                    //不允许试听 已开通vip
                    JiaBianDispatcher.openAudioPlayer(activityContext, audioItem, String.valueOf(cateid), String.valueOf(4));
                }
            }
        }
    }

    /**
     * The only message the handler reacts to; it is sent from onResume and from each service
     * connection.
     */
    private static final int MSG_PLAY_STATE = 1;

    /**
     * 音频正在播放时继续播放，否则开始背景播放
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_PLAY_STATE:
                    if (audioBinder != null && threePlayBinder != null) {
                        if (audioBinder.isPlaying()) {
                            audioBinder.resume();
                        } else {
                            threePlayBinder.play();
                        }
                    }
                    break;
            }
        }
    };


    /**
     * Receives the ThreePlayService binder; the cast requires that service to return its MyBinder
     * from onBind.
     */
    class MyThreeConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            UtilLog.debug("MyThreeConnection");
            threePlayBinder = (ThreePlayService.MyBinder) iBinder;
            // The handler ignores this message until audioBinder is also set, so whichever
            // connection arrives second triggers playback.
            handler.sendEmptyMessage(MSG_PLAY_STATE);

        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
        }

    }

    /**
     * Receives the AudioPlayerService binder and, like MyThreeConnection, posts MSG_PLAY_STATE
     * after storing it.
     */
    class MyConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            UtilLog.debug("MyConnection");
            audioBinder = (AudioPlayerService.MyBinder) iBinder;
            handler.sendEmptyMessage(MSG_PLAY_STATE);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
        }
    }
}
