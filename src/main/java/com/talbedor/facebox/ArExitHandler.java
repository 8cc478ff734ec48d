/*
 * Handler that tears down the AR screen on message 1 by clearing arContainer, calling the static
 * ArActivity.release() and then finishing the activity, in that order; other codes are ignored.
 */
package com.talbedor.facebox;

import android.os.Handler;
import android.os.Message;

final class ArExitHandler extends Handler {
	final ArActivity activity;
	ArExitHandler(final ArActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(final Message msg) {
        switch (msg.what) {
        case 1:
            activity.arContainer.removeAllViews();
            ArActivity.release();
            activity.finish();
            break;

        default:
            break;
        }
    }
}
