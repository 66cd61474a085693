/*
 * The settings screen: it shows how much space the app's cache folders and image cache take up,
 * clears them once storage permission is granted, opens other screens and signs the user out.
 * initViews binds the click listeners and measures the cache, and the formatted size reaches the
 * text view through mHandler after a delay. Clearing follows a fixed chain: the permission request
 * with code 220 is routed by PermissionGen to the @PermissionSuccess method. That method deletes
 * the folders and the LitePal tables and posts MSG_CLEAR_FINISHED, which makes the handler measure
 * and show the size again. Signing out resets the shared JiaBianApplication.userInfo, broadcasts
 * the change and finishes the screen.
 */
package com.obdedor.JiaBianSupermarket.ui.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.system.cache.CollectionProduct;
import com.obdedor.JiaBianSupermarket.system.cache.NewOneShopCart;
import com.obdedor.JiaBianSupermarket.system.constant.CstJiaBian;
import com.obdedor.JiaBianSupermarket.system.data.cache.CacheCategoryFirst;
import com.obdedor.JiaBianSupermarket.system.data.cache.CacheCategorySecond;
import com.obdedor.JiaBianSupermarket.system.data.cache.CacheProductAll;
import com.obdedor.JiaBianSupermarket.system.data.cache.CacheProductOther;
import com.obdedor.JiaBianSupermarket.system.data.cache.CacheShop;
import com.obdedor.JiaBianSupermarket.system.data.cache.FirstCategoryDetail;
import com.obdedor.JiaBianSupermarket.system.data.cache.NewCategoryFirst;
import com.obdedor.JiaBianSupermarket.system.data.cache.NewCategorySecond;
import com.obdedor.JiaBianSupermarket.system.global.BroadCastManager;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianApplication;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianDispatcher;
import com.obdedor.JiaBianSupermarket.util.DataCleanManagerUtils;
import com.obdedor.JiaBianSupermarket.util.FileUtils;
import com.obdedor.JiaBianSupermarket.util.HttpUtils;
import com.obdedor.JiaBianSupermarket.util.ToastUtil;
import com.obdedor.JiaBianSupermarket.util.UIUtils;
import com.obdedor.JiaBianSupermarket.widget.CustomDialog;
import com.torbeno.android.agm.lib.base.utils.UtilLog;
import com.torbeno.android.agm.lib.base.utils.UtilString;
import com.torbeno.android.agm.lib.ui.base.defaults.activity.BaseCustomTopActivity;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

public class SettingActivity extends BaseCustomTopActivity implements View.OnClickListener{


    private TextView tvTitle;

    private RelativeLayout rlClearCache;
    private RelativeLayout rlDirectOccupancy;
    private RelativeLayout rlAboutJiabian;
    private RelativeLayout rlSuggestion;
    private Button btnExitLogin;

    private TextView tvCacheSize;

    @Override
    protected void onConfirm() {
        //设置 trans系统状态栏  就是设置里面有一个透明
        setStatusBarTintEnabled(true);
        setStatusBarColor(getResources().getColor(R.color.status_bar_color));
    }

    @Override
    protected void initTop() {
        View topView = LayoutInflater.from(SettingActivity.this).inflate(R.layout.layout_detail_top, null);
        topView.findViewById(R.id.iv_back_home).setOnClickListener(SettingActivity.this);
        tvTitle = (TextView) topView.findViewById(R.id.tv_title);
        tvTitle.setText("设置");
        setCustomTop(topView);
    }

    private HttpUtils httpClient;

    @Override
    protected void initLayout() {
        httpClient = HttpUtils.getInstance();

        setContentView(R.layout.activity_setting);
    }

    @Override
    protected void initViews() {
        rlClearCache = (RelativeLayout) findViewById(R.id.rl_clear_cache);
        rlDirectOccupancy = (RelativeLayout) findViewById(R.id.rl_direct_occupancy);
        rlAboutJiabian = (RelativeLayout) findViewById(R.id.rl_about_jiabian);
        rlSuggestion = (RelativeLayout) findViewById(R.id.rl_suggestion);
        btnExitLogin = (Button) findViewById(R.id.btn_exit_login);

        tvCacheSize = (TextView) findViewById(R.id.tv_show_cache);

        bindClickListeners();

        calculateCacheSize();
    }

    /**
     * Adds the sizes of the cache, file and icon folders to the image cache size from
     * DataCleanManagerUtils. The formatted total is posted to mHandler rather than set directly,
     * so the text view is only touched from the handler.
     */
    private void calculateCacheSize() {

        FileUtils.getCacheFolder();
        FileUtils.getIconFolder();

        long cacheSize = 0;
        try {
            long cacheSize0 = DataCleanManagerUtils.getFolderSize(FileUtils.getCacheFolder());
            long cacheSize1 = DataCleanManagerUtils.getFolderSize(FileUtils.getFileFolder());
            long cacheSize2 = DataCleanManagerUtils.getFolderSize(FileUtils.getIconFolder());
            long cacheSize3 = DataCleanManagerUtils.getGlideCacheSize(this);
            UtilLog.debug("glideCache="+cacheSize3);
            // The sum is only assigned after all four lookups succeed. If any lookup throws,
            // cacheSize stays 0 and the screen shows the formatted size of zero instead of a
            // partial total.
            cacheSize = cacheSize0+cacheSize2+cacheSize3+cacheSize1;
        } catch (Exception e) {
            e.printStackTrace();
        }

        String cacheStr = DataCleanManagerUtils.getFormatSize(cacheSize);

        Message msg = Message.obtain();
        msg.obj = cacheStr;
        // The value 0 is the same as MSG_SHOW_CACHE_SIZE, so the handler treats this message as
        // text to display.
        msg.what = 0;
        // The size appears about 500 ms after it is measured, both on first load and after
        // clearing.
        mHandler.sendMessageDelayed(msg, 500);
    }

    private static final int MSG_SHOW_CACHE_SIZE = 0;
    private static final int MSG_CLEAR_FINISHED = 2;


    /**
     * Created without a Looper argument, the handler binds to the thread that builds the activity,
     * which is the main thread. For that reason handleMessage may update tvCacheSize directly.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);

            if (msg.what == MSG_SHOW_CACHE_SIZE) {
                tvCacheSize.setText(msg.obj.toString());
            } else if (msg.what == MSG_CLEAR_FINISHED) {
                // Measuring again posts a new MSG_SHOW_CACHE_SIZE message, so the displayed size
                // is refreshed after a clear.
                calculateCacheSize();
            }
        }

        ;
    };

    private void bindClickListeners() {
        rlClearCache.setOnClickListener(SettingActivity.this);
        rlDirectOccupancy.setOnClickListener(SettingActivity.this);
        rlAboutJiabian.setOnClickListener(SettingActivity.this);
        rlSuggestion.setOnClickListener(SettingActivity.this);
        btnExitLogin.setOnClickListener(SettingActivity.this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {

            case R.id.iv_back_home:
                SettingActivity.this.finish();
                break;
            case R.id.rl_clear_cache:
                // Clearing does not start here. It starts only when the permission result reaches
                // the method annotated for request code 220.
                requestStoragePermission();

                break;
            case R.id.rl_direct_occupancy:
                JiaBianDispatcher.openDirectOccupancy(SettingActivity.this);
                break;
            case R.id.rl_about_jiabian:
                JiaBianDispatcher.openAboutUs(SettingActivity.this);
                break;
            case R.id.btn_exit_login:
                showExitConfirmDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Signing out only happens through the dialog's positive button. The negative button has no
     * listener, so it just closes the dialog.
     */
    private void showExitConfirmDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(SettingActivity.this);
        builder.setMessage(R.string.custom_dialog_exit_app);
        builder.setPositiveButton(R.string.custom_dialog_confirm,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        exitLogin();
                    }
                });
        builder.setNegativeButton(R.string.custom_dialog_cancel, null);
        builder.create().show();
    }

    /**
     * Opens the password login screen, blanks the login, pay, id, phone and password fields of the
     * shared user info and sets the cart count to zero. It then ends the Umeng analytics profile,
     * broadcasts a user-info update so other screens can react, and closes this one.
     */
    private void exitLogin() {
        JiaBianDispatcher.openPasswordLogin(SettingActivity.this);

        //是否登录
        JiaBianApplication.userInfo.setLoginFlag("0");
        //是否付款
        JiaBianApplication.userInfo.setPayFlag("0");
        //userId
        JiaBianApplication.userInfo.setUserId("");
        //userTel
        JiaBianApplication.userInfo.setUserTel("");
        //userPwd
        JiaBianApplication.userInfo.setUserPwd("");
        JiaBianApplication.userInfo.setUserId("");
        //cartNum
        JiaBianApplication.userInfo.setCartNum(0L);

        MobclickAgent.onProfileSignOff();

        BroadCastManager.sendUserInfoUpdate(SettingActivity.this);
        SettingActivity.this.finish();
    }

    /**
     * Posts the current userId to the SSO endpoint "user/login/userPwd" and branches on the JSON
     * "result" field. CODE_10002 resets the login state and goes to password login. CODE_10022
     * opens the set-password screen when a stored password is not blank. CODE_10001 opens phone
     * binding. Any other result does nothing, and malformed JSON is only printed.
     */
    private void checkLoginPassword() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", JiaBianApplication.userInfo.getUserId());

        httpClient.postFormToSsoServer("user/login/userPwd", params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                UtilLog.debug("onError = " + e.toString());

                // A network error is treated like a lost session: the user is sent to password
                // login with the login flag cleared.
                JiaBianDispatcher.openPasswordLogin(SettingActivity.this);

                //是否登录
                JiaBianApplication.userInfo.setLoginFlag("0");

                SettingActivity.this.finish();

            }

            @Override
            public void onResponse(String response, int id) {
                UtilLog.debug("queryPwd() onResponse = " + response);
                try {

                    JSONObject object = new JSONObject(response);
                    String userPwdResult = object.optString("result");

                    if (CstJiaBian.CODE_10002.equals(userPwdResult)) {

                        JiaBianDispatcher.openPasswordLogin(SettingActivity.this);

                        //是否登录
                        JiaBianApplication.userInfo.setLoginFlag("0");
                        //是否付款
                        JiaBianApplication.userInfo.setPayFlag("0");
                        //userId
                        JiaBianApplication.userInfo.setUserId("");
                        //cartNum
                        JiaBianApplication.userInfo.setCartNum(0L);

                        SettingActivity.this.finish();

                    } else if (CstJiaBian.CODE_10022.equals(userPwdResult)) {
                        //userPwd
                        String userPwd = JiaBianApplication.userInfo.getUserPwd();
                        if (UtilString.isNotEmpty(userPwd.trim())) {
                            JiaBianDispatcher.openSettingLoginPwd(SettingActivity.this, userPwd, true);
                        }
                        SettingActivity.this.finish();
                    } else if (CstJiaBian.CODE_10001.equals(userPwdResult)) {
                        JiaBianDispatcher.openBindPhone(SettingActivity.this, "login", true);
                        SettingActivity.this.finish();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    private void requestStoragePermission() {
        // The request code 220 must match the @PermissionSuccess and @PermissionFail annotations
        // below, or neither callback runs.
        PermissionGen.with(SettingActivity.this).addRequestCode(220).permissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).request();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwarding the result lets PermissionGen call the method annotated for the matching
        // request code.
        PermissionGen.onRequestPermissionsResult(SettingActivity.this, requestCode, permissions, grantResults);
    }

    @PermissionSuccess(requestCode = 220)
    public void doSomething() {
        clearCache();
    }

    @PermissionFail(requestCode = 220)
    public void doFailSomething() {
        ToastUtil.showToast(UIUtils.getString(R.string.no_permissions));
    }


    /**
     * 清除缓存
     */
    private void clearCache() {
        try {
            ToastUtil.showToast("正在清除缓存");

            // Logs the size of the "jbsh" database file at error level before anything is deleted.
            UtilLog.error("size ="+DataCleanManagerUtils.getFileSize(getDatabasePath("jbsh").getAbsoluteFile()));

            // The three folders emptied here are the same ones measured in calculateCacheSize.
            DataCleanManagerUtils.deleteFilesByPath(FileUtils.getCacheFolder().getPath());
            DataCleanManagerUtils.deleteFilesByPath(FileUtils.getFileFolder().getPath());
            DataCleanManagerUtils.deleteFilesByPath(FileUtils.getIconFolder().getPath());

            DataCleanManagerUtils.clearInternalCache(this);

            DataCleanManagerUtils.clearImageCache(this);

            // Everything runs inside one try block. If an earlier step throws, the tables are not
            // cleared, MSG_CLEAR_FINISHED is never sent, and the shown size stays stale.
            clearCachedTables();

            // With the handler's 500 ms delay added, the new size appears about 2 seconds after
            // clearing starts.
            mHandler.sendEmptyMessageDelayed(MSG_CLEAR_FINISHED, 1500);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 统一删除涉及到DB缓存的内容
     */
    private void clearCachedTables() {
        // deleteAll with no conditions removes every row of each model's table. Besides the
        // category and product caches, this also empties the NewOneShopCart and CollectionProduct
        // tables.
        DataSupport.deleteAll(CacheProductAll.class);
        DataSupport.deleteAll(CacheCategorySecond.class);
        DataSupport.deleteAll(CacheCategoryFirst.class);
        DataSupport.deleteAll(CacheProductOther.class);
        DataSupport.deleteAll(CacheShop.class);
        DataSupport.deleteAll(NewOneShopCart.class);
        DataSupport.deleteAll(CollectionProduct.class);

        //保存一级标签下对应的二级标签的集合的bean类
        DataSupport.deleteAll(FirstCategoryDetail.class);
        //二级分类表
        DataSupport.deleteAll(NewCategorySecond.class);
        //一级分类表
        DataSupport.deleteAll(NewCategoryFirst.class);
    }



}
