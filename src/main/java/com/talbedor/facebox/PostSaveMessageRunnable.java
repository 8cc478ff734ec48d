/*
 * Writes the activity's bitmap to filePath, then sends code 0 with path to saveHandler, whose
 * handler calls onImageSaved.
 */
package com.talbedor.facebox;

import android.os.Message;

import com.talbedor.facebox.utils.BitmapFileIo;

import java.io.IOException;

final class PostSaveMessageRunnable implements Runnable {
	final PostFullscreenActivity activity;
	private final String path;
	
	PostSaveMessageRunnable(final PostFullscreenActivity activity,
			final String path) {
		this.activity = activity;
		this.path = path;
	}
	
	@Override
	public final void run() {
	      try {
	          BitmapFileIo.writeBitmapFile(activity.bitmap,
	              activity.filePath);
	      } catch (IOException e) {
	          // The IOException is only printed; the message below is still sent, so onImageSaved
	          // runs whether or not the write succeeded.
	          e.printStackTrace();
	      }
	      Message msg = activity.saveHandler.obtainMessage();
	      msg.what = 0;
	      msg.obj = path;
	      activity.saveHandler.sendMessage(msg);
	}
}
