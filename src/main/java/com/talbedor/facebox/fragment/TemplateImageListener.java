/*
 * Image-load callback for the template editor that shows the loaded picture scaled by density/2 on
 * both axes and records the view height. It then starts the UI-thread chain that measures the
 * height again and adds the text lines.
 */
package com.talbedor.facebox.fragment;

import android.graphics.Bitmap;
import android.view.View;

import com.talbedor.facebox.app.AppConfig;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

final class TemplateImageListener extends SimpleImageLoadingListener {

	final TemplateEditorFragment fragment;

	TemplateImageListener(TemplateEditorFragment aFragment) {
		super();
		this.fragment = aFragment;
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// At density 2 the ratio is 1.0 and the picture keeps its loaded size; at density 3 it
		// grows by half.
		float newWidth = AppConfig.density / 2;
		float newHeight = AppConfig.density / 2;
		fragment.templateImage.setImageBitmap(TemplateEditorFragment
				.scaleBitmap(loadedImage, newWidth, newHeight));
		fragment.imageHeight = fragment.templateImage.getHeight();
		// activity is null once the editor was closed; then no lines are added.
		if (fragment.activity != null) {
			fragment.activity.runOnUiThread(new LoadCompleteRunnable(this));
		}
	}

}
