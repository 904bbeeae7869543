/*
 * Turns a raw HTTP response into calls on onJson and onError, which subclasses override. onSuccess
 * reads the body according to responseType. responseType is 3 here, so the body is parsed as a
 * JSONObject and handed to onJson. Read, parse and cast errors go to onError, as do transport
 * failures from onFailure.
 */
package com.renvonia.net;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 业务响应拦截器的抽象类，主要是对不同输入类型内容的处理
 * 
 */
public abstract class ResponseHandler implements ResponseCallback {
	private static final Logger logger = LoggerFactory.getLogger();
	/**
	 * 服务器返回的类型
	 */
	private int responseType = 3;

	/**
	 * 终于返回内容，子类重载本方法以实现业务逻辑
	 * 
	 * @param response
	 */
	protected void onJson(JSONObject response) {
	}

	/**
	 * 失败回调，由子类实现
	 * 
	 * @param e
	 */
	protected void onError(Throwable e) {
	}

	/**
	 * 成功回调
	 * 
	 * @param response
	 */
	@Override
	public final void onSuccess(HttpEntity response) {
		try {
			// Case 2 parses the JSON and discards it. Case 4 opens the content stream without
			// reading it. Any other value reads the body to a string and drops it.
			switch (responseType) {
			case 2:
				String jsonStr = EntityUtils.toString(response);
				logger.trace("Return JSON String: " + jsonStr);
				if (null != jsonStr && jsonStr.trim().length() > 0)
					new JSONTokener(jsonStr).nextValue();
				break;
			case 3:
				String jsonStr2 = EntityUtils.toString(response);
				logger.trace("Return JSON String: " + jsonStr2);
				JSONObject jsonData = null;
				// An empty or whitespace-only body gives onJson(null). A top-level JSON array
				// fails the cast and goes to onError.
				if (null != jsonStr2 && jsonStr2.trim().length() > 0)
					jsonData = (JSONObject) new JSONTokener(jsonStr2).nextValue();
				onJson(jsonData);
				break;
			case 4:
				response.getContent();
				break;
			default:
				EntityUtils.toString(response);
				break;
			}
		} catch (IOException e) {
			logger.trace("onResponseReceived IOException " + e.getMessage());
			onError(e);
		} catch (JSONException e2) {
			logger.trace("onResponseReceived JSONException " + e2.getMessage());
			onError(e2);
		} catch (ClassCastException e3) {
			logger.trace("onResponseReceived ClassCastException " + e3.getMessage());
			onError(e3);
		}
	}

	/**
	 * 失败回调
	 * 
	 * @param e
	 */
	@Override
	public final void onFailure(Throwable e) {
		// Transport failures reach subclasses through the same onError hook as parse errors.
		onError(e);
	}
}
