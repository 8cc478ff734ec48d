/*
 * Saves a downloaded stream to a folder and then unpacks it as a model. The SDPATH field holds the
 * current target folder. It starts as FaceboxApp.ModleFilePath, and writeToSDPATHFromInput
 * replaces it whenever given a non-null path, which also changes later createFile and isExist
 * calls on the same instance. Paths are joined by plain concatenation, so SDPATH must end with a
 * separator.
 */
package com.talbedor.facebox.utils;

import android.util.Log;

import com.talbedor.facebox.app.FaceboxApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件工具类
 * 
 * 
 */
public class DownFileUtil {
	private String SDPATH = null;
	public DownFileUtil() {
		SDPATH = FaceboxApp.ModleFilePath;
	}

	public String getSDPATH() {
		return SDPATH;
	}

	// 在sd卡上创建文件，已存在则先删除
	public File createFile(String fileName) throws IOException {
		// Deleting first gives a fresh, empty file even when an earlier download used the same
		// name.
		File file = new File(SDPATH + fileName);
		Log.v("qin", SDPATH + fileName + "已存在。。。。。" + file.exists());
		if (file.exists()) {
			file.delete();
		}

		file.createNewFile();
		return file;
	}

	public File createDir(String fileName) throws IOException {
		// Creates only SDPATH, using mkdir, so its parent folder must already exist.
		File dir = new File(SDPATH);
		if (!dir.exists()) {
			dir.mkdir();
		}
		return dir;
	}

	public boolean isExist(String fileName) {
		File file = new File(SDPATH + fileName);
		return file.exists();
	}

	// 将一个InputStream里面的数据全输出到SD卡对应的FILE中
	public File writeToSDPATHFromInput(String path, String fileName,
			InputStream inputstream) {
		File file = null;
		OutputStream outputstream = null; // 输出流
		if (path != null) {
			SDPATH = path;
		}
		try {
			// The folder is made before the file so createFile can open it inside.
			createDir(path);
			file = createFile(fileName);
			outputstream = new FileOutputStream(file);

			byte temp[] = new byte[4096]; // 读写缓冲区
			int length = 0; // 每次读取的数据长度
			// Copies in 4096-byte chunks until read returns -1 at the end of the stream.
			while ((length = inputstream.read(temp)) != -1) // 循环读写文件
			{
				outputstream.write(temp, 0, length); // 将文件写入到outputstream
														// 流中
			}

			outputstream.flush();
			outputstream.close();
			inputstream.close();
			
			// Every downloaded file, not only .zip names, is passed to upZipFile into
			// FaceboxApp.ModleDownloadPath; the .zip check only logs the path.
			if (fileName.endsWith(".zip")) {
				Log.v("size", file.getAbsolutePath());
			}
			//对下载下来的模型进行解压
			FileUtils.upZipFile(file, FaceboxApp.ModleDownloadPath);
			
		} catch (Exception e) {
			// Any failure while creating, copying or unzipping returns null instead of the file.
			Log.d("fei", "异常。。。。"+e);
			e.printStackTrace();
			file = null;
		}
		return file;
	}

}
