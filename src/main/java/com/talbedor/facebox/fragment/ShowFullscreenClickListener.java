/*
 * Opens PostFullscreenActivity for the post at the stored position, passing the image URL as
 * imageurl and the image's full name as fullname, and starts it from the adapter's fragment.
 */
package com.talbedor.facebox.fragment;

import android.content.Intent;
import android.view.View;

import com.talbedor.facebox.PostFullscreenActivity;
import com.talbedor.facebox.bean.PostInfo;

//全屏事件
final class ShowFullscreenClickListener implements View.OnClickListener {
    final PostFragment.PostAdapter holder;
    private final int position;

    ShowFullscreenClickListener(PostFragment.PostAdapter adapter, int position) {
        this.holder = adapter;
        this.position = position;
    }

    public final void onClick(View view) {
        Intent intent = new Intent(this.holder.context, PostFullscreenActivity.class);
        // The position is fixed when the listener is made, so the click reads whatever post the
        // adapter's list holds at that index at click time.
        intent.putExtra("imageurl", ((PostInfo) this.holder.posts.get(this.position)).getPostImage().getUrl());
        intent.putExtra("fullname", ((PostInfo) this.holder.posts.get(this.position)).getPostImage().getFullName());
        this.holder.fragment.startActivity(intent);
    }
}
