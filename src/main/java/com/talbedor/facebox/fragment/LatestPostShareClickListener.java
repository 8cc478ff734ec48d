/*
 * Share-button handler for the latest-post list, the counterpart of HotPostShareClickListener for
 * PostFragment's adapter. Each tap logs the same analytics event keyed by post id. It then either
 * shares the cached file under StoragePaths.SHARE_DIR through the fragment's shareImage, or starts
 * LatestPostSaveImageRunnable to create that file first.
 */
package com.talbedor.facebox.fragment;

import android.view.View;

import com.talbedor.facebox.utils.StoragePaths;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import com.umeng.analytics.MobclickAgent;

//分享按钮事件
final class LatestPostShareClickListener implements View.OnClickListener {
    final PostFragment.PostAdapter adapter;
    private final int position;
    private final PostFragment.PostAdapter.ViewHolder viewHolder;

    LatestPostShareClickListener(PostFragment.PostAdapter adapter, int position, PostFragment.PostAdapter.ViewHolder viewHolder) {
        this.adapter = adapter;
        this.position = position;
        this.viewHolder = viewHolder;
    }

    public final void onClick(View view) {
        // The event is sent on every tap, before the file check, so cached and freshly saved
        // shares are counted alike.
        Map<String, String> params = new HashMap<String, String>();
        params.put("帖子id", this.adapter.posts.get(this.position).getPostId());
        MobclickAgent.onEvent(this.adapter.fragment.getActivity(), "facejoy_10034", params);
        // The share copy is named by the image's full name. If that file already exists it is
        // shared at once, without saving again.
        String path = StoragePaths.SHARE_DIR + this.adapter.posts.get
                (this.position).getPostImage().getFullName();
        if (!new File(path).exists()) {
            // Saving runs off the UI thread; LatestPostSaveImageRunnable then posts this same path to
            // shareHandler.
            new Thread(new LatestPostSaveImageRunnable(this, this.viewHolder, this.position, path))
                    .start();
        } else {
            this.adapter.fragment.shareImage(path);
        }
    }
}
