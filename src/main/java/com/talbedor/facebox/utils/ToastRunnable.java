/*
 * Shows a short toast on the UI thread and cancels the one ModelHelper is holding first, so toasts
 * do not queue up.
 */
package com.talbedor.facebox.utils;

import android.app.Activity;
import android.widget.Toast;

final class ToastRunnable implements Runnable {
	
	private final Activity activity;
	private final String message;
	
	ToastRunnable(Activity activity,String message) {
		this.activity = activity;
		this.message = message;
	}

	public final void run() {
		// Cancelling the held toast before replacing it is what keeps only one toast on screen.
		if (ModelHelper.toast != null) {
			ModelHelper.toast.cancel();
			ModelHelper.toast = null;
		}
		ModelHelper.toast = Toast.makeText(activity, message, Toast.LENGTH_SHORT);
		ModelHelper.toast.show();
	}
}
