/*
 * Lets another thread open PostFragment's share bar: a message with what 0 has its obj cast to a
 * String path and passed to showShareBar, and other codes are ignored.
 */
package com.talbedor.facebox.fragment;

import android.os.Handler;
import android.os.Message;

/**
 * 显示分享栏的处理器
 * 
 */
final class ShareBarHandler extends Handler {

	final PostFragment fragment;

	ShareBarHandler(PostFragment postFragment) {
		this.fragment = postFragment;
	}

	@Override
	public final void handleMessage(Message msg) {
		String imagePath = (String) msg.obj;

		switch (msg.what) {
		case 0:
			PostFragment.showShareBar(fragment, imagePath);
			break;
		default:
			break;
		}
	}
}
