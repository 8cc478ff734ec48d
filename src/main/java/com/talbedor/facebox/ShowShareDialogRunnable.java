/*
 * Runs on the UI thread once the screenshot file exists: it hides the progress indicator and opens
 * a share dialog for that image path on the waiting thread's activity.
 */
package com.talbedor.facebox;

import com.talbedor.facebox.app.FaceboxApp;
import com.talbedor.facebox.view.ShareDialog;

/**
 * 显示分享 dialog
 */
final class ShowShareDialogRunnable implements Runnable {

    ShowShareDialogRunnable(ShareFileWaitThread shareFileWaitThread, String path) {
        super();
        this.thread = shareFileWaitThread;
        this.imagePath = path;
    }

    @Override
    public final void run() {
        // Hidden first so the indicator is gone before the dialog appears.
        FaceboxApp.hideProgress();
        ShareDialog dialog = new ShareDialog(thread.activity, imagePath);
        dialog.show(); // 显示分享对话框
    }

    final ShareFileWaitThread thread;
    private final String imagePath;
}
