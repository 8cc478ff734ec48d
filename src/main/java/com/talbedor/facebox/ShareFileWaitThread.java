/*
 * Waits on a worker thread until the screenshot file exists, then posts ShowShareDialogRunnable to
 * the UI thread with that file's path.
 */
package com.talbedor.facebox;

import android.os.Environment;

import java.io.File;

/**
 * 等待分享的文件生成
 */
final class ShareFileWaitThread extends Thread {
    ShareFileWaitThread(ArActivity arActivity) {
        this.activity = arActivity;
    }

    @Override
    public final void run() {
        String path = Environment.getExternalStorageDirectory() + "/Android/data/com.talbedor.facebox/files/fitroom.png";
        File shot = new File(path);
        boolean isTake = shot.exists();
        // Polls every 20 ms with no timeout, so the thread runs until the file appears.
        while (!isTake) {
            isTake = shot.exists();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e1) {
                // An interrupt is only printed and the loop keeps polling.
                e1.printStackTrace();
            }
        }
        activity.runOnUiThread(new ShowShareDialogRunnable(ShareFileWaitThread.this, path));
    }

    final ArActivity activity;
}
