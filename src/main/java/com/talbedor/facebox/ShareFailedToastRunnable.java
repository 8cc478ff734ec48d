package com.talbedor.facebox;

import android.widget.Toast;

/**
 * 分享失败提示
 */
final class ShareFailedToastRunnable implements Runnable {
    ShareFailedToastRunnable(ArActivity arActivity) {
        activity = arActivity;
    }

    @Override
    public final void run() {
        // Shows the same failure text; it must run on the UI thread.
        Toast.makeText(activity, activity.getString(R.string.sharefail_artips), Toast.LENGTH_SHORT).show();
    }

    final ArActivity activity;
}
