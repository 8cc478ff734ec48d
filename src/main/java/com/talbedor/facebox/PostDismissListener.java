/*
 * Dialog button listener that only dismisses the dialog it fires on; the held
 * PostFullscreenActivity and the button index are unused.
 */
package com.talbedor.facebox;

import android.content.DialogInterface;

final class PostDismissListener implements DialogInterface.OnClickListener {
	final PostFullscreenActivity activity;
	
	PostDismissListener(final PostFullscreenActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
