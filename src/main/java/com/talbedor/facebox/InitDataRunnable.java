/*
 * Ordered first-run setup on a worker thread: the default roles go into the database, files are
 * prepared, the activity's material maps are filled and the roles are pushed, and only then does
 * message 0 reach the handler.
 */
package com.talbedor.facebox;

import com.talbedor.facebox.utils.BitmapFileIo;

/**
 * First run: puts the default roles, files and materials in place on a worker thread, then lets
 * MainHandler finish the start-up.
 */
final class InitDataRunnable implements Runnable {
	final MainActivity activity;

	InitDataRunnable(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.insertDefaultModels();
		BitmapFileIo.prepare(activity);
		BitmapFileIo.loadMaps(activity, activity.clothingMap, activity.expressionMap,
				activity.hairMap, activity.defaultMaterials);
		activity.pushDefaultModels();
		// Sent last, so the handler runs only after every step above is done.
		activity.handler.sendEmptyMessage(0);
	}
}
