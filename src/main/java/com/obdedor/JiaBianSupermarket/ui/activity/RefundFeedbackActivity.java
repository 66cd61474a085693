/*
 * Shows the after-sale status of one order. The shop and order ids arrive as intent extras, and
 * initViews binds the views and posts the ids to the main server's serve/status endpoint. The
 * returned serveStatus then picks the progress image. initLayout must have stored the ids before
 * initViews runs; if either id is missing or empty, no request is made and the image stays as laid
 * out. Tapping the protocol text opens a bundled HTML page in the app's web screen.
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

public class RefundFeedbackActivity extends BaseTopActivity {


    @Bind(R.id.delivery_status_icon)
    ImageView deliveryStatusIcon;
    @Bind(R.id.iv_refund_status)
    ImageView ivRefundStatus;
    @Bind(R.id.tv_refund_protocol)
    TextView tvRefundProtocol;
    /**
     * Both ids are read once in initLayout and stay null when the starting intent lacks the extra.
     */
    private String shopId;
    private String orderId;

    /**
     * These are server values of serveStatus, and updateStatus groups them onto four images.
     */
    private static final int STATUS_APPLICATE_TO_DEAL = 1; // 待处理
    private static final int STATUS_SELLER_APPLICATE = 2; // 卖家申请
    private static final int STATUS_REFUNDING = 3; // 退款中
    private static final int STATUS_SELLER_GOT_GOODS = 4; // 卖家待收货
    private static final int STATUS_FINISH_RETURN = 5; // 售后完成
    private static final int STATUS_AGREE_RETURN = 6; // 允许退款
    private static final int STATUS_DISAGREE_RETURN = 7; // 已拒绝退款

    @Override
    protected void onConfirm() {
        setStatusBarTintEnabled(true);
        setStatusBarColor(getResources().getColor(R.color.common_system_title_color));
    }

    @Override
    protected void initToolbarContent() {
        setAppBarColor(getResources().getColor(R.color.common_system_title_color));
        setNavigationIconResAndFinish(R.mipmap.icon_back_white);
        setTitle(UIUtils.getString(R.string.order_to_refund));
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_refund_feedback);
        shopId = getIntent().getStringExtra("shopId");
        orderId = getIntent().getStringExtra("orderId");
    }

    @Override
    protected void initViews() {
        // Fields must be bound before initStatus runs, because the response handler writes into
        // ivRefundStatus.
        ButterKnife.bind(this);
        initStatus();
    }

    private void initStatus(){
        if (UtilString.isNotEmpty(orderId)&&UtilString.isNotEmpty(shopId)){
            HttpUtils httpUtils = new HttpUtils();
            Map<String,String> params = new HashMap<>();
            params.put("orderId",orderId);
            params.put("shopId",shopId);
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
                        JSONObject data = jsonObject.optJSONObject("data");
                        // The image changes only when the result equals the 200 code and a data
                        // object is present. A 200 reply without data changes nothing, any other
                        // result shows the network toast, and unparsable JSON is only printed.
                        if (CstJiaBian.RESULT_CODE_200.equals(result)){
                            if (data!=null){
                                // optInt yields 0 when serveStatus is absent or not numeric, and 0
                                // matches no case in updateStatus.
                                int status = data.optInt("serveStatus");
                                updateStatus(status);
                            }
                        }else {
                            ToastUtil.show(UIUtils.getString(R.string.network_is_no_use));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

        }
    }

    /**
     * Maps the status to an image: 1, 2 and 7 show the delivery icon, 3 and 4 the refund icon, 6
     * the audit icon and 5 the completed icon. Any other value, for example 0, leaves the current
     * drawable untouched.
     */
    private void updateStatus(int status) {
        switch (status){
            case STATUS_APPLICATE_TO_DEAL:
                ivRefundStatus.setImageDrawable(UIUtils.getDrawable(R.mipmap.icon_returngoods_delivery));
                break;
            case STATUS_SELLER_APPLICATE:
                ivRefundStatus.setImageDrawable(UIUtils.getDrawable(R.mipmap.icon_returngoods_delivery));
                break;
            case STATUS_DISAGREE_RETURN:
                ivRefundStatus.setImageDrawable(UIUtils.getDrawable(R.mipmap.icon_returngoods_delivery));
                break;
            case STATUS_REFUNDING:
                ivRefundStatus.setImageDrawable(UIUtils.getDrawable(R.mipmap.icon_returngoods_refund));
                break;
            case STATUS_SELLER_GOT_GOODS:
                ivRefundStatus.setImageDrawable(UIUtils.getDrawable(R.mipmap.icon_returngoods_refund));
                break;
            case STATUS_AGREE_RETURN:
                ivRefundStatus.setImageDrawable(UIUtils.getDrawable(R.mipmap.icon_returngoods_audit));
                break;
            case STATUS_FINISH_RETURN:
                ivRefundStatus.setImageDrawable(UIUtils.getDrawable(R.mipmap.icon_returngoods_complete_refund));
                break;
        }
    }

    @OnClick({R.id.tv_refund_protocol})
    @Override
    public void onClick(View v) {
        // Only the protocol text is routed here; any other id falls through without action.
        switch (v.getId()){
            case R.id.tv_refund_protocol:
                gotoWebView();
                break;
        }
    }

    private void gotoWebView() {
        // The page is a local asset, so opening it needs no network. The third argument to openWeb
        // is the page title.
        String url = "file:///android_asset/app_refund.html";
        JiaBianDispatcher.openWeb(this,url,UIUtils.getString(R.string.order_refund_protocol_detail));
    }
}
