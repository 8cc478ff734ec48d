/*
 * Converts an image file into a Base64 string of its JPEG form. readBitmap decodes the file, and
 * imgToBase64 recompresses the result at quality 100 and encodes it.
 */
package com.talbedor.facebox.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class LidxUtils {
	/**
	 * 
	 * @param pictureuri
	 * 			路径
	 */
	public static String  imgToBase64(String pictureuri) {
		String base64 = "";
		try {
			Bitmap bitmap = null;

			if (pictureuri != null && pictureuri.length() > 0) {
				bitmap = readBitmap(pictureuri);
			}

			// A null or empty path, or a file BitmapFactory cannot decode, yields the empty
			// string.
			if (bitmap == null) {
				return base64;
			}

			ByteArrayOutputStream out = new ByteArrayOutputStream();

			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
			out.close();

			byte[] imgBytes = out.toByteArray();
			// Base64.DEFAULT inserts line breaks into the encoded text.
			base64 = Base64.encodeToString(imgBytes, Base64.DEFAULT);

		} catch (IOException e) {
			e.printStackTrace();
		}

		return base64;
	}
	
	
	/**
	 * 获取bitmap
	 * @param picture
	 * 			图片的路径
	 * @return
	 * 			图片
	 */
	private static Bitmap readBitmap(String picture) {
		Bitmap bm = null;
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inSampleSize = 1;
		boolean ok = false;
		// On OutOfMemoryError the sample size doubles (1, 2, 4…), each step halving width and
		// height, until a decode completes. A null result also ends the loop.
		while (!ok) {
			try {
				bm = BitmapFactory.decodeFile(picture, opts);
				ok = true;
			} catch (OutOfMemoryError oom) {
				opts.inSampleSize *= 2;
			}
		}

		return bm;
	}

}
