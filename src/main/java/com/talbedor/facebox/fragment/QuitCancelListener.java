/*
 * Negative button of the dialog from showQuitDialog; it only dismisses the dialog and keeps the
 * editor open.
 */
package com.talbedor.facebox.fragment;

import android.content.DialogInterface;

final class QuitCancelListener implements DialogInterface.OnClickListener {
	final PictureEditorFragment fragment;

	QuitCancelListener(PictureEditorFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
