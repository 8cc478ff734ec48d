/*
 * Handler for upload results on the product save screen: code 1 shows a fixed toast and closes
 * uploadDialog; any other code is ignored.
 */
package com.talbedor.facebox;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class ProductSaveUploadHandler extends Handler {
    final ProductSaveActivity activity;

    ProductSaveUploadHandler(ProductSaveActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
        case 1: {
            Toast.makeText(activity, "\u4e0a\u4f20\u6210\u529f",
                    Toast.LENGTH_SHORT).show();
            // The dialog is dismissed only while it is showing, so a dialog that is already closed
            // is left alone.
            if (activity.uploadDialog.isShowing()) {
                activity.uploadDialog.dismiss();
            }
            break;
        }
        default:
            break;
        }
    }
}
