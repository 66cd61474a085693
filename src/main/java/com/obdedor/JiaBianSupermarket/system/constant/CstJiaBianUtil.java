/*
 * Static helpers that send app requests through the shared HttpUtils singleton and hand each reply
 * to the caller's StringCallback, plus one helper that opens the instant-messaging connection.
 * requestRongToken and connectRongIM are separate steps: the first only fetches a token, and the
 * caller must pass that token to the second. requestRongToken and addToCollection read the current
 * user id from JiaBianApplication.userInfo, so that object must be set before either is called.
 */
package com.obdedor.JiaBianSupermarket.system.constant;

import android.content.Context;

import com.obdedor.JiaBianSupermarket.rongyun.MyReceiveMessageListener;
import com.obdedor.JiaBianSupermarket.rongyun.MySendMessageListener;
import com.obdedor.JiaBianSupermarket.system.global.BroadCastManager;
import com.obdedor.JiaBianSupermarket.system.global.JiaBianApplication;
import com.obdedor.JiaBianSupermarket.util.HttpUtils;
import com.torbeno.android.agm.lib.base.utils.UtilLog;
import com.zhy.http.okhttp.callback.StringCallback;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.HashMap;
import java.util.Map;

public class CstJiaBianUtil {

    /**
     * The type argument is not used. When the user id is "0", no request is sent and the callback
     * is never invoked, so a caller waiting on it gets no reply at all.
     */
    public static void requestRongToken(String type, StringCallback callback) {
        UtilLog.error("getRongCloudToken：userId:" + JiaBianApplication.userInfo.getUserId());
        // "0" means no logged-in user
        if (!JiaBianApplication.userInfo.getUserId().equals("0")) {
            HttpUtils utils = HttpUtils.getInstance();
            Map<String, String> map = new HashMap<String, String>();
            map.put("userId", JiaBianApplication.userInfo.getUserId());
            // The callback receives the raw reply and must pull the token out itself before
            // calling connectRongIM.
            utils.getFromMainServer("common/getIMToken", map, callback);
        }
    }

    /**
     * The context is captured by the anonymous callback and used only after a successful login, to
     * send the broadcast.
     */
    public static void connectRongIM(final Context context, String token) {
        // only connect from the main process
        if (JiaBianApplication.getInstance().getPackageName().equals(JiaBianApplication.getCurrentProcessName(context))) {
            RongIM.connect(token, new RongIMClient.ConnectCallback() {
                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    // Failures are only logged; there is no retry and no broadcast, so components
                    // waiting for the login broadcast are not notified.
                    UtilLog.error("登录融云服务器：onError");
                    UtilLog.error("onError:errorCode:" + errorCode);
                }

                @Override
                public void onTokenIncorrect() {
                    UtilLog.error("登录融云服务器：onTokenIncorrect");
                }

                @Override
                public void onSuccess(String s) {
                    handleSuccess(s);
                }

                // Each successful connect installs new send and receive listener instances, then
                // broadcasts so other components learn that the login finished.
                public void handleSuccess(String s) {
                    UtilLog.error("登录融云服务器：onSuccess");
                    UtilLog.error("onSuccess:userId:" + s);
                    RongIM.getInstance().setSendMessageListener(new MySendMessageListener());
                    RongIM.setOnReceiveMessageListener(new MyReceiveMessageListener());
                    BroadCastManager.sendRongYunLoginSuccess(context);
                }
            });
        }
    }

    /**
     * 收藏/取消收藏商家（当前用户）
     */
    public static void addToCollection(String shopId, StringCallback callback) {
        // The same endpoint serves both adding and removing, as the method comment says; the
        // request carries only the two ids and no desired state.
        HttpUtils utils = HttpUtils.getInstance();
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", JiaBianApplication.userInfo.getUserId());
        map.put("shopId", shopId);
        utils.postFormToMainServer("favorite/shop/status", map, callback);
    }

    /**
     * 取消订单
     */
    public static void cancleOrderByOrderCode(String orderId, StringCallback callback) {
        HttpUtils utils = HttpUtils.getInstance();
        Map<String, String> map = new HashMap<String, String>();
        // Only the order id is sent, while deleteOrderByOrderCode also sends shopId.
        map.put("orderId", orderId);
        utils.postFormToMainServer("order/cancel", map, callback);
    }

    /**
     * 删除订单
     */
    public static void deleteOrderByOrderCode(String shopId, String orderId, StringCallback callback) {
        HttpUtils utils = HttpUtils.getInstance();
        Map<String, String> map = new HashMap<String, String>();
        map.put("shopId", shopId);
        map.put("orderId", orderId);
        utils.postFormToMainServer("order/delete", map, callback);
    }

}
