// Stand-in for OpenCV's Android Utils (not in the desktop OpenCV jar): copies pixels between a Bitmap and an 8-bit RGBA Mat.
package org.opencv.android;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.opencv.core.CvType;
import org.opencv.core.Mat;

public class Utils {

	/** Fills mat with the bitmap's pixels as 8-bit R, G, B, A (CV_8UC4, same size as the bitmap). */
	public static void bitmapToMat(Bitmap bmp, Mat mat) {
		int width = bmp.getWidth();
		int height = bmp.getHeight();
		int[] pixels = new int[width * height];
		bmp.getPixels(pixels, 0, width, 0, 0, width, height);
		byte[] data = new byte[pixels.length * 4];
		for (int i = 0; i < pixels.length; i++) {
			int p = pixels[i];
			data[i * 4] = (byte) Color.red(p);
			data[i * 4 + 1] = (byte) Color.green(p);
			data[i * 4 + 2] = (byte) Color.blue(p);
			data[i * 4 + 3] = (byte) Color.alpha(p);
		}
		mat.create(height, width, CvType.CV_8UC4);
		mat.put(0, 0, data);
	}

	/** Writes an 8-bit mat of 1 (grey), 3 (R, G, B) or 4 (R, G, B, A) channels into a mutable bitmap of the same size. */
	public static void matToBitmap(Mat mat, Bitmap bmp) {
		int width = mat.cols();
		int height = mat.rows();
		int channels = mat.channels();
		byte[] data = new byte[width * height * channels];
		mat.get(0, 0, data);
		int[] pixels = new int[width * height];
		for (int i = 0; i < pixels.length; i++) {
			int o = i * channels;
			int r = data[o] & 0xff;
			int g = channels >= 3 ? data[o + 1] & 0xff : r;
			int b = channels >= 3 ? data[o + 2] & 0xff : r;
			int a = channels == 4 ? data[o + 3] & 0xff : 255;
			pixels[i] = Color.argb(a, r, g, b);
		}
		bmp.setPixels(pixels, 0, width, 0, 0, width, height);
	}
}
