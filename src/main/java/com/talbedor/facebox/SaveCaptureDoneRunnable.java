/*
 * Runs once the capture file has been written: it notifies the capture screen and then hides the
 * progress indicator.
 */
package com.talbedor.facebox;

import com.talbedor.facebox.app.FaceboxApp;

final class SaveCaptureDoneRunnable implements Runnable {
    SaveCaptureDoneRunnable(SaveCaptureThread saveCaptureThread) {
        this.thread = saveCaptureThread;
    }

    @Override
    public final void run() {
        thread.activity.onCaptureSaved();
        FaceboxApp.hideProgress();
    }

    final SaveCaptureThread thread;
}
