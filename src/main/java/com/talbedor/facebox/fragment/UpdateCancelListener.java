/*
 * Negative-button handler of the update dialog; it only dismisses the dialog, leaving the app on
 * its current version.
 */
package com.talbedor.facebox.fragment;

import android.content.DialogInterface;

final class UpdateCancelListener implements DialogInterface.OnClickListener {

	final UpdateDialogFragment dialog;

	UpdateCancelListener(UpdateDialogFragment aDialog) {
		this.dialog = aDialog;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int which) {
		dialogInterface.dismiss();
	}
}
