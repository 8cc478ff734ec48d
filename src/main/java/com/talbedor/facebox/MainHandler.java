/*
 * Completes start-up on the main thread in a fixed order when a message arrives. The progress
 * dialog closes, then push and tabs are set up. Materials load in the background, and the full
 * expression list is requested with an empty argument.
 */
package com.talbedor.facebox;

import android.os.Handler;
import android.os.Message;

import com.talbedor.facebox.api.ApiRequests;
import com.talbedor.facebox.app.FaceboxApp;
import com.talbedor.facebox.net.MaterialLoader;

/**
 * Finishes the first-run start-up on the main thread once InitDataRunnable has set up the data:
 * the same steps the normal start-up takes.
 */
final class MainHandler extends Handler {
	final MainActivity activity;

	MainHandler(MainActivity activity) {
		this.activity = activity;
	}

	/**
	 * The message's fields are never read, so every message sent here runs the whole sequence
	 * again.
	 */
	@Override
	public final void handleMessage(Message msg) {
		FaceboxApp.dismissProgressDialog();
		activity.initPush();
		activity.initTabs();
		new MaterialLoader(activity).execute();
		activity.fetchUserData(ApiRequests.buildGetAllFacialExpressionRequest(activity, ""));
	}
}
