/*
 * Click handler for the dislike action that allows one dislike per list position every five
 * seconds, using the fragment's dislikedPositions map, which holds position strings mapped to
 * last-click times in milliseconds stored as strings.
 */
package com.talbedor.facebox.fragment;

import android.view.View;
import android.widget.Toast;

final class ThrottledClickListener implements View.OnClickListener {
	
	final HotPostFragment.PostAdapter adapter;
	private final int position;
    private final HotPostFragment.PostAdapter.ViewHolder holder;
    
    ThrottledClickListener(HotPostFragment.PostAdapter adapter, int position,
			final HotPostFragment.PostAdapter.ViewHolder holder) {
		this.adapter = adapter;
    	this.position = position;
		this.holder = holder;
	}
	@Override
	public final void onClick(View v) {
		if (adapter.fragment.dislikedPositions.containsKey(String.valueOf(position))) {
			long time = Long.parseLong(adapter.fragment.dislikedPositions.get(String.valueOf(position)));
			long currentTime = System.currentTimeMillis();
			// The gap must exceed 5000 ms: after a click at 10000, clicks up to 15000 show a wait
			// toast and record nothing, and one at 15001 goes through.
			if ((currentTime-time)>5000) {
				adapter.onDislikeClick(position, holder.tvDislikeCount,
						holder.imgDislike);
				adapter.fragment.dislikedPositions.put(String.valueOf(position), String.valueOf(currentTime));
			} else {
				Toast.makeText(adapter.fragment.getActivity(), "请间隔5秒再踩", Toast.LENGTH_SHORT).show();
				return;
			}
		} else {
			long currentTime = System.currentTimeMillis();
			adapter.onDislikeClick(position, holder.tvDislikeCount,
					holder.imgDislike);
			adapter.fragment.dislikedPositions.put(String.valueOf(position), String.valueOf(currentTime));
		}
	}
}
