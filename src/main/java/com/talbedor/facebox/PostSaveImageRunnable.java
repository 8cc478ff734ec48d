package com.talbedor.facebox;

import android.content.Intent;
import android.net.Uri;

import com.talbedor.facebox.app.FaceboxApp;
import com.talbedor.facebox.utils.BitmapFileIo;

import java.io.File;
import java.io.IOException;

/**
 * Writes the bitmap to filePath, asks the media scanner to index path, then signals download done;
 * a failed write only closes the progress indicator.
 */
final class PostSaveImageRunnable implements Runnable {
	final PostFullscreenActivity activity;
	private final String path;
	
	PostSaveImageRunnable(final PostFullscreenActivity activity,
			final String path) {
		this.activity = activity;
		this.path = path;
	}
	
	@Override
	public final void run() {
	      try {
	          BitmapFileIo.writeBitmapFile(activity.bitmap,
	              activity.filePath);
              // Skipped when the write throws, because the broadcast sits inside the same try.
              Intent intent = new Intent(
                  Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
              intent.setData(Uri
                  .fromFile(new File(path)));
              activity.sendBroadcast(intent);
	      } catch (final IOException e) {
	          e.printStackTrace();
	          // No success message: only the progress indicator is closed.
	          FaceboxApp.dismissProgress();
	          return;
	      }
	      // Sent only when the write succeeded.
	      activity.downloadHandler.sendEmptyMessage(0);
	}
}
