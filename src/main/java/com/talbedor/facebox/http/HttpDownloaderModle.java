/*
 * Fetches a URL either as text or into a file written by DownFileUtil, and for some files updates
 * the matching model record in the local database with the given display configuration. The
 * four-argument download updates the database, while downloadfitroom only writes the file; both
 * return 0 when a file was written and -1 otherwise. Both file methods are synchronized on the
 * instance, so calls sharing one downloader run one at a time and do not overlap on the shared url
 * field.
 */
package com.talbedor.facebox.http;

import android.content.Context;
import android.util.Log;

import com.talbedor.facebox.db.ModelDao;
import com.talbedor.facebox.utils.DownFileUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpDownloaderModle {
	private URL url = null;
	private ModelDao dbService ;

	public HttpDownloaderModle(Context c) {
		dbService = new ModelDao(c);
	}
	/**
	 * 根据 URL 下载文本,返回String类型
	 */
	public String download(String urlStr) {
		// Lines are joined without their line breaks, and on failure whatever was read so far is
		// returned, possibly nothing.
		StringBuffer stringbuffer = new StringBuffer();
		BufferedReader bufferReader = null;
		try {
			url = new URL(urlStr);
			HttpURLConnection httpUrlConnection = (HttpURLConnection) url
					.openConnection();
			bufferReader = new BufferedReader(new InputStreamReader(
					httpUrlConnection.getInputStream()));
			String line = "";
			while ((line = bufferReader.readLine()) != null) {
				stringbuffer.append(line);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return stringbuffer.toString();
	}

	public synchronized int download(String urlStr, String path, String fileName, String displayConfig) {
		DownFileUtil fileUtils = new DownFileUtil();
		InputStream inputstream;
		try {
			inputstream = getFromUrl(urlStr);
		} catch (IOException e) {
			e.printStackTrace();
			return -1;
		}
		File file = fileUtils.writeToSDPATHFromInput(path, fileName, inputstream);
		if (file != null) {
			try {
				// Files whose name contains ".zip" or "png" are only saved, and every other file
				// also gets its record updated. For example, "hair_1.unity3d" is updated and
				// "pack.zip" is not. A database error is printed but does not change the 0 result,
				// because the file is already on disk.
				if (fileName.contains(".zip") || fileName.contains("png")) {

				} else {
					initSqlModleValues(fileName, "2", displayConfig);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return 0;
		}
		return -1;
	}
	public synchronized int downloadfitroom(String urlStr, String path, String fileName, String displayConfig) {
		DownFileUtil fileUtils = new DownFileUtil();
		InputStream inputstream;
		try {
			inputstream = getFromUrl(urlStr);
		} catch (IOException e) {
			e.printStackTrace();
			return -1;
		}
		File file = fileUtils.writeToSDPATHFromInput(path, fileName, inputstream);
		if (file != null) {
			return 0;
		}
		return -1;
	}

	/**
	 * The connection is made by the getInputStream call, so an error status or a network failure
	 * surfaces here as IOException, which the callers turn into -1.
	 */
	public InputStream getFromUrl(String urlStr) throws IOException {
		url = new URL(urlStr);
		HttpURLConnection httpUrlConnection = (HttpURLConnection) url
				.openConnection();
		InputStream input = httpUrlConnection.getInputStream();
		return input;
	}

	private synchronized void initSqlModleValues(String filename, String status, String displayConfig) throws Exception {
		long rows = dbService.updateMaterialStatus(filename, displayConfig);
		Log.d("tg", rows + "___" + filename);
	}
}
