/*
 * A Runnable run once a ShareSDK share succeeds. It hides the preview fragment's share panel if it
 * is showing, then shows a short success toast.
 */
package com.talbedor.facebox.fragment;

import android.view.View;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;

final class SharePreviewSuccessTask implements Runnable {
	final SharePreviewFragment owner;
	private final Platform platform;

	SharePreviewSuccessTask(final SharePreviewFragment fragment, final Platform sharePlatform) {
		owner = fragment;
		platform = sharePlatform;
	}

	@Override
	public void run() {
		if (owner.shareContainer.getVisibility() == View.VISIBLE) {
			owner.shareContainer.setVisibility(View.GONE);
		}
		// Only QZone and Sina Weibo get a toast; for any other platform the panel is still hidden,
		// but no message is shown.
		if (platform.getName().equals(QZone.NAME)) {
			Toast.makeText(owner.getActivity(), "分享成功", Toast.LENGTH_SHORT).show();
		} else if (platform.getName().equals(SinaWeibo.NAME)) {
			Toast.makeText(owner.getActivity(), "分享成功", Toast.LENGTH_SHORT).show();
		}
	}
}
