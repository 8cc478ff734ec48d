/*
 * Runs on the UI thread after a successful share. It hides PostFragment's share bar if visible,
 * then shows a success toast for QZone and Sina Weibo only; after a share on any other platform
 * the bar closes without a toast.
 */
package com.talbedor.facebox.fragment;

import android.view.View;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;

final class ShareSuccessTask implements Runnable {
	final PostFragment fragment;
	private final Platform platform;

	ShareSuccessTask(PostFragment postFragment, Platform platform) {
		this.fragment = postFragment;
		this.platform = platform;
	}

	@Override
	public void run() {
		if (fragment.shareContainer.getVisibility() == View.VISIBLE) {
			fragment.shareContainer.setVisibility(View.GONE);
		}
		if (platform.getName().equals(QZone.NAME)) {
			// 当是QQ空间的时候
			Toast.makeText(fragment.getActivity(), "分享成功", Toast.LENGTH_SHORT)
					.show();
		} else if (platform.getName().equals(SinaWeibo.NAME)) {
			// 当是新浪微博的时候
			Toast.makeText(fragment.getActivity(), "分享成功", Toast.LENGTH_SHORT)
					.show();
		}

	}
}
