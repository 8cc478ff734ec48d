/*
 * When run, shows a short toast on the capture screen saying the WeChat client is unavailable.
 */
package com.talbedor.facebox;

import android.widget.Toast;

final class WechatUnavailableToastRunnable implements Runnable {
    WechatUnavailableToastRunnable(CaptureActivity captureActivity) {
        activity = captureActivity;
    }

    @Override
    public final void run() {
        // Toast creation needs a thread with a looper, so this belongs on the UI thread.
        Toast.makeText(activity, R.string.wechat_client_inavailable, Toast.LENGTH_SHORT).show();

    }

    final CaptureActivity activity;
}
