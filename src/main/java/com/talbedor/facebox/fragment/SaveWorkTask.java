/*
 * Background job started by the preview's save button. It completes the file name with the user's
 * title and a .png suffix and writes the preview bitmap to the works directory. It then posts
 * either SaveSuccessTask or a failure toast back to the UI thread.
 */
package com.talbedor.facebox.fragment;

import android.widget.Toast;

import com.talbedor.facebox.app.FaceboxApp;
import com.talbedor.facebox.utils.BitmapFileIo;

final class SaveWorkTask implements Runnable {
	private final StringBuilder fileName;
	final SharePreviewFragment owner;

	SaveWorkTask(final SharePreviewFragment fragment, final StringBuilder builder) {
		owner = fragment;
		fileName = builder;
	}

	@Override
	public void run() {
		// The builder arrives holding "work<millis>_", so a title of "cat" produces
		// "work<millis>_cat.png".
		fileName.append(owner.nameEdit.getText().toString());
		fileName.append(".png");
		if (BitmapFileIo.saveToWorksDir(owner.bitmap, fileName.toString())) {
			owner.mainActivity.runOnUiThread(new SaveSuccessTask(this, fileName));
		} else {
			// Toasts must be shown from the UI thread
			owner.mainActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					FaceboxApp.hideLoading();
					Toast.makeText(owner.mainActivity, "保存失败", Toast.LENGTH_SHORT).show();
				}
			});
		}
	}
}
