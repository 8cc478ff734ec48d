/*
 * Wraps one Bitmap reference, fixed at construction; CropImageView.setBitmap shows what getBitmap
 * returns.
 */
package com.talbedor.facebox.cropimage;

import android.graphics.Bitmap;

/**
 * The bitmap the crop view shows. The crop screen turns the bitmap itself (ImageRotator), so
 * what it holds is always upright.
 */
public class RotatedBitmap {

	private final Bitmap bitmap;

	public RotatedBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}
}
