package com.renvonia.net;

import org.apache.http.HttpEntity;

/**
 * HTTP请求的回调接口  
 *
 */
public interface ResponseCallback {
	/**
	 * 成功回调方法
	 * 
	 * @param response
	 */
	public void onSuccess(HttpEntity response);

	/**
	 * 失败回调方法
	 * 
	 * @param error
	 */
	public void onFailure(Throwable error);
}
