/*
 * Runs after the capture has been named and prepared, hiding the shared progress indicator and
 * then finishing the capture screen.
 */
package com.talbedor.facebox;

import com.talbedor.facebox.app.FaceboxApp;

final class CaptureFinishRunnable implements Runnable {
    CaptureFinishRunnable(CaptureNameThread nameThread) {
        super();
        this.thread = nameThread;
    }

    @Override
    public final void run() {
        FaceboxApp.hideProgress();
        // Progress is hidden first so the indicator does not outlive the screen it belongs to.
        thread.activity.finish(); // 结束界面
    }

    final CaptureNameThread thread;
}
