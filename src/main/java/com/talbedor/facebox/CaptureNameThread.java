/*
 * Names the capture file, calls prepareCapture off the UI thread, then posts CaptureFinishRunnable
 * back to the UI thread to close the screen.
 */
package com.talbedor.facebox;

final class CaptureNameThread extends Thread {
    CaptureNameThread(CaptureActivity captureActivity) {
        activity = captureActivity;
    }

    @Override
    public final void run() {
        // Set before prepareCapture runs; the millisecond stamp gives names such as
        // mywork_1500.png for a time of 1500.
        activity.workName = "mywork_" + System.currentTimeMillis() + ".png";
        activity.prepareCapture();
        activity.runOnUiThread(new CaptureFinishRunnable(CaptureNameThread.this));
    }

    final CaptureActivity activity;
}
