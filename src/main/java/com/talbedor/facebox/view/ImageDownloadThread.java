/*
 * Background thread that decodes a drawable resource into a bitmap and writes it under the given
 * file name through BitmapFileIo. It then asks the media scanner to index that file, posts message
 * 1 to the dialog's handler, and hides the progress indicator.
 */
package com.talbedor.facebox.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.talbedor.facebox.app.FaceboxApp;
import com.talbedor.facebox.utils.BitmapFileIo;
import com.talbedor.facebox.utils.StoragePaths;

import java.io.File;
import java.io.IOException;

/**
 * 下载图片
 */
final class ImageDownloadThread extends Thread {
	final ArGuideDialog dialog;
	private final Context context;
	private final int imageRes;
	private final String fileName;

	ImageDownloadThread(ArGuideDialog dialog, Context context, int imageRes, String fileName) {
		super();
		this.dialog = dialog;
		this.context = context;
		this.imageRes = imageRes;
		this.fileName = fileName;
	}

	@Override
	public final void run() {
		Bitmap imageToSave = BitmapFactory.decodeResource(context.getResources(), imageRes);
		try {
			// A failed save is only logged; the scan broadcast and the success message still
			// follow.
			BitmapFileIo.saveToCameraDir(imageToSave, fileName); // 保存图片
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		// 把文件插入到系统图库
		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		// The scan path must match where BitmapFileIo.saveToCameraDir writes fileName.
		intent.setData(Uri.fromFile(new File(StoragePaths.CAMERA_DIR + fileName)));
		context.sendBroadcast(intent);
		// 通知下载成功
		dialog.handler.sendEmptyMessage(1);
		// The progress indicator is hidden here and again when DownloadSuccessHandler receives
		// message 1.
		FaceboxApp.hideProgress();
	}
}
