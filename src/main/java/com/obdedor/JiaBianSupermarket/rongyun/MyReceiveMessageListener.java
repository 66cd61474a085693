/*
 * Listens for incoming RongIM messages and returns false for each one, without reading the message
 * or its int argument.
 */
package com.obdedor.JiaBianSupermarket.rongyun;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

public class MyReceiveMessageListener implements RongIMClient.OnReceiveMessageListener {
    private static final String TAG = "MyReceiveMessageListener";

    @Override
    public boolean onReceived(Message message, int i) {
        return false;
    }
}
