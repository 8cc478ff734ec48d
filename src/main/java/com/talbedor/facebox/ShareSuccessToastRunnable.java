/*
 * Runs after a share from the AR screen succeeds: it closes the share dialog if it is showing,
 * then shows a success toast for QZone or Sina Weibo.
 */
package com.talbedor.facebox;

import android.view.View;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;

/**
 * 分享成功提示
 */
final class ShareSuccessToastRunnable implements Runnable {
    ShareSuccessToastRunnable(ArActivity arActivity, Platform platform) {
        activity = arActivity;
        this.platform = platform;
    }

    @Override
    public final void run() {
        // The null check covers the case where no share dialog was ever created.
        if (activity.shareDialog != null && activity.shareDialog.isShowing()) {
            activity.shareContainer.setVisibility(View.GONE);
            activity.shareDialog.dismiss();
            // The container is hidden before the dialog is dismissed, and its child views are
            // removed afterwards so it starts out empty next time.
            activity.shareContainer.removeAllViews();
        }
        // Both platforms show the same message; any other platform gets no toast.
        if (platform.getName().equals(QZone.NAME)) {
            Toast.makeText(activity, activity.getString(R.string.sharesuccess_artips), Toast.LENGTH_SHORT).show();
        } else if (platform.getName().equals(SinaWeibo.NAME)) {
            Toast.makeText(activity, activity.getString(R.string.sharesuccess_artips), Toast.LENGTH_SHORT).show();
        }
    }

    final ArActivity activity;
    private final Platform platform;
}
