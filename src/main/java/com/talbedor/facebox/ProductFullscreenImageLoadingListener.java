/*
 * Image-loader callback that shows the loaded product image scaled to the screen width and keeps
 * the unscaled bitmap on the activity for saving.
 */
package com.talbedor.facebox;

import android.graphics.Bitmap;
import android.view.View;

import com.talbedor.facebox.app.AppConfig;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

final class ProductFullscreenImageLoadingListener extends
        SimpleImageLoadingListener {
    final ProductFullscreenActivity activity;

    ProductFullscreenImageLoadingListener(ProductFullscreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoadingComplete(String imageUri, View view,
            Bitmap loadedImage) {
        // One factor for both axes keeps the aspect ratio: a 720-pixel-wide image on a
        // 1440-pixel-wide screen gives 2.0, so the display copy is 1440 wide.
        float previewScale = (float) AppConfig.screenWidth
                / (float) loadedImage.getWidth();
        activity.imageView.setImageBitmap(ProductFullscreenActivity
                .scaleBitmap(loadedImage, previewScale, previewScale));
        activity.bitmap = loadedImage;
    }
}
