/*
 * Applies a parsed page of posts to PostFragment: what 0 replaces the list and clears the four
 * vote maps, and what 1 appends. In both cases it ends the list's refresh or load state, passes
 * the page size to setResultSize and redraws the adapter.
 */
package com.talbedor.facebox.fragment;

import android.os.Handler;
import android.os.Message;

import com.talbedor.facebox.bean.PostInfo;

import java.util.List;

/**
 * 帖子列表处理器。
 * 
 */
final class PostListHandler extends Handler {
	final PostFragment fragment;

	PostListHandler(PostFragment postFragment) {
		this.fragment = postFragment;
	}

	@Override
	public final void handleMessage(Message msg) {

		List<PostInfo> posts = (List<PostInfo>) msg.obj;

		switch (msg.what) {
		case 0:
			fragment.listView.onRefreshComplete();
			fragment.posts.clear();
			fragment.posts.addAll(posts);
			fragment.dislikedPositions.clear();
			fragment.likedPositions.clear();
			fragment.dislikeCounts.clear();
			fragment.likeCounts.clear();
			break;
		case 1:
			fragment.listView.onLoadComplete();
			fragment.posts.addAll(posts);
			break;
		default:
			break;
		}
		fragment.listView.setResultSize(posts.size());
		fragment.adapter.notifyDataSetChanged();
	}
}
