/*
 * Collects a return request for one product of an order (a reason, one to three photos and a
 * mobile number) and sends it to the server. The order, record, shop and product ids come in
 * through the Intent. Each photo slot asks for permissions, lets the user take or pick a picture,
 * crops it to a 200x200 square and saves it as a PNG whose path is added to localImagePaths. On
 * confirm the input is checked, a Qiniu upload token is fetched, and each saved image is uploaded
 * on its own thread. When the number of returned URLs equals the number of local paths,
 * uploadHandler joins them and submitRefund posts the form to "serve/add".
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.system.constant.CstJiaBian;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianApplication;
import com.obdedor.JiaBianSupermarket.ui.popwindow.FeedBackPop;
import com.obdedor.JiaBianSupermarket.util.FileUtils;
import com.obdedor.JiaBianSupermarket.util.HttpUtils;
import com.obdedor.JiaBianSupermarket.util.ToastUtil;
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

/***
 * 退货申请界面
 */

public class RefundApplicationActivity extends BaseCustomTopActivity implements View.OnClickListener, FeedBackPop.onConfirmClick {
    private final static int REQUEST_PICK_IMAGE=0;//从相册选图
    private final static int REQUEST_CAPTURE_IMAGE=1;//拍照
    private final static int REQUEST_CROP_IMAGE=2;//剪切后
    /**
     * Holds the camera output file while a capture is pending. cropImage then overwrites it with
     * whichever image is being cropped.
     */
    private static Uri captureUri = null;
    /**
     * Posted by the upload callback once every image has a URL.
     */
    private final static int MSG_UPLOAD_DONE = 200;

    private EditText reasonInput;
    private ImageButton leftButton;
    private ImageButton middleButton;
    private ImageButton rightButton;
    private EditText phoneInput;
    private TextView titleView;
    private Button confirmButton;
    private UploadManager uploadManager;
    private static String qiniuToken;
    private HttpUtils httpUtils;
    private static String leftIconPath;
    private static String middleIconPath;
    private static String rightIconPath;
    /**
     * The three picking flags are set by a slot click and read in handleCropResult to choose which
     * slot receives the cropped bitmap. Each flag is cleared once its slot is filled.
     */
    private boolean pickingLeft;//正在选择左图
    private boolean pickingMiddle;//正在选择中间图
    private boolean pickingRight;//正在选择右边图
    /**
     * Paths of the saved PNGs, added in slot order. Its size is the number of upload successes the
     * upload callback waits for.
     */
    private List<String> localImagePaths;//本地图片路径
    private List<String> uploadedUrls;//上传成功后图片地址值的集合
    private String returnReason;//退货原因
    private String userPhone;//用户手机号
    /**
     * Comma-joined image URLs sent as returnImg. uploadImages clears it at the start of each
     * upload round.
     */
    private StringBuilder imageUrls = new StringBuilder();
    private String productId;
    private String recordId;
    private String shopId;
    private String orderId;
    private FeedBackPop resultPop;

    //图片全部上传后拼接地址并提交信息
    private Handler uploadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (MSG_UPLOAD_DONE == msg.what) {
                // Joins the URLs with commas and then drops the trailing comma. For example, URLs
                // a and b give "a,b," and then "a,b". With no URLs there is nothing to delete.
                for (int i = 0; i < uploadedUrls.size(); i++) {
                    imageUrls.append(uploadedUrls.get(i));
                    imageUrls.append(",");
                }
                if (imageUrls.length() > 0) {
                    imageUrls.delete(imageUrls.length() - 1, imageUrls.length());
                    UtilLog.debug("iconUrlList==" + imageUrls.toString());
                }
                submitRefund();
            }
        }
    };

    /**
     * Sends every collected value as one form, with the joined image URLs in returnImg. It runs
     * only after all uploads have reported success.
     */
    private void submitRefund(){
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        params.put("userId", JiaBianApplication.userInfo.getUserId());
        params.put("shopId", shopId);
        params.put("recordId", recordId);
        params.put("prodId", productId);
        params.put("returnReason", returnReason);
        params.put("userTel", userPhone);
        params.put("returnImg", imageUrls.toString());
        UtilLog.debug(" params.toString()=" + params.toString());
        httpUtils.postFormToMainServer("serve/add", params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showToast(UIUtils.getString(R.string.network_is_no_use));
            }

            @Override
            public void onResponse(String response, int id) {
                UtilLog.debug("submitInfoToService response" + response);
                handleSubmitResult(response);
            }
        });
    }

    private void handleSubmitResult(String result) {
        try {
            JSONObject object = new JSONObject(result);
            String resultCode = object.optString("result");
            // CODE_20002 counts as success here. The popup's confirm (onConfirmFeedback) then closes the
            // screen.
            if (CstJiaBian.CODE_20002.equals(resultCode)) {
                // The popup is anchored to the activity's root view and centred.
                resultPop.showAtLocation((View) findViewById(R.id.activity_refund_application), Gravity.CENTER, 0, 0);
            } else {
                ToastUtil.showToast("提交信息失败，请稍后重试");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onConfirm() {
        //设置是否沉浸状态栏
        setStatusBarTintEnabled(true);
        //设置状态栏背景
        setStatusBarColor(getResources().getColor(R.color.status_bar_color));
    }

    @Override
    protected void initTop() {
        View mView = LayoutInflater.from(this).inflate(R.layout.layout_detail_top, null);
        mView.findViewById(R.id.iv_back_home).setOnClickListener(this);
        titleView = (TextView) mView.findViewById(R.id.tv_title);
        titleView.setText(UIUtils.getString(R.string.order_to_refund));
        setCustomTop(mView);
    }

    @Override
    protected void initLayout() {
        uploadManager = new UploadManager();
        httpUtils = HttpUtils.getInstance();
        localImagePaths = new ArrayList<>();
        uploadedUrls = new ArrayList<>();
        setContentView(R.layout.activity_refund_application);
        // getStringExtra returns null for a missing extra, and that null goes into the form map in
        // submitRefund.
        productId=getIntent().getStringExtra("prodId");
        recordId=getIntent().getStringExtra("recordId");
        shopId=getIntent().getStringExtra("shopId");
        orderId=getIntent().getStringExtra("orderId");
        resultPop=new FeedBackPop(this);
        resultPop.setConfirmListener(this);
    }

    @Override
    protected void initViews() {
        reasonInput = (EditText) findViewById(R.id.et_order_evaluate_goods_suggestion);
        leftButton = (ImageButton) findViewById(R.id.image_btn_left);
        middleButton = (ImageButton) findViewById(R.id.image_btn_middle);
        rightButton = (ImageButton) findViewById(R.id.image_btn_right);
        phoneInput = (EditText) findViewById(R.id.et_input_phone);
        confirmButton = (Button) findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        middleButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back_home:
                finish();
                break;
            case R.id.image_btn_left:
                // A slot click only sets its flag and asks for permissions. The slot is filled
                // later, when a crop result arrives.
                pickingLeft=true;
                requestImagePermission();
                break;
            case R.id.image_btn_middle:
                pickingMiddle=true;
                requestImagePermission();
                break;
            case R.id.image_btn_right:
                pickingRight=true;
                requestImagePermission();
                break;
            case R.id.btn_confirm:
                submitIfValid();
                break;
        }
    }

    /**
     * Checks in this order: a non-empty reason, at least one saved image, a non-empty phone, then
     * the mobile-number format. The first failure shows a toast and stops. Only when all checks
     * pass does the upload chain start with the token request.
     */
    private void submitIfValid() {
        returnReason = reasonInput.getText().toString().trim();
        if (UtilString.isEmpty(returnReason)) {
            ToastUtil.showToast("请填写退货原因");
        } else if (UtilList.isEmpty(localImagePaths)) {
            ToastUtil.showToast("请至少上传一张图片");
        } else {
            userPhone=phoneInput.getText().toString().trim();
            if (UtilString.isEmpty(userPhone)) {
                ToastUtil.showToast("请填写联系电话");
            } else if (!UtilString.isMobileNumber(userPhone)) {
                ToastUtil.showToast("请填写格式正确的手机号码");
            } else {//信息符合发布条件
               fetchUploadToken();
            }
        }
    }

    private void requestImagePermission() {
        // Asks for camera and storage permissions under request code 210. PermissionGen routes the
        // outcome to the methods annotated with 210 below.
        PermissionGen.with(this)
                .addRequestCode(210)
                .permissions(Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .request();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Hands the grant results to PermissionGen so it can call doSomething or doFailSomething.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @PermissionSuccess(requestCode = 210)
    public void doSomething() {
        showPickDialog();
    }

    @PermissionFail(requestCode = 210)
    public void doFailSomething() {
        ToastUtil.showToast(UIUtils.getString(R.string.no_permissions));
    }

    private void showPickDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        String[] items = new String[]{"选择拍照", "选择照片"};
        // Item 0 opens the camera with a file output, and item 1 opens the gallery. The file name
        // is "JBWL-" plus the current time as yyyyMMdd-HHmmss, so two captures within the same
        // second share one file.
        builder.setItems(items, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        SimpleDateFormat format = new SimpleDateFormat(
                                "yyyyMMdd-HHmmss");
                        String date = format.format(new Date());
                        String name = "JBWL-" + date;
                        captureUri = Uri.fromFile(new File(FileUtils
                                .getIconFolder(), name + ".jpg"));
                        System.out.println(captureUri.toString());
                        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
                        startActivityForResult(captureIntent, REQUEST_CAPTURE_IMAGE);
                        break;
                    case 1:

                        Intent intent = new Intent(Intent.ACTION_PICK, null);
                        SimpleDateFormat format2 = new SimpleDateFormat("yyyyMMdd-HHmmss");
                        String date2 = format2.format(new Date());
                        String name2 = "JBWL-" + date2;
                        // For a gallery pick, the chosen image comes back in data.getData(), and
                        // cropImage then stores that in captureUri.
                        captureUri = Uri.fromFile(new File(FileUtils
                                .getIconFolder(), name2 + ".jpg"));
                        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
                        startActivityForResult(intent, REQUEST_PICK_IMAGE);
                        break;
                }
            }
        });
        builder.create().show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled camera, gallery or crop screen leaves the slot
        // as it was.
        if (resultCode==RESULT_OK) {
            switch (requestCode){
                case REQUEST_PICK_IMAGE:
                    cropImage(data.getData());
                    break;
                case REQUEST_CAPTURE_IMAGE:
                    cropImage(captureUri);
                    break;
                case REQUEST_CROP_IMAGE:
                    // Because the crop intent asks for return-data, the cropped bitmap arrives in
                    // the result extras.
                    if (data!=null) {
                        handleCropResult(data);
                    }
                    break;
            }
        }
    }

    private void cropImage(Uri uri) {
        if (uri == null) {
            Log.i("tag", "The uri is not exist.");
        }
        captureUri=uri;
        // Uses the system crop action with a 1:1 aspect and 200x200 output, and asks for the
        // bitmap back in the result instead of a file.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");//才能出剪辑的小方框，不然没有剪辑功能，只能选取图片
        intent.putExtra("aspectX", 1); // 放大缩小比例的X
        intent.putExtra("aspectY", 1);// 放大缩小比例的Y  这里设置的是正方形（长宽比为1:1）
        intent.putExtra("outputX", 200); //输出图片的宽度
        intent.putExtra("outputY", 200);
        intent.putExtra("return-data", true); // 若为false则表示不返回数据
        // The literal 2 equals REQUEST_CROP_IMAGE, so the result is handled by that case in
        // onActivityResult.
        startActivityForResult(intent, 2); // 直接进入裁剪图片
    }

    protected void handleCropResult(Intent data) {
        Bundle extras = data.getExtras();
        if (extras != null) {
            Bitmap photo = extras.getParcelable("data");//获取到剪切的图片
            // Filling the left slot shows the middle one, and filling the middle shows the right
            // one, so images are added left to right. Each filled slot is disabled so it can't be
            // picked again.
            if (pickingLeft) {
                leftButton.setImageBitmap(photo);
                pickingLeft=false;
                leftButton.setEnabled(false);//左边图片内容被修改，无法再次修改
                // saveBitmapToFile can return null, and only a non-null result is added to
                // localImagePaths.
                leftIconPath=saveBitmapToFile(photo,FileUtils.getIconFolder().getPath(),"left_icon_Cache");
                if (leftIconPath != null) localImagePaths.add(leftIconPath);
                middleButton.setVisibility(View.VISIBLE);
            }
            if (pickingMiddle) {
                middleButton.setImageBitmap(photo);
                pickingMiddle=false;
                middleButton.setEnabled(false);
                middleIconPath=saveBitmapToFile(photo,FileUtils.getIconFolder().getPath(),"middle_icon_Cache");
                if (middleIconPath != null) localImagePaths.add(middleIconPath);
                rightButton.setVisibility(View.VISIBLE);
            }
            if (pickingRight) {
                rightButton.setImageBitmap(photo);
                pickingRight=false;
                rightButton.setEnabled(false);
                rightIconPath=saveBitmapToFile(photo,FileUtils.getIconFolder().getPath(),"right_icon_Cache");
                if (rightIconPath != null) localImagePaths.add(rightIconPath);
            }
        }
    }

    private void fetchUploadToken() {
        // The upload token must arrive before any image can be sent, so the whole upload step
        // starts from this response.
        httpUtils.getWithHeaders("common/getQNToken", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showToast(UIUtils.getString(R.string.network_is_no_use));
            }

            @Override
            public void onResponse(String response, int id) {
               handleTokenResponse(response);
            }
        });
    }

    private void handleTokenResponse(String response){
        try {
            JSONObject object = new JSONObject(response);
            String result = object.optString("result");
            // Only RESULT_CODE_200 goes on to upload. Any other result, or a parse error, stops
            // with nothing uploaded and a message shown.
            if (CstJiaBian.RESULT_CODE_200.equals(result)) {
                // The token is kept in a field because each upload thread reads it.
                qiniuToken = object.optString("data");
                uploadImages();
            } else {
                ToastUtil.showToast("提交信息失败，请稍后重试");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtil.showToast("提交信息失败，请稍后重试");
        }
    }

    private void uploadImages() {
        if (uploadManager==null) {
            uploadManager=new UploadManager();
        }
        // Nothing is uploaded if the token is empty or no image is saved. Otherwise the results of
        // any earlier round are cleared so the count starts again at zero, and one upload is
        // started per saved path.
        if (UtilString.isNotEmpty(qiniuToken)&&localImagePaths.size()>0) {
                uploadedUrls.clear();
                imageUrls.setLength(0);
                for (int i=0;i<localImagePaths.size();i++){
                    uploadImage(localImagePaths.get(i));
                }
                showWaitingDialog(false);
        }

    }

    public void uploadImage(final String filePath) {
        new Thread() {
            @Override
            public void run() {
                // The file is sent with a null key, and the key chosen for it comes back in the
                // response's "key" field.
                uploadManager.put(filePath, null, qiniuToken,
                        new UpCompletionHandler() {
                            @Override
                            public void complete(String key, ResponseInfo info,JSONObject response) {
                                // A failed upload is only logged and adds no URL, so it never
                                // counts toward the total checked below.
                                if (response == null) {
                                    UtilLog.debug("getUpImg failed=" + info);
                                    return;
                                }
                                UtilLog.debug("getUpImg response="+ response.toString());
                                String result = response.optString("key");
                                // The public URL is a fixed base address plus the returned key.
                                String returnUrl="http://cdn.example/"+ result;
                                uploadedUrls.add(returnUrl);
                                // The callback that brings the URL count up to the number of local
                                // paths posts MSG_UPLOAD_DONE. For example, with 3 images, the
                                // third success triggers the join and the submit.
                                if (uploadedUrls.size()==localImagePaths.size()) {
                                    uploadHandler.sendEmptyMessage(MSG_UPLOAD_DONE);
                                }
                            }
                        }, null);
            }

        }.start();
    }

    /**
     * Writes the bitmap as a PNG named _file plus ".png" under path, creating the folder if
     * needed, and returns the file's path. It returns null when external storage is not mounted,
     * the bitmap is null, compress fails or an I/O error occurs. After an exception the partly
     * written file is deleted. Each slot uses a fixed name, so a new crop for that slot overwrites
     * its earlier file.
     */
    public static String saveBitmapToFile(Bitmap bitmap, String path,
            String _file) {// 存储裁剪后的图片到文件

        String filepath = null;
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            File fileParent = new File(path);
            if (!fileParent.exists()) {
                fileParent.mkdirs();
            }
            File file = new File(path, _file + ".png");
            FileOutputStream fileOutputStream = null;
    
            try {
                fileOutputStream = new FileOutputStream(file);
                if (null != bitmap) {
                    if (bitmap
                            .compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream)) {
                        fileOutputStream.flush();
                        filepath = file.getPath();
                    }
                }
            } catch (FileNotFoundException e) {
                file.delete();
                e.printStackTrace();
            } catch (IOException e) {
                file.delete();
                e.printStackTrace();
            } finally {
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return filepath;
    }

    @Override
    public void onConfirmFeedback() {
        finish();
    }
}
