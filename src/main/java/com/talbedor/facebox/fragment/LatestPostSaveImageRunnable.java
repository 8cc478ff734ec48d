/*
 * Worker-thread task started by LatestPostShareClickListener when no share copy exists yet. It
 * takes the bitmap from the row's imageView and passes it, with the post image's full name, to
 * BitmapFileIo.saveToShareDir. It then hands path to the fragment's shareHandler, so the share
 * itself starts on that handler's thread rather than here.
 */
package com.talbedor.facebox.fragment;

import android.graphics.drawable.BitmapDrawable;
import android.os.Message;

import com.talbedor.facebox.utils.BitmapFileIo;


/**
 * Writes the bitmap shown in the row's image view to the share directory, then asks shareHandler
 * to share path.
 */
final class LatestPostSaveImageRunnable implements Runnable {
    final LatestPostShareClickListener listener;
    private final PostFragment.PostAdapter.ViewHolder viewHolder;
    private final int position;
    private final String path;

    /**
     * position indexes the adapter's posts when run executes, not when the thread is created.
     */
    LatestPostSaveImageRunnable(LatestPostShareClickListener listener, PostFragment.PostAdapter.ViewHolder viewHolder, int position, String path) {
        this.listener = listener;
        this.viewHolder = viewHolder;
        this.position = position;
        this.path = path;
    }

    public final void run() {
        // Expects the row's image to have finished loading as a BitmapDrawable.
        BitmapFileIo.saveToShareDir(((BitmapDrawable)this.viewHolder.imageView.getDrawable())
                .getBitmap(), this.listener.adapter.posts.get(this.position).getPostImage()
                .getFullName());

        // Sent even when the save failed, with what 0 and the file path in obj.
        Message message = this.listener.adapter.fragment.shareHandler.obtainMessage();
        message.what = 0;
        message.obj = this.path;
        this.listener.adapter.fragment.shareHandler.sendMessage(message);
    }

}
