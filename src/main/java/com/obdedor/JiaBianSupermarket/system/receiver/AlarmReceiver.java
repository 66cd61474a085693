/*
 * Receives the sleep-timer alarm that AudioPlayerService schedules and passes it on as two
 * broadcasts through BroadCastManager: one that the timer finished and one to finish the current
 * audio item.
 */
package com.obdedor.JiaBianSupermarket.system.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obdedor.JiaBianSupermarket.system.global.BroadCastManager;
import com.torbeno.android.agm.lib.base.utils.UtilLog;

public class AlarmReceiver extends BroadcastReceiver{
    @Override
    public void onReceive(Context context, Intent intent) {
        UtilLog.debug("AlarmReceiver 收到定时关闭的广播");
        BroadCastManager.sendNewTimeFinish(context);
        BroadCastManager.sendFinishAudioItem(context);
    }

}
