/*
 * Runnable that PostFragment passes to runOnUiThread on a WeChat client error; it shows a short
 * "分享失败" toast.
 */
package com.talbedor.facebox.fragment;

import android.widget.Toast;

final class ShareFailTask implements Runnable {
	final PostFragment fragment;

	ShareFailTask(PostFragment postFragment) {
		this.fragment = postFragment;
	}

	@Override
	public void run() {

		Toast.makeText(fragment.getActivity(), "分享失败", Toast.LENGTH_SHORT)
				.show();
	}
}
