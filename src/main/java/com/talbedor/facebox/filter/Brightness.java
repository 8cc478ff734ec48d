/*
 * Brightens a bitmap with OpenCV by adding a fixed amount to every channel and writing the result
 * back into that same bitmap.
 */
package com.talbedor.facebox.filter;

import android.content.Context;
import android.graphics.Bitmap;

import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

public class Brightness {

    private static final String TAG = "Scope.java";


    double beta;
    Bitmap sourceImage = null;
    Context currContext;

    public Brightness(Context context, Bitmap bitmap) {
        currContext = context;
        sourceImage = bitmap;
    }

    public void SetImage(Bitmap bitmap) {
        sourceImage = bitmap;
    }

    /**
     * Values outside 0 to 100 are clamped first, so 150 becomes 100 and -5 becomes 0.
     */
    public Bitmap Brighten(double beta_percentage) {
        if (beta_percentage > 100)
            beta_percentage = 100;
        else if (beta_percentage < 0)
            beta_percentage = 0;

        beta = beta_percentage;

        // image matrix
        Mat matImgSrc = new Mat();
        Mat matSwapped = new Mat();
        Mat matRgba = new Mat();
        Mat dst = null;

        // result is written back into the source bitmap
        Bitmap destImage = sourceImage;

        Utils.bitmapToMat(sourceImage, matImgSrc);
        // Each conversion exchanges the first and third channels, so after the pair matRgba has
        // the same channel order as the bitmap.
        Imgproc.cvtColor(matImgSrc, matSwapped, Imgproc.COLOR_BGR2RGBA);
        Imgproc.cvtColor(matSwapped, matRgba, Imgproc.COLOR_BGRA2RGBA);

        dst = Mat.zeros(matRgba.size(), matRgba.type());
        // Scale 1.0 keeps each value and beta is added with saturation; on 8-bit channels, 200
        // plus 100 gives 255, not 300.
        matRgba.convertTo(dst, -1, 1.0, beta);

        // Returns the same Bitmap object the caller passed in, now holding the brightened pixels.
        Utils.matToBitmap(dst, destImage);

        return destImage;
    }
}
