/*
 * Positive button of the close-editor dialog; it dismisses the dialog, then pops the fragment back
 * stack to leave the editor.
 */
package com.talbedor.facebox.fragment;

import android.content.DialogInterface;

final class ExitConfirmListener implements DialogInterface.OnClickListener {
	final PictureEditorFragment fragment;

	ExitConfirmListener(PictureEditorFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		fragment.getFragmentManager().popBackStack();
	}
}
