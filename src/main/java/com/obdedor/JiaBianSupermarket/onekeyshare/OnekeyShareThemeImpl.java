package com.obdedor.JiaBianSupermarket.onekeyshare;

import android.content.Context;
import android.content.res.Configuration;

import com.obdedor.JiaBianSupermarket.onekeyshare.themes.classic.PlatformPage;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

/**
 * What a share theme does with one OnekeyShare: with a platform named it shares there at once,
 * otherwise it shows its platform page, where tapping a platform shares to it.
 */
public abstract class OnekeyShareThemeImpl {

    protected HashMap<String, Object> shareParamsMap;
    protected boolean silent;
    protected boolean dialogMode;
    protected boolean disableSSO;
    protected Context context;

    public void setShareParamsMap(HashMap<String, Object> shareParamsMap) {
        this.shareParamsMap = shareParamsMap;
    }

    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    public void setDialogMode(boolean dialogMode) {
        this.dialogMode = dialogMode;
    }

    public void setDisableSSO(boolean disableSSO) {
        this.disableSSO = disableSSO;
    }

    public void show(Context context) {
        this.context = context;
        Object platformName = shareParamsMap.get("platform");
        Platform platform = platformName == null ? null : ShareSDK.getPlatform(String.valueOf(platformName));
        if (platform != null) {
            shareTo(platform);
        } else {
            boolean landscape = context.getResources().getConfiguration().orientation
                    == Configuration.ORIENTATION_LANDSCAPE;
            PlatformPage page = createPlatformPage(landscape);
            page.show(context);
        }
    }

    /**
     * Shares the collected content to the platform; its outcome goes to the platform's listener.
     */
    public void shareTo(Platform platform) {
        if (disableSSO) {
            platform.SSOSetting(true);
        }
        platform.share(new Platform.ShareParams(shareParamsMap));
    }

    public Context getContext() {
        return context;
    }

    protected abstract PlatformPage createPlatformPage(boolean landscape);
}
