/*
 * AsyncTask that streams a URL into a file under FACE_IMAGE_DIR on whichever executor executeOn is
 * given. It returns true on success, or false after removing the file.
 */
package com.talbedor.facebox.async;

import com.talbedor.facebox.utils.StoragePaths;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Executor;

/**
 * 下载缩略图: saves url to StoragePaths.FACE_IMAGE_DIR + fileName, where the stored rows point. A
 * failed download removes its file, as the callers download only when the file is missing.
 */
public class ImageDownloadTask extends CustomAsyncTask<Void, Void, Boolean> {

	private final String fileName;
	private final String url;

	public ImageDownloadTask(String fileName, String url) {
		this.fileName = fileName;
		this.url = url;
	}

	/**
	 * Returns the task itself so a caller can start it and keep the reference in one expression;
	 * like any AsyncTask it may run only once and must be started from the UI thread.
	 */
	public final ImageDownloadTask executeOn(Executor executor, Void... params) {
		executeOnExecutor(executor, params);
		return this;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		// The path is plain concatenation: FACE_IMAGE_DIR followed directly by fileName.
		File file = new File(StoragePaths.FACE_IMAGE_DIR + fileName);
		try {
			// Creates any missing parent folders; if that fails, opening the file below throws and
			// the catch path runs.
			file.getParentFile().mkdirs();
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			try {
				// For error responses of 400 and up this throws an IOException, so such a download
				// also ends in the catch path.
				InputStream in = connection.getInputStream();
				OutputStream out = new FileOutputStream(file);
				try {
					// Copies in 4 KB chunks until read returns -1 at the end of the stream.
					byte[] buffer = new byte[4096];
					int length;
					while ((length = in.read(buffer)) != -1) {
						out.write(buffer, 0, length);
					}
				} finally {
					// Both streams are closed even when a read or write fails, and the outer
					// finally always releases the connection.
					out.close();
					in.close();
				}
			} finally {
				connection.disconnect();
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			// Removes whatever was written before the failure.
			file.delete();
			return false;
		}
	}
}
