/*
 * Makes the soft keyboard stay visible for the text input dialog whenever its input field gains
 * focus.
 */
package com.talbedor.facebox.view;

import android.view.View;
import android.view.WindowManager;

final class FocusChangeListener implements View.OnFocusChangeListener {
	final TextInputDialog dialog;
	FocusChangeListener(TextInputDialog dialog) {
		this.dialog = dialog;
	}


	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		}
	}
	
}
