/*
 * Runnable that shows a short toast saying the WeChat client is unavailable, using the
 * MainActivity only as its context; it must run on a thread with a Looper.
 */
package com.talbedor.facebox;

import android.widget.Toast;

/**
 * Tells the user the WeChat client cannot be used for sharing.
 */
final class WechatNotInstalledRunnable implements Runnable {
	final MainActivity activity;

	WechatNotInstalledRunnable(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		Toast.makeText(activity, R.string.wechat_client_inavailable, Toast.LENGTH_SHORT).show();
	}
}
