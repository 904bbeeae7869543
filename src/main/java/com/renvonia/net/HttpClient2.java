/*
 * Keeps one lazily built DefaultHttpClient that all requests share. It uses a thread-safe
 * connection manager, with http on port 80 and https on 443. The timeout fields and any saved
 * cookie store are read only when the client is first built, so changing them later does not
 * affect it. send starts an AsyncHttpSender and records it against the calling Activity, and
 * cancelTasks cancels and forgets the task recorded for an Activity.
 */
package com.renvonia.net;

import android.app.Activity;
import android.os.AsyncTask;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.HttpEntity;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * 自定义HttpClient
 *
 */
public final class HttpClient2 {

	private static DefaultHttpClient client;
	private static CookieStore cookieStore;
	private static final Logger logger = LoggerFactory.getLogger();
	/**
	 * Both timeouts are in milliseconds: 120000 is 120 seconds.
	 */
	public static int connectTimeout = 120000;
	public static int socketTimeout = 120000;

	/**
	 * Maps an Activity to its most recent task. put replaces any earlier entry, so only the last
	 * task per Activity can be cancelled here.
	 */
	private static ConcurrentHashMap tasks = new ConcurrentHashMap();

	/**
	 * 获得自定义的HttpClient
	 * 
	 * @return
	 */
	public static synchronized HttpClient getClient() {
		// The method is synchronized, so only one thread builds the client.
		if (null == client) {
			HttpParams httpParams = new BasicHttpParams();	
			SchemeRegistry registry = new SchemeRegistry();
			registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			SSLSocketFactory sslSocketFactory = SSLSocketFactory.getSocketFactory();
			registry.register(new Scheme("https", sslSocketFactory, 443));

			// connection timeout
			HttpConnectionParams.setConnectionTimeout(httpParams, connectTimeout);
			// socket timeout
			HttpConnectionParams.setSoTimeout(httpParams, socketTimeout);

			ClientConnectionManager cm = new ThreadSafeClientConnManager(httpParams, registry);
			client = new DefaultHttpClient(cm, httpParams);
			
			// A cookie store is copied in only at creation. Later calls to setCookieStore do not
			// change an existing client.
			if (null != cookieStore)
				client.setCookieStore(cookieStore);
			
		}

		return client;
	}

	public static void cancelTasks(Activity activity) { 
		if (null != tasks && tasks.size() != 0)
			for (Iterator i = tasks.keySet().iterator(); i.hasNext();) {
				Activity ctx = (Activity) i.next();
				if (activity == ctx) {
					AsyncTask task = (AsyncTask) tasks.get(ctx);

					if (null != task.getStatus() && task.getStatus() != AsyncTask.Status.FINISHED) {
						logger.trace("AsyncTask of " + task + " cancelled.");
						// Interrupts the request. AsyncHttpSender then returns null, so no
						// callback runs.
						task.cancel(true);
					}

					tasks.remove(ctx);
				}

			}
	}

	/**
	 * 发送HTTP请求
	 * 
	 * @param context
	 * @param url
	 * @param entity
	 * @param responseCallback
	 */
	public static void send(Activity context, String url, HttpEntity entity, ResponseCallback responseCallback) {
		HttpSenderParams httpSenderParams = new HttpSenderParams(url, entity, responseCallback);
		AsyncHttpSender asyncHttpSender = new AsyncHttpSender();
		asyncHttpSender.execute(httpSenderParams);

		tasks.put(context, asyncHttpSender);

	}

	/**
	 * 设置HttpClient的CookieStore
	 * 
	 * @param cookieStore_
	 */
	public static synchronized void setCookieStore(CookieStore cookieStore_) {
		HttpClient2.cookieStore = cookieStore_;
	}

}
