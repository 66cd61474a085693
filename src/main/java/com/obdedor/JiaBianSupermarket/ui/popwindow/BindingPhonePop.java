/*
 * Drives a two-step phone-binding dialog: the user first requests an SMS code for a number, then
 * submits the number and code to the SSO server. requestCode validates the number, posts to
 * sms/send and, on a RESULT_CODE_100 reply, starts a 60-second countdown that locks the get-code
 * button. bindPhone posts to user/bound and hands the JSON reply to handleBindResult. A CODE_10018
 * result opens AlreadyBindingPop, whose OK path calls bindPhoneAgain to post to user/auth/userTel.
 * The phone field is shared across these steps, and each path that stores a number writes it into
 * JiaBianApplication.userInfo.
 */
package com.obdedor.JiaBianSupermarket.ui.popwindow;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.system.constant.CstJiaBian;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianApplication;
import com.obdedor.JiaBianSupermarket.util.HttpUtils;
import com.obdedor.JiaBianSupermarket.util.ToastUtil;
import com.obdedor.JiaBianSupermarket.util.UIUtils;
import com.torbeno.android.agm.lib.base.utils.UtilLog;
import com.torbeno.android.agm.lib.base.utils.UtilString;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class BindingPhonePop extends PopupWindow implements View.OnClickListener {

    private EditText phoneEditText;
    private EditText codeEditText;
    private Button getCodeButton;
    private Button confirmButton;
    private Context context;
    /**
     * Assigned only in the one-argument constructor. requestCode and bindPhone use it without a
     * null check, so network actions need the popup built through that constructor.
     */
    private HttpUtils httpUtils;
    /**
     * Holds the trimmed number read by the most recent requestCode or bindPhone. handleBindResult
     * and bindPhoneAgain read this field, not the input box.
     */
    private String phone;
    private String code;
    /**
     * Null until a code request succeeds; dismiss checks for that before cancelling.
     */
    private CountDownTimer countDownTimer;

    public BindingPhonePop(Context context) {
        this(context, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // This runs after the delegated constructor has already called initView, but before the
        // constructor returns, so it is set before any click can happen.
        httpUtils = HttpUtils.getInstance();
    }

    public BindingPhonePop(Context context, int width, int height) {
        this.context = context;
        this.setFocusable(true);
        this.setTouchable(true);
        // Applies the mypopwindow_anim_style enter/exit animation to this popup.
        this.setAnimationStyle(R.style.mypopwindow_anim_style);
        // Outside touches do not close the dialog, so typed input is not lost by a stray tap.
        this.setOutsideTouchable(false);
        WindowManager mWindowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);


        this.setWidth(width);
        this.setHeight(height);
        initView();
    }

    public void initView(){
        LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflate.inflate(R.layout.pop_phone_binding, null);
        this.setContentView(view);

        phoneEditText = (EditText) view.findViewById(R.id.et_input_phone);
        codeEditText = (EditText) view.findViewById(R.id.et_input_code);
        getCodeButton = (Button) view.findViewById(R.id.btn_get_code);
        confirmButton = (Button) view.findViewById(R.id.btn_confirm);

        confirmButton.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
    }


    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        WindowManager.LayoutParams params = ((Activity) context).getWindow().getAttributes();
        params.alpha = 0.5f;
        // This adds FLAG_DIM_BEHIND to the window's existing flags.
        params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        ((Activity) context).getWindow().setAttributes(params);
    }

    @Override
    public void dismiss() {
        // The countdown is cancelled first so that onTick and onFinish stop touching getCodeButton
        // after the dialog closes.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.dismiss();
        WindowManager.LayoutParams params = ((Activity) context).getWindow().getAttributes();
        params.alpha = 1f;
        // Setting alpha to 1 and clearing FLAG_DIM_BEHIND reverses both changes made in
        // showAtLocation.
        params.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        ((Activity) context).getWindow().setAttributes(params);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                bindPhone();
                break;
            case R.id.btn_get_code:
                requestCode();
                break;
            default:
                break;
        }

    }


    /**
     * 获取验证码
     */
    private void requestCode() {
        // The trimmed value is also kept in the phone field for later callbacks.
        phone = phoneEditText.getText().toString().trim();
        if (UtilString.isEmpty(phone)) {
            ToastUtil.showToast(UIUtils.getString(R.string.user_input_phone));
            phoneEditText.requestFocus();
        } else if (!(phone.length() == 11 && UtilString.isMobileNumber(phone))) {
            ToastUtil.showToast(UIUtils.getString(R.string.right_phone_hint));
        } else {
            /**
             * 1.手机号输入框不能为空
             2.判断格式是否正确
             3.请求服务器，获取验证码
             4.请求成功，弹出提示信息
             */

            /**
             * 1.根据手机号码获取验证码
             */
            Map<String, String> params = new HashMap<>();
            params.put("userTel", phone);
            // smsEnum BIND_PHONE_KEY is sent here and again with the bind request in bindPhone.
            params.put("smsEnum", CstJiaBian.BIND_PHONE_KEY);
            httpUtils.postFormToSsoServer("sms/send", params, new StringCallback() {

                @Override
                public void onError(Call call, Exception e, int id) {
                    UtilLog.info("onError = " + e.toString());
                    ToastUtil.showToast(UIUtils.getString(R.string.network_is_no_use));
                }

                @Override
                public void onResponse(String response, int id) {
                    UtilLog.info("onResponse = " + response);

                    // The reply body is compared as a whole string with the result constants,
                    // unlike the JSON parsing of the bind reply.
                    if (CstJiaBian.RESULT_CODE_100.equals(response)) {
                        ToastUtil.showDebugToast(UIUtils.getString(R.string.code_status_success));
                        // The countdown runs for 60000 ms total with a tick every 1000 ms. Each
                        // tick shows millisUntilFinished / 1000 whole seconds; for example, 45300
                        // ms displays 45. Each tick also re-applies the gray background and
                        // disabled state, and onFinish restores the round background and
                        // re-enables the button.
                        countDownTimer = new CountDownTimer(60000, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                getCodeButton.setText("已发送(" + millisUntilFinished / 1000 + "s)");
                                getCodeButton.setBackgroundResource(R.drawable.shape_btn_round_gray);
                                getCodeButton.setEnabled(false);
                            }

                            @Override
                            public void onFinish() {
                                getCodeButton.setText("重新获取");
                                getCodeButton.setBackgroundResource(R.drawable.shape_btn_round);
                                getCodeButton.setEnabled(true);
                            }
                        };
                        countDownTimer.start();
                    } else if (CstJiaBian.RESULT_CODE_102.equals(response)) {
                        ToastUtil.showToast(UIUtils.getString(R.string.code_status_no_failure));
                    } else if (CstJiaBian.RESULT_CODE_101.equals(response)) {
                        ToastUtil.showToast(UIUtils.getString(R.string.code_status_limit));
                    } else {
                        ToastUtil.showToast(UIUtils.getString(R.string.code_status_fail));
                    }

                }
            });
        }

    }

    /**
     * 绑定手机
     */
    private void bindPhone() {
        phone = phoneEditText.getText().toString().trim();
        code = codeEditText.getText().toString().trim();

        // Both fields must be non-empty. Here the code's format is not checked and the number is
        // not validated again as it is in requestCode.
        if (!UtilString.isEmpty(phone) && !UtilString.isEmpty(code)) {
            Map<String, String> params = new HashMap<>();
            // JiaBianApplication.userInfo must already hold the logged-in user, because its id is
            // sent as the id field.
            params.put("id", JiaBianApplication.userInfo.getUserId());
            params.put("userTel", phone);
            params.put("verCode", code);
            params.put("smsEnum", CstJiaBian.BIND_PHONE_KEY);

            httpUtils.postFormToSsoServer("user/bound", params,
                    new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // The dialog closes on a network failure as well as on any reply, so
                            // the user has to reopen it to try again.
                            dismiss();
                            ToastUtil.showToast(UIUtils.getString(R.string.network_is_no_use));
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            // dismiss runs before handleBindResult so that a follow-up
                            // AlreadyBindingPop dims the window after this popup has reset the
                            // alpha and cleared the dim flag. In the reverse order, this dismiss
                            // would undo the new popup's dim.
                            dismiss();
                            handleBindResult(response);
                        }
                    });
        } else {
            ToastUtil.showToast(UIUtils.getString(R.string.input_tel_code_hint));
        }
    }


    /**
     * optString returns an empty string when result is missing, which falls into the final else;
     * malformed JSON is only printed, and no toast is shown.
     */
    private void handleBindResult(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // This local variable hides the code field, which holds the SMS code.
            String code = jsonObject.optString("result");
            if (CstJiaBian.CODE_10019.equals(code)) {
                // The number stored is the phone field read when bindPhone ran.
                JiaBianApplication.userInfo.setUserTel(phone);
                ToastUtil.showToast(UIUtils.getString(R.string.update_bind_phone_success));
            } else if (CstJiaBian.CODE_10008.equals(code)) {
                ToastUtil.showToast(UIUtils.getString(R.string.forget_check_fail));
            } else if (CstJiaBian.CODE_10015.equals(code)) {
                ToastUtil.showToast(UIUtils.getString(R.string.forget_check_invalidate));
            } else if (CstJiaBian.CODE_10017.equals(code)) {
                ToastUtil.showToast(UIUtils.getString(R.string.update_bind_phone_fail));
            } else if (CstJiaBian.CODE_10018.equals(code)) {
                showAlreadyBindingPop();
            } else {
                ToastUtil.showToast(UIUtils.getString(R.string.update_bind_phone_fail));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void showAlreadyBindingPop(){
        final AlreadyBindingPop alreadyBindingPop = new AlreadyBindingPop(context);
        // The host Activity must have a view with id confirm_order in its current layout, because
        // it becomes the parent passed to showAtLocation.
        alreadyBindingPop.showAtLocation(((View) ((Activity) context).findViewById(R.id.confirm_order)), Gravity.CENTER,
                0, 0);
        // The listener is attached right after showing; button taps arrive later on the main
        // thread, so it is in place before either can be pressed.
        alreadyBindingPop.setClickListener(new AlreadyBindingPop.OnClick() {
            @Override
            public void onOk() {
                bindPhoneAgain();
                alreadyBindingPop.dismiss();
            }

            @Override
            public void onCancel() {
                alreadyBindingPop.dismiss();
            }
        });
    }

    /**
     * Sends a second request with the key userId instead of id, plus the stored number and no SMS
     * code.
     */
    private void bindPhoneAgain(){
        Map<String, String> params = new HashMap<>();
        params.put("userId", JiaBianApplication.userInfo.getUserId());
        params.put("userTel", phone);

        httpUtils.postFormToSsoServer("user/auth/userTel", params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Failures are logged only; the user sees no message.
                UtilLog.info("onError="+e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                UtilLog.info("onResponse="+response);
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    String code = jsonObject.optString("result");
                    // Only CODE_20006_ALT stores the number. CODE_20005 shows a failure toast, and
                    // any other result or malformed JSON shows nothing.
                    if (CstJiaBian.CODE_20006_ALT.equals(code)) {
                        JiaBianApplication.userInfo.setUserTel(phone);
                        ToastUtil.showToast("绑定成功");
                    }else if (CstJiaBian.CODE_20005.equals(code)) {
                        ToastUtil.showToast("绑定失败，请稍后重试");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
