/*
 * Reacts to a finished share on the ShareDialog: it hides the share container if it is showing,
 * then picks a success toast by comparing the platform name with QZone.NAME and SinaWeibo.NAME.
 * Any other platform gets no toast.
 */
package com.talbedor.facebox.view;

import android.view.View;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;

import com.talbedor.facebox.R;

/**
 * 分享成功
 */
final class ShareSuccessRunnable implements Runnable {
	final ShareDialog dialog;
	private final Platform platform;

	ShareSuccessRunnable(ShareDialog dialog, Platform platform) {
		this.dialog = dialog;
		this.platform = platform;
	}

	@Override
	public final void run() {
		// It changes view visibility, so it has to run on the thread that owns the dialog's views.
		if (dialog.shareContainer.getVisibility() == View.VISIBLE) {
			dialog.shareContainer.setVisibility(View.GONE);
		}
		if (platform.getName().equals(QZone.NAME)) { // qq空间分享
			Toast.makeText(dialog.activity, R.string.qzone_success, Toast.LENGTH_SHORT).show();
		} else if (platform.getName().equals(SinaWeibo.NAME)) { // 新浪微博分享
			Toast.makeText(dialog.activity, R.string.sina_success, Toast.LENGTH_SHORT).show();
		}
	}
}
