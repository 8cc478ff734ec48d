/*
 * A touch on the video overlay hides it at once and starts DelayResetRunnable, which unblocks the
 * video entry after 500 ms.
 */
package com.talbedor.facebox.view;

import android.view.MotionEvent;
import android.view.View;

final class GuideTouchListener implements View.OnTouchListener {
	final ArGuideDialog dialog;

	GuideTouchListener(ArGuideDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		dialog.surfaceLayout.setVisibility(View.GONE);
		new Thread(new DelayResetRunnable(this)).start();
		// Returning false leaves the touch unconsumed for other handlers.
		return false;
	}
}
