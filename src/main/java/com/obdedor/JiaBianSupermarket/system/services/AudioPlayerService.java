/*
 * Plays a queue of audio items through one MediaPlayer and gives bound clients every control
 * through MyBinder. Playback starts asynchronously: startPlayback requests audio focus and calls
 * prepareAsync, then OnAudioPreparesListener starts the sound, records lastPositionId, reports the
 * play and starts the one-second tick for paid items. On completion the queue advances with
 * playNext, which fetches more pages through loadAudioList and parseAudioList once the queue runs
 * out. The tick handler, the focus listener and the local STOP_PLAY/FINISH_AUDIO_ITEM receiver all
 * share binder, mediaPlayer, countTime and lastPositionId.
 */
package com.obdedor.JiaBianSupermarket.system.services;

import android.app.AlarmManager;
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
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.system.constant.CstJiaBian;
import com.obdedor.JiaBianSupermarket.system.global.BroadCastManager;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianApplication;
import com.obdedor.JiaBianSupermarket.system.receiver.AlarmReceiver;
import com.obdedor.JiaBianSupermarket.ui.base.bean.AudioItem;
import com.obdedor.JiaBianSupermarket.ui.base.bean.HappyStudioAudioItemBean;
import com.obdedor.JiaBianSupermarket.util.HttpUtils;
import com.obdedor.JiaBianSupermarket.util.StringUtils;
import com.obdedor.JiaBianSupermarket.util.ToastUtil;
import com.torbeno.android.agm.lib.base.utils.UtilList;
import com.torbeno.android.agm.lib.base.utils.UtilLog;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 播放音频的服务
 */

public class AudioPlayerService extends Service{


    private HttpUtils httpUtils;
    private StopBroadcastReceive stopReceiver;
    private MediaPlayer mediaPlayer;
    /**
     * Id of the item last prepared and started. Only onPrepared sets it, and stop resets it to 0.
     * A play request with this id continues the current track instead of restarting it.
     */
    private long lastPositionId=0L;
    private MyAudioFocusChangeListener focusListener;
    private static final int MSG_TICK = 1;
    /**
     * Seconds of paid playback counted by MSG_TICK. The count survives pause and resume, and it
     * goes back to 0 on reaching 180 or through stop.
     */
    private int countTime=0;
    private MyBinder binder;
    private AudioManager audioManager;
    /**
     * Created with the no-argument constructor when the service is instantiated, so it runs on
     * that thread's looper. Each MSG_TICK counts one second and schedules the next tick only while
     * the current item has isAudition 0.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case MSG_TICK:
                    countTime++;
                    UtilLog.debug("countTime="+countTime);
                    // 180 one-second ticks make three minutes; with no pauses the 180th tick
                    // arrives about 180 s after onPrepared. The popcorn request goes out every
                    // time, but the start-to-play broadcast is sent only when the formatted date
                    // differs from the one stored in userInfo.
                    if (countTime>=180){

                        if (binder.getCurrentItem().getIsAudition()==0){//不是免费的产品
                            UtilLog.debug("不是免费产品 TODO 调用后台接口 ，增加爆米花");

                            addPopcorn();
                            String dateString = StringUtils.formatDate(System.currentTimeMillis());
                            if (dateString.equals(JiaBianApplication.userInfo.getLastPlayDate())){
                                UtilLog.debug("今天已经播过了，明天再播");
                            }else {
                                BroadCastManager.sendStartToPlay(AudioPlayerService.this);
                                JiaBianApplication.userInfo.setLastPlayDate(dateString);
                            }
                        }else {
                            UtilLog.debug("是免费产品  不增加爆米花");
                        }
                        countTime=0;
                    }
                    // The current item is read again here, so after a switch to a free item this
                    // is the last tick.
                    if (binder.getCurrentItem().getIsAudition() == 0) {
                        handler.sendEmptyMessageDelayed(MSG_TICK,1000);
                    }
                    break;
            }
        }
    };
    // 暂时失去焦点时正在播放，重新获得焦点后需要恢复播放
    private boolean resumeAfterFocusLoss = false;
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {

        // Every client gets the same MyBinder built in onCreate, so all clients share one queue
        // and one player state.
        return binder;

    }
    @Override
    public void onCreate() {
        super.onCreate();

        // The listeners are attached once. The player is reused for each item through reset in
        // startPlayback and is released only in onDestroy.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(new OnAudioPreparesListener());
        mediaPlayer.setOnCompletionListener(new OnAudioCompletionListener());
        mediaPlayer.setOnBufferingUpdateListener(new onBufferUpdate());
        mediaPlayer.setOnErrorListener(new OnError());
        binder=new MyBinder();
        httpUtils = HttpUtils.getInstance();

        stopReceiver = new StopBroadcastReceive();
        IntentFilter intentFilter=new IntentFilter();
        intentFilter.addAction("STOP_PLAY");
        intentFilter.addAction("FINISH_AUDIO_ITEM");
        // Because it is registered with LocalBroadcastManager, only broadcasts sent in-process
        // through that manager reach StopBroadcastReceive; onDestroy unregisters it.
        LocalBroadcastManager.getInstance(this).registerReceiver(stopReceiver,intentFilter);

        audioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        focusListener = new MyAudioFocusChangeListener();

    }
    /**
     * Posts the current item's id after each successful prepare and ignores both the response and
     * any error.
     */
    private void reportBrowse(){
        // 上报播放次数
        Map<String,String> params=new HashMap<>();
        params.put("id",String.valueOf(binder.getCurrentItem().getId()));
        httpUtils.postFormToMainServer("learn/prod/Browse", params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {

            }
        });
    }
    /**
     * 根据类别分页加载这个类目下的音频
     */
    private void loadAudioList(int currentPage,String categoryId){
        Map<String,String> params=new HashMap<>();
        params.put("userId",JiaBianApplication.userInfo.getUserId());
        params.put("cateId",categoryId);
        params.put("currentPage",String.valueOf(currentPage));
        // Pages hold a fixed 10 items. The server's current page and page count come back in
        // parseAudioList and feed setPlayRange.
        params.put("limitNum",String.valueOf(10));
        httpUtils.postFormToMainServer("learn/prod/list", params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed request only shows a toast. playPosition stays on the last item and
                // currentPage is unchanged, so the next playNext asks for the same page again.
                ToastUtil.showToast(getResources().getString(R.string.network_is_no_use));
            }

            @Override
            public void onResponse(String response, int id) {
                parseAudioList(response);
            }
        });
    }
    /**
     * The result is compared as a string against the 200 code. On success the page range is
     * stored, the items are appended and playNext moves from the old last index onto the first
     * new item. An empty page plays nothing.
     */
    private void parseAudioList(String response){
        Gson gson=new Gson();
        HappyStudioAudioItemBean happyStudioAudioItemBean = gson.fromJson(response, HappyStudioAudioItemBean.class);
        int resultInt = happyStudioAudioItemBean.getResult();
        if (CstJiaBian.RESULT_CODE_200.equals(String.valueOf(resultInt))){
            if (happyStudioAudioItemBean.getData()!=null){
                HappyStudioAudioItemBean.DataBean dataBean = happyStudioAudioItemBean.getData();
                UtilLog.debug("parseJson dataBean.currentPageNum="+dataBean.getCurrentPage());
                // The range is stored before the results check, so an empty page still updates
                // currentPage and totalPages.
                binder.setPlayRange(dataBean.getCurrentPage(),dataBean.getPages());
                UtilLog.debug("parseJson dataBean.pages="+dataBean.getPages());
                List<AudioItem> results = dataBean.getResults();
                if (UtilList.isNotEmpty(results)){//有播放的列表
                    binder.addToPlayList(results);
                    // For example, with 10 items and playPosition 9, the list grows to 20 and
                    // playNext moves to index 10.
                    binder.playNext();
                }

            }else {
                UtilLog.debug("happyStudioAudioItemBean.getData() == null");
            }

        }else {
            UtilLog.debug("result="+resultInt);
        }
    }
    /**
     * 在播放3分钟后增加爆米花
     */
    private void addPopcorn(){
        Map<String,String> params=new HashMap<>();
        params.put("userId",JiaBianApplication.userInfo.getUserId());
        httpUtils.postFormToMainServer("klpopcorn/insertPopcorn", params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject=new JSONObject(response);
                    String resultCode = jsonObject.optString("result");
                    String desc=jsonObject.optString("desc");
                    if (CstJiaBian.RESULT_CODE_200.equals(resultCode)){
                        UtilLog.debug("desc="+desc);
                    }
                } catch (Exception e) {
                   // ignore
                }

            }
        });
    }
    /**
     * True only when focus is granted. If it is not, startPlayback and resume do nothing and send
     * no broadcast.
     */
    private boolean requestAudioFocus(){
        int result=audioManager.requestAudioFocus(focusListener,AudioManager.STREAM_MUSIC,AudioManager.AUDIOFOCUS_GAIN);
        return AudioManager.AUDIOFOCUS_REQUEST_GRANTED==result;
    }

    /**
     * 放弃音频焦点
     */
    public void abandonAudioFocus(){
        // Returns quietly if onCreate has not yet built the listener or the manager.
        if (focusListener==null||audioManager==null){
            return;
        }
        audioManager.abandonAudioFocus(focusListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (stopReceiver!=null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(stopReceiver);
        }
        // Pending ticks are removed before the player is released, so no tick reads binder state
        // after teardown.
        handler.removeCallbacksAndMessages(null);
        mediaPlayer.release();
        abandonAudioFocus();

    }
    /**
     * All playback control for bound clients. playList and playPosition describe the queue;
     * currentPage, totalPages and categoryId let playNext fetch the next server page when the
     * queue runs out.
     */
    public class MyBinder extends Binder{
        private AudioItem currentItem;
        private int playPosition;
        private List<AudioItem> playList;
        private int currentPage;
        private int totalPages;
        private String categoryId;
        private boolean onePlayer;


        /**
         * One PendingIntent, built with request code 0 and no flags, is shared by start and
         * cancel, so cancelSleepTimer matches the alarm that startSleepTimer set.
         */
        private PendingIntent alarmIntent= PendingIntent.getBroadcast(AudioPlayerService.this, 0, new Intent(AudioPlayerService.this, AlarmReceiver.class), 0);

        public AudioItem getCurrentItem(){
            return currentItem;
        }

        public void addToPlayList(List<AudioItem> audioItemList){
            // Appends to the existing queue, which setPlayList or playAudioItemAt must already
            // have created; items already in it keep their positions.
            binder.playList.addAll(audioItemList);
        }
        /**
         * If the id equals that of the last prepared item, playback continues and a continue-play
         * broadcast is sent; resume restarts the player and the tick delay. Otherwise currentItem
         * is replaced and prepared, and playList and playPosition are left as they were.
         */
        public void playAudioItem(AudioItem audioItem){
            long audioItemId = audioItem.getId();
            UtilLog.debug("lastPositionId="+lastPositionId);
            UtilLog.debug("audioItemId="+audioItemId);
            if (lastPositionId==audioItemId){
                UtilLog.debug("lastPositionId == audioItemId");
                if (isPlaying()) {
                    UtilLog.debug("isPlaying()");
                    resume();
                    BroadCastManager.sendContinuePlay(AudioPlayerService.this,currentItem);
                }else {
                    UtilLog.debug("isPlaying()  else");
                    togglePlayPause();
                    BroadCastManager.sendContinuePlay(AudioPlayerService.this,currentItem);
                }
            }else {
                this.currentItem=audioItem;
                startPlayback();
            }

        }
        /**
         * Replaces the queue with a one-item list holding audioItem. With position 0 the queue
         * sits at its last index, so the next playNext goes straight to the server page logic.
         */
        public void playAudioItemAt(AudioItem audioItem,int position){
            playList=new ArrayList<>();
            playList.add(audioItem);
            this.playPosition = position;
            this.currentItem = playList.get(position);
            long audioItemId = audioItem.getId();
            if (lastPositionId==audioItemId){
                UtilLog.debug("lastPositionId == audioItemId");
                if (isPlaying()) {
                    UtilLog.debug("isPlaying()");
                    resume();
                    BroadCastManager.sendContinuePlay(AudioPlayerService.this,audioItem);
                }else {
                    UtilLog.debug("isPlaying()  else");
                    togglePlayPause();
                    BroadCastManager.sendContinuePlay(AudioPlayerService.this,audioItem);
                }
            }else {
                UtilLog.debug("lastPositionId else audioItemId");
                startPlayback();
            }
        }

        /**
         * 如果正在播放的音频的id和传入进来的列表的正在播放的音频的id相同，那么就继续播放，否则就播放传入进来的列表
         */
        public void setPlayList(List<AudioItem> list,int position){
            // The caller's list is kept by reference, so addToPlayList and the clear in stop
            // change that same list.
            this.playList=list;
            this.playPosition = position;
            UtilLog.debug("this.playList.size()="+this.playList.size());
            // position must index into list. For example, a list of 5 with position 2 makes the
            // third item current, and that item is resumed rather than restarted when its id
            // equals lastPositionId.
            this.currentItem = this.playList.get(position);
            long audioItemId = currentItem.getId();
            if (lastPositionId==audioItemId){
                UtilLog.debug("lastPositionId == audioItemId");
                if (isPlaying()) {
                    UtilLog.debug("isPlaying()");
                    resume();
                    BroadCastManager.sendContinuePlay(AudioPlayerService.this,currentItem);
                }else {
                    UtilLog.debug("isPlaying()  else");
                    togglePlayPause();
                    BroadCastManager.sendContinuePlay(AudioPlayerService.this,currentItem);
                }
            }else {
                UtilLog.debug("lastPositionId else audioItemId");
                startPlayback();
            }
        }
        /**
         * 根据这个音频文件的路径进行播放
         */
        public void startPlayback(){
            try{
                UtilLog.debug("playItem() ");
                if (requestAudioFocus()) {
                    // reset returns the player to the idle state so setDataSource is allowed,
                    // whatever state the previous item left it in. lastPositionId keeps the old id
                    // until onPrepared runs.
                    mediaPlayer.reset();
                    //设置播放内容
                    UtilLog.debug("audioItem.getAudioUrl()" + currentItem.getAudioUrl());
                    mediaPlayer.setDataSource(currentItem.getAudioUrl());
                    UtilLog.debug("playItem setDataSource=");
                    //设置播放类型
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    UtilLog.debug("playItem setAudioStreamType=");
                    //准备播放（异步）
                    mediaPlayer.prepareAsync();
                    UtilLog.debug("playItem prepareAsync=");
                }

            }catch (IOException e){
                // Only IOException is caught; the player stays reset and an error broadcast is
                // sent.
                e.printStackTrace();
                BroadCastManager.sendNewAudioPrepareError(AudioPlayerService.this);
            }
        }
        /**
         * 是否正在播放
         */
        public boolean isPlaying(){
            return  mediaPlayer.isPlaying();
        }

        public int getCurrentPosition(){
            return mediaPlayer.getCurrentPosition();
        }
        public int getDuration(){
            return mediaPlayer.getDuration();
        }
        /**
         * countTime is not reset, so paid listening time adds up across pauses, and the tick
         * restarts one second after each resume.
         */
        public void resume(){
            if (requestAudioFocus()){
                mediaPlayer.start();
                if (binder.getCurrentItem().getIsAudition()==0){
                    handler.removeMessages(MSG_TICK);
                    handler.sendEmptyMessageDelayed(MSG_TICK,1000);
                }
            }
        }
        /**
         * Removes every handler message, which stops the paid tick. It does nothing while the
         * player is not playing, for example while an item is still preparing.
         */
        public void pause(){
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                handler.removeCallbacksAndMessages(null);
            }
        }
        public void togglePlayPause(){
            if (mediaPlayer.isPlaying()) {//如果是在播放那么就暂停
                mediaPlayer.pause();
                handler.removeCallbacksAndMessages(null);
            }else {//如果在暂停中那么就恢复播放
                resume();
            }
        }
        /**
         * Unlike playNext, this plays the previous item with no paid check and never loads earlier
         * pages.
         */
        public void playPrevious(){
            UtilLog.debug("playPre position="+playPosition);
            if (playPosition==0){
                ToastUtil.showToast("没有上一首了");
            }else {
                playPosition--;
                currentItem=playList.get(playPosition);
                startPlayback();
            }
        }

        public void playNext(){
            UtilLog.debug("playNext() position="+playPosition+",playList.size()="+playList.size());
            // At the last index the next page is loaded; parseAudioList calls playNext again once
            // items arrive, so playback continues asynchronously.
            if (playPosition==playList.size()-1){//如果播放到了该集合的最后一条，那么需要去服务器请求后面的数据并且添加到集合中
                // For example, with page 2 of 5 loaded it requests page 3; on page 5 of 5 a toast
                // ends the queue.
                if (currentPage<totalPages) {//服务器还有数据
                    loadAudioList(currentPage+1, categoryId);
                }else {
                    ToastUtil.showToast("没有下一首了");
                }
            }else {
                playPosition++;
                currentItem=playList.get(playPosition);

                // An item with isCard 1 always plays. With isCard 0 only isAudition 1 plays, while
                // isAudition 0 steps playPosition back, broadcasts pause and pauses. Any other
                // isCard or isAudition value moves playPosition and currentItem forward without
                // playing.
                if (currentItem.getIsCard()==0) {
                    if (currentItem.getIsAudition()==1){//是试听,就先播放
                        startPlayback();
                    }else if (currentItem.getIsAudition()==0){//不是试听，那么久提示订阅
                        ToastUtil.showToast("以下是收费音频，请订阅后收听");
                        playPosition--;
                        BroadCastManager.sendPlayToPause(AudioPlayerService.this);
                        //让服务变为暂停状态
                        binder.pause();

                    }
                }else if (currentItem.getIsCard()==1){
                    startPlayback();
                }
            }
        }

        /**
         * 自动播放下一首
         */
        public void playNextAuto(){
            playNext();
        }
        public void seekTo(int position){
            mediaPlayer.seekTo(position);
        }

        /**
         * 停止播放
         */
        public void stop(){
            // Pauses rather than stops the player, so a later startPlayback can still reset it.
            // Clearing currentItem makes a pending onPrepared skip starting, and setting
            // lastPositionId to 0 makes the next play request prepare the item afresh.
            if (isPlaying()) {
                mediaPlayer.pause();
            }
            countTime=0;
            binder.currentItem=null;
            lastPositionId=0L;
            if (UtilList.isNotEmpty(playList)){
                playList.clear();//清空集合的所有数据
            }
            handler.removeCallbacksAndMessages(null);

        }

        public void setPlayRange(int currentPage,int totalPages){
            this.currentPage=currentPage;
            this.totalPages=totalPages;

        }
        public void setCategoryId(String categoryId){
            this.categoryId=categoryId;
        }

        public String getCategoryId(){
            return categoryId;
        }

        public void cancelSleepTimer(){
            AlarmManager alarmManager = (AlarmManager)getSystemService(ALARM_SERVICE);
            alarmManager.cancel(alarmIntent);
        }

        /**
         * sleepTime is in minutes; 30 gives 30*60*1000 = 1,800,000 ms on the elapsed clock, waking
         * the device if it is asleep. A new call replaces any earlier alarm with the same
         * PendingIntent. The product is computed as an int, so more than 35791 minutes overflows.
         */
        public void startSleepTimer(int sleepTime){
            AlarmManager alarmManager = (AlarmManager)getSystemService(ALARM_SERVICE);
            alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    SystemClock.elapsedRealtime()+sleepTime*60*1000,
                    alarmIntent);
        }

        /**
         * 设置是否是单曲播放
         */
        public void setOnePlayer(boolean onePlayer){
            // OnAudioCompletionListener clears this after one completion, so the flag covers only
            // the current item.
            this.onePlayer=onePlayer;
        }
        public boolean isOnePlayer(){
            return this.onePlayer;
        }
    }

    /**
     * The null check covers stop having run while the item was preparing; in that case the
     * prepared item is never started.
     */
    private final class OnAudioPreparesListener implements MediaPlayer.OnPreparedListener{
        @Override
        public void onPrepared(MediaPlayer mp) {
            UtilLog.debug("onPrepared(MediaPlayer mp)");
            if (binder.getCurrentItem()==null){
                return;
            }
            mp.start();//完成准备后就会播放
            lastPositionId = binder.getCurrentItem().getId();
            BroadCastManager.sendNewAudioPrepareSuccess(AudioPlayerService.this);
            reportBrowse();
            // Only paid items start the tick, and any earlier pending tick is removed first so two
            // chains never run at once.
            if (binder.getCurrentItem().getIsAudition()==0){
                handler.removeMessages(MSG_TICK);
                handler.sendEmptyMessageDelayed(MSG_TICK,1000);
            }
        }
    }
    private final class OnAudioCompletionListener implements MediaPlayer.OnCompletionListener{
        @Override
        public void onCompletion(MediaPlayer mp) {
            UtilLog.debug("onCompletion(MediaPlayer mp)");
            BroadCastManager.sendNewPlayComplete(AudioPlayerService.this);
            UtilLog.debug("myBinder.getIsOnePlayer()="+binder.isOnePlayer());
            // In single-item mode the queue does not advance, and the flag is cleared for the next
            // item.
            if (binder.isOnePlayer()){
                binder.pause();
                binder.setOnePlayer(false);
            }else {
                binder.playNextAuto();
            }
        }
    }
    private final class onBufferUpdate implements MediaPlayer.OnBufferingUpdateListener{
        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {

        }
    }
    /**
     * Returning true marks the error as handled, so MediaPlayer does not call
     * OnAudioCompletionListener and the queue does not advance.
     */
    private final class OnError implements MediaPlayer.OnErrorListener{

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            UtilLog.debug("OnError what="+what+",extra="+extra);
            BroadCastManager.sendNewAudioPrepareError(AudioPlayerService.this);
            return true;
        }
    }
    /**
     * Only GAIN, LOSS and LOSS_TRANSIENT are handled. Any other change, such as a ducking request,
     * leaves playback as it is.
     */
    private class MyAudioFocusChangeListener implements AudioManager.OnAudioFocusChangeListener{
        @Override
        public void onAudioFocusChange(int focusChange) {
            UtilLog.debug("focusChange="+focusChange);

            switch (focusChange){
                case AudioManager.AUDIOFOCUS_GAIN:
                    //重新获得焦点
                    UtilLog.debug("AudioManager.AUDIOFOCUS_GAIN");
                    if (resumeAfterFocusLoss) {
                        resumeAfterFocusLoss = false;
                        // togglePlayPause calls resume here, which requests focus again and
                        // restarts the paid tick.
                        binder.togglePlayPause();
                    }
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                    //永远失去焦点，之前自己是一直播放的
                    UtilLog.debug("AudioManager.AUDIOFOCUS_LOSS");
                    if (binder.isPlaying()) {
                        binder.togglePlayPause();
                        BroadCastManager.sendPlayToPause(AudioPlayerService.this);
                        resumeAfterFocusLoss = false;
                        // Focus is abandoned only on a permanent loss while playing.
                        // resumeAfterFocusLoss is cleared so that a later gain does not restart
                        // playback.
                        abandonAudioFocus();
                    }
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    //暂时失去焦点
                    UtilLog.debug("AudioManager.AUDIOFOCUS_LOSS_TRANSIENT");
                    if(binder.isPlaying()) {
                        resumeAfterFocusLoss = true;
                        binder.togglePlayPause(); //暂停
                    }
                   break;
            }
        }
    }
    /**
     * The two actions are checked separately. STOP_PLAY clears the queue and state through stop,
     * while FINISH_AUDIO_ITEM only pauses and keeps the queue.
     */
    public class StopBroadcastReceive extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            UtilLog.debug("intent.getAction="+intent.getAction());
            if ("STOP_PLAY".equals(intent.getAction())){
                UtilLog.debug("BroadCastManager.STOP_PLAY");
                binder.stop();
            }
            if ("FINISH_AUDIO_ITEM".equals(intent.getAction())){
                UtilLog.debug("BroadCastManager.FINISH_AUDIO_ITEM");
                UtilLog.debug("NewAudioPlayerService");
                if (binder!=null) {
                    binder.pause();
                }
            }
        }
    }
}
