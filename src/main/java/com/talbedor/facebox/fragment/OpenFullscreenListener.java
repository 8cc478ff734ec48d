/*
 * Click handler that opens PostFullscreenActivity for the post at a fixed position, passing the
 * post image's URL and full name as the "imageurl" and "fullname" extras and starting it from the
 * adapter's fragment.
 */
package com.talbedor.facebox.fragment;

import android.content.Intent;
import android.view.View;

import com.talbedor.facebox.PostFullscreenActivity;

final class OpenFullscreenListener implements View.OnClickListener {
	
	final HotPostFragment.PostAdapter adapter;
	private final int position;
    
    OpenFullscreenListener(HotPostFragment.PostAdapter adapter, int position) {
    	this.adapter = adapter;
		this.position = position;
	}
	@Override
	public final void onClick(View v) {
		Intent in = new Intent(adapter.context, PostFullscreenActivity.class);
		in.putExtra("imageurl", adapter.posts.get(position)
				.getPostImage().getUrl());
		in.putExtra("fullname", adapter.posts.get(position)
				.getPostImage().getFullName());
		adapter.fragment.startActivity(in);
	}
}
