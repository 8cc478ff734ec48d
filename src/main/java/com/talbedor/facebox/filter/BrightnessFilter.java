/*
 * Brightens a bitmap by a fixed offset with OpenCV, writes the result into the Bitmap the
 * constructor received, and returns that Bitmap.
 */
package com.talbedor.facebox.filter;

import android.content.Context;
import android.graphics.Bitmap;

import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

public final class BrightnessFilter
{
	public BrightnessFilter(Context context, Bitmap bitmap)
	{
		this.context = context;
		source = bitmap;
	}

	public final Bitmap brighten()
	{
		brightness = 30.0;
		Mat inputMat = new Mat();
		Mat convertedMat = new Mat();
		Mat colorMat = new Mat();
		Bitmap bitmap = source;
		Utils.bitmapToMat(source, inputMat);
		Imgproc.cvtColor(inputMat, convertedMat, Imgproc.COLOR_BGR2RGBA, 0);
		Imgproc.cvtColor(convertedMat, colorMat, Imgproc.COLOR_BGRA2RGBA, 0);
		Mat mat = Mat.zeros(colorMat.size(), colorMat.type());
		// Scale 1.0 and offset 30 add 30 to every value; convertTo saturates 8-bit data, so 240
		// becomes 255 instead of wrapping around.
		colorMat.convertTo(mat, -1, 1.0D, brightness);
		Utils.matToBitmap(mat, bitmap);
		return bitmap;
	}

	Context context;
	double brightness;
	Bitmap source;
}
