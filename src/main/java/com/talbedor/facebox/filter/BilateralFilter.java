/*
 * Smooths a bitmap with OpenCV's bilateral filter and writes the result back into the same Bitmap
 * object the constructor received.
 */
package com.talbedor.facebox.filter;

import android.content.Context;
import android.graphics.Bitmap;

import org.opencv.android.Utils;
import org.opencv.core.CvException;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

public final class BilateralFilter
{
	public BilateralFilter(Context context, Bitmap bitmap)
	{
		this.src = new Mat();
		this.dst = new Mat();
		this.context = context;
		this.input = bitmap;
		this.output = this.input;
		Utils.bitmapToMat(this.input, this.src);
		this.dst = Mat.zeros(this.src.size(), this.src.type());
	}

	public final Bitmap smooth()
	{
		Mat converted = new Mat();
		Imgproc.cvtColor(this.src, converted, Imgproc.COLOR_RGBA2RGB, 0);
		// Kernel sizes run 1, 3, 5, 7, 9, 11, and each pass filters the same converted input into
		// dst, so dst keeps the last pass that did not throw; size 11, for example, uses sigmas 22
		// and 5 because of integer division.
		for (int i = 1; i < maxKernel; i += 2)
			try
			{
				Imgproc.bilateralFilter(converted, this.dst, i, i * 2, i / 2);
			}
			catch (CvException ignored)
			{
			}

		Imgproc.cvtColor(this.dst, this.dst, Imgproc.COLOR_RGB2RGBA, 0);
		Utils.matToBitmap(this.dst, this.output);
		return this.output;
	}

	Context context;
	Mat src;
	Mat dst;
	Bitmap output;
	Bitmap input;
	static int maxKernel = 12;
}
