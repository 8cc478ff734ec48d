/*
 * Shows a short toast with the qq_client_inavailable string over the ShareDialog's activity each
 * time it runs.
 */
package com.talbedor.facebox.view;

import android.widget.Toast;

import com.talbedor.facebox.R;

/**
 * qq客户端不可用
 */
final class QqUnavailableRunnable implements Runnable {
	final ShareDialog dialog;

	QqUnavailableRunnable(ShareDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void run() {
		Toast.makeText(dialog.activity, R.string.qq_client_inavailable, Toast.LENGTH_SHORT).show();
	}
}
