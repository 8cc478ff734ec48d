/*
 * Handles the motion-editor button of an item's dialog. The item's model full name is cut at its
 * first dot, so "boy.zip" becomes "boy". That stored record is passed as extra "currentModule" to
 * MotionActionEditorActivity, and the dialog is then dismissed.
 */
package com.talbedor.facebox.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.talbedor.facebox.MotionActionEditorActivity;
import com.talbedor.facebox.bean.DBModleInfo;
import com.talbedor.facebox.bean.HotInfo;

final class MotionEditorClickListener implements View.OnClickListener {
	final HotFragment fragment;
	private final int position;
	private final AlertDialog dialog;

	MotionEditorClickListener(HotFragment hotFragment, int position, AlertDialog dialog) {
		super();
		fragment = hotFragment;
		this.position = position;
		this.dialog = dialog;
	}

	public final void onClick(View v) {
		DBModleInfo modelInfo = fragment.database.getModelByName(((HotInfo) fragment.hotList.get(position)).getModelFullName().substring(0, ((HotInfo) fragment.hotList.get(position))
				.getModelFullName().indexOf(".")));
		Intent intent = new Intent(fragment.getActivity(), MotionActionEditorActivity.class);
		intent.putExtra("currentModule", modelInfo);
		fragment.startActivity(intent);
		dialog.dismiss();
	}
}
