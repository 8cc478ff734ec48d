/*
 * Positive-button handler of the update dialog that dismisses it and asks the host MainActivity to
 * download the package from the fragment's downloadUrl argument.
 */
package com.talbedor.facebox.fragment;

import android.content.DialogInterface;

import com.talbedor.facebox.MainActivity;

final class UpdateConfirmListener implements DialogInterface.OnClickListener {

	final UpdateDialogFragment dialog;

	UpdateConfirmListener(UpdateDialogFragment aDialog) {
		this.dialog = aDialog;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int which) {
		dialogInterface.dismiss();

		((MainActivity) dialog.getActivity()).downloadApk(dialog.downloadUrl);
	}
}
