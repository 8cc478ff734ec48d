/*
 * Empties the dialog's input field but leaves the dialog open.
 */
package com.talbedor.facebox.view;

import android.view.View;

final class ClearClickListener implements View.OnClickListener {
	final TextInputDialog dialog;
	
	ClearClickListener(TextInputDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {

		dialog.inputField.setText("");
	}
	
}
