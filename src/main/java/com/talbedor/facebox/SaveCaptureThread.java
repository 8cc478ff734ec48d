/*
 * Renders the capture view to a bitmap, decorates it and writes it as a PNG named by the
 * activity's fileName into the shared directory. It runs off the UI thread. On success it posts
 * SaveCaptureDoneRunnable to the UI thread; on failure it only hides the progress indicator.
 */
package com.talbedor.facebox;

import android.graphics.Bitmap;

import com.talbedor.facebox.app.FaceboxApp;
import com.talbedor.facebox.utils.BitmapFileIo;
import com.talbedor.facebox.utils.BitmapUtils;
import com.talbedor.facebox.utils.StoragePaths;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

final class SaveCaptureThread extends Thread {
    SaveCaptureThread(CaptureActivity captureActivity) {
        activity = captureActivity;
    }

    @Override
    public final void run() {
        try {
            // The view is rendered first, then decorated, so the saved image is the decorated one.
            Bitmap bitmap = BitmapUtils.decorate(activity, BitmapFileIo.viewToBitmap(activity.captureView));
            try {
                // 判断是否存在文件保存路径，没有则新建
                final File dirsFile = new File(StoragePaths.SHARE_DIR);
                if (!dirsFile.exists()) {
                    // The result of mkdirs is not checked; a missing directory shows up as a
                    // FileNotFoundException below.
                    dirsFile.mkdirs();
                }
                File file = new File(StoragePaths.SHARE_DIR, activity.fileName);
                BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
                // PNG is lossless, so the quality value of 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
                bos.flush();
                bos.close();
                // Posted only once the file is written: it shows the platform row and hides the
                // progress indicator.
                activity.runOnUiThread(new SaveCaptureDoneRunnable(SaveCaptureThread.this));
                // Returning here skips the fallback hide below, since the posted runnable hides
                // the progress indicator itself.
                return;
            } catch (FileNotFoundException e) {
            }
        } catch (IOException e) {
            // Errors from compress, flush or close land here and then fall through to hiding the
            // progress indicator.
            e.printStackTrace();
        }
        // The file could not be written, so only the progress indicator is hidden.
        FaceboxApp.hideProgress();
    }

    final CaptureActivity activity;
}
