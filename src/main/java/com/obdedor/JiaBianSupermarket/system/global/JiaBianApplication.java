package com.obdedor.JiaBianSupermarket.system.global;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.obdedor.JiaBianSupermarket.ui.base.pref.JiaBianPreferences;
import com.zhy.http.okhttp.OkHttpUtils;

import org.litepal.LitePal;

import java.util.List;
import java.util.concurrent.TimeUnit;

import io.rong.imkit.RongIM;
import okhttp3.OkHttpClient;

/**
 * The application named by the manifest. It keeps the application context and the one
 * JiaBianPreferences instance of the logged-in user (userInfo; a user id of "0" means nobody is
 * logged in), and sets up the libraries the screens rely on: the LitePal database, the shared
 * OkHttp client behind HttpUtils and, in the main process only, RongIM.
 */
public class JiaBianApplication extends Application {

    /**
     * Connect and read timeout of every HTTP request, in milliseconds.
     */
    private static final long HTTP_TIMEOUT = 10000L;

    private static JiaBianApplication instance;

    /**
     * Application context, for toasts, broadcasts and image loading outside an activity.
     */
    public static Context appContext;

    /**
     * Login state and settings of the current user.
     */
    public static JiaBianPreferences userInfo;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appContext = getApplicationContext();
        userInfo = new JiaBianPreferences(appContext);

        LitePal.initialize(this);
        Fresco.initialize(this);

        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(HTTP_TIMEOUT, TimeUnit.MILLISECONDS)
                .readTimeout(HTTP_TIMEOUT, TimeUnit.MILLISECONDS)
                .writeTimeout(HTTP_TIMEOUT, TimeUnit.MILLISECONDS)
                .build();
        OkHttpUtils.initClient(okHttpClient);

        // RongIM is set up (and later connected) only in the main process.
        if (getPackageName().equals(getCurrentProcessName(this))) {
            RongIM.init(this);
        }
    }

    public static JiaBianApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return appContext;
    }

    /**
     * Name of the process this code runs in, or null when the system does not list it.
     */
    public static String getCurrentProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return null;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        if (processes == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.pid == pid) {
                return process.processName;
            }
        }
        return null;
    }
}
