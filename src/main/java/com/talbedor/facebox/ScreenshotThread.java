/*
 * Background thread that waits for the fixed fitroom.png screenshot to appear. Then, on the UI
 * thread, it closes the shared progress dialog and opens CaptureActivity with the picture path and
 * the fitting room's pendingText.
 */
package com.talbedor.facebox;

import android.content.Intent;
import android.os.Environment;

import com.talbedor.facebox.app.FaceboxApp;

import java.io.File;

/**
 * Waits for the screenshot Unity writes, then opens the screenshot editor with it.
 */
final class ScreenshotThread extends Thread {
	final FittingRoomActivity activity;

	ScreenshotThread(FittingRoomActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// Final so that the anonymous runnable below can read it.
		final String capturePicPath = Environment.getExternalStorageDirectory()
				+ "/Android/data/com.talbedor.facebox/files/fitroom.png";
		File capturePicFile = new File(capturePicPath);
		// Unity writes the file on its own side, so it is checked every 20 ms.
		while (!capturePicFile.exists()) {
			try {
				sleep(20);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		// Dialogs and activity starts belong on the UI thread, so the rest is posted there;
		// pendingText is read when the runnable runs, not when the file appeared.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				FaceboxApp.dismissProgressDialog();
				Intent intent = new Intent(activity, CaptureActivity.class);
				intent.putExtra("capturePath", capturePicPath);
				intent.putExtra("text", activity.pendingText);
				activity.startActivity(intent);
			}
		});
	}
}
