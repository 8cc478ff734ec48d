/*
 * Sets the shared download target before starting the download of the fitting room's current model
 * file, so the finished download is routed back to that screen.
 */
package com.talbedor.facebox;

import com.talbedor.facebox.app.FaceboxApp;
import com.talbedor.facebox.utils.ModelHelper;

/**
 * Downloads a model that is not local yet. DownloadFilesTask then calls reloadModel.
 */
final class ModelLoadRunnable implements Runnable {
	final FittingRoomActivity activity;

	ModelLoadRunnable(FittingRoomActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// Target 1 makes DownloadFilesTask report to the fitting room.
		FaceboxApp.downloadTarget = 1;
		// The file name comes from modelInfo, which must be set on the activity before this runs.
		ModelHelper.downloadModel(activity, activity.modelInfo.getImgFullName());
	}
}
