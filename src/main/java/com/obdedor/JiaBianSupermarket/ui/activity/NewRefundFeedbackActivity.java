/*
 * Shows the refund progress of one order as a status image and links to a refund protocol page.
 * After the views are bound, the orderId and shopId extras are posted to the status endpoint. The
 * returned serveStatus integer is mapped to one of four images, and unknown codes leave the image
 * unchanged. Tapping the protocol text opens a bundled HTML asset in the app's web view through
 * JiaBianDispatcher.
 */
package com.obdedor.JiaBianSupermarket.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.system.constant.CstJiaBian;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianDispatcher;
import com.obdedor.JiaBianSupermarket.system.global.ToastUtil;
import com.obdedor.JiaBianSupermarket.util.HttpUtils;
import com.obdedor.JiaBianSupermarket.util.UIUtils;
import com.torbeno.android.agm.lib.base.utils.UtilString;
import com.torbeno.android.agm.lib.ui.base.defaults.activity.BaseTopActivity;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 退款反馈
 *
 */
public class NewRefundFeedbackActivity extends BaseTopActivity {
    /**
     * Package-private rather than private so the generated binder can assign these fields
     * directly.
     */
    @Bind(R.id.delivery_status_icon)
    ImageView deliveryStatusIcon;
    @Bind(R.id.iv_refund_status)
    ImageView ivRefundStatus;
    @Bind(R.id.tv_refund_protocol)
    TextView tvRefundProtocol;

    /**
     * Values compared with serveStatus from the server; several codes share one image in
     * updateStatus.
     */
    private static final int STATUS_APPLICATE_TO_DEAL = 1;
    private static final int STATUS_SELLER_APPLICATE = 2;
    private static final int STATUS_REFUNDING = 3;
    private static final int STATUS_SELLER_GOT_GOODS = 4;
    private static final int STATUS_FINISH_RETURN = 5;
    private static final int STATUS_AGREE_RETURN = 6;
    private static final int STATUS_DISAGREE_RETURN = 7;
    private String orderId;
    private String shopId;

    @Override
    protected void onConfirm() {
        setStatusBarTintEnabled(true);
        setStatusBarColor(getResources().getColor(R.color.common_system_title_color));
    }

    @Override
    protected void initToolbarContent() {
        // Toolbar in the title colour, with a white back icon that finishes the activity.
        setAppBarColor(getResources().getColor(R.color.common_system_title_color));
        setNavigationIconResAndFinish(R.mipmap.icon_back_white);
        setTitle(UIUtils.getString(R.string.order_to_refund));
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_refund_feedback);
        // Both extras are required; if either is missing, initStatus skips the request.
        shopId = getIntent().getStringExtra("shopId");
        orderId = getIntent().getStringExtra("orderId");
    }

    @Override
    protected void initViews() {
        // bind looks views up in the current content view, so the layout set in initLayout must
        // already be in place.
        ButterKnife.bind(this);
        initStatus();
    }

    /**
     * 更新退款状态
     */
    private void initStatus() {
        // 请求服务器 更新退款状态
        if (!UtilString.isNotEmpty(orderId) || !UtilString.isNotEmpty(shopId)) {
            // Without both ids no request is made and the layout's default status image stays.
            return;
        }
        HttpUtils httpUtils = new HttpUtils();
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        params.put("shopId", shopId);
        httpUtils.postFormToMainServer("serve/status", params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.show(UIUtils.getString(R.string.network_is_no_use));

            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String result = jsonObject.optString("result");
                    // optJSONObject gives null when "data" is absent or not an object, hence the
                    // null check below.
                    JSONObject data = jsonObject.optJSONObject("data");
                    if (CstJiaBian.RESULT_CODE_200.equals(result)) {
                        if (data != null) {
                            // optInt returns 0 when the field is missing, which matches no case in
                            // updateStatus.
                            int status = data.optInt("serveStatus");
                            updateStatus(status);
                        }
                    } else {
                        // Any non-200 result is reported with the generic network toast.
                        ToastUtil.show(UIUtils.getString(R.string.network_is_no_use));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Maps 1, 2 and 7 to the delivery image, 3 and 4 to the refund image, 5 to the completed image
     * and 6 to the audit image; e.g. status 4 shows icon_returngoods_refund.
     */
    private void updateStatus(int status) {
        switch (status) {
            case STATUS_APPLICATE_TO_DEAL:
            case STATUS_SELLER_APPLICATE:
            case STATUS_DISAGREE_RETURN:
                ivRefundStatus.setImageDrawable(UIUtils.getDrawable(R.mipmap.icon_returngoods_delivery));
                break;
            case STATUS_REFUNDING:
            case STATUS_SELLER_GOT_GOODS:
                ivRefundStatus.setImageDrawable(UIUtils.getDrawable(R.mipmap.icon_returngoods_refund));
                break;
            case STATUS_FINISH_RETURN:
                ivRefundStatus.setImageDrawable(UIUtils.getDrawable(R.mipmap.icon_returngoods_complete_refund));
                break;
            case STATUS_AGREE_RETURN:
                ivRefundStatus.setImageDrawable(UIUtils.getDrawable(R.mipmap.icon_returngoods_audit));
                break;
        }
    }

    /**
     * Reached through the binder's debounced listener registered for tv_refund_protocol.
     */
    @OnClick(R.id.tv_refund_protocol)
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_refund_protocol:
                gotoWebView();
                break;
        }
    }

    private void gotoWebView() {
        String url = "file:///android_asset/app_refund.html";
        JiaBianDispatcher.openWeb(this, url, UIUtils.getString(R.string.order_refund_protocol_detail));
    }
}
