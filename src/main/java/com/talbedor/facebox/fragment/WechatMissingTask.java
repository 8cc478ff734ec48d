/*
 * Runnable that shows a short "share failed" toast on the activity of the given HotPostFragment.
 */
package com.talbedor.facebox.fragment;

import android.widget.Toast;

final class WechatMissingTask implements Runnable {
	final HotPostFragment fragment;

	WechatMissingTask(HotPostFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		Toast.makeText(this.fragment.getActivity(), "分享失败",
				Toast.LENGTH_SHORT).show();
	}
}
