/*
 * Reloads the fragment's list on any message, but only when no load is marked running and a reload
 * was requested; the request flag is then cleared.
 */
package com.talbedor.facebox.fragment;

import android.os.Handler;
import android.os.Message;

import com.talbedor.facebox.app.FaceboxApp;

final class ReloadHandler extends Handler {
	final HotFragment fragment;

	ReloadHandler(HotFragment hotFragment) {
		super();
		fragment = hotFragment;
	}

	public final void handleMessage(Message msg) {
		if (!FaceboxApp.hotListLoading && FaceboxApp.needReload) {
			fragment.loadData();
			FaceboxApp.needReload = false;
		}
	}
}
