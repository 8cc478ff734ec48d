/*
 * Writes the activity's bitmap to filePath, then records path as the activity's savedPath.
 */
package com.talbedor.facebox;

import com.talbedor.facebox.utils.BitmapFileIo;

import java.io.IOException;

final class ProductSaveStoreRunnable implements Runnable {
    final ProductSaveActivity activity;
    private final String path;

    ProductSaveStoreRunnable(ProductSaveActivity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public final void run() {
        try {
            BitmapFileIo.writeBitmapFile(activity.bitmap, activity.filePath);
        } catch (IOException e) {
            // A failed write is only printed; savedPath is still set afterwards, so it does not
            // show whether the file exists.
            e.printStackTrace();
        }
        activity.savedPath = path;
    }
}
