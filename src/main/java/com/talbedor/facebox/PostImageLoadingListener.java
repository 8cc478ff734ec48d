/*
 * Image-loader callback that shows the loaded post image scaled to the screen width and keeps the
 * unscaled bitmap on the activity for saving.
 */
package com.talbedor.facebox;

import android.graphics.Bitmap;
import android.view.View;

import com.talbedor.facebox.app.AppConfig;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

final class PostImageLoadingListener extends SimpleImageLoadingListener {
	final PostFullscreenActivity activity;
	
	PostImageLoadingListener(final PostFullscreenActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

        // The same factor on both axes keeps the aspect ratio: a 540-pixel-wide image on a
        // 1080-pixel-wide screen gives 2.0, so the display copy is 1080 wide.
        float previewScale = (float) AppConfig.screenWidth
                / (float) loadedImage.getWidth();
        activity.imageView.setImageBitmap(PostFullscreenActivity.scaleBitmap(
        		loadedImage, previewScale, previewScale));
        activity.bitmap = loadedImage;
    }
}
