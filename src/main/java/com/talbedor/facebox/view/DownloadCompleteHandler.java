/*
 * Handler owned by a ShareDialog; message 1, sent by SaveImageThread after the bitmap is saved,
 * becomes a toast on this handler's thread, and other codes are ignored.
 */
package com.talbedor.facebox.view;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * 下载完成handler
 */
final class DownloadCompleteHandler extends Handler {
	final ShareDialog dialog;

	DownloadCompleteHandler(ShareDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			Toast.makeText(dialog.activity, "图片下载完成", 1000).show();
			break;
		}
	}
}
