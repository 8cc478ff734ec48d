/*
 * A dialog button listener that only dismisses the dialog it belongs to; the fitting room
 * reference it holds is not read here.
 */
package com.talbedor.facebox;

import android.content.DialogInterface;

/**
 * Closes the message dialog; the button index is ignored.
 */
final class MessageDialogListener implements DialogInterface.OnClickListener {
	final FittingRoomActivity activity;

	MessageDialogListener(FittingRoomActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
