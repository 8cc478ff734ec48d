/*
 * Worker thread for the picture editor's capture. It removes the previous screenshot, asks Unity
 * for a new one, then polls every 20 ms until the file appears. The screenshot is scaled to the
 * Unity view's size so that the gapAndSize rectangle, given in view pixels, can be cut from it
 * directly, and the square is saved under ROOT_DIR. The UI thread then hides the loading indicator
 * and finishes the editor with the saved path as its result.
 */
package com.talbedor.facebox;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.talbedor.facebox.app.FaceboxApp;
import com.talbedor.facebox.utils.StoragePaths;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.IOException;

/**
 * Takes a square picture of the model for the picture editor. Unity writes a screenshot of its
 * view; the square "x,y,width,height" of gapAndSize is cut from it and handed back in
 * "capturePicPath".
 */
final class CaptureTask extends Thread {
	final MotionActionEditorActivity activity;
	private final String gapAndSize;

	CaptureTask(MotionActionEditorActivity activity, String gapAndSize) {
		this.activity = activity;
		this.gapAndSize = gapAndSize;
	}

	@Override
	public final void run() {
		String shotPath = Environment.getExternalStorageDirectory()
				+ "/Android/data/com.talbedor.facebox/files/fitroom.png";
		File shot = new File(shotPath);
		// A screenshot left from an earlier capture would be taken for this one.
		shot.delete();
		UnityPlayer.UnitySendMessage("ReceiveMessages", "message",
				"functionName=CaptureScreenshot;fileName=fitroom");
		// The loop has no time limit; it ends only when the screenshot file exists.
		while (!shot.exists()) {
			try {
				sleep(20);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		// For example, "0,120,720,720" cuts a 720 by 720 square starting 120 pixels down; x plus w
		// and y plus h must lie inside the scaled screenshot, or createBitmap throws.
		String[] rect = gapAndSize.split(",");
		int x = Integer.parseInt(rect[0]);
		int y = Integer.parseInt(rect[1]);
		int w = Integer.parseInt(rect[2]);
		int h = Integer.parseInt(rect[3]);
		// The screenshot is brought to the size of the Unity view, which gapAndSize measures.
		Bitmap screen = Bitmap.createScaledBitmap(BitmapFactory.decodeFile(shotPath),
				FaceboxApp.unityPlayer.getView().getWidth(),
				FaceboxApp.unityPlayer.getView().getHeight(), true);
		Bitmap square = Bitmap.createBitmap(screen, x, y, w, h);
		// The timestamp keeps each capture's file distinct.
		final String path = StoragePaths.ROOT_DIR + "capture_" + System.currentTimeMillis() + ".png";
		try {
			// ROOT_DIR is created before saving; mkdirs does nothing when it already exists.
			new File(StoragePaths.ROOT_DIR).mkdirs();
			MotionActionEditorActivity.saveBitmap(square, path);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Finishing the activity with a result must happen on the UI thread; path is final so that
		// the Runnable can use it.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				FaceboxApp.hideLoading();
				activity.setResult(Activity.RESULT_OK, new Intent().putExtra("capturePicPath", path));
				activity.finish();
			}
		});
	}
}
