// Stand-in for xUtils 2.x HttpUtils: sends the request with Apache HttpClient on a background thread and reports to the callback on the main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class HttpUtils {
	private int timeout = 15000;

	/** Connection and read timeout in milliseconds. */
	public void configTimeout(int timeout) {
		this.timeout = timeout;
	}

	/** Only POST is used: the params' body is sent with its content type; the body of a 2xx answer is the result. */
	public void send(HttpRequest.HttpMethod method, final String url, final RequestParams params,
			final RequestCallBack<String> callBack) {
		final int timeoutMs = timeout;
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		new Thread("HttpUtils") {
			@Override
			public void run() {
				DefaultHttpClient client = new DefaultHttpClient();
				try {
					HttpParams httpParams = client.getParams();
					HttpConnectionParams.setConnectionTimeout(httpParams, timeoutMs);
					HttpConnectionParams.setSoTimeout(httpParams, timeoutMs);
					HttpPost post = new HttpPost(url);
					if (params != null) {
						if (params.getBodyEntity() != null) {
							post.setEntity(params.getBodyEntity());
						}
						if (params.getContentType() != null) {
							post.setHeader("Content-Type", params.getContentType());
						}
					}
					HttpResponse response = client.execute(post);
					int status = response.getStatusLine().getStatusCode();
					final String body = response.getEntity() == null ? ""
							: EntityUtils.toString(response.getEntity(), "UTF-8");
					if (status >= 200 && status < 300) {
						mainHandler.post(new Runnable() {
							public void run() {
								callBack.onSuccess(new ResponseInfo<String>(body));
							}
						});
					} else {
						final String reason = response.getStatusLine().getReasonPhrase();
						final HttpException error = new HttpException(status + " " + reason, null);
						mainHandler.post(new Runnable() {
							public void run() {
								callBack.onFailure(error, reason);
							}
						});
					}
				} catch (final Exception e) {
					final HttpException error = new HttpException(e.toString(), e);
					mainHandler.post(new Runnable() {
						public void run() {
							callBack.onFailure(error, e.getMessage());
						}
					});
				} finally {
					client.getConnectionManager().shutdown();
				}
			}
		}.start();
	}
}
