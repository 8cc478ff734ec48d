/*
 * Finishes a share in MainActivity: it closes the progress dialog and the overlay, then confirms
 * only QZone and Sina Weibo with a toast. It changes views, so it must run on the UI thread.
 */
package com.talbedor.facebox;

import android.view.View;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;

import com.talbedor.facebox.app.FaceboxApp;

/**
 * After a share: closes the progress dialog and the overlay, and confirms QZone and Sina Weibo
 * shares.
 */
final class PlatformCompleteRunnable implements Runnable {
	final MainActivity activity;
	private final Platform platform;

	PlatformCompleteRunnable(MainActivity activity, Platform platform) {
		this.activity = activity;
		this.platform = platform;
	}

	@Override
	public final void run() {
		FaceboxApp.dismissProgressDialog();
		activity.overlayLayout.setVisibility(View.GONE);
		// Platforms are matched by their name constants; WeChat, QQ and any other platform finish
		// without a toast.
		if (platform.getName().equals(QZone.NAME)) {
			Toast.makeText(activity, R.string.qzone_success, Toast.LENGTH_SHORT).show();
		} else if (platform.getName().equals(SinaWeibo.NAME)) {
			Toast.makeText(activity, R.string.sina_success, Toast.LENGTH_SHORT).show();
		}
	}
}
