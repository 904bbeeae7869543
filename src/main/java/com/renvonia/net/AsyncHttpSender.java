/*
 * Sends a single HTTP POST on a background thread, using the client shared through HttpClient2.
 * The outcome goes into a ResponseResult, together with the caller's callback. On the UI thread,
 * onPostExecute calls onSuccess if an entity is present and onFailure otherwise. Once cancelled,
 * send returns null. After a successful exchange, the client's cookies are saved back to
 * HttpClient2.
 */
package com.renvonia.net;

import android.os.AsyncTask;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.AbstractHttpClient;

/**
 * 真正执行HTTP请求的类，对httpclient进行了二次封装，该类专注于请求发送和结果处理   
 *
 */
public final class AsyncHttpSender extends AsyncTask<HttpSenderParams, Integer, ResponseResult> {
	private static final Logger logger = LoggerFactory.getLogger();

	@Override
	protected final ResponseResult doInBackground(HttpSenderParams... params) {
		return send(params);
	}

	@Override
	protected final void onCancelled() {

		super.onCancelled();
	}

	@Override
	protected final void onPostExecute(ResponseResult result) {
		
		super.onPostExecute(result);

		// After a cancel, send returns null, so the check must come before result is used.
		if (isCancelled()) {
			logger.debug("AsyncHttpSender.onPostExecute(): isCancelled() is true");
			return;
		}
		
		ResponseCallback responseCallback = result.getCallback();
		HttpEntity response = result.getEntity();
		Throwable error = result.getError();
		// A successful response with no body leaves the entity null, so it reaches onFailure with
		// a null error.
		if (null != response)
			responseCallback.onSuccess(response);
		else
			responseCallback.onFailure(error);
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
	}

	/**
	 * 封装的HTTP请求发送方法
	 * 
	 * @param params
	 * @return
	 */
	private ResponseResult send(HttpSenderParams... params) {
		// Only the first params entry is used.
		HttpSenderParams param = params[0];
		HttpResponse httpResponse = null;
		HttpEntity result = null;

		try {
			HttpPost httppost = new HttpPost(param.getUrl());

			if (null != param.getEntity())
				httppost.setEntity(param.getEntity());

			HttpClient client = HttpClient2.getClient();
			httpResponse = client.execute(httppost);

			StatusLine statusLine = httpResponse.getStatusLine();

			// Checked after the request finishes, since a cancel does not interrupt execute
			// itself; the body is still read off so the connection goes back to the pool.
			if (isCancelled()) {
				if (null != httpResponse.getEntity())
					httpResponse.getEntity().consumeContent();
				return null;
			}

			// Redirects count here along with error statuses. The body is consumed, and the status
			// code and reason phrase go to the callback as an HttpResponseException.
			if (statusLine.getStatusCode() >= 300) {
				if (null != httpResponse.getEntity())
					httpResponse.getEntity().consumeContent();
				HttpResponseException error = new HttpResponseException(statusLine.getStatusCode(), statusLine.getReasonPhrase());
				return new ResponseResult(error, param.getCallback());
			}

			HttpEntity entity2 = httpResponse.getEntity();
			if (null != entity2)
				try {
					// Reads the body into memory while still on the background thread, so
					// callbacks on the UI thread do not do network reads. If buffering throws, the
					// unbuffered entity is passed on instead.
					result = new BufferedHttpEntity(entity2);
				} catch (Exception e) {
					logger.debug(e.getMessage() + e);
					result = entity2;
				}

			// The cast holds because HttpClient2.getClient builds a DefaultHttpClient.
			CookieStore cookieStore = ((AbstractHttpClient) client).getCookieStore();
			HttpClient2.setCookieStore(cookieStore);
		} catch (IllegalArgumentException e) {
			logger.debug(e.getMessage() + e);
			// On each exception path, a cancelled task returns null instead of an error result.
			return isCancelled() ? null : new ResponseResult(e, param.getCallback());
		} catch (ClientProtocolException e) {
			logger.debug(e.getMessage() + e);
			return isCancelled() ? null : new ResponseResult(e, param.getCallback());

		} catch (IOException e) {
			logger.debug(e.getMessage() + e);
			return isCancelled() ? null : new ResponseResult(e, param.getCallback());
		}

		return new ResponseResult(result, param.getCallback());
	}
}
