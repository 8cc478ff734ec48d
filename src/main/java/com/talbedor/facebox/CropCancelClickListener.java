/*
 * Cancel button handler for the crop screen: it reports a canceled result and closes the screen.
 */
package com.talbedor.facebox;

import android.app.Activity;
import android.view.View;

/**
 * 裁剪按钮 -> 取消按钮监听
 */
final class CropCancelClickListener implements View.OnClickListener {
    CropCancelClickListener(CropImage cropImage) {
        this.cropImage = cropImage;
    }

    @Override
    public final void onClick(View v) {
        // The result must be set before finish so it is the one delivered to the caller.
        cropImage.setResult(Activity.RESULT_CANCELED);
        cropImage.finish();

    }

    final CropImage cropImage;
}
