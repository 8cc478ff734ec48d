/*
 * Sleeps 500 ms on a background thread and then clears the dialog's touchBlocked flag, re-enabling
 * the video entry after GuideTouchListener hides the overlay.
 */
package com.talbedor.facebox.view;

final class DelayResetRunnable implements Runnable {
	final GuideTouchListener touchListener;

	DelayResetRunnable(GuideTouchListener touchListener) {
		this.touchListener = touchListener;
	}

	@Override
	public final void run() {
		try {
			Thread.sleep(500);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		touchListener.dialog.touchBlocked = false;
	}
}
