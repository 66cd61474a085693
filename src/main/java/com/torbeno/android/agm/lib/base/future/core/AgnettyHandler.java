/*
 * Abstract entry point for asynchronous tasks that keeps an Android context for subclasses.
 * Subclasses handle each message event in onMessage, which may throw to signal failure. They deal
 * with exception events in onException and put setup work in onStart.
 */
package com.torbeno.android.agm.lib.base.future.core;

import android.content.Context;

import com.torbeno.android.agm.lib.base.future.core.event.ExceptionEvent;
import com.torbeno.android.agm.lib.base.future.core.event.MessageEvent;

/**
 * 异步任务处理类（异步任务处理入口）
 */

public abstract class AgnettyHandler {

	/**
	 * 上下文实体
	 */
	protected Context context;

	/**
	 * 构造函数
	 *
	 * @param context
	 */
	public AgnettyHandler(Context context) {
		// Protected so subclasses can reach resources and services; it is whatever the caller
		// passed, including null.
		this.context = context;
	}

	/**
	 * 异步任务请求处理
	 *
	 * @param messageEvent
	 *            异步任务事件
	 */
	public abstract void onMessage(MessageEvent messageEvent) throws Exception;

	/**
	 * 异常处理
	 *
	 * @param exceptionEvent
	 *            异常事件
	 */
	public abstract void onException(ExceptionEvent exceptionEvent);

	/**
	 * 预留启动初期的初始化工作
	 */
	public abstract void onStart();

}
