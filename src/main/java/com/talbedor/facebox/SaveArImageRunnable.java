package com.talbedor.facebox;

import android.content.Context;

import com.talbedor.facebox.utils.ModelHelper;

final class SaveArImageRunnable implements Runnable {
    SaveArImageRunnable(ArActivity arActivity) {
        activity = arActivity;
    }

    @Override
    public final void run() {
        // Passes the model's full image name to ModelHelper, with the activity as the context.
        ModelHelper.downloadModel((Context) activity, activity.model.getImgFullName());
    }

    final ArActivity activity;
}
