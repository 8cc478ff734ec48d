/*
 * Runnable that shows a short toast with the qq_client_inavailable string on the held
 * MotionActionEditorActivity; run it on a thread with a Looper.
 */
package com.talbedor.facebox;

import android.widget.Toast;

final class MotionQqUnavailableRunnable implements Runnable {
	final MotionActionEditorActivity activity;
	
	MotionQqUnavailableRunnable(final MotionActionEditorActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		Toast.makeText(activity, R.string.qq_client_inavailable,
                Toast.LENGTH_SHORT).show();	
	}
}
