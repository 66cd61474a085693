package com.torbeno.android.agm.lib.base.future.core.event;

/**
 * 异步任务请求事件
 */

public class MessageEvent {

}
