/*
 * Dialog button handler that only cancels the dialog; it keeps the editor fragment but never reads
 * it.
 */
package com.talbedor.facebox.fragment;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnClickListener {
	final PictureEditorFragment fragment;

	DialogCancelListener(PictureEditorFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
