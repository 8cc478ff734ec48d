/*
 * When run, shows a short toast on the capture screen saying the QQ client is unavailable.
 */
package com.talbedor.facebox;

import android.widget.Toast;

final class QqUnavailableToastRunnable implements Runnable {
    QqUnavailableToastRunnable(CaptureActivity captureActivity) {
        activity = captureActivity;
    }

    @Override
    public final void run() {
        // Toast creation needs a thread with a looper, so this belongs on the UI thread.
        Toast.makeText(activity, R.string.qq_client_inavailable, Toast.LENGTH_SHORT).show();

    }

    final CaptureActivity activity;
}
