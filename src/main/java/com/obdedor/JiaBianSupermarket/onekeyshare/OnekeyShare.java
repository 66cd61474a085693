package com.obdedor.JiaBianSupermarket.onekeyshare;

import android.content.Context;

import java.util.HashMap;

/**
 * 快捷分享: collects the content of one share (title, text, links, image, site ...) and shows it
 * with the chosen theme: straight to the named platform, or through the platform page when none
 * is named.
 */
public class OnekeyShare {

    private HashMap<String, Object> params = new HashMap<>();
    private OnekeyShareTheme theme = OnekeyShareTheme.CLASSIC;
    private boolean silent;
    private boolean dialogMode;
    private boolean disableSSO;

    public void setTitle(String title) {
        params.put("title", title);
    }

    public void setTitleUrl(String titleUrl) {
        params.put("titleUrl", titleUrl);
    }

    public void setText(String text) {
        params.put("text", text);
    }

    public void setImagePath(String imagePath) {
        params.put("imagePath", imagePath);
    }

    public void setImageUrl(String imageUrl) {
        params.put("imageUrl", imageUrl);
    }

    public void setUrl(String url) {
        params.put("url", url);
    }

    public void setComment(String comment) {
        params.put("comment", comment);
    }

    public void setSite(String site) {
        params.put("site", site);
    }

    public void setSiteUrl(String siteUrl) {
        params.put("siteUrl", siteUrl);
    }

    public void setVenueName(String venueName) {
        params.put("venueName", venueName);
    }

    public void setVenueDescription(String venueDescription) {
        params.put("venueDescription", venueDescription);
    }

    /**
     * The platform to share to, by its ShareSDK name (e.g. Wechat.NAME).
     */
    public void setPlatform(String platform) {
        params.put("platform", platform);
    }

    /**
     * Whether to share at once, without the content edit page.
     */
    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    public void setTheme(OnekeyShareTheme theme) {
        this.theme = theme;
    }

    /**
     * Pages are shown as dialogs over the calling screen.
     */
    public void setDialogMode() {
        dialogMode = true;
    }

    /**
     * Authorizes through the web page, not the platform's app (single sign-on off).
     */
    public void disableSSOWhenAuthorize() {
        disableSSO = true;
    }

    public void show(Context context) {
        OnekeyShareThemeImpl impl = theme.getImpl();
        impl.setShareParamsMap(params);
        impl.setSilent(silent);
        impl.setDialogMode(dialogMode);
        impl.setDisableSSO(disableSSO);
        impl.show(context);
    }
}
