package com.talbedor.facebox;

import android.content.Intent;
import android.net.Uri;

import com.talbedor.facebox.app.FaceboxApp;
import com.talbedor.facebox.utils.BitmapFileIo;

import java.io.File;
import java.io.IOException;

/**
 * Saves the bitmap under filePath's file name and asks the media scanner to index it; a failed
 * write only closes the progress indicator.
 */
final class ProductFullscreenSaveImageRunnable implements Runnable {
    final ProductFullscreenActivity activity;
    private final String path;

    ProductFullscreenSaveImageRunnable(ProductFullscreenActivity activity,
            String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public final void run() {
        try {
            // Example: "/a/b/c.png" gives "c.png". A path without "/" gives the whole string.
            BitmapFileIo.saveToCameraDir(activity.bitmap,
                    activity.filePath.substring(activity.filePath
                            .lastIndexOf("/") + 1));
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            // path is joined with the name directly, so it must end with "/".
            intent.setData(Uri.fromFile(new File(path
                    + activity.filePath.substring(activity.filePath
                            .lastIndexOf("/") + 1))));
            activity.sendBroadcast(intent);
        } catch (IOException e) {
            e.printStackTrace();
            // No success message: only the progress indicator is closed.
            FaceboxApp.dismissProgress();
            return;
        }
        // Sent only when the write succeeded.
        activity.downloadHandler.sendEmptyMessage(0);
    }
}
