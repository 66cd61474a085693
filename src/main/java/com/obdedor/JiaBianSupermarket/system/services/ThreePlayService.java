/*
 * Bound service that plays one fixed audio URL on a loop and reacts to audio focus changes.
 * MyBinder.play first requests focus and only then resets, sets the source and prepares the player
 * asynchronously; the prepared listener starts it. A transient focus loss pauses playback and sets
 * resumeOnFocus, so the next focus gain calls play again. A permanent loss pauses playback, gives
 * up focus and clears the flag. onDestroy abandons focus before releasing the player.
 */
package com.obdedor.JiaBianSupermarket.system.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;

import com.torbeno.android.agm.lib.base.utils.UtilLog;

import java.io.IOException;

public class ThreePlayService extends Service {

    private MyBinder binder;
    private String audioUrl = "http://media.example/kuailxue.mp3";
    private MyAudioFocusChangeListener focusListener;
    private AudioManager audioManager;
    private MediaPlayer mediaPlayer;
    /**
     * Set to true only when a transient loss pauses active playback, and cleared on the next gain
     * or on a permanent loss.
     */
    private boolean resumeOnFocus = false;

    @Override
    public IBinder onBind(Intent intent) {
        return this.binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(new OnAudioPreparesListener());
        // Returning true from this listener marks the error as handled, so MediaPlayer does not go
        // on to call an OnCompletionListener.
        mediaPlayer.setOnErrorListener(new OnError());
        mediaPlayer.setOnBufferingUpdateListener(new onBufferUpdate());
        binder = new MyBinder();
        // The application context is used, so the AudioManager is not tied to this service's own
        // context.
        audioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        focusListener = new MyAudioFocusChangeListener();
    }

    // 准备播放
    private final class OnAudioPreparesListener implements MediaPlayer.OnPreparedListener {

        @Override
        public void onPrepared(MediaPlayer mp) {
            UtilLog.debug("onPrepared(MediaPlayer mp)");
            mp.start();
        }
    }

    private final class OnError implements MediaPlayer.OnErrorListener {

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            UtilLog.debug("OnError what=" + what + ",extra=" + extra);
            return true;
        }
    }

    private final class onBufferUpdate implements MediaPlayer.OnBufferingUpdateListener {

        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            // Buffering progress, from 0 to 100, is only logged.
            UtilLog.debug("onBufferUpdate percent=" + percent);

        }
    }

    public class MyBinder extends Binder {
        public void play() {
            try {
                UtilLog.debug("playItem() ");
                // When focus is refused, the method does nothing: no playback starts and no retry
                // is made.
                if(requestAudioFocus()) {
                    mediaPlayer.reset();
                    mediaPlayer.setDataSource(audioUrl);
                    UtilLog.debug("playItem setDataSource=");
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    UtilLog.debug("playItem setAudioStreamType=");
                    mediaPlayer.prepareAsync();
                    // Looping is set after the async prepare begins, so once started the clip
                    // repeats until it is paused or the player is reset.
                    mediaPlayer.setLooping(true);
                    UtilLog.debug("playItem prepareAsync=");
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        public boolean isPlaying(){
            return mediaPlayer.isPlaying();
        }

        public void pause(){
           // The guard keeps pause from being called when the player is idle or only preparing.
           if(mediaPlayer.isPlaying()){
               mediaPlayer.pause();
           }
        }
    }

    private boolean requestAudioFocus(){
        // Focus is requested as a full gain on the music stream, and only a GRANTED reply counts
        // as success.
        return AudioManager.AUDIOFOCUS_REQUEST_GRANTED == audioManager.requestAudioFocus(focusListener,
                AudioManager.STREAM_MUSIC,AudioManager.AUDIOFOCUS_GAIN);
    }

    public void abandonAudioFocus() {
        if (focusListener != null && audioManager != null) {
            audioManager.abandonAudioFocus(focusListener);
        }
    }

    private class MyAudioFocusChangeListener implements AudioManager.OnAudioFocusChangeListener {

        @Override
        public void onAudioFocusChange(int focusChange) {
            UtilLog.debug("focusChange="+focusChange);
            // Other focus changes, such as a transient loss where ducking is allowed, have no case
            // and are ignored.
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_LOSS:
                    UtilLog.debug("AudioManager.AUDIOFOCUS_LOSS");
                    // If nothing is playing when permanent loss arrives, focus is not abandoned
                    // here and the flag is left as it was.
                    if (binder.isPlaying()) {
                        binder.pause();
                        abandonAudioFocus();
                        resumeOnFocus = false;
                    }
                    break;
                case AudioManager.AUDIOFOCUS_GAIN:
                    UtilLog.debug("AudioManager.AUDIOFOCUS_GAIN");
                    // play resets and re-prepares the player, so resuming restarts the clip from
                    // the beginning and requests focus again.
                    if (!binder.isPlaying() && resumeOnFocus) {
                        binder.play();
                        resumeOnFocus = false;
                    }
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    UtilLog.debug("AudioManager.AUDIOFOCUS_LOSS_TRANSIENT");
                    if (binder.isPlaying()) {
                        binder.pause();
                        // Only a pause made by this listener sets the flag, so a pause from a
                        // client is not undone on regain.
                        resumeOnFocus = true;
                    }
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        UtilLog.debug("onDestroy()  manager.abandonAudioFocus(mListener);");
        // Focus is given up before the player is released so the system stops sending focus
        // callbacks that would touch the player.
        abandonAudioFocus();
        mediaPlayer.release();
    }
}
