/*
 * Image-loader callback that, once a post image finishes loading, resizes the holder's image view
 * to the screen width minus 40 while keeping the bitmap's proportions, then sets a scaled copy of
 * the bitmap into it.
 */
package com.talbedor.facebox.fragment;

import android.graphics.Bitmap;
import android.view.View;

import com.talbedor.facebox.app.AppConfig;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

final class ImageScaleListener extends SimpleImageLoadingListener {
	
	final HotPostFragment.PostAdapter adapter;
	private final HotPostFragment.PostAdapter.ViewHolder holder;
	
	ImageScaleListener(HotPostFragment.PostAdapter adapter, HotPostFragment.PostAdapter.ViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
    public final void onLoadingComplete(String loadedImageUri, View view,
            Bitmap loadedImage) {
		// The layout params object is kept in the adapter's shared field, so whichever load
		// completes last leaves its params there.
		adapter.layoutParams = holder.imgImage.getLayoutParams();
		adapter.layoutParams.width = AppConfig.screenWidth-40;
		// Keeps the bitmap's aspect ratio at the width just set. For example, 360x180 with a width
		// of 680 gives a height of 340.
		adapter.layoutParams.height = adapter.layoutParams.width * loadedImage.getHeight()/ loadedImage.getWidth();
		holder.imgImage.setLayoutParams(adapter.layoutParams);
		// The scale uses the full screen width, not the view width: a 540-wide bitmap on a
		// 1080-wide screen gives 2.0 for both axes.
		float scaledrate = (float)AppConfig.screenWidth/loadedImage.getWidth();
		holder.imgImage.setImageBitmap(TemplateEditorFragment.scaleBitmap(loadedImage, scaledrate, scaledrate));
	}
}
