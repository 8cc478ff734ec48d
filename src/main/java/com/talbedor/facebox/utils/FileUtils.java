/*
 * File helpers. One turns a JPEG's EXIF orientation tag into a rotation in degrees, and the other
 * unpacks a zip archive into a folder.
 */
package com.talbedor.facebox.utils;

import android.media.ExifInterface;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 文件工具类
 */
public class FileUtils {

	/**
	 * 读取图片的旋转角度 (EXIF orientation), 0 when the file has none or cannot be read.
	 */
	public static int readPictureDegree(String path) {
		try {
			// The default ORIENTATION_NORMAL covers a file that has no orientation tag.
			int orientation = new ExifInterface(path).getAttributeInt(
					ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			// Mirrored and transposed orientations also give 0, so a flip is never reported.
			default:
				return 0;
			}
		} catch (IOException e) {
			e.printStackTrace();
			return 0;
		}
	}

	/**
	 * 解压缩: every entry of the zip is written under folderPath with its own relative path. A
	 * file that is not a zip has no entries and writes nothing.
	 */
	public static void upZipFile(File zipFile, String folderPath) throws IOException {
		ZipInputStream zip = new ZipInputStream(new FileInputStream(zipFile));
		try {
			byte[] buffer = new byte[4096];
			ZipEntry entry;
			while ((entry = zip.getNextEntry()) != null) {
				// Entry names are used as given, which keeps the archive's folder layout below
				// folderPath.
				File target = new File(folderPath, entry.getName());
				if (entry.isDirectory()) {
					target.mkdirs();
					continue;
				}
				// Parent folders are created for each file, because a zip need not list directory
				// entries before the files inside them.
				target.getParentFile().mkdirs();
				OutputStream out = new FileOutputStream(target);
				try {
					int length;
					// read on a ZipInputStream returns -1 at the end of the current entry, not the
					// end of the archive, so each file receives only its own bytes.
					while ((length = zip.read(buffer)) != -1) {
						out.write(buffer, 0, length);
					}
				} finally {
					out.close();
				}
			}
		} finally {
			zip.close();
		}
	}
}
