/*
 * Background thread that writes the ShareDialog's bitmap as a timestamped PNG through
 * BitmapFileIo. It then sends message 1 to the dialog's handler, asks the media scanner to index
 * the file, and finally hides the progress indicator.
 */
package com.talbedor.facebox.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.talbedor.facebox.app.FaceboxApp;
import com.talbedor.facebox.utils.BitmapFileIo;

import java.io.File;
import java.io.IOException;

/**
 * 保存图片到SD卡中
 */
final class SaveImageThread extends Thread {
	final ShareDialog dialog;

	SaveImageThread(ShareDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public final void run() {
		try {
			// The scan broadcast uses path + fileName, so this must match the folder
			// saveToCameraDir writes into.
			String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath()
					+ "/Camera/";
			// The millisecond timestamp keeps file names distinct for saves more than a
			// millisecond apart.
			String fileName = "IMG_" + System.currentTimeMillis() + ".png";
			BitmapFileIo.saveToCameraDir(dialog.bitmap, fileName);
			dialog.handler.sendEmptyMessage(1);
			Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			intent.setData(Uri.fromFile(new File(path + fileName)));
			dialog.activity.sendBroadcast(intent);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// This runs after an IOException as well, in which case neither message 1 nor the scan
		// broadcast is sent.
		FaceboxApp.hideProgress();
	}
}
