/*
 * Downloads a file over HTTP and hands the stream to DownFileUtil, which writes it to storage.
 * Both public methods return 0 when a file was written and -1 otherwise. A name with a ".." path
 * segment is refused before any connection. downloadFile also updates the material's status in
 * ModelDao for names containing neither ".zip" nor "png". The methods are synchronized, so one
 * instance runs one download at a time and the shared url field is not raced.
 */
package com.talbedor.facebox.net;

import android.content.Context;
import android.util.Log;

import com.talbedor.facebox.db.ModelDao;
import com.talbedor.facebox.utils.DownFileUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class FileDownloader {
	private ModelDao dao = null;
	private URL url = null;

	public FileDownloader(Context context) {
		dao = new ModelDao(context);
	}

	/**
	 * 下载素材文件, 非zip和png文件下载后更新素材状态
	 */
	public final synchronized int downloadFile(String url, String dir,
			String fileName, String displayConfig) {
		int result = -1;
		// Refusing ".." segments keeps the name from climbing out of the target directory.
		if (hasParentSegment(fileName)) {
			return result;
		}
		DownFileUtil writer = new DownFileUtil();
		InputStream is;
		try {
			is = openStream(url);
		} catch (IOException e) {
			e.printStackTrace();
			return result;
		}
		// A null directory is passed here, whereas fetchFile passes the caller's dir.
		String path = pathOf(writer.writeToSDPATHFromInput(null, fileName, is));
		if (path != null) {
			try {
				// A database error here is caught, and the download still returns 0.
				if (!fileName.contains(".zip") && !fileName.contains("png")){
					this.persist(fileName,displayConfig);
				}
				fileName.contains(".zip");
			} catch (Exception e) {
				e.printStackTrace();
			}
			result = 0;
		}
		return result;
	}

	/**
	 * 下载文件
	 * 
	 * @param url
	 *            文件地址
	 * @param fileName
	 *            保存到本地的文件名
	 * @return 成功返回0, 失败返回-1
	 */
	public final synchronized int fetchFile(String url, String dir, String fileName) {
		Log.d("trace", fileName);
		int result = -1;
		if (hasParentSegment(fileName)) {
			return result;
		}
		InputStream is;
		DownFileUtil writer = new DownFileUtil();
		try {
			is = openStream(url);
		} catch (IOException e) {
			e.printStackTrace();
			return result;
		}
		String path = pathOf(writer.writeToSDPATHFromInput(dir, fileName, is));
		if (path != null) {
			result = 0;
		}
		return result;
	}

	/**
	 * Splits on either slash. "a/../b.png" yields a ".." part and returns true, "a..b.png" returns
	 * false, and a null name returns false.
	 */
	private static boolean hasParentSegment(String name) {
		if (name == null) {
			return false;
		}
		for (String part : name.split("[/\\\\]")) {
			if (part.equals("..")) {
				return true;
			}
		}
		return false;
	}

	private static String pathOf(File file) {
		return file == null ? null : file.getPath();
	}

	/**
	 * Connection failures surface as IOException, and both callers turn that into -1.
	 */
	private InputStream openStream(String url) throws IOException {
		this.url = new URL(url);
		return ((HttpURLConnection) this.url.openConnection())
				.getInputStream();
	}
	
	/**
	 * 更新素材状态
	 */
	private synchronized void persist(String fileName,String displayConfig){
		dao.updateMaterialStatus(fileName, displayConfig);
	}
}
