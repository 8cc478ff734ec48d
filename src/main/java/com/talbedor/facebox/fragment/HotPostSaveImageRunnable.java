/*
 * Saves the image shown in a hot-post row to the share directory on a worker thread, started by
 * HotPostShareClickListener when no cached copy exists. It reads the bitmap from the row's image
 * view and names the file after the post image's full name. It then posts what 0 with imagePath to
 * the fragment's shareHandler, so sharing continues on that handler's thread.
 */
package com.talbedor.facebox.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Message;

import com.talbedor.facebox.bean.PostInfo;
import com.talbedor.facebox.utils.BitmapFileIo;


/**
 * 保存图像
 */
final class HotPostSaveImageRunnable implements Runnable {
    /**
     * Runs off the main thread and reports back through shareHandler.
     */
    final HotPostShareClickListener listener;
    private final HotPostFragment.PostAdapter.ViewHolder viewHolder;
    private final int postIndex;
    private final String imagePath;

    HotPostSaveImageRunnable(HotPostShareClickListener listener, HotPostFragment.PostAdapter.ViewHolder viewHolder, int postIndex, String imagePath) {
        this.listener = listener;
        this.viewHolder = viewHolder;
        this.postIndex = postIndex;
        this.imagePath = imagePath;
    }

    @Override
    public final void run() {
        // The image view must hold a BitmapDrawable; any other drawable throws
        // ClassCastException.
        BitmapDrawable bitmapdrawable = (BitmapDrawable)viewHolder.imgImage.getDrawable();
        Bitmap bitmap = bitmapdrawable.getBitmap();
        // postIndex is looked up in the adapter's posts when run executes, so the list must still
        // hold that index when the thread runs.
        PostInfo postinfo = (PostInfo)listener.owner.posts.get(postIndex);
        BitmapFileIo.saveToShareDir(bitmap, postinfo.getPostImage().getFullName());
        // The message is sent even when saving failed: what is 0 and obj is the share
        // path.
        Message message = listener.owner.fragment.shareHandler.obtainMessage();
        message.what = 0;
        message.obj = imagePath;
        listener.owner.fragment.shareHandler.sendMessage(message);
    }
}
