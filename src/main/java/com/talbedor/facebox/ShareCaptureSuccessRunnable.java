/*
 * Runs after a share from the capture screen succeeds, hiding the progress view and showing a
 * success toast for QZone or Sina Weibo.
 */
package com.talbedor.facebox;

import android.view.View;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;

final class ShareCaptureSuccessRunnable implements Runnable {
    ShareCaptureSuccessRunnable(CaptureActivity captureActivity, Platform platform) {
        activity = captureActivity;
        this.platform = platform;
    }

    @Override
    public final void run() {
        // Checked first so the view is only changed when it is still showing.
        if (activity.progressView.getVisibility() == View.VISIBLE) {
            activity.progressView.setVisibility(View.GONE);
        }
        // Only these two platforms get a toast; any other platform just has its progress view
        // hidden.
        if (platform.getName().equals(QZone.NAME)) {
            Toast.makeText(activity, R.string.qzone_success, Toast.LENGTH_SHORT).show();
        } else if (platform.getName().equals(SinaWeibo.NAME)) {
            Toast.makeText(activity, R.string.sina_success, Toast.LENGTH_SHORT).show();
        }
    }

    final CaptureActivity activity;
    private final Platform platform;
}
