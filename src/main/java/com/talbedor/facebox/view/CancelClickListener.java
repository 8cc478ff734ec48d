/*
 * Closes the text input dialog without writing anything back.
 */
package com.talbedor.facebox.view;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
	final TextInputDialog dialog;
	CancelClickListener(TextInputDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {

		dialog.dismiss();

	}
}
