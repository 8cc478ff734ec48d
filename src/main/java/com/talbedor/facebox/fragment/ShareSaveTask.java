/*
 * Background job for the preview's share button. It writes the preview bitmap to the share
 * directory under a name such as "work<millis>_.png". Back on the UI thread, it then either runs
 * ShareImageUpdater to publish the path or just closes the loading dialog.
 */
package com.talbedor.facebox.fragment;

import com.talbedor.facebox.app.FaceboxApp;
import com.talbedor.facebox.utils.BitmapFileIo;

final class ShareSaveTask implements Runnable {
	final SharePreviewFragment owner;

	ShareSaveTask(final SharePreviewFragment shareEditorFragment) {
		owner = shareEditorFragment;
	}

	@Override
	public void run() {
		StringBuilder fileName = new StringBuilder("work");
		fileName.append(new StringBuilder(String.valueOf(System.currentTimeMillis())).append("_").toString());
		fileName.append(".png");
		if (BitmapFileIo.saveToShareDir(owner.bitmap, fileName.toString())) {
			owner.mainActivity.runOnUiThread(new ShareImageUpdater(this, fileName));
		} else {
			// The loading dialog opened by btn_share is closed on the UI thread.
			owner.mainActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					FaceboxApp.hideLoading();
				}
			});
		}
	}
}
