package com.talbedor.facebox.fragment;

import android.content.DialogInterface;

import com.talbedor.facebox.app.FaceboxApp;

/**
 * Abandons a pending generation. A zero countdown keeps loadModels from restarting the poll, and a
 * cleared isGenerating lets it poll the next upload. The timer and the task stay null if they never
 * started.
 */
final class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final RoleListFragment owner;

	DeleteConfirmListener(RoleListFragment roleListFragment) {
		owner = roleListFragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		FaceboxApp.generateCountdown = 0;
		FaceboxApp.isGenerating = false;
		if (owner.pollTimer != null)
			owner.pollTimer.cancel();
		owner.adapter.notifyDataSetChanged();

		if (owner.generateTask != null)
			owner.generateTask.cancel(true);
	}
}
