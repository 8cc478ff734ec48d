/*
 * Dismisses the rename dialog on click, leaving the model's title and the grid unchanged.
 */
package com.talbedor.facebox.fragment;

import android.app.AlertDialog;
import android.view.View;

final class RenameCancelListener implements View.OnClickListener {

final RoleListFragment owner;
private final AlertDialog dialog;
	
    RenameCancelListener(RoleListFragment roleListFragment, AlertDialog dialog2) {
		owner=roleListFragment;
		this.dialog=dialog2;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
