/*
 * Wraps a named preference store for login details, flags and ids. Each pair of methods writes and
 * reads one value under a fixed string key, using the put and get helpers inherited from
 * BasePreferences. Reads supply a default when a key was never written, and getUserId and getSid
 * turn blank values into "0".
 */
package com.obdedor.JiaBianSupermarket.ui.base.pref;

import android.content.Context;

import com.obdedor.JiaBianSupermarket.system.constant.CstJiaBian;
import com.obdedor.JiaBianSupermarket.util.StringUtils;
import com.torbeno.android.agm.lib.base.utils.UtilString;

public class JiaBianPreferences extends BasePreferences {


    /**
     * These strings are the stored keys. Renaming one leaves earlier saved values under the old
     * key, so they would read back as the default.
     */
    private final static String KEY_USER_ID = "userId";
    private final static String KEY_USER_NAME = "userName";
    private final static String KEY_USER_PWD = "userPwd";
    private final static String KEY_REMEMBER_PWD = "rememberPwd";
    private final static String KEY_IS_FIRST = "isfirst";
    private final static String KEY_VERSION_CODE = "versioncode";
    private final static String KEY_USER_TEL = "userTel";
    private final static String KEY_CATE_ID = "cateId";
    private final static String KEY_AUDIO_ID = "audioId";
    private final static String KEY_SID = "sid";
    private final static String KEY_USER_IMG = "userImg";
    private final static String KEY_FIRST = "first";
    private final static String KEY_FIRST_SHOW = "firstShow";
    private final static String KEY_RONG_CLOUD_TOKEN = "rongCloudToken";
    private final static String KEY_LOGIN_FLAG = "loginFlag";
    private final static String KEY_PAY_FLAG = "payFlag";
    private final static String KEY_CART_NUM = "cartNum";
    private final static String KEY_LAST_PLAY_DATE = "lastPlayDate";

    /**
     * The store's name comes from CstJiaBian.DB_PREFIX; changing it points every key at a
     * different store.
     */
    private final static String PREFS_NAME = CstJiaBian.DB_PREFIX;

    public JiaBianPreferences(Context context) {
        super(context, PREFS_NAME);
    }

    public void setUserId(String userId) {
        putString(KEY_USER_ID, userId);
    }

    /**
     * Trims only to test for emptiness and otherwise returns the stored text unchanged. Nothing
     * stored gives "" and so "0", and "   " trims to "" and also gives "0". " 42 " is returned as
     * " 42 ", spaces included.
     */
    public String getUserId() {
        String userId = getString(KEY_USER_ID, "");
        if (StringUtils.isEmpty((CharSequence) userId.trim())) {
            return "0";
        }
        return userId;
    }

    public void setUserName(String userName) {
        putString(KEY_USER_NAME, userName);
    }

    public String getUserName() {
        return getString(KEY_USER_NAME, "");
    }


    public void setUserImg(String userimg) {
        putString(KEY_USER_IMG, userimg);
    }

    public String getUserImg() {
        return getString(KEY_USER_IMG, "");
    }

    public void setUserPwd(String userPwd) {
        putString(KEY_USER_PWD, userPwd);
    }

    public String getUserPwd() {
        return getString(KEY_USER_PWD, "");
    }

    public void setRememberPwd(boolean rememberPwd) {
        putBoolean(KEY_REMEMBER_PWD, rememberPwd);
    }

    public boolean isRememberPwd() {
        return getBoolean(KEY_REMEMBER_PWD, false);
    }

    public void setIsFirst(boolean isFirst) {
        putBoolean(KEY_IS_FIRST, isFirst);
    }

    /**
     * Defaults to true, so with nothing stored it reads true until setIsFirst(false) stores false.
     */
    public boolean isFirst() {
        return getBoolean(KEY_IS_FIRST, true);
    }


    public void setVersionCode(int code) {
        putInt(KEY_VERSION_CODE, code);
    }

    /**
     * Returns 0 when no code has been stored.
     */
    public int getVersionCode() {
        return getInt(KEY_VERSION_CODE, 0);
    }

    public void setUserTel(String tel) {
        putString(KEY_USER_TEL, tel);
    }

    public String getUserTel() {
        return getString(KEY_USER_TEL, "");
    }

    public String getCateId() {

        return getString(KEY_CATE_ID, "");
    }

    public void setCateId(String cateid) {

        putString(KEY_CATE_ID, cateid);
    }

    public void setAudioId(long audioId) {
        putLong(KEY_AUDIO_ID, audioId);
    }

    public long getAudioId() {

        // Falls back to 0 when no audio id has been stored.
        return getLong(KEY_AUDIO_ID, 0l);
    }

    /**
     * Same blank-to-"0" rule as getUserId, but tested with UtilString.isEmpty instead of
     * StringUtils.isEmpty. Any other value is returned untrimmed.
     */
    public String getSid() {
        String sid = getString(KEY_SID, "");
        if (UtilString.isEmpty(sid.trim())) {
            return "0";
        }
        return sid;
    }

    public void setSid(String sid) {
        putString(KEY_SID, sid);
    }

    public String getFirst() {
        return getString(KEY_FIRST, "");
    }

    public void setFirst(String tel) {
        putString(KEY_FIRST, tel);
    }


    /**
     * Defaults to true like isFirst, but is stored under its own key "firstShow", so the two flags
     * change independently.
     */
    public boolean isFirstShow() {
        return getBoolean(KEY_FIRST_SHOW, true);
    }

    public void setFirstShow(boolean first) {
        putBoolean(KEY_FIRST_SHOW, first);
    }

    public void setRongCloudToken(String token) {
        putString(KEY_RONG_CLOUD_TOKEN, token);
    }

    public void setLoginFlag(String loginFlag) {
        putString(KEY_LOGIN_FLAG, loginFlag);
    }

    public void setPayFlag(String payFlag) {
        putString(KEY_PAY_FLAG, payFlag);
    }

    /**
     * Stored as a long under "cartNum"; each write overwrites the previous count.
     */
    public void setCartNum(long cartNum) {
        putLong(KEY_CART_NUM, cartNum);
    }

    /**
     * The day (as formatted by the audio services) on which the daily popcorn broadcast was last
     * sent; empty until one is stored.
     */
    public String getLastPlayDate() {
        return getString(KEY_LAST_PLAY_DATE, "");
    }

    public void setLastPlayDate(String date) {
        putString(KEY_LAST_PLAY_DATE, date);
    }
}
