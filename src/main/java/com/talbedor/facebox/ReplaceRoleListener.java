/*
 * Dialog button handler that searches the stored roles for the full name just generated, makes
 * that row the fitting room's current model and applies it.
 */
package com.talbedor.facebox;

import android.content.DialogInterface;

import com.talbedor.facebox.bean.DBModleInfo;

/**
 * "确定" in the new-role dialog: the fitting room switches to the role that was just generated.
 */
final class ReplaceRoleListener implements DialogInterface.OnClickListener {
	final FittingRoomActivity activity;
	private final String fullName;

	ReplaceRoleListener(FittingRoomActivity activity, String fullName) {
		this.activity = activity;
		this.fullName = fullName;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The full rows carry title and imgFullName, which a later save or download needs.
		for (DBModleInfo info : activity.modelDao.getAllModels()) {
			// Names are compared exactly; if no row matches, nothing changes and the fitting room
			// keeps its previous model.
			if (info.getFullName().equals(fullName)) {
				activity.modelInfo = info;
				FittingRoomActivity.applyNewModel(activity);
				// Stops at the first match, so a later row with the same full name is ignored.
				break;
			}
		}
	}
}
