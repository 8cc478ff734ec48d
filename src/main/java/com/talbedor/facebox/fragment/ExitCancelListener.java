/*
 * Negative button of the close-editor dialog; it only dismisses the dialog and leaves the editor
 * open.
 */
package com.talbedor.facebox.fragment;

import android.content.DialogInterface;

final class ExitCancelListener implements DialogInterface.OnClickListener {
	final PictureEditorFragment fragment;

	ExitCancelListener(PictureEditorFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
