/*
 * Done button handler that asks the crop screen to save its crop, passing that same screen as the
 * argument.
 */
package com.talbedor.facebox;

import android.view.View;

/**
 * 裁剪完成按钮
 */
final class CropDoneClickListener implements View.OnClickListener {

    CropDoneClickListener(final CropImage cropImage) {
        this.cropImage = cropImage;
    }

    @Override
    public final void onClick(View v) {
        cropImage.saveCrop(cropImage);
    }

    final CropImage cropImage;
}
