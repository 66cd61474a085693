package com.torbeno.android.agm.lib.base.future.core;

/**
 * 异步任务常量类
 */

public class AgnettyCst {

    /**
     * 异步任务ID的参数名
     */
    public static final String FUTURE_ID = "futureID";

    /**
     * 标记是否要取消计划任务的参数名
     */
    public static final String CANCEL_SCHEDULED = "cancelScheduled";

}
