package com.tb.conf.api.app;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * 简单的http请求 (site configuration, audio config, edu reports). The answer reaches the handler
 * on the calling thread's looper.
 */
public class XMLRestClient {
	private static final int DEFAULT_TIMEOUT = 10000;

	public static void get(String url, AsyncHttpResponseHandler responseHandler) {
		get(url, DEFAULT_TIMEOUT, responseHandler);
	}

	/**
	 * timeout (ms) is used both to connect and to wait for the answer.
	 */
	public static void get(String url, int timeout, AsyncHttpResponseHandler responseHandler) {
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(timeout);
		client.get(url, responseHandler);
	}

	public static void post(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(DEFAULT_TIMEOUT);
		client.post(url, params, responseHandler);
	}
}
