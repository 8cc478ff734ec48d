/*
 * Worker-thread step of the motion editor's model download: it directs the result to the editor,
 * then starts fetching the files named by moduleInfo's image name.
 */
package com.talbedor.facebox;

import com.talbedor.facebox.app.FaceboxApp;
import com.talbedor.facebox.utils.ModelHelper;

/**
 * Downloads the model of the motion editor. DownloadFilesTask then calls onModelDownloaded.
 */
final class DownloadTask implements Runnable {
	final MotionActionEditorActivity activity;

	DownloadTask(MotionActionEditorActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// Target 2 makes DownloadFilesTask report to the motion editor.
		FaceboxApp.downloadTarget = 2;
		// downloadTarget is set before the download starts, since it decides which screen
		// DownloadFilesTask reports to.
		ModelHelper.downloadModel(activity, activity.moduleInfo.getImgFullName());
	}
}
