/*
 * Closes the guide from its delete button, first calling ArActivity.onGuideClosed and then
 * dismissing the dialog.
 */
package com.talbedor.facebox.view;

import android.view.View;

import com.talbedor.facebox.ArActivity;

final class DismissClickListener implements View.OnClickListener {
	final ArGuideDialog dialog;

	DismissClickListener(ArGuideDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		ArActivity.onGuideClosed();
		dialog.dismiss();
	}
}
