// Stand-in for the QQ SDK's session: sign-in is not available, so login reports an error to the listener.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class Tencent {
	private String token;
	private String expiresIn;
	private String openId;

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	/** Sets the access token and its lifetime in seconds. */
	public void setAccessToken(String token, String expiresIn) {
		this.token = token;
		this.expiresIn = expiresIn;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	/** Whether a token is set. */
	public boolean isSessionValid() {
		return token != null;
	}

	/** The session's token holder; here the session itself. */
	public Tencent getQQToken() {
		return this;
	}

	/** The open id, or null. */
	public String getOpenId() {
		return openId;
	}

	/** Reports an error to the listener on the main thread. */
	public void login(Activity activity, String scope, final IUiListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onError(new UiError("QQ sign-in is not available"));
			}
		});
	}

	public void logout() {
		token = null;
		expiresIn = null;
		openId = null;
	}
}
