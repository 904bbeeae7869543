package com.renvonia.net;

import org.apache.http.HttpEntity;

/**
 * 响应结果对象. 同时包含响应实体内容、响应错误和对应的回调接口  
 *
 */
public final class ResponseResult {
	/**
	 * Exactly one of error or entity is set, depending on which constructor built the object.
	 */
	private Throwable error;
	private HttpEntity entity;
	private ResponseCallback callback;

	/**
	 * 错误结果的构造方法
	 * 
	 * @param error_
	 * @param callback_
	 */
	public ResponseResult(Throwable error_, ResponseCallback callback_) {
		this.error = error_;
		this.callback = callback_;
	}

	/**
	 * 成功结果的构造方法
	 * 
	 * @param response
	 * @param callback_
	 */
	public ResponseResult(HttpEntity response, ResponseCallback callback_) {
		// A null entity here makes the result look like a failure to onPostExecute.
		this.entity = response;
		this.callback = callback_;
	}

	/**
	 * 获取实体内容
	 * 
	 * @return
	 */
	public final HttpEntity getEntity() {
		return this.entity;
	}

	/**
	 * 获取错误信息
	 * 
	 * @return
	 */
	public final Throwable getError() {
		return this.error;
	}

	/**
	 * 获取回调接口
	 * 
	 * @return
	 */
	public final ResponseCallback getCallback() {
		return this.callback;
	}
}
