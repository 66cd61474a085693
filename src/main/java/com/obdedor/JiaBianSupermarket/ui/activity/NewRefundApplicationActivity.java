/*
 * Lets the user request a refund for an order by entering a reason and a contact phone number and
 * attaching cropped photos in up to three slots, then uploads the photos and posts the request.
 * Tapping a slot marks it as the only active slot and requests camera and storage permissions.
 * Once they are granted, a dialog offers the camera or the gallery, and either result goes through
 * a 1:1 crop. The cropped bitmap is saved as a PNG and its path is appended to iconPath.
 * Submitting validates the input, fetches an upload token, uploads every saved path, and once the
 * URL count matches the path count, the handler joins the URLs and posts the form.
 */
package com.obdedor.JiaBianSupermarket.ui.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.system.constant.CstJiaBian;
import com.obdedor.JiaBianSupermarket.system.global.ToastUtil;
import com.obdedor.JiaBianSupermarket.util.FileUtils;
import com.obdedor.JiaBianSupermarket.util.HttpUtils;
import com.obdedor.JiaBianSupermarket.util.UIUtils;
import com.torbeno.android.agm.lib.base.utils.UtilList;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新版---- 申请退款页面
 *
 */
@SuppressWarnings("unused")
public class NewRefundApplicationActivity extends BaseCustomTopActivity implements View.OnClickListener {
    //   标题
    private TextView tvTitle;

    /*
	 * 申请退款
	 */
    private EditText mEtOrderEvaluateGoodsSuggestion;
    private EditText mEtInputPhone;
    private Button mBtnApplicationRefund;
    private ImageButton mImgBtnLeft;
    private ImageButton mImgBtnMiddle;
    private ImageButton mImgBtnRight;

    /**
     * Shared between dialog, camera result and crop: holds the camera's output file until
     * TAKE_PICTURE returns, then startPhotoZoom overwrites it with whatever uri is being cropped.
     */
    private static Uri tempUri;
    /**
     * 拍照
     */
    private static final int TAKE_PICTURE = 1;
    /**
     * 选择照片
     */
    private static final int CHOOSE_PICTURE = 0;
    /**
     * 裁剪图片
     */
    private static final int CROP_SMALL_PICTURE = 2;
    /**
     * Sent to handler by the upload callback that brings the number of uploaded URLs up to the
     * number of saved paths.
     */
    private static final int GET_ICON_URL = 200;
    /**
     * Local PNG path last saved for each slot; set in setImageToView only when savePhoto succeeds.
     */
    private static String rightIconPath;
    private static String middleIconPath;
    private static String leftIconPath;
    /**
     * Slot selectors: onClick leaves exactly one of the three true, and setImageToView reads and
     * clears them to decide which button receives the cropped picture.
     */
    private boolean isLeft;
    private boolean isMiddle;
    private boolean isRight;
    private String phone;
    private String orderId;
    private String suggestion;
    private String shopId;
    private String recordId;
    /**
     * Upload token taken from the token response in parseToken; upLoad does nothing while it is
     * empty.
     */
    private static String TOKEN;
    private UploadManager uploadManager;
    /**
     * Saved local paths in the order slots were filled; upload requires at least one.
     */
    private List<String> iconPath;
    /**
     * Remote URLs in the order uploads complete, which need not match the order of iconPath.
     */
    private List<String> iconUrl;
    /**
     * Comma-joined URLs sent as returnImg; upLoad resets it to empty before each batch.
     */
    private String iconUrlList = "";
    private HttpUtils httpUtils;

    @Override
    protected void onConfirm() {
        // Tints the status bar with the common title colour.
        setStatusBarTintEnabled(true);
        setStatusBarColor(getResources().getColor(R.color.common_system_title_color));
    }

    @Override
    protected void initTop() {
        setNavBarTintEnabled(true);
        // Custom top bar inflated without a parent and handed to setCustomTop; its back arrow is
        // routed through onClick to finish().
        View viewTop = LayoutInflater.from(this).inflate(R.layout.layout_detail_top, null);
        viewTop.findViewById(R.id.iv_back_home).setOnClickListener(this);
        this.tvTitle = (TextView) viewTop.findViewById(R.id.tv_title);
        this.tvTitle.setText(UIUtils.getString(R.string.order_to_refund));
        setCustomTop(viewTop);
        // Shared by both the token request and the final form post.
        httpUtils = new HttpUtils();
    }

    @Override
    protected void initLayout() {
        uploadManager = new UploadManager();
        // Launch extras; any missing extra stays null and is posted as such in submitToService.
        shopId = getIntent().getStringExtra("shopId");
        orderId = getIntent().getStringExtra("orderId");
        recordId = getIntent().getStringExtra("recordId");
        setContentView(R.layout.activity_refund_application_new);
        uploadManager = new UploadManager();
        // Created here so submitApplication, setImageToView and upLoad can use them without null
        // checks.
        iconPath = new ArrayList<>();
        iconUrl = new ArrayList<>();
    }

    @Override
    protected void initViews() {
        mEtOrderEvaluateGoodsSuggestion = (EditText) findViewById(R.id.et_order_evaluate_goods_suggestion);
        mEtInputPhone = (EditText) findViewById(R.id.et_input_phone);
        mBtnApplicationRefund = (Button)findViewById(R.id.btn_application_refund);
        mImgBtnLeft = (ImageButton)findViewById(R.id.image_btn_left);
        mImgBtnMiddle = (ImageButton)findViewById(R.id.image_btn_middle);
        mImgBtnRight = (ImageButton)findViewById(R.id.image_btn_right);

        // The submit button and the three slots share this activity as their listener; onClick
        // dispatches by view id.
        mBtnApplicationRefund.setOnClickListener(this);
        mImgBtnLeft.setOnClickListener(this);
        mImgBtnMiddle.setOnClickListener(this);
        mImgBtnRight.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_application_refund :  // 申请退款
                submitApplication();
                break;
            case R.id.image_btn_left:  // 左边上传图片
                // Marks the left slot as the target of the next cropped image and clears the other
                // two.
                isLeft = true;
                isMiddle = false;
                isRight = false;
                needPermission();
                break;
            case R.id.image_btn_middle: // 中间上传图片
                isMiddle = true;
                isLeft = false;
                isRight = false;
                needPermission();
                break;
            case R.id.image_btn_right: // 右边上传图片
                isRight = true;
                isLeft = false;
                isMiddle = false;
                needPermission();
                break;
            case R.id.iv_back_home:
                finish();
                break;
        }

    }

    private void needPermission() {
        // Request code 210 links this request to the @PermissionSuccess and @PermissionFail
        // methods below.
        PermissionGen.with(NewRefundApplicationActivity.this)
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
        // Forwards the system result to PermissionGen, which dispatches to the annotated methods
        // by request code; without it neither callback would run.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @PermissionSuccess(requestCode = 210)
    public void doSomething(){
        // Runs when the permission request succeeds and opens the camera/gallery chooser.
        showChoosePicDialog();
    }

    @PermissionFail(requestCode = 210)
    public void doFailSomething() {
        ToastUtil.show(UIUtils.getString(R.string.no_permissions));
    }

    /**
     * Built on the thread that constructs the activity and serves as the hand-off from the upload
     * callbacks to the final submission.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Appends every URL followed by a comma, e.g. ["a","b"] gives "a,b,".
            if (GET_ICON_URL == msg.what) {
                for (int i = 0; i < iconUrl.size(); i++) {
                    iconUrlList = iconUrlList + iconUrl.get(i)
                            + ",";
                }
            }

            // Drops the trailing comma, so "a,b," becomes "a,b"; an empty string is left as it is.
            if (iconUrlList.length() > 0) {
                iconUrlList = iconUrlList.substring(0,
                        iconUrlList.length() - 1);
                UtilLog.debug("iconUrlList==" + iconUrlList);
            }

            /*根据  上一步提交的信息  请求服务器*/
            submitToService();
        }
    };

    /**
     * 提交申请
     */
    private void submitApplication() {
        // Trimmed so that a whitespace-only reason counts as empty.
        suggestion = mEtOrderEvaluateGoodsSuggestion.getText().toString().trim();
        // Checks run in order (reason, phone empty, phone format, at least one image); the first
        // failure shows a toast and nothing is sent.
        if(UtilString.isEmpty(suggestion)){
            ToastUtil.show("请提出退款事由！");
        }else{
            UtilLog.debug(suggestion);
            phone = mEtInputPhone.getText().toString().trim();
            if(UtilString.isEmpty(phone)){
                ToastUtil.show("请输入联系电话");
            }else if(!UtilString.isMobileNumber(phone)){  // 判断 电话的格式是否正确
                ToastUtil.show("请输入正确的联系电话");
            }else if(!UtilList.isNotEmpty(iconPath)){
                ToastUtil.show("请添加图片");
            }else{
                // Only starts the token request; the upload and the form post follow
                // asynchronously through parseToken, upLoad and handler.
                requestUpLoadToken();
            }
        }
    }

    /**
     * 提交信息到 服务器
     */
    private void submitToService() {
        // Form fields for the refund request; returnImg carries the comma-joined URLs built in
        // handler.
        Map<String,String> params = new HashMap<>();
        params.put("orderId",orderId);
        params.put("shopId",shopId);
        params.put("returnReason",suggestion);
        params.put("returnImg",iconUrlList);
        params.put("returnTel",phone);
        params.put("recordId",recordId);
        // Success is shown only when the result equals CstJiaBian.CODE_20002; any other value
        // gives the retry toast.
        httpUtils.postFormToMainServer("serve/add/change",params,new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.show(UIUtils.getString(R.string.network_is_no_use));
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    // A body that is not valid JSON only prints the stack trace and shows no
                    // toast.
                    JSONObject jsonObject = new JSONObject(response);
                    String result = jsonObject.optString("result");
                    if (CstJiaBian.CODE_20002.equals(result)) {
                        ToastUtil.show("退货申请提交成功");
                    } else {
                        ToastUtil.show("退货申请提交失败，请稍后重试");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * 显示选择图片的对话框
     */
    private void showChoosePicDialog() {
        // Item index 0 launches the camera and index 1 the gallery, matching the switch below.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        String[] items = { "选择拍照", "选择照片" };
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    // 现场拍照
                    case 0:
                        Intent openCameraIntent = new Intent(
                                MediaStore.ACTION_IMAGE_CAPTURE);
                        // 用时间戳命名图片名称
                        SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyyMMdd-HHmmss");
                        // The file is named "JBWL-" plus a yyyyMMdd-HHmmss stamp, so two shots
                        // taken in the same second share one name.
                        String timestamp = timeStampFormat.format(new Date());
                        String imageFileName = "JBWL-" + timestamp;
                        // Kept in tempUri because the camera writes to EXTRA_OUTPUT and the
                        // TAKE_PICTURE branch reads the image from this uri instead of from the
                        // result data.
                        tempUri = Uri.fromFile(new File(FileUtils.getIconCache(),
                                imageFileName+ ".jpg"));
                        System.out.println(tempUri.toString());
                        // 指定照相机拍照.保存的路径
                        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);
                        startActivityForResult(openCameraIntent, TAKE_PICTURE);
                        break;
                    // 相册选择图片
                    case 1:
                        Intent openAlbumIntent = new Intent(
                                Intent.ACTION_GET_CONTENT);
                        // Accepts any image MIME type from the content picker.
                        openAlbumIntent.setType("image/*");
                        startActivityForResult(openAlbumIntent,
                                CHOOSE_PICTURE);
                        break;
                }
            }
        });
        builder.create().show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, and the slot flag stays set until the next slot
        // tap overwrites it.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CHOOSE_PICTURE:
                    // The gallery returns the picked image's uri in the result intent.
                    startPhotoZoom(data.getData());
                    break;
                case TAKE_PICTURE:
                    // The camera result is taken from the uri stored before the camera was
                    // launched.
                    startPhotoZoom(tempUri);

                    break;
                case CROP_SMALL_PICTURE:
                    // The cropped bitmap arrives in the extras because startPhotoZoom sets
                    // return-data.
                    if (data != null) {
                        setImageToView(data);

                    }
                    break;
            }
        }
    }

    /**
     * 裁剪图片方法实现
     *
     * @param uri
     */
    private void startPhotoZoom(Uri uri) {
        // A null uri is only logged; execution continues.
        if (uri == null) {
            Log.i("tag", "The uri is not exist.");
        }
        tempUri = uri;
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        intent.putExtra("crop", "true");
        // aspectX , aspectY :宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX,outputY : 裁剪图片宽高
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        // Asks the crop activity to return the bitmap in the result's "data" extra, which
        // setImageToView reads.
        intent.putExtra("return-data", true);
        startActivityForResult(intent, CROP_SMALL_PICTURE);
    }

    /**
     * 保存裁剪之后的图片数据
     *
     * @param picdata
     */
    @SuppressWarnings("ResultOfMethodCallIgnored")
    protected void setImageToView(Intent picdata) {
        Bundle extras = picdata.getExtras();
        if (extras != null) {
            // Bitmap placed under "data" by the crop activity.
            Bitmap photo = extras.getParcelable("data");

            // Only the slot flagged in onClick matches. It shows the bitmap, clears its flag and
            // is disabled so it cannot be refilled.
            if (isLeft) {
                mImgBtnLeft.setImageBitmap(photo);
                isLeft = false;
               mImgBtnLeft.setEnabled(false);
                // Each slot uses a fixed file name, e.g. left_icon_Cache.png, so it always writes
                // its own file; the path is recorded only if saving succeeded.
                leftIconPath = savePhoto(photo, FileUtils.getIconCache().getPath(),
                        "left_icon_Cache");
                if (leftIconPath != null) {
                    iconPath.add(leftIconPath);
                }
            }
            if (isMiddle) {
                mImgBtnMiddle.setImageBitmap(photo);
                isMiddle = false;
                mImgBtnMiddle.setEnabled(false);
                middleIconPath = savePhoto(photo, FileUtils.getIconCache().getPath(),
                        "middle_icon_Cache");
                if (middleIconPath != null) {
                    iconPath.add(middleIconPath);
                }
            }
            if (isRight) {
                mImgBtnRight.setImageBitmap(photo);
                isRight = false;
                mImgBtnRight.setEnabled(false);
                rightIconPath = savePhoto(photo, FileUtils.getIconCache().getPath(),
                        "right_icon_Cache");
               if (rightIconPath != null) {
                   iconPath.add(rightIconPath);
               }
            }
        }
    }

    /**
     * 请求七牛的 有效token
     */
    private void requestUpLoadToken() {
        // On success the body goes to parseToken and on to upLoad; on a network error only a toast
        // is shown.
        httpUtils.getWithHeaders("common/getQNToken", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.show(UIUtils.getString(R.string.network_is_no_use));
            }

            @Override
            public void onResponse(String response, int id) {
                parseToken(response);
            }
        });
    }

    /**
     * 解析 token
     *
     * @param response
     */
    private void parseToken(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            String result = jsonObject.optString("result");
            // Only RESULT_CODE_200 stores the token and starts the upload; any other result ends
            // the flow silently.
            if (CstJiaBian.RESULT_CODE_200.equals(result)) {
                TOKEN = jsonObject.optString("data");
                upLoad();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 上传图片到 七牛
     */
    private void upLoad() {

        if (uploadManager == null) {
            uploadManager = new UploadManager();
        }

        // Needs a token and at least one path. Clearing iconUrl and iconUrlList first makes a
        // repeated submit start a fresh batch.
        if (UtilString.isNotEmpty(TOKEN) && iconPath.size() > 0) {
            iconUrl.clear();
            iconUrlList = "";
            for (int i = 0; i < iconPath.size(); i++) {
                // Each saved file is uploaded with a null key; the callbacks finish independently
                // and in any order.
                uploadManager.put(iconPath.get(i), null, TOKEN,
                        new UpCompletionHandler() {
                            @Override
                            public void complete(String key, ResponseInfo info,
                                                 JSONObject response) {
                                // A null response shows a toast and adds no URL, so the count
                                // never reaches iconPath.size() and the form is not posted.
                                if (response == null) {
                                    ToastUtil.show(UIUtils.getString(R.string.network_is_no_use));
                                    return;
                                }
                                // The public URL is the fixed host prefix plus the key the upload
                                // service returned.
                                String fullUrl = "http://images.example/"
                                        + response.optString("key");
                                iconUrl.add(fullUrl);
                                // The completion that makes the counts equal triggers submission,
                                // e.g. with three paths the third successful callback does.
                                if (iconUrl.size() == iconPath.size()) {
                                    handler.sendEmptyMessage(GET_ICON_URL);
                                }
                            }
                        }, null);
            }
            // Runs right after all uploads are queued, not after they complete.
            showWaitingDialog(false);
        }
    }

    /**
     * 保存图片到 SD 卡
     */
    public static String savePhoto(Bitmap photoBitmap, String path,
                                   String photoName) {
        // Stays null, so the caller skips the path, when storage is not mounted, the bitmap is
        // null, compression fails or an exception occurs.
        String localPath = null;
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            File dir = new File(path);
            // Creates the cache directory tree when it is missing; the mkdirs result is not
            // checked.
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // Written as PNG, which is lossless, so the quality argument of 100 does not change
            // the output.
            File photoFile = new File(path, photoName + ".png");
            FileOutputStream fileOutputStream = null;
            try {
                fileOutputStream = new FileOutputStream(photoFile);
                if (photoBitmap != null) {
                    if (photoBitmap.compress(
                            Bitmap.CompressFormat.PNG, 100, fileOutputStream)) {
                        localPath = photoFile.getPath();
                        fileOutputStream.flush();
                    }
                }
            } catch (FileNotFoundException e) {
                // Deletes a partially written file so that no broken image is left at the path.
                photoFile.delete();
                localPath = null;
                e.printStackTrace();
            } catch (IOException e) {
                photoFile.delete();
                localPath = null;
                e.printStackTrace();
            } finally {

                // Closes the stream in every case, whether or not the write succeeded.
                try {
                    if (fileOutputStream != null) {
                        fileOutputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return localPath;
    }
}
