/*
 * Shared HTTP helper that sends JSON bodies by POST to the server URL through one HttpUtils
 * configured with a 10-second timeout.
 */
package com.talbedor.facebox.net2;

import android.content.Context;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.talbedor.facebox.http.APIConstant;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;

public final class ApiClient {
	private static ApiClient instance;
	private static Context appContext;
	
	private HttpUtils http;
	
	public ApiClient() {
		this.http = new HttpUtils();
		http.configTimeout(10000);
	}
	
	/**
	 * The application context is kept from the first call, and a null context is rejected only
	 * then; later calls ignore the argument and return the same lazily created instance.
	 */
	public synchronized static ApiClient getInstance(Context context) {
		if (null == appContext) {
			if (context != null) {
				appContext = context.getApplicationContext();
			} else {
				throw new IllegalArgumentException("context can't be null!");
			}
		}
		if (null == instance) {
			instance = new ApiClient();
		}
		return instance;
	}
	
	/**
	 * The json argument becomes the UTF-8 JSON body. The target is APIConstant.serverUrl.
	 */
	public synchronized void postJson(String json, RequestCallBack<String> callback) {
		StringEntity jsonEntity = null;
		try {
			jsonEntity = new StringEntity(json, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		RequestParams params = new RequestParams();
        params.setContentType("application/json");
        params.setBodyEntity(jsonEntity);
        // The request carries the application/json content type, and its outcome reaches the
        // caller only through the given callback.
        http.send(HttpRequest.HttpMethod.POST,
                APIConstant.serverUrl,
                params,
                callback);
	}
	
}
