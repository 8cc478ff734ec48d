/*
 * Handler that, on code 0, passes the path carried in msg.obj to the activity's onImageSaved;
 * ProductFullscreenSaveMessageRunnable sends that message.
 */
package com.talbedor.facebox;

import android.os.Handler;
import android.os.Message;

final class ProductFullscreenSaveHandler extends Handler {
    final ProductFullscreenActivity activity;

    ProductFullscreenSaveHandler(ProductFullscreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        String path = (String) msg.obj;
        switch (msg.what) {
        case 0:
            activity.onImageSaved(path);
            break;

        default:
            break;
        }
    }
}
