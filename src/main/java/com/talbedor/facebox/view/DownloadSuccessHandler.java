/*
 * Handles message 1 from ImageDownloadThread on the dialog handler's thread by hiding the progress
 * indicator and showing a short success toast; other codes do nothing.
 */
package com.talbedor.facebox.view;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.talbedor.facebox.app.FaceboxApp;

final class DownloadSuccessHandler extends Handler {
	final ArGuideDialog dialog;

	DownloadSuccessHandler(ArGuideDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			FaceboxApp.hideProgress();
			Toast.makeText(dialog.activity, "下载成功", Toast.LENGTH_SHORT).show();
			break;
		}

	}
}
