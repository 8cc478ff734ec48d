/*
 * Leave-dialog button that finishes the fitting room without writing modelInfo, so unsaved edits
 * are lost; KeyBackDiscardListener reuses it for the Back key.
 */
package com.talbedor.facebox;

import android.content.DialogInterface;

import com.unity3d.player.UnityPlayer;

/**
 * "否" in the leave dialog: the changes are dropped and the screen is left.
 */
class BackDiscardListener implements DialogInterface.OnClickListener {
	final FittingRoomActivity activity;

	BackDiscardListener(FittingRoomActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// finish only schedules the close, so HideModel and onModelHidden still run within this
		// call.
		activity.finish();
		// As when leaving without changes: only a fitting room opened from the roles hides the
		// model.
		if (activity.fittingType == 0) {
			UnityPlayer.UnitySendMessage("ReceiveMessages", "message",
					"functionName=HideModel");
			activity.onModelHidden();
		}
	}
}
