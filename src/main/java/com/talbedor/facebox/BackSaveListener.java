/*
 * Leave-dialog button that writes modelInfo under its full name through modelDao, then finishes
 * the fitting room. When fittingType is 0 it also hides the Unity model and calls onModelHidden.
 */
package com.talbedor.facebox;

import android.content.DialogInterface;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;

/**
 * "保存" in the leave dialog: the outfit is stored, then the screen is left.
 */
class BackSaveListener implements DialogInterface.OnClickListener {
	final FittingRoomActivity activity;

	BackSaveListener(FittingRoomActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The toast appears only when exactly one row was updated, as with the save button.
		if (activity.modelDao.updateModel(activity.modelInfo,
				activity.modelInfo.getFullName()) == 1L)
			Toast.makeText(activity, activity.getString(R.string.savesuccess_tips),
					Toast.LENGTH_SHORT).show();
		// The screen is left whatever the update returned; a failed save only means that no toast
		// appears.
		activity.finish();
		if (activity.fittingType == 0) {
			UnityPlayer.UnitySendMessage("ReceiveMessages", "message",
					"functionName=HideModel");
			activity.onModelHidden();
		}
	}
}
