/*
 * When run, shows a short share-failure toast on the AR screen using its string resource.
 */
package com.talbedor.facebox;

import android.widget.Toast;

/**
 * 分享失败提示
 */
final class ShareFailureToastRunnable implements Runnable {
    ShareFailureToastRunnable(ArActivity arActivity) {
        activity = arActivity;
    }

    @Override
    public final void run() {
        Toast.makeText(activity, activity.getString(R.string.sharefail_artips), Toast.LENGTH_SHORT).show();
    }

    final ArActivity activity;
}
