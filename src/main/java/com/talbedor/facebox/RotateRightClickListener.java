/*
 * Rotates the crop image by 90 degrees, shows the result in the crop view and reruns face
 * detection.
 */
package com.talbedor.facebox;

import android.view.View;

import com.talbedor.facebox.cropimage.ImageRotator;
import com.talbedor.facebox.cropimage.RotatedBitmap;

/**
 * 向右旋转
 */
final class RotateRightClickListener implements View.OnClickListener {
    RotateRightClickListener(CropImage cropImage) {
        super();
        this.cropImage = cropImage;
    }

    @Override
    public final void onClick(View view) {
        // The field is replaced before detection because the detection task reads
        // cropImage.bitmap.
        cropImage.bitmap = ImageRotator.rotate(cropImage.bitmap, 90F);
        RotatedBitmap rotated = new RotatedBitmap(cropImage.bitmap);
        cropImage.cropView.setBitmap(rotated, true);
        // run is called directly, so detection happens on the clicking thread and the new boxes
        // arrive through cropImage.handler.
        cropImage.faceDetectTask.run(); // 向右旋转后再次检测人脸
    }

    final CropImage cropImage;
}
