/*
 * Bound service that plays one fixed audio URL when a local broadcast with action START_TO_PLAY
 * arrives. onCreate builds the MediaPlayer, the binder and the receiver, so requests are only
 * handled once the service is created. The receiver calls MyBinder.play, which resets the player,
 * sets the source and prepares it asynchronously; the prepared listener then starts playback.
 * onDestroy unregisters the receiver and releases the player.
 */
package com.obdedor.JiaBianSupermarket.system.services;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

import com.torbeno.android.agm.lib.base.utils.UtilLog;

import java.io.IOException;

public class OtherPlayService extends Service {

    private MyBinder binder;
    /**
     * Every play call uses this one source; nothing in the service changes it.
     */
    private String audioUrl = "http://media.example/678.mp3";
    private MediaPlayer mediaPlayer;
    private StartBroadcastReceive receiver;

    public OtherPlayService(){
        UtilLog.debug("OtherPlayService() ");
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The framework calls onCreate before onBind, so clients receive the MyBinder created
        // there.
        return this.binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(new OnAudioPreparesListener());
        binder = new MyBinder();
        // 注册接收播放的广播
        receiver = new StartBroadcastReceive();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("START_TO_PLAY");
        // Only broadcasts sent through LocalBroadcastManager in this process reach the receiver,
        // and onDestroy must unregister it with the same manager.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver,intentFilter);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(receiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        }
        if(mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
    // 准备播放
    private final class  OnAudioPreparesListener implements MediaPlayer.OnPreparedListener{

        @Override
        public void onPrepared(MediaPlayer mp) {
            UtilLog.debug("onPrepared(MediaPlayer mp)");
            // Playback starts only here, because prepareAsync returns before the data is ready.
            mp.start();
        }
    }

    public class MyBinder extends Binder{
        public void play(){
            try {
                UtilLog.debug("playItem() ");
                // reset returns the player to the idle state, so setDataSource is legal even if an
                // earlier clip was prepared or is still playing.
                mediaPlayer.reset();
                mediaPlayer.setDataSource(audioUrl);
                UtilLog.debug("playItem setDataSource=");
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                UtilLog.debug("playItem setAudioStreamType=");
                mediaPlayer.prepareAsync();
                UtilLog.debug("playItem prepareAsync=");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public class StartBroadcastReceive extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            UtilLog.debug("intent.getAction="+intent.getAction());
            if ("START_TO_PLAY".equals(intent.getAction())){
                UtilLog.debug("BroadCastManager.START_TO_PLAY");
                // The check guards against a broadcast that arrives before onCreate has assigned
                // the binder.
                if(binder != null) {
                    binder.play();
                }
            }
        }
    }
}
