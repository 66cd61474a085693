package com.obdedor.JiaBianSupermarket.ui.activity;

import android.view.View;

import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.system.constant.CstJiaBian;
import com.obdedor.JiaBianSupermarket.system.constant.CstJiaBianApi;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianApplication;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianDispatcher;
import com.obdedor.JiaBianSupermarket.util.HttpUtils;
import com.torbeno.android.agm.lib.base.utils.UtilLog;
import com.torbeno.android.agm.lib.ui.base.defaults.activity.BaseFullActivity;
import com.zhy.http.okhttp.callback.StringCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Call;

/**
 * Launcher. On a first run the guide shows (and the first-run flag is cleared); its enter button
 * goes to the home screen. Otherwise the advertisement is asked for at once: an ad opens
 * AdvertisementActivity, no ad or a failed request opens the home screen.
 */
public class WelcomeGuideActivity extends BaseFullActivity {

    private boolean showGuide;

    @Override
    protected void initLayout() {
        showGuide = JiaBianApplication.userInfo.isFirst();
        if (showGuide) {
            setContentView(R.layout.activity_welcome_guide);
            JiaBianApplication.userInfo.setIsFirst(false);
        }
    }

    @Override
    protected void initViews() {
        if (showGuide) {
            findViewById(R.id.btn_enter).setOnClickListener(this);
        } else {
            requestAdvertisement();
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_enter://立即体验
                JiaBianDispatcher.openHome(this);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 请求启动广告
     */
    private void requestAdvertisement() {
        HttpUtils.getInstance().postWithHeaders(CstJiaBianApi.ADS_ADVERTISEMENT_API, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                JiaBianDispatcher.openHome(WelcomeGuideActivity.this);
                finish();
            }

            @Override
            public void onResponse(String response, int id) {
                UtilLog.debug("onResponse=" + response);
                openAdOrHome(response);
            }
        });
    }

    /**
     * The reply's data (one ad, or a list whose first entry is used) carries adImg and adUrl; an
     * ad needs at least its image.
     */
    private void openAdOrHome(String response) {
        String img = "";
        String url = "";
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (CstJiaBian.RESULT_CODE_200.equals(jsonObject.optString("result"))) {
                JSONObject ad = jsonObject.optJSONObject("data");
                JSONArray ads = jsonObject.optJSONArray("data");
                if (ad == null && ads != null && ads.length() > 0) {
                    ad = ads.optJSONObject(0);
                }
                if (ad != null) {
                    img = ad.optString("adImg");
                    url = ad.optString("adUrl");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (img.length() > 0) {
            JiaBianDispatcher.openAdvertisement(this, img, url);
        } else {
            JiaBianDispatcher.openHome(this);
        }
        finish();
    }
}
