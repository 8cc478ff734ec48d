/*
 * Counts a tap on a post's like button at most once every five seconds for each post position. The
 * last accepted time sits in the fragment's likedPositions map, keyed by the position as a string
 * and holding the time in milliseconds as a string. Every listener made by the same adapter shares
 * that map.
 */
package com.talbedor.facebox.fragment;

import android.view.View;
import android.widget.Toast;


/**
 * 点赞监听器
 */
final class LikeClickListener implements View.OnClickListener {
    final HotPostFragment.PostAdapter owner;
    private final int postIndex;
    private final HotPostFragment.PostAdapter.ViewHolder viewHolder;

    LikeClickListener(HotPostFragment.PostAdapter postlistfragment, int i, HotPostFragment.PostAdapter.ViewHolder postviewholder) {
        owner = postlistfragment;
        postIndex = i;
        viewHolder = postviewholder;
    }

    @Override
    public final void onClick(View view) {
        // A position with a stored time is throttled. For example, a like stored at 10000 ms and a
        // tap at 14000 ms gives 4000, which is not above 5000, so only the toast shows. The stored
        // time is left as it was, so rejected taps do not extend the wait.
        if (owner.fragment.likedPositions.containsKey(new StringBuilder(String.valueOf(postIndex)).toString())) {
            long time = Long.parseLong((String) owner.fragment.likedPositions.get((new StringBuilder(String.valueOf(postIndex))).toString()));
            long currentTime = System.currentTimeMillis();
            if (currentTime - time > 5000L) {
                owner.onLikeClick(postIndex, viewHolder.tvLikeCount, viewHolder.imgLike);
                owner.fragment.likedPositions.put(new StringBuilder(String.valueOf(postIndex)).toString(), new StringBuilder(String.valueOf(currentTime)).toString());
            } else {
                Toast.makeText(owner.fragment.getActivity(), "请间隔5秒再赞", Toast.LENGTH_SHORT).show();
            }
        } else {
            // The first like for a position always goes through and starts its five-second window.
            long currentTime = System.currentTimeMillis();
            owner.onLikeClick(postIndex, viewHolder.tvLikeCount, viewHolder.imgLike);
            owner.fragment.likedPositions.put(new StringBuilder(String.valueOf(postIndex)).toString(), new StringBuilder(String.valueOf(currentTime)).toString());
        }
    }
}
