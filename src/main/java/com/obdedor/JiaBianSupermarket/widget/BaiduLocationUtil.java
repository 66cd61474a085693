package com.obdedor.JiaBianSupermarket.widget;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 百度定位: one shared location client. getLocation registers a listener and starts locating
 * (with address and nearby places); fixes go to every registered listener until stop.
 * Unregister removes a listener, e.g. when its screen is destroyed.
 */
public class BaiduLocationUtil {

    private static BaiduLocationUtil instance;

    private LocationClient locationClient;

    private BaiduLocationUtil() {
    }

    public static synchronized BaiduLocationUtil getInstance() {
        if (instance == null) {
            instance = new BaiduLocationUtil();
        }
        return instance;
    }

    public void getLocation(Context context, BDLocationListener listener) {
        if (locationClient == null) {
            locationClient = new LocationClient(context.getApplicationContext());
            LocationClientOption option = new LocationClientOption();
            option.setCoorType("bd09ll");
            option.setScanSpan(1000);
            option.setOpenGps(true);
            option.setIsNeedAddress(true);
            option.setIsNeedLocationPoiList(true);
            locationClient.setLocOption(option);
        }
        locationClient.registerLocationListener(listener);
        if (!locationClient.isStarted()) {
            locationClient.start();
        }
    }

    public void Unregister(BDLocationListener listener) {
        if (locationClient != null) {
            locationClient.unRegisterLocationListener(listener);
        }
    }

    public void stop() {
        if (locationClient != null && locationClient.isStarted()) {
            locationClient.stop();
        }
    }
}
