package com.torbeno.android.agm.lib.base.future.core;

/**
 * 异步任务处理结果实体类
 */

public class AgnettyResult {

	/**
	 * 任务执行返回的数据
	 */
	private Object result;

	/**
	 * 业务处理异常
	 */
	private Exception exception;

	/**
	 * 异步任务执行状态
	 */
	private int status;

	/**
	 * 当成功执行后，设置返回的数据
	 *
	 * @param result
	 */
	public void setResult(Object result) {
		// Result and exception are independent; setting one never clears the other.
		this.result = result;
	}

	/**
	 * 获取执行完成后的返回的数据
	 */
	public Object getResult() {
		return result;
	}

	/**
	 * 当执行失败后，设置返回的异常
	 *
	 * @param exception
	 */
	public void setException(Exception exception) {
		this.exception = exception;
	}

	/**
	 * 获取执行失败后的异常
	 */
	public Exception getException() {
		return exception;
	}

	/**
	 * 设置异步任务执行状态
	 *
	 * @param status
	 */
	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * 获取异步任务执行状态
	 */
	public int getStatus() {
		// Stays 0 until setStatus is called; result and exception stay null until set.
		return status;
	}

}
