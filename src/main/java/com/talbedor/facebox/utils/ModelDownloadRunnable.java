package com.talbedor.facebox.utils;

import android.content.Context;

import com.talbedor.facebox.api.ApiRequests;
import com.talbedor.facebox.net.ModelListTask;

/**
 * Run on the UI thread by ModelHelper.downloadModel for names starting with "MDL-". It builds the
 * face-model request and starts ModelListTask.
 */
final class ModelDownloadRunnable implements Runnable {
	
	
	private final Context context;
	private final String moduleName;

	ModelDownloadRunnable(Context context, String moduleName) {
		this.context = context;
		this.moduleName = moduleName;
	}

	public final void run() {
		String requstStr = ApiRequests.buildGetFaceModelRequest(context);
		new ModelListTask(context).execute(new String[]{requstStr});
	}
}
