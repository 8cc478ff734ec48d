/*
 * Opens the soft keyboard for the dialog's input field; TextInputDialog schedules it on a Timer,
 * so it runs off the UI thread.
 */
package com.talbedor.facebox.view;

import android.app.Activity;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

final class ShowKeyboardTask extends TimerTask {
	final TextInputDialog dialog;
	ShowKeyboardTask(TextInputDialog dialog) {
		this.dialog = dialog;
	}

	public final void run() {
		InputMethodManager inputMethodManager = (InputMethodManager) dialog.inputField.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
		inputMethodManager.showSoftInput(dialog.inputField, 0);
	}
	
}
