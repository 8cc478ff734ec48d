/*
 * Sizes a post's ImageView once its image has loaded. The view gets the screen width minus 40 and
 * a height that keeps the bitmap's proportions, then shows a copy scaled by
 * TemplateEditorFragment.scaleBitmap.
 */
package com.talbedor.facebox.fragment;

import android.graphics.Bitmap;
import android.view.View;

import com.talbedor.facebox.app.AppConfig;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

final class ScaleBitmapOnLoad extends SimpleImageLoadingListener {
    final PostFragment.PostAdapter holder;
    private final PostFragment.PostAdapter.ViewHolder viewHolder;

    ScaleBitmapOnLoad(PostFragment.PostAdapter adapter, PostFragment.PostAdapter.ViewHolder viewHolder) {
        this.holder = adapter;
        this.viewHolder = viewHolder;
    }

    public final void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        // The adapter's shared layoutParams field is reused here, so it holds the params of
        // whichever image finished loading last.
        this.holder.layoutParams = this.viewHolder.imageView.getLayoutParams();
        this.holder.layoutParams.width = AppConfig.screenWidth - 40;
        // Keeps the bitmap's aspect ratio at the width just assigned. For example, width 680 and
        // bitmap 400x300 give 680*300/400 = 510, with the multiplication done first in int.
        this.holder.layoutParams.height = this.holder.layoutParams.width * bitmap.getHeight() / bitmap.getWidth();
        this.viewHolder.imageView.setLayoutParams(this.holder.layoutParams);
        // One factor, screen width over bitmap width, is used for both axes; for example, 720/400
        // gives 1.8.
        float scale = ((float)AppConfig.screenWidth) / ((float)bitmap.getWidth());
        this.viewHolder.imageView.setImageBitmap(TemplateEditorFragment.scaleBitmap(bitmap, scale, scale));
    }
}
