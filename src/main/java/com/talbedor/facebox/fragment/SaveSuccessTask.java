/*
 * Runs on the UI thread after SaveWorkTask has written the work PNG. It closes the loading dialog,
 * shows a success toast, opens ProductSaveActivity with the saved file's full path, and pops the
 * back stack past the "edit" entry.
 */
package com.talbedor.facebox.fragment;

import android.content.Intent;
import android.widget.Toast;

import com.talbedor.facebox.ProductSaveActivity;
import com.talbedor.facebox.R;
import com.talbedor.facebox.app.FaceboxApp;
import com.talbedor.facebox.utils.StoragePaths;

final class SaveSuccessTask implements Runnable {
	private final StringBuilder fileName;
	final SaveWorkTask owner;

	SaveSuccessTask(final SaveWorkTask task, final StringBuilder builder) {
		owner = task;
		fileName = builder;
	}

	@Override
	public void run() {
		FaceboxApp.hideLoading();
		Toast.makeText(owner.owner.mainActivity, R.string.str_save_success, Toast.LENGTH_SHORT).show();
		Intent intent = new Intent(owner.owner.mainActivity, ProductSaveActivity.class);
		intent.putExtra("imageurl", StoragePaths.ROOT_DIR + "works/" + fileName.toString());
		owner.owner.startActivity(intent);
		// Flag 1 is POP_BACK_STACK_INCLUSIVE, so the "edit" entry itself is removed together with
		// everything above it.
		owner.owner.getFragmentManager().popBackStack("edit", 1);
	}
}
