/*
 * Runnable held by a SaveMotionTask that closes the shared progress indicator, shows the
 * activity's shareLayout again if it exists and is GONE, and passes path to showMessage.
 */
package com.talbedor.facebox;

import android.view.View;

import com.talbedor.facebox.app.FaceboxApp;

final class RestoreViewRunnable implements Runnable {
	final SaveMotionTask owner;
	private final String path;

	RestoreViewRunnable(final SaveMotionTask owner, final String path) {
		this.owner = owner;
		this.path = path;
	}

	@Override
	public final void run() {
		FaceboxApp.dismissProgress();
		// Only GONE is restored; an INVISIBLE layout stays hidden, and a null layout is skipped.
		if (owner.activity.shareLayout != null
				&& owner.activity.shareLayout.getVisibility() == View.GONE) {
			owner.activity.shareLayout.setVisibility(View.VISIBLE);
		}

		owner.activity.showMessage(path);
	}
}
