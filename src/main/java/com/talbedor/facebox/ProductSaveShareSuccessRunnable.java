/*
 * Shows a success toast after sharing from the product save screen, chosen by the platform's name:
 * QZone and SinaWeibo each have their own string and any other platform gets none. Unlike the
 * other share runnables, it hides no view.
 */
package com.talbedor.facebox;

import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;

final class ProductSaveShareSuccessRunnable implements Runnable {
    final ProductSaveActivity activity;
    private final Platform platform;

    ProductSaveShareSuccessRunnable(ProductSaveActivity activity,
            Platform platform) {
        this.activity = activity;
        this.platform = platform;
    }

    @Override
    public final void run() {
        if (platform.getName().equals(QZone.NAME)) {
            Toast.makeText(activity, R.string.qzone_success, Toast.LENGTH_SHORT)
                    .show();
        } else if (platform.getName().equals(SinaWeibo.NAME)) {
            Toast.makeText(activity, R.string.sina_success, Toast.LENGTH_SHORT)
                    .show();
        }
    }
}
