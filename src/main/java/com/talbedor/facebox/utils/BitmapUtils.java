/*
 * Bitmap helpers. decodeBitmap loads a camera JPEG in two passes, using computeSampleSize to
 * choose the reduction, and the other methods mirror, layer or encode bitmaps.
 */
package com.talbedor.facebox.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片处理工具类
 */
public final class BitmapUtils {

	/**
	 * Largest power of two that keeps the decoded picture within maxNumOfPixels. For example a
	 * 4000x3000 picture with a limit of 1555200 gives 4 (1000x750).
	 */
	public static int computeSampleSize(BitmapFactory.Options options, int maxNumOfPixels) {
		// The product is taken in double, so a large width times height cannot overflow an int.
		double pixels = (double) options.outWidth * options.outHeight;
		int sampleSize = 1;
		// A maxNumOfPixels of 0 or less leaves the size at 1. For a 12000000-pixel picture:
		// 12000000 at 1 is too many, 3000000 at 2 is still too many, and 750000 at 4 fits.
		while (maxNumOfPixels > 0 && pixels / (sampleSize * sampleSize) > maxNumOfPixels) {
			sampleSize *= 2;
		}
		return sampleSize;
	}

	/**
	 * JPEG at quality 100.
	 */
	public static byte[] bitmapToBytes(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// JPEG has no alpha channel, so transparent pixels come out black; decorate lays a picture
		// on white to avoid this.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		return out.toByteArray();
	}

	/**
	 * Writes the bytes to path, creating its folder first.
	 */
	public static void saveBytes(byte[] data, String path) throws IOException {
		File file = new File(path);
		File dir = file.getParentFile();
		if (dir != null && !dir.exists()) {
			dir.mkdirs();
		}
		FileOutputStream out = new FileOutputStream(file);
		try {
			out.write(data);
			out.flush();
		} finally {
			out.close();
		}
	}

	/**
	 * Decodes a camera JPEG, sampled down to at most 1555200 pixels (1440x1080) so that a full
	 * resolution shot does not run out of memory.
	 */
	public static Bitmap decodeBitmap(byte[] jpeg) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass only fills outWidth and outHeight and allocates no pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length, options);
		options.inSampleSize = computeSampleSize(options, 1555200);
		// This flag must be reset, or the second decode would again return no bitmap.
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length, options);
	}

	/**
	 * Mirrors the bitmap: mode 1 left-right, mode 2 left-right and top-bottom, mode 3 top-bottom.
	 * A bubble flipped four times in a row is back as it started.
	 */
	public static Bitmap flip(Bitmap bitmap, int mode) {
		Matrix matrix = new Matrix();
		if (mode == 1) {
			// The scale mirrors about the origin, and createBitmap shifts the result back into the
			// bitmap's bounds, so no translation is needed. Any mode other than 1 to 3 keeps the
			// identity matrix and leaves the picture unflipped.
			matrix.preScale(-1, 1);
		} else if (mode == 2) {
			matrix.preScale(-1, -1);
		} else if (mode == 3) {
			matrix.preScale(1, -1);
		}
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/**
	 * Draws the foreground over the whole background, stretched to its size, into a new bitmap.
	 */
	public static Bitmap overlay(Bitmap background, Bitmap foreground) {
		Bitmap result = Bitmap.createBitmap(background.getWidth(), background.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		canvas.drawBitmap(background, 0, 0, null);
		// The null source rect takes the whole foreground, and the destination rect stretches it.
		// For example, a 100x100 foreground over a 400x300 background is scaled 4 times across and
		// 3 times down.
		canvas.drawBitmap(foreground, null, new Rect(0, 0, background.getWidth(), background.getHeight()), null);
		return result;
	}

	/**
	 * A new bitmap of the picture laid on white, so that transparent parts of a captured view do
	 * not turn black when the picture is saved or shared.
	 */
	public static Bitmap decorate(Context context, Bitmap bitmap) {
		Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		// The new ARGB_8888 bitmap starts fully transparent, so white is filled in first to give
		// see-through pixels a white base.
		canvas.drawColor(Color.WHITE);
		canvas.drawBitmap(bitmap, 0, 0, null);
		return result;
	}
}
