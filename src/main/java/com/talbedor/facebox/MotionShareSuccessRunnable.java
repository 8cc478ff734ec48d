/*
 * Runnable for the motion editor after a share: it hides the activity's shareLayout if that layout
 * is visible, then shows a success toast chosen by the platform's name.
 */
package com.talbedor.facebox;

import android.view.View;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;

final class MotionShareSuccessRunnable implements Runnable {
	final MotionActionEditorActivity activity;
	private final Platform platform;
	
	MotionShareSuccessRunnable(final MotionActionEditorActivity activity, final Platform platform) {
		this.activity = activity;
		this.platform = platform;
	}
	
	@Override
	public final void run() {
		if (activity.shareLayout.getVisibility() == View.VISIBLE)
			activity.shareLayout.setVisibility(View.GONE);
		// The name is compared with QZone.NAME and SinaWeibo.NAME only; any other platform gets no
		// toast, but the share layout has already been hidden.
		if (platform.getName().equals(QZone.NAME)) {
			Toast.makeText(activity, R.string.qzone_success, Toast.LENGTH_SHORT)
					.show();
		} else if (platform.getName().equals(SinaWeibo.NAME)) {
			Toast.makeText(activity, R.string.sina_success, Toast.LENGTH_SHORT)
					.show();
		}
	}
}
