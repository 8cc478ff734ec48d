/*
 * Runnable for the product fullscreen screen after a share: it hides the activity's loadingView if
 * that view is visible, then shows a success toast chosen by the platform's name.
 */
package com.talbedor.facebox;

import android.view.View;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;

final class ProductFullscreenShareSuccessRunnable implements Runnable {
    final ProductFullscreenActivity activity;
    private final Platform platform;

    ProductFullscreenShareSuccessRunnable(ProductFullscreenActivity activity,
            Platform platform) {
        this.activity = activity;
        this.platform = platform;
    }

    @Override
    public final void run() {
        if (activity.loadingView.getVisibility() == View.VISIBLE)
            activity.loadingView.setVisibility(View.GONE);
        // Only QZone.NAME and SinaWeibo.NAME have a toast; any other platform gets none, though
        // loadingView has already been hidden by then.
        if (platform.getName().equals(QZone.NAME)) {
            Toast.makeText(activity, R.string.qzone_success, Toast.LENGTH_SHORT)
                    .show();
        } else if (platform.getName().equals(SinaWeibo.NAME)) {
            Toast.makeText(activity, R.string.sina_success, Toast.LENGTH_SHORT)
                    .show();
        }
    }
}
