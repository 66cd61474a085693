package com.obdedor.JiaBianSupermarket.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.obdedor.JiaBianSupermarket.system.global.BroadCastManager;
import com.torbeno.android.agm.lib.base.utils.UtilLog;

/**
 * 微信支付结果: the screen WeChat opens with the result of a payment. The pay screens wait for
 * its broadcast, WE_CHAT_PAY_SUCCESS or WE_CHAT_PAY_FAIL. The WeChat app cannot be reached here,
 * so no payment is ever confirmed: it reports the payment as not made and closes.
 */
public class WXPayEntryActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UtilLog.debug("微信支付结果: not paid");
        BroadCastManager.sendWeChatPayFail(this);
        finish();
    }
}
