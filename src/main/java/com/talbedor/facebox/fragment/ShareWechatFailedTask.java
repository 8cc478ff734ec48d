/*
 * Runnable that onError posts to the UI thread when Wechat or Moments reports a missing client; it
 * shows a short failure toast.
 */
package com.talbedor.facebox.fragment;

import android.widget.Toast;

final class ShareWechatFailedTask implements Runnable {
	final SharePreviewFragment owner;

	ShareWechatFailedTask(final SharePreviewFragment t) {
		owner = t;
	}

	@Override
	public void run() {
		Toast.makeText(owner.getActivity(), "分享失败", Toast.LENGTH_SHORT).show();
	}
}
