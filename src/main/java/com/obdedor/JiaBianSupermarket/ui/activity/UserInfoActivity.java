/*
 * Shows the signed-in user's account screen (avatar, name, phone, social bindings, login-password
 * state) and lets the user replace the avatar. loadUserInfo requests user/detail, and bindUserInfo
 * fills the views and caches the phone and password-state strings that the click handlers later
 * branch on; a broadcast with the update action reruns the load after edits made on other screens.
 * Replacing the avatar is a chain of callbacks: a permission request, a camera-or-gallery dialog,
 * a square crop, saving the cropped bitmap to a cache file, fetching an upload token, uploading
 * that file with the Qiniu UploadManager, and posting the returned key to user/img. Each step is
 * started from the previous step's callback, so the steps run in a fixed order.
 */
package com.obdedor.JiaBianSupermarket.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.google.gson.Gson;
import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.system.constant.CstJiaBian;
import com.obdedor.JiaBianSupermarket.system.global.BroadCastManager;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianApplication;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianDispatcher;
import com.obdedor.JiaBianSupermarket.ui.base.bean.UserInfoBean;
import com.obdedor.JiaBianSupermarket.ui.base.bean.UserInfoDetailBean;
import com.obdedor.JiaBianSupermarket.util.FileUtils;
import com.obdedor.JiaBianSupermarket.util.HttpUtils;
import com.obdedor.JiaBianSupermarket.util.ToastUtil;
import com.obdedor.JiaBianSupermarket.util.UIUtils;
import com.obdedor.JiaBianSupermarket.widget.RoundImageView;
import com.torbeno.android.agm.lib.base.utils.UtilBitmap;
import com.torbeno.android.agm.lib.base.utils.UtilLog;
import com.torbeno.android.agm.lib.base.utils.UtilString;
import com.torbeno.android.agm.lib.ui.base.defaults.activity.BaseCustomTopActivity;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoActivity extends BaseCustomTopActivity implements View.OnClickListener
{
    private RelativeLayout      iconLayout,nameLayout,phoneLayout,weChatLayout,qqLayout,weiboLayout,loginPwdLayout;
    private RoundImageView      userIconView;
    private TextView            nameView,phoneView,weChatView,qqView,weiboView,loginPwdView;
    private UserInfoBean.DataBean userInfoData;
    /**
     * Filled by bindUserInfo and null until the first user/detail response arrives.
     * handleLoginPwdClick compares it with STATUS_ZERO and STATUS_ONE, so while it is null a click
     * on the password row does nothing.
     */
    private String              isLoginPwdSet;
    /**
     * Static, so the most recent capture or crop source survives across calls. Both the camera
     * branch and startPhotoZoom overwrite it. It is kept in the saved state too, for a camera
     * result that reaches a restored process.
     */
    private static Uri tempUri;
    /**
     * onActivityResult routes results on these request codes. showAvatarDialog also uses the first
     * two as case labels for the dialog's item index (0 for the first item, 1 for the second), so
     * renumbering them changes what each item does.
     */
    private static final int REQUEST_CHOOSE_PICTURE = 0;
    private static final int REQUEST_TAKE_PICTURE = 1;
    private static final int REQUEST_CROP_PICTURE = 2;
    /**
     * fetchUploadToken sets it from the token response's data field, and uploadAvatar reads it. It
     * is static and public, so the last fetched token stays set after this activity is gone.
     */
    public static String uploadToken = null;
    private TextView titleView;
    private HttpUtils httpUtils;
    /**
     * Created in initLayout. uploadAvatar creates it again if it is null.
     */
    private UploadManager uploadManager;
    private UserInfoDetailBean userInfoDetail;
    /**
     * Null until a user/detail response has been bound. The name-row click checks for that before
     * using it.
     */
    private UserInfoDetailBean.DataBean userDetailData;
    private String weChatOpenId;
    private String qqOpenId;
    private String weiboOpenId;
    /**
     * Filled by bindUserInfo. handlePhoneClick and handleLoginPwdClick test it for empty or
     * STATUS_ZERO to decide whether a phone is bound.
     */
    private String phone;



    @Override
    protected void onConfirm()
    {
        this.setStatusBarTintEnabled(true);

        this.setStatusBarColorRes(R.color.status_bar_color);
    }

    @Override
    protected void initTop()
    {
        View topView = LayoutInflater.from(this).inflate(R.layout.layout_detail_top,null);
        topView.findViewById(R.id.iv_back_home).setOnClickListener(this);
        titleView = (TextView) topView.findViewById(R.id.tv_title);
        titleView.setText("账户信息");
        this.setCustomTop(topView);

    }

    @Override
    protected void initLayout() {
        uploadManager = new UploadManager();
        this.setContentView(R.layout.activity_userinfo);
        httpUtils = HttpUtils.getInstance();
    }

    @Override
    protected void initViews()
    {
        iconLayout = (RelativeLayout) findViewById(R.id.rl_user_icon);
        nameLayout = (RelativeLayout) findViewById(R.id.rl_user_name);
        phoneLayout = (RelativeLayout) findViewById(R.id.rl_user_phone);
        weChatLayout = (RelativeLayout) findViewById(R.id.rl_user_we_chat);
        qqLayout = (RelativeLayout) findViewById(R.id.rl_user_qq);
        weiboLayout = (RelativeLayout) findViewById(R.id.rl_user_wei_bo);
        loginPwdLayout = (RelativeLayout) findViewById(R.id.rl_user_login_password);

        userIconView = (RoundImageView) findViewById(R.id.img_user_icon);
        nameView = (TextView) findViewById(R.id.user_name);
        phoneView = (TextView) findViewById(R.id.user_phone);
        weChatView = (TextView) findViewById(R.id.user_we_chat);
        qqView = (TextView) findViewById(R.id.user_qq);
        weiboView = (TextView) findViewById(R.id.user_wei_bo);
        loginPwdView = (TextView) findViewById(R.id.user_login_password);

        this.bindClickListeners();
        // The first load starts here, before the receiver is registered.
        this.initData();
        // The action string must match the one checked in onReceive, or reloads after
        // edits on other screens never happen.
        this.registerAction("UPDATE_USERINFO_BROADCAST_ACTION");
    }

    @Override
    protected void onReceive(Intent intent)
    {
        super.onReceive(intent);
        if(intent!=null&&"UPDATE_USERINFO_BROADCAST_ACTION".equals(intent.getAction()))
        {
            this.loadUserInfo();
        }

    }

    private void initData()
    {
        loadUserInfo();
    }

    private void loadUserInfo()
    {
        // The request is keyed by the id of the global JiaBianApplication.userInfo, not by
        // anything passed to this screen.
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", JiaBianApplication.userInfo.getUserId());
        httpUtils.postFormToSsoServer("user/detail", params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

                ToastUtil.showToast(UserInfoActivity.this.getString(R.string.network_is_no_use));
            }

            @Override
            public void onResponse(String userDetail, int id)
            {
                try {
                    JSONObject jsonObject = new JSONObject(userDetail);
                    String resultCode = jsonObject.optString("result");
                    JSONObject data = jsonObject.optJSONObject("data");
                    // A result of 200 with a data object leads to binding. A result of 200 without
                    // data, and a result of 500, both show the network toast. Any other result
                    // code is ignored without feedback, and a body that is not JSON only prints a
                    // stack trace.
                    if(CstJiaBian.RESULT_CODE_200.equals(resultCode))
                    {
                        if(data!=null)
                        {
                            bindUserInfo(userDetail);
                        }else
                        {
                            ToastUtil.showToast(UserInfoActivity.this.getString(R.string.network_is_no_use));
                        }

                    }else if(CstJiaBian.RESULT_CODE_500.equals(resultCode))
                    {
                        ToastUtil.showToast(UserInfoActivity.this.getString(R.string.network_is_no_use));

                    }
                } catch (JSONException e)
                {
                    e.printStackTrace();
                }

            }
        });

    }

    private void bindUserInfo(String userDetail) {
        // The response can arrive after the user has left the screen. Returning early keeps Gson
        // parsing and view updates away from a finishing activity.
        if (isFinishing()) {
            return;
        }
        // The whole raw response is parsed again into UserInfoDetailBean. The JSONObject check in
        // loadUserInfo only confirmed that data was present.
        Gson gson = new Gson();
        userInfoDetail = gson.fromJson(userDetail, UserInfoDetailBean.class);
        userDetailData = userInfoDetail.getData();
        // Glide.with(this) is called only on the main thread. Off it the avatar is left unchanged,
        // while the text fields are still set.
        if(Util.isOnMainThread())
        {
            Glide.with(this).load(userDetailData.getUserImg()).into(userIconView);
        }
        nameView.setText(userDetailData.getUserName());
        phone = userDetailData.getUserTel();
        // An empty tel, or one equal to STATUS_ZERO, counts as no bound phone. Any other value is
        // shown masked through UtilString.hidePhone.
        if(UtilString.isEmpty(phone)||CstJiaBian.STATUS_ZERO.equals(phone))
        {
            phoneView.setText(this.getString(R.string.user_no_bind));
        }else
        {
            phoneView.setText(UtilString.hidePhone(phone));
        }
        weChatOpenId = userDetailData.getWeixinopenId();
        // The openId fields are read as flags. STATUS_ZERO shows unbound and STATUS_ONE shows
        // bound. Any other value leaves the row's previous text in place, and the qq and weibo
        // rows below follow the same rule.
        if(CstJiaBian.STATUS_ZERO.equals(weChatOpenId))
        {
            weChatView.setText(this.getString(R.string.user_no_bind));
        }else if(CstJiaBian.STATUS_ONE.equals(weChatOpenId))
        {
            weChatView.setText(this.getString(R.string.user_bind));
        }

        qqOpenId = userDetailData.getQqopenId();
        if(CstJiaBian.STATUS_ZERO.equals(qqOpenId))
        {
            qqView.setText(this.getString(R.string.user_no_bind));
        }else if(CstJiaBian.STATUS_ONE.equals(qqOpenId))
        {
            qqView.setText(this.getString(R.string.user_bind));
        }

        weiboOpenId = userDetailData.getWeiboopenId();
        if(CstJiaBian.STATUS_ZERO.equals(weiboOpenId))
        {
            weiboView.setText(this.getString(R.string.user_no_bind));
        }else if(CstJiaBian.STATUS_ONE.equals(weiboOpenId))
        {
            weiboView.setText(this.getString(R.string.user_bind));
        }


        // Cached for handleLoginPwdClick. Its label uses the same two-flag rule as the social
        // rows.
        isLoginPwdSet = userDetailData.getIsSetLoginPwd();
        if(CstJiaBian.STATUS_ZERO.equals(isLoginPwdSet))
        {
            loginPwdView.setText(this.getString(R.string.user_no_pwd_setting));

        }else if(CstJiaBian.STATUS_ONE.equals(isLoginPwdSet))
        {
            loginPwdView.setText(this.getString(R.string.user_pwd_setting));
        }

    }

    private void bindClickListeners()
    {
        iconLayout.setOnClickListener(this);
        nameLayout.setOnClickListener(this);
        phoneLayout.setOnClickListener(this);
        weChatLayout.setOnClickListener(this);
        qqLayout.setOnClickListener(this);
        weiboLayout.setOnClickListener(this);
        loginPwdLayout.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // super.onClick runs first, so the base class sees every click before this switch handles
        // it.
        super.onClick(v);
        switch (v.getId())
        {
            case R.id.iv_back_home:
                UserInfoActivity.this.finish();
                break;

            case R.id.rl_user_icon:
                UtilLog.debug("R.id.rl_user_icon");
                // The dialog is not opened here. It appears only from doSomething, once
                // PermissionGen reports that the permissions were granted.
                requestCameraPermission();
                break;

            case R.id.rl_user_name:
                // The name editor is opened with the current name, so it waits until user/detail
                // has loaded.
                if(userDetailData!=null)
                {
                    JiaBianDispatcher.openUserName(this,userDetailData.getUserName());
                }

                break;

            case R.id.rl_user_phone:
                handlePhoneClick();

                break;

            case R.id.rl_user_login_password:
                handleLoginPwdClick();
                break;
        }
    }

    private void requestCameraPermission() {
        // Request code 210 must match the @PermissionSuccess and @PermissionFail annotations
        // below. PermissionGen delivers the outcome to the methods whose code matches.
        PermissionGen.with(this)
                .addRequestCode(210)
                .permissions(
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
                .request();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // This forwarding is required. Without it PermissionGen never calls the annotated methods,
        // and the avatar dialog never appears.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @PermissionSuccess(requestCode = 210)
    public void doSomething() {
        showAvatarDialog();
    }

    @PermissionFail(requestCode = 210)
    public void doFailSomething() {
        ToastUtil.showToast(UIUtils.getString(R.string.no_permissions));
    }

    private void handleLoginPwdClick() {
        // There are three outcomes. With no password and no phone, a toast is shown and the
        // bind-phone screen opens with tag "login". With no password but a bound phone, the
        // set-password screen opens for that number. With a password already set, the
        // change-password screen opens.
        if(CstJiaBian.STATUS_ZERO.equals(isLoginPwdSet))
        {

            if(CstJiaBian.STATUS_ZERO.equals(phone)||UtilString.isEmpty(phone))
            {
                ToastUtil.showToast("请先绑定手机，再设置登录密码");
                JiaBianDispatcher.openBindPhone(this, "login",false);
            }else
            {
                JiaBianDispatcher.openSettingLoginPwd(this,phone,false);
            }

        }else if(CstJiaBian.STATUS_ONE.equals(isLoginPwdSet))
        {
            JiaBianDispatcher.openChangePassword(this,phone);
        }


    }

    private void handlePhoneClick()
    {
        if(UtilString.isEmpty(phone)||CstJiaBian.STATUS_ZERO.equals(phone))
        {
            // The bind screen opens with tag "phone" here, while handleLoginPwdClick uses tag
            // "login" for the same screen.
            JiaBianDispatcher.openBindPhone(this,"phone",false);
        }else
        {
            JiaBianDispatcher.openChangeBind(this,phone);
        }
    }


    private void showAvatarDialog()
    {
        UtilLog.debug(" showChoosePicDialog() " );
        AlertDialog.Builder builder = new AlertDialog.Builder(UserInfoActivity.this);
        builder.setTitle("设置头像");
        String[] items = { "选择拍照", "选择照片" };
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                UtilLog.debug("which="+which);
                // which is the tapped item's index: 0 ("选择拍照") starts the camera and 1 ("选择照片")
                // starts the gallery picker. Each branch passes the other request code to
                // startActivityForResult. As a result, onActivityResult receives camera results
                // under REQUEST_TAKE_PICTURE and gallery results under REQUEST_CHOOSE_PICTURE.
                switch (which) {
                    case REQUEST_CHOOSE_PICTURE:
                        UtilLog.debug("  case CHOOSE_PICTURE://选择本地图片");
                        Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // EXTRA_OUTPUT makes the camera write its image to this file.
                        // onActivityResult therefore reads tempUri rather than the result intent.
                        tempUri = Uri.fromFile(new File(FileUtils.getIconFolder(),
                                "usericon.jpg"));
                        System.out.println(tempUri.toString());
                        intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);
                        startActivityForResult(intentFromCapture, REQUEST_TAKE_PICTURE);
                        break;
                    case REQUEST_TAKE_PICTURE:
                        UtilLog.debug(" TAKE_PICTURE://选择照片");
                        Intent intentpick = new Intent(Intent.ACTION_PICK, null);
                        // tempUri is set here as well. However, the gallery result is read from
                        // data.getData(), and startPhotoZoom then overwrites tempUri with that
                        // uri.
                        tempUri = Uri.fromFile(new File(FileUtils.getIconFolder(),
                                "usericon.jpg"));
                        intentpick.setDataAndType(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,"image/*");
                        intentpick.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);
                        startActivityForResult(intentpick, REQUEST_CHOOSE_PICTURE);
                        break;
                }
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result does nothing, and the current avatar stays in place.
        if (Activity.RESULT_OK == resultCode)
        {
            switch (requestCode)
            {
                case REQUEST_CHOOSE_PICTURE:
                    // getRealPathFromUri feeds only this debug log. The crop step works on the
                    // content uri itself.
                    UtilLog.debug(" case CHOOSE_PICTURE: data.getData()=" + data.getData());
                    UtilLog.debug(" case CHOOSE_PICTURE: realPathFromUri=" + getRealPathFromUri(UserInfoActivity.this, data.getData()));
                    startPhotoZoom(data.getData());
                    break;
                case REQUEST_TAKE_PICTURE:
                    UtilLog.debug("case TAKE_PICTURE: tempUri="+ tempUri);
                    UtilLog.debug("case TAKE_PICTURE: tempUri.getPath="+ tempUri.getPath());
                    // Camera results are taken from tempUri. onRestoreInstanceState refills it if
                    // the process was recreated while the camera was open.
                    startPhotoZoom(tempUri);
                    break;
                // The crop result carries the bitmap in its extras because "return-data" is set to
                // true in startPhotoZoom.
                case REQUEST_CROP_PICTURE:
                    if (data != null) {
                        UtilLog.debug(" case CHOOSE_PICTURE: data="+ data);
                        setImageToView(data);
                    }
                    break;
                default:
                    break;
            }
        }
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key "tempUri" must match the one read in onRestoreInstanceState.
        outState.putParcelable("tempUri", tempUri);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        tempUri = savedInstanceState.getParcelable("tempUri");
    }

    /**
     * Reads the DATA column for the first row, or null when the provider gives no row or lacks
     * that column. The cursor is always closed in finally.
     */
    public static String getRealPathFromUri(Context context, Uri uri)
    {
        Cursor cursor = null;
        try
        {
            String[] proj =
                    { MediaStore.Images.Media.DATA };
            cursor = context.getContentResolver().query(uri, proj, null, null, null);
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            return column_index < 0 ? null : cursor.getString(column_index);
        } finally
        {
            if (cursor != null)
                cursor.close();
        }

    }


    private void startPhotoZoom(Uri uri) {
        UtilLog.debug(" startPhotoZoom(Uri uri) {" );
        if (null == uri) {
            Log.i("tag", "The uri is not exist.");
        }

        // Recording the crop source here means a gallery pick also replaces the camera file's uri.
        tempUri = uri;
        // The crop intent asks for a 1:1 selection scaled to 150 by 150 pixels. setImageToView
        // then reads the resulting bitmap from the "data" extra.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, REQUEST_CROP_PICTURE);
    }
    protected void setImageToView(Intent picdata) {
        UtilLog.debug("setImageToView(Intent data) {" );
        // With no extras, nothing is shown, saved or uploaded.
        final Bundle extras = picdata.getExtras();
        Bitmap photo = null;
        UtilLog.debug("setImageToView(Intent data) {   extras" );
        if (null != extras) {
            UtilLog.debug("setImageToView(Intent data) {   extras != null");
            photo = extras.getParcelable("data");

            // processBitmap runs before both display and save, so the uploaded file holds the
            // processed image, not the raw crop.
            photo = UtilBitmap.processBitmap(photo);
            userIconView.setImageBitmap(photo);
            // saveBitmap appends ".png", which gives user_iconCache.png. That is the exact path
            // uploadAvatar uploads, so the two names must change together. Saving finishes before
            // fetchUploadToken is called, so the file exists when the upload starts.
            UserInfoActivity.saveBitmap(photo, FileUtils.getIconFolder().getPath(), "user_iconCache");
            this.fetchUploadToken();

        }

    }

    private void fetchUploadToken()
    {
        // A network error shows a toast. A response that is not 200 neither uploads nor shows
        // anything.
        httpUtils.getWithHeaders("common/getQNToken", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showToast(UIUtils.getString(R.string.network_is_no_use));
            }

            @Override
            public void onResponse(String tokenResponse, int id)
            {
                try {
                    JSONObject jsonObject = new JSONObject(tokenResponse);
                    String resultCode = jsonObject.optString("result");
                    if(CstJiaBian.RESULT_CODE_200.equals(resultCode))
                    {
                        uploadToken = jsonObject.optString("data");
                        uploadAvatar();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    private void uploadAvatar()
    {
        // This path is built the same way saveBitmap names its file: the icon folder plus
        // user_iconCache.png.
        String localFilePath=FileUtils.getIconFolder().getPath()+ File.separator+"user_iconCache.png";
        if( uploadManager==null)
        {
            uploadManager = new UploadManager();
        }

        // An empty token skips the upload without any feedback.
        if(!UtilString.isEmpty(uploadToken))
        {
            // No key is given locally. The stored key is read from the response JSON's "key" field
            // and sent to user/img as the new image value.
            uploadManager.put(localFilePath, null, uploadToken,new UpCompletionHandler() {
                public void complete(String key, ResponseInfo info, JSONObject res) {
                    UtilLog.debug("info="+info);

                    String url=res.optString("key");
                    UtilLog.debug("url="+url);

                    updateUserImg(url);

                }
            }, null);

        }

    }

    private void updateUserImg(final String url) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", JiaBianApplication.userInfo.getUserId());
        params.put("userImg", url);
        // On 200, other screens are notified through BroadCastManager. The global user's image is
        // replaced only when the key is non-empty. A network error, another result code or a body
        // that is not JSON all end with no feedback.
        httpUtils.postFormToSsoServer("user/img", params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String updateImgResponce, int id)
            {
                try {
                    JSONObject jsonObject = new JSONObject(updateImgResponce);
                    String resultCode = jsonObject.optString("result");
                    if(CstJiaBian.RESULT_CODE_200.equals(resultCode))
                    {
                        BroadCastManager.sendUserIconUpdate(UserInfoActivity.this);
                        if(UtilString.isNotEmpty(url))
                        {
                            JiaBianApplication.userInfo.setUserImg(url);
                        }

                    }
                } catch (JSONException e) {

                }
            }

        });
    }

    public static String saveBitmap(Bitmap bmp, String dirPath, String fileName) {
        String path = null;
        // Returns null when external storage is not mounted, without touching the disk.
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED))
            return null;
        File f = new File(dirPath);
        if (!f.exists()) {
            f.mkdirs();
        }
        // ".png" is appended here, so callers pass a bare file name.
        File file = new File(dirPath, fileName + ".png");


        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(file);
            // path is set only when compress reports success, so a null bitmap or a failed encode
            // returns null. A FileNotFoundException or IOException deletes the file instead.
            if (bmp != null && bmp.compress(Bitmap.CompressFormat.PNG, 100, fOut)) {
                path = file.getPath();
                fOut.flush();
            }

        } catch (FileNotFoundException e) {
            file.delete();
            e.printStackTrace();
        } catch (IOException e) {
            file.delete();
            e.printStackTrace();
        } finally {
            // The stream is closed whether writing succeeded or not. A failed close only prints a
            // stack trace.
            try {
                if (fOut != null) {
                    fOut.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return path;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both calls use the application context rather than this activity, and both are skipped
        // when onDestroy is not on the main thread.
        if(Util.isOnMainThread())
        {
            Glide.with(JiaBianApplication.appContext).pauseRequests();
            BroadCastManager.release(JiaBianApplication.appContext);
        }
    }

}
