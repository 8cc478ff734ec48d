/*
 * Applies lists sent by HotPostListCallback and HotPostVoteCallback to the fragment. What 0 ends
 * the refresh and replaces posts, what 1 ends load-more and appends, and any other what changes no
 * data. The list view then learns the received count and the adapter redraws.
 */
package com.talbedor.facebox.fragment;

import android.os.Handler;
import android.os.Message;

import java.util.List;

/**
 * Applies a parsed post list on the handler's thread; msg.obj must be a non-null List.
 */
final class HotPostListHandler extends Handler {
	final HotPostFragment fragment;

	HotPostListHandler(HotPostFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void handleMessage(Message msg) {
		List posts = (List) msg.obj;
		switch (msg.what) {
		default:
			break;
		case 0:
			this.fragment.listView.onRefreshComplete();
			// A refresh replaces the posts, so the position-keyed marks and counts are cleared
			// too.
			this.fragment.posts.clear();

			this.fragment.posts.addAll(posts);
			this.fragment.dislikedPositions.clear();
			this.fragment.likedPositions.clear();
			this.fragment.dislikeCounts.clear();
			this.fragment.likeCounts.clear();
			break;
		case 1:
			this.fragment.listView.onLoadComplete();
			// Appended posts take new positions, so the marks and counts of existing rows stay
			// valid and are kept.
			this.fragment.posts.addAll(posts);
			break;
		}
		// Runs for any what, so setResultSize always gets the size of the received list.
		this.fragment.listView.setResultSize(posts.size());
		this.fragment.adapter.notifyDataSetChanged();
	}
}
