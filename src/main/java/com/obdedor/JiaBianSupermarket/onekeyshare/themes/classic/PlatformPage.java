/*
 * Shows the share platforms that ShareSDK provides as a grid in a dialog at the bottom of the
 * screen. show stores the context and builds the page, and the subclass supplies the adapter,
 * which also sets the cells per row. When a cell is tapped it calls performShare, which closes the
 * dialog and hands the platform to the theme's shareTo.
 */
package com.obdedor.JiaBianSupermarket.onekeyshare.themes.classic;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.Gravity;
import android.view.Window;
import android.widget.GridView;

import com.obdedor.JiaBianSupermarket.onekeyshare.OnekeyShareThemeImpl;

import java.util.ArrayList;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * 九宫格: the platforms to share to, in a grid at the bottom of the screen. A subclass asks for
 * its orientation and gives the adapter that lays the grid out; tapping a platform closes the
 * page and shares to it.
 */
public abstract class PlatformPage {

    /**
     * The cells appear in the order of this array. A name for which ShareSDK returns no platform
     * is skipped, so the grid can hold fewer than five cells.
     */
    private static final String[] PLATFORM_NAMES = {
            Wechat.NAME, WechatMoments.NAME, QQ.NAME, QZone.NAME, SinaWeibo.NAME};

    private final OnekeyShareThemeImpl impl;
    private Context context;
    private Dialog dialog;

    /**
     * impl is the theme that built this page; its shareTo sends the content once a platform is
     * picked.
     */
    public PlatformPage(OnekeyShareThemeImpl impl) {
        this.impl = impl;
    }

    /**
     * context must be stored before onCreate runs, because the grid and the dialog are both built
     * on it.
     */
    public void show(Context context) {
        this.context = context;
        onCreate();
    }

    public Context getContext() {
        return context;
    }

    public void onCreate() {
        ArrayList<Object> platformList = new ArrayList<>();
        for (String name : PLATFORM_NAMES) {
            Platform platform = ShareSDK.getPlatform(name);
            if (platform != null) {
                platformList.add(platform);
            }
        }
        // With no platforms found the list is empty, and the dialog still opens with an empty
        // grid.
        PlatformPageAdapter adapter = createAdapter(platformList);

        GridView gridView = new GridView(context);
        gridView.setNumColumns(adapter.getLineSize());
        gridView.setGravity(Gravity.CENTER);
        gridView.setAdapter(adapter);

        dialog = new Dialog(context);
        // The no-title feature is requested before setContentView because Android accepts it only
        // before any content is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(gridView);
        Window window = dialog.getWindow();
        // If the dialog has no window, the bottom gravity is skipped and the dialog opens in its
        // default place.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
        }
        dialog.show();
    }

    /**
     * Called by the adapter when a platform is tapped.
     */
    public void performShare(Platform platform) {
        // dialog is null only before onCreate runs. Dismissing it first closes the grid before the
        // share starts.
        if (dialog != null) {
            dialog.dismiss();
        }
        impl.shareTo(platform);
    }

    protected void requestLandscapeOrientation() {
        // Only an Activity can set its requested orientation; with any other context the request
        // does nothing.
        if (context instanceof Activity) {
            ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    protected void requestPortraitOrientation() {
        if (context instanceof Activity) {
            ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    protected abstract PlatformPageAdapter createAdapter(ArrayList<Object> platformList);
}
