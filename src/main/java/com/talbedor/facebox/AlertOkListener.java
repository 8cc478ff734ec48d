/*
 * Button listener for an alert dialog: a click only dismisses the dialog that reported it, and the
 * held activity is not touched.
 */
package com.talbedor.facebox;

import android.content.DialogInterface;

/**
 * Closes the alert.
 */
final class AlertOkListener implements DialogInterface.OnClickListener {
	final MainActivity activity;

	AlertOkListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
