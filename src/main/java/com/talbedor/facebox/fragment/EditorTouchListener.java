/*
 * Touch handler for the text frame that deactivates and hides the current panel through
 * setEditing(true, null), then returns false so the touch is not consumed.
 */
package com.talbedor.facebox.fragment;

import android.view.MotionEvent;
import android.view.View;

final class EditorTouchListener implements View.OnTouchListener {
	final PictureEditorFragment editor;

	EditorTouchListener(PictureEditorFragment editor) {
		this.editor = editor;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		editor.setEditing(true, null);

		return false;
	}

}
