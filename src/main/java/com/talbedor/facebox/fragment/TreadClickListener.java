/*
 * Throttles dislikes per list position. The first click on a position always calls the adapter's
 * dislike. Later clicks call it only when more than 5000 ms have passed since the last accepted
 * one; otherwise they show a toast asking the user to wait five seconds. The fragment's
 * dislikedPositions map is keyed by the position as a string and stores that time, also as a
 * string.
 */
package com.talbedor.facebox.fragment;

import android.view.View;
import android.widget.Toast;

//踩
final class TreadClickListener implements View.OnClickListener {
    final PostFragment.PostAdapter holder;
    private final int position;
    private final PostFragment.PostAdapter.ViewHolder viewHolder;

    TreadClickListener(PostFragment.PostAdapter adapter, int position, PostFragment.PostAdapter.ViewHolder viewHolder) {
        this.holder = adapter;
        this.position = position;
        this.viewHolder = viewHolder;
    }

    public final void onClick(View view) {
        if (this.holder.fragment.dislikedPositions.containsKey(new StringBuilder(String.valueOf(this
                .position)).toString())) {
            long lastTime = Long.parseLong(this.holder.fragment.dislikedPositions.get(new StringBuilder(String.valueOf(this
                    .position)).toString()));
            long now = System.currentTimeMillis();
            // Example: after a dislike accepted at 10000, a click at 14000 is refused (4000 ms)
            // and the stored time stays 10000. A click at 15001 is accepted and replaces it.
            if (now - lastTime > 5000) {
                this.holder.dislike(this.position, this.viewHolder.dislikeCountView, this.viewHolder.dislikeIcon);
                this.holder.fragment.dislikedPositions.put(new StringBuilder(String.valueOf(this.position))
                        .toString(), new StringBuilder(String.valueOf(now)).toString());
            } else {
                Toast.makeText(this.holder.fragment.getActivity(), "请间隔5秒再踩", Toast.LENGTH_SHORT).show();
            }
        } else {
            long now = System.currentTimeMillis();
            this.holder.dislike(this.position, this.viewHolder.dislikeCountView, this.viewHolder.dislikeIcon);
            this.holder.fragment.dislikedPositions.put(new StringBuilder(String.valueOf(this.position)).toString(),
                    new StringBuilder(String.valueOf(now)).toString());
        }
    }
}
