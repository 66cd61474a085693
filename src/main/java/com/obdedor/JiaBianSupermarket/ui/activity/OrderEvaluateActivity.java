/*
 * Collects an order review (four star ratings, a text comment and an anonymity choice) and posts
 * it as a form to the main server's "evaluate/insertadd" endpoint. initLayout reads the shop and
 * order ids from the launching intent, and initViews binds the widgets. The send button then runs
 * submitEvaluate, whose response is judged by showEvaluateResult. A successful reply shows
 * EvaluateSuccessPop, and confirming that popup calls onConfirmEvaluateSuccess, which closes the
 * screen. Every failure only shows a toast and leaves the form open for another try.
 */
package com.obdedor.JiaBianSupermarket.ui.activity;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianApplication;
import com.obdedor.JiaBianSupermarket.ui.popwindow.EvaluateSuccessPop;
import com.obdedor.JiaBianSupermarket.util.HttpUtils;
import com.obdedor.JiaBianSupermarket.util.ToastUtil;
import com.torbeno.android.agm.lib.base.utils.UtilLog;
import com.torbeno.android.agm.lib.base.utils.UtilString;
import com.torbeno.android.agm.lib.ui.base.defaults.activity.BaseCustomTopActivity;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the popup's confirm listener so the popup can close this screen after a successful
 * review.
 */
public class OrderEvaluateActivity extends BaseCustomTopActivity implements EvaluateSuccessPop.onConfirmClick{

    private TextView titleView;
    /**
     * Read from the "shopId" intent extra and sent unchanged with the review; null if the extra is
     * absent.
     */
    private String shopId;
    /**
     * Read from the "orderId" intent extra and sent unchanged; null if the extra is absent.
     */
    private String orderId;
    private HttpUtils httpUtils;

    private RatingBar productRatingBar;
    private EditText suggestionEdit;
    private RatingBar attitudeRatingBar;
    private RatingBar appearanceRatingBar;
    private RatingBar speedRatingBar;
    private CheckBox anonymousCheck;
    private Button sendButton;
    private EvaluateSuccessPop evaluatePop;


    @Override
    protected void onConfirm() {
        setStatusBarTintEnabled(true);
        setStatusBarColor(getResources().getColor(R.color.status_bar_color));
    }

    @Override
    protected void initTop() {
        View topView = LayoutInflater.from(this).inflate(R.layout.layout_detail_top, null);
        topView.findViewById(R.id.iv_back_home).setOnClickListener(this);
        titleView=((TextView) topView.findViewById(R.id.tv_title));
        titleView.setText("评价");
        setCustomTop(topView);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_order_evaluate);
        shopId = getIntent().getStringExtra("shopId");
        orderId=getIntent().getStringExtra("orderId");
        // The popup is built once and reused for each successful submit; its listener is this
        // activity, so confirming it finishes the screen.
        evaluatePop=new EvaluateSuccessPop(this);
        evaluatePop.setConfirmListener(this);
        httpUtils= HttpUtils.getInstance();
    }

    @Override
    protected void initViews() {
        productRatingBar= (RatingBar) this.findViewById(R.id.rating_bar_for_product);
        suggestionEdit = (EditText) this.findViewById(R.id.et_order_evaluate_suggestion);
        attitudeRatingBar= (RatingBar) this.findViewById(R.id.rating_bar_attitude);
        appearanceRatingBar= (RatingBar) this.findViewById(R.id.rating_bar_appearance);
        speedRatingBar= (RatingBar) this.findViewById(R.id.rating_bar_speed);
        anonymousCheck = (CheckBox) this.findViewById(R.id.cb_is_anonymous);
        sendButton= (Button) this.findViewById(R.id.btn_send_evaluate);
        sendButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.iv_back_home:
                finish();
                break;
            case R.id.btn_send_evaluate:
                submitEvaluate();
                break;
            default:
                break;
        }


    }



    /**
     *提交评价
     */
    private void submitEvaluate(){
        // RatingBar gives a float, and each score is truncated to an int below, so a rating of 3.5
        // is sent as "3".
        float productEvaluate= productRatingBar.getRating();
        float attitudeEvaluate=attitudeRatingBar.getRating();
        float appearanceEvaluate=appearanceRatingBar.getRating();
        float speedEvaluate=speedRatingBar.getRating();

        //评价内容
        String  evaluateContent=suggestionEdit.getText().toString().trim();
        boolean isAnonymous=anonymousCheck.isChecked();//是否匿名：false 不匿名 true 匿名
        // The check runs on trimmed text, so a whitespace-only comment is rejected before any
        // request is built.
        if(UtilString.isEmpty(evaluateContent)){
            ToastUtil.showToast("评价内容不可以为空");
            return;
        }
        //封装请求参数
        Map<String,String> params=new HashMap<>();
        // Dereferences JiaBianApplication.userInfo, so it must be set before submitting or this
        // line throws.
        params.put("userId", JiaBianApplication.userInfo.getUserId());
        params.put("shopId",shopId);
        params.put("orderId",orderId);
        params.put("content",evaluateContent);
        params.put("orderFraction",String.valueOf((int)productEvaluate));
        params.put("attitudeFraction",String.valueOf((int)attitudeEvaluate));
        params.put("appearanceFraction",String.valueOf((int)appearanceEvaluate));
        params.put("speedFraction",String.valueOf((int)speedEvaluate));
        // Server flag encoding: 1 means anonymous, 2 means named.
        if(isAnonymous){
            params.put("anonymous",String.valueOf(1));
        }else {
            params.put("anonymous",String.valueOf(2));
        }
        UtilLog.debug("params="+params.toString());
        // The request is asynchronous. onError only toasts a failure, and any delivered body is
        // judged by showEvaluateResult.
        httpUtils.postFormToMainServer("evaluate/insertadd", params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e,int id) {
                ToastUtil.showToast("评价失败");
            }

            @Override
            public void onResponse(String response, int id) {
                showEvaluateResult(response);
            }
        });
    }


    /**
     * Success requires the body's "data" field to read as the text "true". {"data":true} and
     * {"data":"true"} both show the popup, while {"data":false}, a missing field, or a body that
     * is not JSON all toast a failure.
     */
    private void showEvaluateResult(String response){
        try {
            JSONObject jsonObject=new JSONObject(response);
            String data=jsonObject.optString("data");
            if(data!=null&&String.valueOf(true).equals(data)){
                // The popup is centred over the activity's root layout, found by its id.
                evaluatePop.showAtLocation((View) findViewById(R.id.activity_order_evaluate), Gravity.CENTER,0,0);
            }
            else{
                ToastUtil.showToast("评价失败");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtil.showToast("评价失败");
        }
    }

    @Override
    public void onConfirmEvaluateSuccess() {
        finish();
    }
}
