/*
 * Background thread that asks Unity to capture the screen into a fixed PNG and waits for the file.
 * It then moves the file into the camera folder under a timestamped name and has the media scanner
 * index it. Finally it records the path for sharing and restores the editor's view on the UI
 * thread.
 */
package com.talbedor.facebox;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.talbedor.facebox.utils.StoragePaths;
import com.unity3d.player.UnityPlayer;

import java.io.File;

/**
 * Saves the posed model to the camera folder and makes it the picture the share buttons send.
 */
final class SaveMotionTask extends Thread {
	final MotionActionEditorActivity activity;

	SaveMotionTask(MotionActionEditorActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		File shot = new File(Environment.getExternalStorageDirectory()
				+ "/Android/data/com.talbedor.facebox/files/fitroom.png");
		// A screenshot left from an earlier capture would be taken for this one.
		shot.delete();
		UnityPlayer.UnitySendMessage("ReceiveMessages", "message",
				"functionName=CaptureScreenshot;fileName=fitroom");
		// Unity writes the file after the message is handled, so the thread polls every 20 ms
		// until the file exists; an interruption is only logged and the wait goes on.
		while (!shot.exists()) {
			try {
				sleep(20);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		File dir = new File(StoragePaths.CAMERA_DIR);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// The millisecond timestamp keeps repeated saves from overwriting one another.
		File saved = new File(dir, "motion_" + System.currentTimeMillis() + ".png");
		// The file Unity wrote is moved to the camera folder and shown in the gallery.
		shot.renameTo(saved);
		activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(saved)));
		// Set before the UI runnable is posted, so the share buttons already see the new path when
		// the view comes back.
		activity.shareImagePath = saved.getAbsolutePath();
		activity.runOnUiThread(new RestoreViewRunnable(this, saved.getAbsolutePath()));
	}
}
