// Stand-in for the obfuscated QQ SDK's session: sign-in is not available, so login reports an error to the listener.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class c {
	private String token;
	private String expiresIn;
	private String openId;

	public static c a(String appId, Context context) {
		return new c();
	}

	/** Sets the access token and its lifetime in seconds. */
	public void a(String token, String expiresIn) {
		this.token = token;
		this.expiresIn = expiresIn;
	}

	/** Sets the open id. */
	public void a(String openId) {
		this.openId = openId;
	}

	/** Whether a token is set. */
	public boolean b() {
		return token != null;
	}

	/** The session's token holder; here the session itself. */
	public c c() {
		return this;
	}

	/** The open id, or null. */
	public String d() {
		return openId;
	}

	/** Login: reports an error to the listener on the main thread. */
	public void a(Activity activity, String scope, final b listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.a(new d("QQ sign-in is not available"));
			}
		});
	}

	/** Logout. */
	public void a() {
		token = null;
		expiresIn = null;
		openId = null;
	}
}
