/*
 * Plays one remote audio item at a time from a bound service and reports playback status to the
 * app server. Clients bind, then drive playback through MyBinder. MediaPlayer callbacks, an
 * audio-focus listener and a local broadcast receiver all feed back into that same binder, and
 * outcomes go out as broadcasts through BroadCastManager. While an item whose getIsAudition() is 0
 * plays, a Handler ticks once a second; after 180 ticks it posts a popcorn award and may send a
 * once-a-day start-to-play broadcast. Reporting a status posts the current item, and a 200 reply
 * that carries data is played as the next item.
 */
package com.obdedor.JiaBianSupermarket.system.services;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.system.constant.CstJiaBian;
import com.obdedor.JiaBianSupermarket.system.global.BroadCastManager;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianApplication;
import com.obdedor.JiaBianSupermarket.system.receiver.AlarmReceiver;
import com.obdedor.JiaBianSupermarket.ui.base.bean.AudioItem;
import com.obdedor.JiaBianSupermarket.ui.base.bean.NewAudioItemBean;
import com.obdedor.JiaBianSupermarket.util.HttpUtils;
import com.obdedor.JiaBianSupermarket.util.StringUtils;
import com.obdedor.JiaBianSupermarket.util.ToastUtil;
import com.torbeno.android.agm.lib.base.utils.UtilLog;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

public class NewAudioPlayerService extends Service {

    public static final String PLAY_IS_NEXT = "PLAY_IS_NEXT";
    public static final String PLAY_IS_PLAYING = "PLAY_IS_PLAYING";
    public static final String PLAY_IS_PAUSE = "PLAY_IS_PAUSE";
    public static final String PLAY_IS_STOP = "PLAY_IS_STOP";

    /**
     * Message code for the once-a-second playback tick; each one handled reschedules the next
     * while the current item's getIsAudition() is 0.
     */
    private static final int COUNT_TIME_MESSAGE = 1;
    private MediaPlayer mediaPlayer;
    private MyBinder binder;
    private HttpUtils httpUtils;
    private StopBroadcastReceive stopReceiver;
    /**
     * Holds the last item parsed from a status report reply before it is handed to the binder;
     * getCurrentItem() reads the binder's item, not this field.
     */
    private AudioItem currentItem;

    private NotificationManager notificationManager;
    private Notification notification;

    private AudioManager audioManager;
    private MyAudioFocusChangeListener focusChangeListener;

    public AudioItem getCurrentItem() {
        return binder.getCurrentItem();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Listeners are attached once here, before any data source is set, so every later
        // prepareAsync in playAudio ends in onPrepared or onError.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(new OnAudioPreparesListener());
        mediaPlayer.setOnCompletionListener(new OnAudioCompletionListener());
        mediaPlayer.setOnBufferingUpdateListener(new onBufferUpdate());
        mediaPlayer.setOnErrorListener(new OnError());
        binder = new MyBinder();
        httpUtils = HttpUtils.getInstance();

        // STOP_PLAY and FINISH_AUDIO_ITEM arrive only through the local broadcast manager; the
        // receiver is unregistered in onDestroy.
        stopReceiver = new StopBroadcastReceive();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("STOP_PLAY");
        intentFilter.addAction("FINISH_AUDIO_ITEM");
        LocalBroadcastManager.getInstance(this).registerReceiver(stopReceiver, intentFilter);

        audioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        focusChangeListener = new MyAudioFocusChangeListener();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Control surface handed to bound clients; it keeps the current item and the flags that shape
     * reporting and what happens on completion.
     */
    public class MyBinder extends Binder {

        private AudioItem audioItem;
        /**
         * When true, the next completion stops playback and clears this flag instead of reporting
         * a finish, so it covers one item only.
         */
        private boolean isContinuous;
        /**
         * Sent to the server as isAudition "0" when true and "1" when false.
         */
        private boolean isFreeTrial;
        private String cateId;


        /**
         * One fixed broadcast to AlarmReceiver with request code 0, so scheduleAlarm and
         * cancelAlarm always address the same pending alarm.
         */
        private PendingIntent alarmIntent = PendingIntent.getBroadcast(NewAudioPlayerService.this, 0, new Intent(NewAudioPlayerService.this, AlarmReceiver.class), 0);

        public boolean isContinuous() {
            return isContinuous;
        }

        public boolean isFreeTrial() {
            return isFreeTrial;
        }

        public AudioItem getCurrentItem() {
            return audioItem;
        }

        //传里面的数据
        public void playAudioItem(AudioItem audioItem) {
            // Clears pending ticks first, because both branches below schedule a fresh one and two
            // would double the count rate.
            handler.removeCallbacksAndMessages(null);
            long audioItemId = audioItem.getId();
            UtilLog.debug("lastPositionId=" + lastPositionId);
            UtilLog.debug("audioItemId=" + audioItemId);
            // lastPositionId is set only in onPrepared, so this matches only an item that has
            // already been prepared; stopPlay resets it to 0 so the next request loads the source
            // again.
            if (lastPositionId == audioItemId) {
                UtilLog.debug("lastPositionId == audioItemId");
                // Already playing: resumePlay restarts the player and schedules the next tick.
                // Paused: togglePlayPause starts it again only if audio focus is granted.
                if (isPlaying()) {
                    UtilLog.debug("isPlaying()");
                    this.resumePlay();
                    BroadCastManager.sendContinuePlay(NewAudioPlayerService.this, audioItem);
                } else {
                    UtilLog.debug("isPlaying()  else");
                    this.togglePlayPause();
                    BroadCastManager.sendContinuePlay(NewAudioPlayerService.this, audioItem);
                }
            } else {
                UtilLog.debug("lastPositionId else audioItemId");
                // A new item replaces the stored one before playAudio, which reads audioItem for
                // the URL.
                this.audioItem = audioItem;
                playAudio();
            }
        }

        public void playAudio() {
            try {
                UtilLog.debug("playItem() ");
                // Without focus nothing is loaded and no broadcast is sent, so the caller sees
                // neither success nor error.
                if (requestAudioFocus()) {
                    // reset returns the player to the idle state, which setDataSource requires
                    // whether it was playing, paused or stopped.
                    mediaPlayer.reset();
                    UtilLog.debug("audioItem.getAudioUrl()" + audioItem.getAudioUrl());
                    mediaPlayer.setDataSource(audioItem.getAudioUrl());
                    UtilLog.debug("playItem setDataSource=");
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    UtilLog.debug("playItem setAudioStreamType=");
                    // Returns at once; playback starts in OnAudioPreparesListener, and a failed
                    // load arrives through OnError.
                    mediaPlayer.prepareAsync();
                    UtilLog.debug("playItem prepareAsync=");
                }

            } catch (IOException e) {
                e.printStackTrace();
                BroadCastManager.sendNewAudioPrepareError(NewAudioPlayerService.this);
            }
        }

        //判断当前是否处于播放状态
        public boolean isPlaying() {
            return mediaPlayer.isPlaying();
        }

        //获取当前播放的进度
        public int getCurrentPosition() {
            return mediaPlayer.getCurrentPosition();
        }

        //获取音频总时长
        public int getDuration() {
            return mediaPlayer.getDuration();
        }

        /**
         * Pausing drops pending ticks but keeps countTime, so a resume continues the count: paused
         * at 100 ticks, 80 more reach the 180 threshold.
         */
        public void togglePlayPause() {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                handler.removeCallbacksAndMessages(null);
            } else if (requestAudioFocus()) {
                mediaPlayer.start();
                // Ticks run only for items whose getIsAudition() is 0; other items play without
                // counting.
                if (binder.getCurrentItem().getIsAudition() == 0) {
                    handler.sendEmptyMessageDelayed(COUNT_TIME_MESSAGE, 1000);
                }
            }
        }

        public void pausePlay() {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                handler.removeCallbacksAndMessages(null);
            }
        }

        //上报状态开始
        public void reportStartPlay() {
            reportStatus(1);
        }

        //上报状态停止
        public void reportStopStatus() {
            reportStatus(2);
        }

        //上报状态完成
        public void reportFinishStatus() {
            reportStatus(2);
        }

        public void seekTo(int positon) {
            mediaPlayer.seekTo(positon);
        }

        /**
         * Starts without requesting audio focus, unlike togglePlayPause.
         */
        public void resumePlay() {
            mediaPlayer.start();
            if (binder.getCurrentItem().getIsAudition() == 0) {
                handler.sendEmptyMessageDelayed(COUNT_TIME_MESSAGE, 1000);
            }
        }

        /**
         * Clears the item, the count and lastPositionId together, so a later playAudioItem with
         * any nonzero id loads its source from scratch.
         */
        public void stopPlay() {
            mediaPlayer.stop();
            countTime = 0;
            binder.audioItem = null;
            lastPositionId = 0;
            handler.removeCallbacksAndMessages(null);
        }

        public void cancelAlarm() {
            AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
            alarmManager.cancel(alarmIntent);
        }

        public void scheduleAlarm(int min) {
            AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
            // Minutes become milliseconds on the elapsed-realtime clock, and the alarm wakes the
            // device: min = 30 fires 1,800,000 ms from now.
            alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + 1000 * 60 * min, alarmIntent);
        }

        public void setCateId(String cateId) {
            this.cateId = cateId;
        }

        public String getCateId() {
            return this.cateId;
        }

        public void setFreeTrial(boolean isFreeTrial) {
            this.isFreeTrial = isFreeTrial;
        }

        public void setContinuous(boolean isContinuous) {
            this.isContinuous = isContinuous;
        }

    }

    /**
     * Posts the current item's id, the category id and the trial flag with the given status (1
     * start, 2 stop or finish). The reply is passed to handleItemResponse with the same status.
     */
    private void reportStatus(final int status) {
        Map<String, String> map = new HashMap<String, String>();

        map.put("userId", JiaBianApplication.userInfo.getUserId());
        // getCurrentItem() reads the binder's item, which stopPlay sets to null, so a report
        // belongs before stopPlay.
        map.put("id", String.valueOf(getCurrentItem().getId()));
        map.put("status", String.valueOf(status));
        map.put("cateId", binder.getCateId());

        if (binder.isFreeTrial()) {
            map.put("isAudition", String.valueOf(0));
        } else {
            map.put("isAudition", String.valueOf(1));
        }

        // A failed request only shows a network toast; playback state is not touched.
        httpUtils.postFormToMainServer("learn/prod/detail", map, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showToast(JiaBianApplication.appContext.getString(R.string.network_is_no_use));
            }

            @Override
            public void onResponse(String response, int id) {
                handleItemResponse(response, status);
            }
        });
    }

    /**
     * A 200 result with data plays that item through playAudioItem. A 200 result without data
     * sends "no previous" for status 2 and "no next" for status 1. Any other result does nothing.
     */
    private void handleItemResponse(String jsonString, final int status) {
        Gson gson = new Gson();
        NewAudioItemBean newAudioItemBean = gson.fromJson(jsonString, NewAudioItemBean.class);
        int result = newAudioItemBean.getResult();

        // The numeric result is turned into a string because it is compared against the string
        // constant.
        boolean b = CstJiaBian.RESULT_CODE_200.equals(String.valueOf(result));
        if (b) {
            if (newAudioItemBean.getData() != null) {
                NewAudioPlayerService.this.currentItem = newAudioItemBean.getData();
                binder.playAudioItem(NewAudioPlayerService.this.currentItem);
            } else {
                UtilLog.debug("newAudioItemBean.getData() == null");
                if (status == 2) {
                    BroadCastManager.sendNoPlayPreAudio(NewAudioPlayerService.this);
                }
                if (status == 1) {
                    BroadCastManager.sendNoPlayNextAudio(NewAudioPlayerService.this);
                }
            }
        }
    }

    /**
     * Handles the two local actions registered in onCreate; each needs the binder, which is
     * created before the receiver is registered.
     */
    public class StopBroadcastReceive extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            UtilLog.debug("intent.getAction=" + intent.getAction());
            // Stops only while playing; a paused player keeps its item and lastPositionId, so it
            // can still be resumed.
            if ("STOP_PLAY".equals(intent.getAction())) {
                UtilLog.debug("BroadCastManager.STOP_PLAY");
                if (binder != null && binder.isPlaying()) {
                    binder.stopPlay();
                }
            }
            // Pauses without clearing state, so playing the same id again resumes where it
            // stopped.
            if ("FINISH_AUDIO_ITEM".equals(intent.getAction())) {
                UtilLog.debug("BroadCastManager.FINISH_AUDIO_ITEM");
                UtilLog.debug("NewAudioPlayerService");
                if (binder != null) {
                    binder.pausePlay();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (stopReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(stopReceiver);
        }
        // Pending ticks are removed before release so none runs against a released player.
        handler.removeCallbacksAndMessages(null);
        mediaPlayer.release();
        abandonAudioFocus();
    }

    /**
     * Requests lasting music focus; only a granted result lets playback start.
     */
    private boolean requestAudioFocus() {
        return AudioManager.AUDIOFOCUS_REQUEST_GRANTED == audioManager.requestAudioFocus(focusChangeListener,
                AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }

    public void abandonAudioFocus() {
        if (focusChangeListener != null && audioManager != null) {
            audioManager.abandonAudioFocus(focusChangeListener);
        }
    }

    /**
     * Seconds of playback counted toward the 180-tick popcorn threshold; it is reset by reaching
     * the threshold or by stopPlay, not by pausing.
     */
    private int countTime = 0;

    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case COUNT_TIME_MESSAGE:
                    // Each tick adds one second, so 3 * 60 ticks is about three minutes of
                    // unpaused playback.
                    countTime++;

                    UtilLog.debug("countTime=" + countTime);
                    // The award request goes out at every threshold crossing, but the
                    // start-to-play broadcast goes out at most once per formatted date.
                    if (countTime >= 3 * 60) {
                        if (binder.getCurrentItem().getIsAudition() == 0) {
                            UtilLog.debug("不是免费产品 TODO 调用后台接口 ，增加爆米花");
                            insertPopcorn();
                            String time = StringUtils.formatDate(System.currentTimeMillis());
                            // The stored date is compared with today's formatted date; a match
                            // skips the broadcast, otherwise the date is saved after sending it.
                            if (time.equals(JiaBianApplication.userInfo.getLastPlayDate())) {
                                UtilLog.debug("今天已经播过了，明天再播");
                            } else {
                                BroadCastManager.sendStartToPlay(NewAudioPlayerService.this);
                                JiaBianApplication.userInfo.setLastPlayDate(time);
                            }
                        } else {
                            UtilLog.debug("是免费产品  不增加爆米花");
                        }
                        // Reset after crossing, so the next award needs another full 180 ticks.
                        countTime = 0;
                    }
                    // Reschedules itself only for items with getIsAudition() 0; the chain ends on
                    // pause, stop, completion or destroy.
                    if (binder.getCurrentItem().getIsAudition() == 0) {
                        handler.sendEmptyMessageDelayed(COUNT_TIME_MESSAGE, 1000);// 1秒
                    }
                    break;
            }
        }
    };

    /**
     * Marks a pause caused by transient focus loss, so that only such a pause is resumed on
     * regaining focus.
     */
    private boolean pausedByFocus = false;

    private class MyAudioFocusChangeListener implements AudioManager.OnAudioFocusChangeListener {
        @Override
        public void onAudioFocusChange(int focusChange) {
            UtilLog.debug("focusChange=" + focusChange);
            // Transient loss pauses and remembers it; permanent loss pauses, notifies the UI,
            // forgets any remembered pause and gives up focus; gain resumes only a remembered
            // pause. Other focus codes are ignored.
            switch (focusChange) {
                //临时失去焦点，比如去拨打电话
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    UtilLog.debug("AudioManager.AUDIOFOCUS_LOSS_TRANSIENT");
                    if (binder.isPlaying()) {
                        pausedByFocus = true;
                        binder.togglePlayPause();
                    }
                    break;
                //长时间失去焦点
                case AudioManager.AUDIOFOCUS_LOSS:
                    UtilLog.debug("AudioManager.AUDIOFOCUS_LOSS");
                    if (binder.isPlaying()) {
                        binder.togglePlayPause();
                        BroadCastManager.sendPlayToPause(NewAudioPlayerService.this);
                        pausedByFocus = false;
                        abandonAudioFocus();
                    }
                    break;
                //获得焦点
                case AudioManager.AUDIOFOCUS_GAIN:
                    UtilLog.debug("AudioManager.AUDIOFOCUS_GAIN");
                    // A pause made by the user leaves the flag false, so regaining focus does not
                    // restart it.
                    if (pausedByFocus) {
                        pausedByFocus = false;
                        binder.togglePlayPause();
                    }
                    break;
            }
        }
    }

    /**
     * Id of the item last prepared; 0 means none, as after stopPlay.
     */
    private long lastPositionId = 0;

    //准备播放的  监听器
    private final class OnAudioPreparesListener implements MediaPlayer.OnPreparedListener {
        @Override
        public void onPrepared(MediaPlayer mp) {
            UtilLog.debug("onPrepared(MediaPlayer mp)");
            //在准备播放的时候去播放
            mp.start();
            // Recorded only after preparation succeeds, so a failed load does not count as the
            // same item on the next request.
            lastPositionId = binder.getCurrentItem().getId();
            BroadCastManager.sendNewAudioPrepareSuccess(NewAudioPlayerService.this);
            if (binder.getCurrentItem().getIsAudition() == 0) {
                handler.sendEmptyMessageDelayed(COUNT_TIME_MESSAGE, 1000);
            }
        }
    }

    //播放完成的 监听器
    private final class OnAudioCompletionListener implements MediaPlayer.OnCompletionListener {
        @Override
        public void onCompletion(MediaPlayer mp) {
            UtilLog.debug("onCompletion(MediaPlayer mp)");
            BroadCastManager.sendNewPlayComplete(NewAudioPlayerService.this);
            // A continuous flag turns this completion into a stop and clears itself. Otherwise
            // ticks stop and a finish status (2) is reported, and its reply may start the next
            // item.
            if (binder.isContinuous()) {
                binder.stopPlay();
                binder.setContinuous(false);
            } else {
                handler.removeCallbacksAndMessages(null);
                binder.reportFinishStatus();
            }
        }
    }

    //缓冲改变的 监听器
    private final class onBufferUpdate implements MediaPlayer.OnBufferingUpdateListener {
        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
        }
    }

    //播放错误的 监听器
    private final class OnError implements MediaPlayer.OnErrorListener {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            UtilLog.debug("OnError what=" + what + ",extra=" + extra);
            BroadCastManager.sendAudioPrepareError(NewAudioPlayerService.this);
            // Returning true marks the error handled, so MediaPlayer does not also call the
            // completion listener.
            return true;
        }
    }

    /**
     * Posts only the user id; errors and unparsable replies are ignored, and a 200 result just
     * logs the description.
     */
    private void insertPopcorn() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", JiaBianApplication.userInfo.getUserId());
        httpUtils.postFormToMainServer("klpopcorn/insertPopcorn", map, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject object = new JSONObject(response);
                    String result = object.optString("result");
                    String desc = object.optString("desc");
                    if (CstJiaBian.RESULT_CODE_200.equals(result)) {
                        UtilLog.debug("desc=" + desc);
                    }
                } catch (Exception e) {
                }
            }
        });
    }
}
