package com.torbeno.android.agm.lib.base.future.core.event;

/**
 * 异步任务异常事件
 */

public class ExceptionEvent {

}
