/*
 * Handles Alipay and WeChat Pay, and opens ShareSDK share dialogs, all for one Activity. A payment
 * starts by posting the order fields to a caller-given URL through the shared HttpUtils. The
 * server's reply then goes to the matching SDK. For Alipay, PayTask runs on a worker thread and
 * its result comes back through payHandler to the listener. For WeChat, the reply is parsed into a
 * PayReq and sent through wxApi. The listener must be set before an Alipay payment starts, because
 * payHandler calls it directly. Each share method picks a platform and forwards to one of two
 * dialog builders.
 */
package com.obdedor.JiaBianSupermarket.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.alipay.sdk.app.PayTask;
import com.obdedor.JiaBianSupermarket.R;
import com.obdedor.JiaBianSupermarket.onekeyshare.OnekeyShare;
import com.obdedor.JiaBianSupermarket.onekeyshare.OnekeyShareTheme;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianApplication;
import com.obdedor.JiaBianSupermarket.zhifubaoapi.PayResult;
import com.torbeno.android.agm.lib.base.utils.UtilLog;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分享的类 和支付的类
 * 支付宝和微信支付
 */
public class H5PayShare {

    /**
     * Each WeChat start method replaces this field, and sendWeChatPayRequest reuses it, so a reply
     * is sent through the instance made by the latest start call.
     */
    private IWXAPI wxApi;
    /**
     * Serves as PayTask's host, the context for WXAPIFactory and the context for every share
     * dialog.
     */
    private Activity activity;
    /**
     * Gets the Alipay outcome from payHandler, plus WeChat failures from network errors or
     * unparsable replies; no shown path reports a WeChat success here.
     */
    OnAliPayFinishPay payFinishListener;
    HttpUtils httpUtils;
    /**
     * The what code on Alipay result messages; payHandler ignores any other value.
     */
    private static final int PAY_RESULT_MSG = 1;

    //订单支付回调监听
    public interface OnAliPayFinishPay {
        /**
         * Called on the handler's thread when the Alipay result status equals "9000".
         */
        void onPaySuccess();

        /**
         * Called for any other Alipay status, and for WeChat network errors or replies that are
         * not a JSON object.
         */
        void onPayFailure();
    }

    //设置订单支付回调监听
    public void setPayFinishListener(OnAliPayFinishPay payFinishListener) {
        // Only one listener is held, so this replaces any earlier one.
        this.payFinishListener = payFinishListener;
    }

    /**
     * 分享和支付的类
     *
     * @param activity 支付和分享所用的界面
     */

    public H5PayShare(Activity activity) {
        this.activity = activity;
        // Every request goes through the process-wide HttpUtils, which adds the same signed
        // headers.
        httpUtils = HttpUtils.getInstance();
    }

    /**
     * ----------------------------支付宝-------------------------
     */
    //获取支付宝的签名订单并支付（带用户和金额）
    public void startAliPay(String orderId, String url, String fee) {
        Map<String, String> map = new HashMap<>();
        map.put("subject", UIUtils.getString(R.string.subject));
        map.put("out_trade_no", orderId);
        // JiaBianApplication.userInfo must be non-null here, or this throws before any request is
        // sent.
        map.put("userId", JiaBianApplication.userInfo.getUserId());
        map.put("total_fee", fee);
        // The reply body is passed to Alipay unchanged as the order string, so the server must
        // return it ready to pay.
        httpUtils.postFormToUrl(url, map, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On this path only a toast is shown and the listener is not called.
                ToastUtil.showToast(UIUtils.getString(R.string.network_is_no_use));
            }

            @Override
            public void onResponse(String response, int id) {
                UtilLog.debug("趣味乐园支付用 AliPay=" + response);
                // This returns as soon as the worker thread starts, so the debug toast appears
                // before payment finishes.
                payAliPayOrderInfo(response);
                ToastUtil.showDebugToast(response);
            }
        });
    }

    //获取支付宝的签名订单并支付（不带用户和金额）
    public void startAliPayWithoutFee(String orderId, String url) {
        //创建获取支付的参数类
        Map<String, String> map = new HashMap<>();
        //订单描述
        map.put("subject", UIUtils.getString(R.string.subject));
        //订单号
        map.put("out_trade_no", orderId);
        // Sends only subject and out_trade_no, with no userId or total_fee fields.
        httpUtils.postFormToUrl(url, map, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showToast(UIUtils.getString(R.string.network_is_no_use));
            }

            @Override
            public void onResponse(String response, int id) {
                UtilLog.debug("抢大运支付用 AliPay=" + response);
                payAliPayOrderInfo(response);
                ToastUtil.showDebugToast(response);
            }
        });
    }

    //订单支付回调的handler
    private Handler payHandler = new Handler() {

        // The no-argument Handler binds to the Looper of the thread that builds H5PayShare, so the
        // toasts and listener calls run there and not on the Alipay worker thread.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case PAY_RESULT_MSG:
                    // msg.obj is the map returned by PayTask.payV2 in payAliPayOrderInfo; the cast
                    // relies on that.
                    PayResult result = new PayResult((Map<String, String>) msg.obj);
                    result.getResult();
                    // 判断resultCode为“9000”则代表支付成功 其他为失败
                    if (TextUtils.equals(result.getResultStatus(), "9000")) {
                        ToastUtil.showToast("支付成功");
                        // Not null-checked, unlike the WeChat paths, so setPayFinishListener must
                        // have been called first.
                        payFinishListener.onPaySuccess();
                    } else {
                        ToastUtil.showToast("支付失败");
                        payFinishListener.onPayFailure();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    //支付宝支付
    private void payAliPayOrderInfo(final String payInfo) {
        //开启子线程完成支付
        Runnable payRunnable = new Runnable() {
            // PayTask.payV2 blocks until the user leaves the Alipay flow, so it runs here off the
            // UI thread; the true argument asks the SDK to show its loading view.
            @Override
            public void run() {
                //构造PayTask 对象
                PayTask alipay = new PayTask(activity);
                //调用支付接口 获取返回结果
                Map<String, String> result = alipay.payV2(payInfo, true);

                //结果传给handler 执行
                Message msg = new Message();
                // This tag is what lets payHandler pick this message up; any other what value is
                // dropped.
                msg.what = PAY_RESULT_MSG;
                msg.obj = result;
                // Hands the result map back to payHandler's thread.
                payHandler.sendMessage(msg);
            }
        };

        // Each payment gets a new thread, which ends once the message is sent.
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * ----------------------------微信---------------------------
     */
    //微信支付 订单号，服务器接口地址，支付费用
    public void startWeChatPay(String orderId, String url, String fee) {
        //注册实例化wxapi
        wxApi = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID");
        // Registering happens on every call; the fresh instance replaces the previous wxApi.
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        //检查是否安装微信以及当前的微信支持情况，如果可以支付调用微信的接口支付
        if (wxApi.isWXAppInstalled() && wxApi.isWXAppSupportAPI()) {
            //创建获取支付的参数类
            Map<String, String> map = new HashMap<>();
            //appid
            map.put("appid", "YOUR_WECHAT_APP_ID");
            //订单号
            map.put("out_trade_no", orderId);
            //订单描述
            map.put("body", UIUtils.getString(R.string.subject));
            // Needs a non-null JiaBianApplication.userInfo, as in startAliPay.
            map.put("userId", JiaBianApplication.userInfo.getUserId());
            map.put("total_fee", fee);
            //趣味乐园支付用
            httpUtils.postFormToUrl(url, map, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    ToastUtil.showToast(UIUtils.getString(R.string.network_is_no_use));
                    // Null-checked, so a WeChat payment can start without a listener.
                    if (payFinishListener != null) {
                        payFinishListener.onPayFailure();
                    }
                }

                @Override
                public void onResponse(String response, int id) {
                    UtilLog.debug("趣味乐园支付用weChatPay=" + response);
                    // The reply must be a JSON object carrying the prepay fields that
                    // sendWeChatPayRequest reads.
                    sendWeChatPayRequest(response);
                    ToastUtil.showDebugToast(response);
                }
            });
        } else {
            // If WeChat is missing or its API is unsupported, nothing is sent and the listener is
            // not called.
            ToastUtil.showToast("请先安装微信后再使用微信支付");
        }
    }

    //微信支付 订单号，服务器接口地址
    public void startWeChatPayWithoutFee(String orderId, String url) {
        //注册实例化wxapi
        wxApi = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID");
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        //检查是否安装微信以及当前的微信支持情况，如果可以支付调用微信的接口支付
        if (wxApi.isWXAppInstalled() && wxApi.isWXAppSupportAPI()) {
            //创建获取支付的参数类
            Map<String, String> map = new HashMap<>();
            //appid
            map.put("appid", "YOUR_WECHAT_APP_ID");
            //订单号
            map.put("out_trade_no", orderId);
            //订单描述
            map.put("body", UIUtils.getString(R.string.subject));

            // Same request as startWeChatPay, but without the userId and total_fee fields.
            httpUtils.postFormToUrl(url, map, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    ToastUtil.showToast(UIUtils.getString(R.string.network_is_no_use));
                    if (payFinishListener != null) {
                        payFinishListener.onPayFailure();
                    }
                }

                @Override
                public void onResponse(String response, int id) {
                    UtilLog.debug("抢大运支付用weChatPay=" + response);
                    sendWeChatPayRequest(response);
                    ToastUtil.showDebugToast(response);
                }
            });
        } else {
            // As in startWeChatPay, no request is sent and the listener is not called.
            ToastUtil.showToast("请先安装微信后再使用微信支付");
        }
    }

    //解析服务器返回的订单，调用微信支付接口，跳转支付界面
    private void sendWeChatPayRequest(String response) {
        try {
            //生成支付请求
            PayReq request = new PayReq();
            // A JSONException comes only when the whole reply is not a JSON object. Missing keys
            // become "" through optString, so a reply like {"appid":"x"} still reaches sendReq
            // with its other fields empty.
            JSONObject json = new JSONObject(response);
            request.appId = json.optString("appid");
            request.partnerId = json.optString("partnerid");
            request.prepayId = json.optString("prepayid");
            request.packageValue = json.optString("package");
            request.nonceStr = json.optString("noncestr");
            request.timeStamp = json.optString("timestamp");
            request.sign = json.optString("sign");
            // Registers the app id again on the wxApi made by the last start call, just before
            // sending.
            wxApi.registerApp("YOUR_WECHAT_APP_ID");
            ToastUtil.showDebugToast(request.appId + "====" + request.partnerId + "====" + request.prepayId + "====" + request.nonceStr + "====" + request.timeStamp + "====" + request.packageValue + "====" + request.sign);
            // Hands the request to the WeChat app; the payment result is not delivered back to
            // this class.
            wxApi.sendReq(request);
        } catch (JSONException e) {
            e.printStackTrace();
            // Only a parse failure lands here, so the user sees a failure toast and the listener
            // is told.
            ToastUtil.showToast("支付失败");
            if (payFinishListener != null) {
                payFinishListener.onPayFailure();
            }
        }
    }

    /**
     * -------------------------------分享-------------------------------
     */
    //分享到QQ
    public void shareToQQ(String title, String titleUrl, String text, String imagePath) {
        // titleIndependent is true, so showShareMenu calls setSilent(false) and the edit page is
        // shown; the link goes in titleUrl and url is empty.
        showShareMenu(activity, QQ.NAME, true, title, titleUrl, text, imagePath, "");
    }

    //分享到QQ空间
    public void shareToQZone(String title, String titleUrl, String text, String imagePath) {
        showShareMenu(activity, QZone.NAME, true, title, titleUrl, text, imagePath, "");
    }

    //分享到微信好友
    public void shareToWeChat(String title, String text, String imagePath, String url) {
        // Passing false makes setSilent(true), so the share to friends skips the edit page. The
        // link goes in url, with titleUrl left empty.
        showShareMenu(activity, Wechat.NAME, false, title, "", text, imagePath, url);
    }

    //分享到朋友圈
    public void shareToWeChatMoments(String title, String text, String imagePath, String url) {
        // Unlike WeChat friends, Moments passes true, so the edit page is shown.
        showShareMenu(activity, WechatMoments.NAME, true, title, "", text, imagePath, url);
    }

    //分享到新浪微博
    public void shareToSinaWeibo(String title, String titleUrl, String text, String imagePath) {
        // With Weibo installed, the full menu with the image is used; otherwise the simple menu
        // drops imagePath.
        if (AppUtils.isWeiboInstalled(activity)) {
            // isWeiboInstalled is called a second time here only to log its value.
            UtilLog.debug("AppUtils.isWeiboInstalled(context) =" + AppUtils.isWeiboInstalled(activity));
            showShareMenu(activity, SinaWeibo.NAME, true, title, titleUrl, text, imagePath, "");
        } else {
            UtilLog.debug("AppUtils.isWeiboInstalled(context) =" + AppUtils.isWeiboInstalled(activity));
            showShareMenuSimple(activity, SinaWeibo.NAME, true, title, titleUrl, text, "");
        }
    }

    //显示分享菜单
    private void showShareMenu(Context context, String platform, boolean titleIndependent, String title,
                               String titleUrl, String text, String imagePath, String url) {
        // A new OnekeyShare per call, so settings never carry over between shares.
        OnekeyShare oks = new OnekeyShare();
        // setSilent(true) skips ShareSDK's edit page, so the flag is inverted: true here means the
        // page is shown.
        oks.setSilent(!titleIndependent);
        //指定分享的平台
        if (platform != null) {
            oks.setPlatform(platform);
        }
        oks.setTheme(OnekeyShareTheme.CLASSIC);
        oks.setDialogMode();
        // Turns off client SSO, so authorization goes through ShareSDK's web page instead of the
        // platform app.
        oks.disableSSOWhenAuthorize();
        // 标题
        oks.setTitle(title);
        // 标题的网络链接
        oks.setTitleUrl(titleUrl);
        // 分享文本
        oks.setText(text);
        // 图片的本地路径
        oks.setImagePath(imagePath);
        // 分享链接
        oks.setUrl(url);
        // 评论
        oks.setComment("分享");
        // 分享此内容的网站名称
        oks.setSite("示例商城");
        // 分享此内容的网站地址
        oks.setSiteUrl("http://www.shop.example/");

        // 分享社区名称
        oks.setVenueName("ShareSDK");
        // 分享社区描述
        oks.setVenueDescription("This is a beautiful place!");
        // 启动分享GUI
        oks.show(context);
    }

    //显示一个不带图片的分享菜单
    private void showShareMenuSimple(Context context, String platform, boolean titleIndependent, String title,
                                     String titleUrl, String text, String url) {
        // Same setup as showShareMenu, except that no image path is ever set.
        OnekeyShare oks = new OnekeyShare();
        oks.setSilent(!titleIndependent);
        //指定分享的平台
        if (platform != null) {
            oks.setPlatform(platform);
        }
        oks.setTheme(OnekeyShareTheme.CLASSIC);
        oks.setDialogMode();
        oks.disableSSOWhenAuthorize();
        // 标题
        oks.setTitle(title);
        // 标题的网络链接
        oks.setTitleUrl(titleUrl);
        // 分享文本
        oks.setText(text);
        // 分享链接
        oks.setUrl(url);
        // 评论
        oks.setComment("分享");
        // 分享此内容的网站名称
        oks.setSite("示例商城");
        // 分享此内容的网站地址
        oks.setSiteUrl("http://www.shop.example/");

        // 分享社区名称
        oks.setVenueName("ShareSDK");
        // 分享社区描述
        oks.setVenueDescription("This is a beautiful place!");

        // 启动分享GUI
        oks.show(context);
    }
}
