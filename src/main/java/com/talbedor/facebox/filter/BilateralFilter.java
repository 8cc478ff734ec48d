package com.talbedor.facebox.filter;

import android.content.Context;
import android.graphics.Bitmap;

import org.opencv.android.Utils;
import org.opencv.core.CvException;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

public final class BilateralFilter
{
	public BilateralFilter(Context contec, Bitmap bitmap)
	{
		this.context = null;
		this.src = new Mat();
		this.dst = new Mat();
		this.output = null;
		this.input = null;
		this.context = contec;
		this.input = bitmap;
		// output is the caller's input bitmap, so smooth() overwrites it.
		this.output = this.input;
		Utils.bitmapToMat(this.input, this.src);
		this.dst = Mat.zeros(this.src.size(), this.src.type());
	}

	public final Bitmap smooth()
	{
		Mat converted = new Mat();
		Imgproc.cvtColor(this.src, converted, 1, 0);
		// Kernel sizes run 1, 3, 5, 7, 9 and 11. Every pass reads the same converted image, so dst
		// holds only the last successful pass. At i = 11 the sigmas are 22 and 5, because i / 2 is
		// integer division.
		for (int i = 1; i < maxKernel; i += 2)
			try
			{
				Imgproc.bilateralFilter(converted, this.dst, i, i * 2, i / 2);
			}
			catch (CvException ignored)
			{
			}

		Imgproc.cvtColor(this.dst, this.dst, 0, 0);
		Utils.matToBitmap(this.dst, this.output);
		return this.output;
	}

	Context context;
	Mat src;
	Mat dst;
	Bitmap output;
	Bitmap input;
	static int maxKernel;

	static 
	{
		maxKernel = 12;
	}
}
