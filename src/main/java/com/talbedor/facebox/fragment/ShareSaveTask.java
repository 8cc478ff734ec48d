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
		StringBuilder localStringBuilder = new StringBuilder("work");
		localStringBuilder.append(new StringBuilder(String.valueOf(System.currentTimeMillis())).append("_").toString());
		localStringBuilder.append(".png");
		if (BitmapFileIo.saveToShareDir(owner.bitmap, localStringBuilder.toString())) {
			owner.mainActivity.runOnUiThread(new ShareImageUpdater(this, localStringBuilder));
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
