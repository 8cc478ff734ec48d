/*
 * Positive button of the dialog from showQuitDialog; it dismisses the dialog and pops the fragment
 * back stack to leave the editor.
 */
package com.talbedor.facebox.fragment;

import android.content.DialogInterface;

final class QuitEditListener implements DialogInterface.OnClickListener {
	final PictureEditorFragment fragment;

	QuitEditListener(PictureEditorFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		fragment.getFragmentManager().popBackStack();
	}
}
