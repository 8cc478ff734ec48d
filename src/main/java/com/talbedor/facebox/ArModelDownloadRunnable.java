/*
 * Runs the AR screen's role download on a worker thread; ArActivity sets downloadTarget before
 * starting it, so the finished download reports back to that screen.
 */
package com.talbedor.facebox;

import com.talbedor.facebox.utils.ModelHelper;

final class ArModelDownloadRunnable implements Runnable {
    ArModelDownloadRunnable(ArActivity arActivity) {
        activity = arActivity;
    }

    @Override
    public final void run() {
        // Passes the model's full image name to ModelHelper, with the activity as the context.
        ModelHelper.downloadModel(activity, activity.model.getImgFullName());
    }

    final ArActivity activity;
}
