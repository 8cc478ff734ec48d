/*
 * Handler that reports save results on the post screen: code 0, sent after a successful write,
 * closes the shared progress indicator and toasts; code 1 only toasts.
 */
package com.talbedor.facebox;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.talbedor.facebox.app.FaceboxApp;

final class PostDownloadHandler extends Handler {
	final PostFullscreenActivity activity;
	
	PostDownloadHandler(final PostFullscreenActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(final Message msg) {
		switch (msg.what) {
        case 0:
            FaceboxApp.dismissProgress();
            Toast.makeText(activity, "下载成功", Toast.LENGTH_SHORT).show();
            break;
            
        case 1:
            // Falls through into default, which does nothing, so the progress indicator is left as
            // it is.
            Toast.makeText(activity, "图片已经下载", Toast.LENGTH_SHORT).show();
            
        default:
            break;
        }
	}
}
