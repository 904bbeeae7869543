/*
 * Bundles one request's URL, entity and callback, set once in the constructor and read back
 * through getters, so a sender gets all it needs in one object.
 */
package com.renvonia.net;

import org.apache.http.HttpEntity;

/**
 * HTTP请求参数: 地址、实体内容和回调接口
 */
public final class HttpSenderParams {
	private final String url;
	private final HttpEntity entity;
	private final ResponseCallback callback;

	public HttpSenderParams(String url, HttpEntity entity, ResponseCallback callback) {
		this.url = url;
		this.entity = entity;
		this.callback = callback;
	}

	public final String getUrl() {
		return this.url;
	}

	public final HttpEntity getEntity() {
		return this.entity;
	}

	public final ResponseCallback getCallback() {
		return this.callback;
	}
}
