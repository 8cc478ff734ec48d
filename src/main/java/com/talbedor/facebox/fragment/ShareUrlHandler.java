/*
 * Handler that, for message code 0, shows the fragment's share container, enables its share image
 * and stores the path from msg.obj.
 */
package com.talbedor.facebox.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class ShareUrlHandler extends Handler {
	final HotPostFragment fragment;

	ShareUrlHandler(HotPostFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void handleMessage(Message msg) {
		// The cast runs before the switch, so every message's obj must be a String or null.
		String str = (String) msg.obj;
		switch (msg.what) {
		case 0:
			fragment.shareImagePath = "";
			if (fragment.shareContainer.getVisibility() == View.GONE) {
				fragment.shareContainer.setVisibility(View.VISIBLE);
			}
			fragment.shareImage.setClickable(true);
			fragment.shareImagePath = str;
			break;
		default:
			break;
		}
	}
}
