/*
 * Holds the fragment and the platform that finished sharing. run compares the platform name with
 * QZone.NAME and SinaWeibo.NAME; both branches show the same short toast, so other platforms only
 * see the panel closed.
 */
package com.talbedor.facebox.fragment;

import android.view.View;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;

/**
 * Runs on the UI thread after a successful share: it closes the share panel and toasts only for
 * QZone and Weibo.
 */
final class HotPostShareSuccessTask implements Runnable {
	final HotPostFragment fragment;
	private final Platform platform;

	HotPostShareSuccessTask(HotPostFragment fragment, Platform platform) {
		this.fragment = fragment;
		this.platform = platform;
	}

	@Override
	public final void run() {
		// Only a visible panel is hidden; a panel that is INVISIBLE or GONE keeps its state.
		if (this.fragment.shareContainer.getVisibility() == View.VISIBLE) {
			this.fragment.shareContainer.setVisibility(View.GONE);
		}
		if (this.platform.getName().equals(QZone.NAME)) {
			Toast.makeText(this.fragment.getActivity(), "分享成功",
					Toast.LENGTH_SHORT).show();
		} else if (this.platform.getName().equals(SinaWeibo.NAME)) {
			Toast.makeText(this.fragment.getActivity(), "分享成功",
					Toast.LENGTH_SHORT).show();
		}
	}
}
