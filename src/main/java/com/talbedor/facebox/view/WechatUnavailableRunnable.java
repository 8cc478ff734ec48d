/*
 * Shows a short toast with the wechat_client_inavailable string over the ShareDialog's activity
 * each time it runs.
 */
package com.talbedor.facebox.view;

import android.widget.Toast;

import com.talbedor.facebox.R;

/**
 * 微信客户端不可用
 */
final class WechatUnavailableRunnable implements Runnable {
	final ShareDialog dialog;

	WechatUnavailableRunnable(ShareDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void run() {
		Toast.makeText(dialog.activity, R.string.wechat_client_inavailable, Toast.LENGTH_SHORT).show();
	}
}
