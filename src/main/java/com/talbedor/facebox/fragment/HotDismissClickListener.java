/*
 * Holds the fragment and the dialog given at construction; a click dismisses that dialog and
 * changes nothing else.
 */
package com.talbedor.facebox.fragment;

import android.app.AlertDialog;
import android.view.View;

/**
 * Cancel button of the choice dialog: closes the dialog without opening any screen.
 */
final class HotDismissClickListener implements View.OnClickListener {
	final HotFragment fragment;
	/**
	 * The exact dialog instance to close, so each dialog needs its own listener.
	 */
	private final AlertDialog dialog;

	HotDismissClickListener(HotFragment hotFragment, AlertDialog dialog) {
		super();
		fragment = hotFragment;
		this.dialog = dialog;
	}

	public final void onClick(View v) {
		dialog.dismiss();
	}
}
