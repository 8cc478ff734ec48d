/*
 * Runnable that onError posts to the UI thread for a matching QQ share failure; it shows a short
 * failure toast.
 */
package com.talbedor.facebox.fragment;

import android.widget.Toast;

final class ShareQQFailedTask implements Runnable {
	final SharePreviewFragment owner;

	ShareQQFailedTask(final SharePreviewFragment t) {
		owner = t;
	}

	@Override
	public void run() {
		Toast.makeText(owner.getActivity(), "分享失败", Toast.LENGTH_SHORT).show();
	}
}
