/*
 * Shows a QR code that encodes the user's promotion page, built from the userCode intent extra,
 * with the user's avatar passed in as its logo. initViews starts loadUserAvatar. That method uses
 * the avatar URL already held in the app-wide userInfo, or, when that is empty, fetches it from
 * the SSO server's user/base endpoint and stores it back there first. Both paths hand the image to
 * the same Glide target, whose callbacks build the QR bitmap and place it in the ImageView.
 */
package com.obdedor.JiaBianSupermarket.ui.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.system.constant.CstJiaBian;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianApplication;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianDispatcher;
import com.obdedor.JiaBianSupermarket.util.HttpUtils;
import com.obdedor.JiaBianSupermarket.util.QRCodeUtils;
import com.obdedor.JiaBianSupermarket.util.ToastUtil;
import com.obdedor.JiaBianSupermarket.util.UIUtils;
import com.torbeno.android.agm.lib.base.utils.UtilLog;
import com.torbeno.android.agm.lib.base.utils.UtilString;
import com.torbeno.android.agm.lib.ui.base.defaults.activity.BaseCustomTopActivity;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class QRCodeActivity extends BaseCustomTopActivity {

    private Context context;

    private HttpUtils httpUtils;

    private ImageView qrCodeImageView;

    /**
     * Set from the intent in initLayout and appended to the promotion address each time the QR
     * content is built, so it must be set before any Glide callback runs.
     */
    private String userCode;

    @Override
    protected void onConfirm() {
        setStatusBarTintEnabled(true);
        setStatusBarColor(getResources().getColor(R.color.status_bar_color));
    }

    @Override
    protected void initTop() {
        View topView = LayoutInflater.from(this).inflate(R.layout.layout_qr_code_header, null);
        topView.findViewById(R.id.iv_back_home).setOnClickListener(this);
        topView.findViewById(R.id.tv_order_detail).setOnClickListener(this);
        this.setCustomTop(topView);
    }

    @Override
    protected void initLayout() {
        context = this;
        httpUtils = HttpUtils.getInstance();
        UtilLog.debug("initLayout()");
        setContentView(R.layout.activity_qrcode);
        UtilLog.debug("setContentView()");
        userCode = getIntent().getStringExtra("userCode");
        UtilLog.debug("userCode()=" + userCode);
    }

    @Override
    protected void initViews() {
        UtilLog.debug("initViews" + userCode);
        qrCodeImageView = (ImageView) findViewById(R.id.iv_er_wei_ma);
        UtilLog.debug("ivErWeiMa" + userCode);
        this.loadUserAvatar();

    }

    /**
     * Builds the text on every call, so the code always reflects the current userCode.
     */
    private String getQrContent() {

        //二维码内容：推广页地址
        String qrContent = "https://activity.shop.example/h5/luckyStar/luckyStar.html#/promotion/" + userCode;

        return qrContent;
    }

    //头像加载成功
    private SimpleTarget qrTarget = new SimpleTarget<Bitmap>(50, 50) {

        @Override
        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
            UtilLog.debug("onResourceReady");

            // Passes the avatar bitmap as the logo argument of the QR builder, together with the
            // promotion text.
            Bitmap qr = QRCodeUtils.createQrBitmapWithLogo(QRCodeActivity.this.getQrContent(), resource);

            UtilLog.debug("codeWithLogo");

            qrCodeImageView.setImageBitmap(qr);
            UtilLog.debug("setImageBitmap");
        }

        @Override
        public void onLoadFailed(Exception e, Drawable errorDrawable) {
            UtilLog.debug("onLoadFailed");
            // When the avatar cannot load, a blank, fully transparent 50 by 50 ARGB_8888 bitmap is
            // used as the logo, so the QR code is still drawn.
            Bitmap blank = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
            qrCodeImageView.setImageBitmap(QRCodeUtils.createQrBitmapWithLogo(QRCodeActivity.this.getQrContent(), blank));
        }
    };


    private void loadUserAvatar() {
        UtilLog.debug("ivErWeiMa" + userCode);
        UtilLog.debug("JiaBianApplication.userInfo.getUserImg()=" + JiaBianApplication.userInfo.getUserImg());
        // An empty avatar URL in the shared userInfo triggers a server fetch. Otherwise the stored
        // URL is loaded directly.
        if (UtilString.isEmpty(JiaBianApplication.userInfo.getUserImg())) {
            //获取用户资料
            this.loadUserInfo();
        }else {
            Glide.with(this).load(JiaBianApplication.userInfo.getUserImg()).asBitmap().into(qrTarget);
        }
    }


    /**
     * 加载用户信息
     * 获取user/base接口
     */
    private void loadUserInfo() {


        Map<String, String> params = new HashMap<>();
        // Only the user id is sent, and data.userImg is the only field read from the reply.
        params.put("id", JiaBianApplication.userInfo.getUserId());
        httpUtils.postFormToSsoServer("user/base", params, new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                UtilLog.debug("onError = " + e.toString());
                showWaitingDialog(false);
                ToastUtil.showToast(UIUtils.getString(R.string.network_is_no_use));
            }

            @Override
            public void onResponse(String response, int id) {
                UtilLog.debug("onResponse = " + response);
                // The waiting dialog is hidden on both outcomes. On a non-200 result or a missing
                // data block, the image view stays empty.
                showWaitingDialog(false);
                UtilLog.debug("response 00==" + response);
                try {
                    JSONObject object = new JSONObject(response);
                    String result = object.optString("result");
                    JSONObject data = object.optJSONObject("data");
                    if (CstJiaBian.RESULT_CODE_200.equals(result)) {
                        // Storing the URL back into userInfo lets later opens of this screen skip
                        // the request and load the avatar at once.
                        if (data != null) {

                            //头像url

                            String userImg = data.optString("userImg");
                            //存储用户头像
                            JiaBianApplication.userInfo.setUserImg(userImg);
                            //头像加载成功
                            Glide.with(context).load(userImg).asBitmap().into(qrTarget);

                        }
                    } else {
                        ToastUtil.showToast(UIUtils.getString(R.string.network_is_no_use));
                    }
                } catch (JSONException e) {
                    // A malformed body is only logged, leaving no QR code on screen.
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_back_home:
                finish();
                break;
            case R.id.tv_order_detail:
                JiaBianDispatcher.openMyPerformance(this);
                break;

        }
    }
}
