/*
 * Runnable that shows a short toast saying the QQ client is unavailable, using the MainActivity
 * only as its context; it must run on a thread with a Looper, normally the UI thread.
 */
package com.talbedor.facebox;

import android.widget.Toast;

/**
 * Tells the user the QQ client cannot be used for sharing.
 */
final class QqErrorRunnable implements Runnable {
	final MainActivity activity;

	QqErrorRunnable(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		Toast.makeText(activity, R.string.qq_client_inavailable, Toast.LENGTH_SHORT).show();
	}
}
