/*
 * Turns a bitmap by any angle through a rotation Matrix and Bitmap.createBitmap with filtering on.
 */
package com.talbedor.facebox.cropimage;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * 旋转图片
 */
public final class ImageRotator {

	/**
	 * A copy of src turned by degrees (clockwise when positive); src itself when degrees is 0.
	 * A turn by 90 swaps width and height.
	 */
	public static Bitmap rotate(Bitmap src, float degrees) {
		// Any multiple of 360, such as 360 or -720, and a null src both return src unchanged, with
		// no new bitmap made.
		if (degrees % 360 == 0 || src == null) {
			return src;
		}
		Matrix matrix = new Matrix();
		matrix.setRotate(degrees);
		return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
	}
}
