/*
 * Runs on the UI thread after ShareSaveTask has written the share copy of the picture. It makes
 * the platform row visible. If the file exists under the share directory, it stores the path in
 * sharedImagePath for the platform share calls and makes the share image clickable; the loading
 * dialog is closed in either case.
 */
package com.talbedor.facebox.fragment;

import android.view.View;

import com.talbedor.facebox.app.FaceboxApp;
import com.talbedor.facebox.utils.StoragePaths;

import java.io.File;

final class ShareImageUpdater implements Runnable {
	private final StringBuilder fileName;
	final ShareSaveTask owner;

	ShareImageUpdater(final ShareSaveTask saveTask, final StringBuilder fileName) {
		owner = saveTask;
		this.fileName = fileName;
	}

	@Override
	public void run() {
		if ((owner.owner.shareContainer != null) && (owner.owner.shareContainer.getVisibility() == View.GONE)) {
			owner.owner.shareContainer.setVisibility(View.VISIBLE);
		}
		String pt = StoragePaths.ROOT_DIR + "share/" + fileName.toString();
		File file = new File(pt);
		// When the file is missing, sharedImagePath keeps whatever value it had before.
		if (file.exists()) {
			owner.owner.sharedImagePath = "";
			if (owner.owner.shareContainer.getVisibility() == View.GONE) {
				owner.owner.shareContainer.setVisibility(View.VISIBLE);
			}

			owner.owner.shareImage.setClickable(true);
			owner.owner.sharedImagePath = pt;
		}

		FaceboxApp.hideLoading();
	}
}
