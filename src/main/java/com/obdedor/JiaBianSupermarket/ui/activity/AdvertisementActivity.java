/*
 * Splash ad screen: loads the "img" extra into an image with Glide and counts down once a second
 * on a skip button, opening home when the count runs out. Tapping the image opens the ad page at
 * the "url" extra; tapping skip opens home. Each exit path clears the handler's pending ticks, so
 * only one next screen is opened.
 */
package com.obdedor.JiaBianSupermarket.ui.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianDispatcher;
import com.torbeno.android.agm.lib.ui.base.defaults.activity.BaseFullActivity;

public class AdvertisementActivity extends BaseFullActivity {

    private ImageView adImage;
    private Button skipButton;
    private String imagePath;
    private String targetUrl;
    private Context context;

    @Override
    protected  void initLayout() {
        context = this;
        setContentView(R.layout.activity_advertisement);
        imagePath = getIntent().getStringExtra("img");
        targetUrl = getIntent().getStringExtra("url");
    }

    @Override
    protected void initViews() {
        adImage = (ImageView) findViewById(R.id.iv_ads);
        skipButton = (Button) findViewById(R.id.btn_jump);

        adImage.setOnClickListener(this);
        skipButton.setOnClickListener(this);

        Glide.with(this).load(imagePath).into(adImage);

        // The first tick comes after one second, which is also when the skip button first becomes
        // visible.
        handler.sendEmptyMessageDelayed(MSG_COUNTDOWN, 1000);
    }

    public static final int MSG_COUNTDOWN = 1;

    /**
     * Traced: at 1 s the button shows 3, at 2 s it shows 2, and at 3 s it shows 1 and home opens,
     * so the ad lasts about three seconds.
     */
    private int countdown = 3;

    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds the activity.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                case MSG_COUNTDOWN:
                    skipButton.setVisibility(View.VISIBLE);
                    // At 1 the label is set and the screen closes with no further tick scheduled.
                    if (countdown == 1) {
                        skipButton.setText(countdown + "  跳过");
                        JiaBianDispatcher.openHome(context);
                        finish();
                    } else {
                        skipButton.setText(countdown + "  跳过");
                        countdown--;
                        handler.sendEmptyMessageDelayed(MSG_COUNTDOWN, 1000);
                    }
                    break;
            }
        }
    };

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_ads://点击广告
                // Removing pending ticks stops the countdown from also opening home after the ad
                // page opens.
                handler.removeCallbacksAndMessages(null);
                JiaBianDispatcher.openAdsWeb(context, targetUrl);
                finish();
                break;
            case R.id.btn_jump://跳过
                handler.removeCallbacksAndMessages(null);
                JiaBianDispatcher.openHome(context);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Clears any tick still queued when the activity is destroyed by other means, such as the
        // back key.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
