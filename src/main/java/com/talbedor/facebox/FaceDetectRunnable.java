/*
 * Detects faces in the crop screen's bitmap on a downscaled copy, then posts FaceCropRunnable to
 * the crop screen's handler. That runnable reads the fields set here: the image matrix, the scale
 * back to full size, the face array and the face count.
 */
package com.talbedor.facebox;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.FaceDetector;

/**
 * 人脸检测
 */
final class FaceDetectRunnable implements Runnable {

    FaceDetectRunnable(CropImage cropImage) {
        this.cropImage = cropImage;
        scale = 1.0F;
        // At most three faces can be found, since the detector is sized to this array.
        faces = new FaceDetector.Face[3];
    }

    @Override
    public final void run() {
        imageMatrix = cropImage.cropView.getImageMatrix();
        Bitmap faceBitmap = null;
        if (cropImage.bitmap == null) {
            faceBitmap = null;
        } else {
            // Copies wider than 256 pixels are shrunk to 256 wide, e.g. 1024 gives scale 0.25.
            if (cropImage.bitmap.getWidth() > 256) {
                scale = 256F / cropImage.bitmap.getWidth();
            }
            Matrix matrix = new Matrix();
            matrix.setScale(scale, scale);
            faceBitmap = Bitmap.createBitmap(cropImage.bitmap, 0, 0, cropImage.bitmap.getWidth(), cropImage.bitmap.getHeight(),
                    matrix, true);
        }
        // Inverted so it maps detection pixels back to full size; 0.25 becomes 4.
        scale = 1.0F / scale;
        if (faceBitmap != null && cropImage.detectFaces) {
            FaceDetector detector = new FaceDetector(faceBitmap.getWidth(), faceBitmap.getHeight(), faces.length);
            // faceCount is only written when detection runs, so it otherwise keeps whatever value
            // it held.
            faceCount = detector.findFaces(faceBitmap, faces);
        }
        // Bitmap.createBitmap can return the source itself, so recycling is skipped in that case
        // to keep the displayed bitmap usable.
        if (faceBitmap != null && faceBitmap != cropImage.bitmap) {
            faceBitmap.recycle();
        }
        cropImage.handler.post(new FaceCropRunnable(FaceDetectRunnable.this));
    }

    final CropImage cropImage;
    float scale;
    Matrix imageMatrix;
    FaceDetector.Face[] faces;
    int faceCount;
};
