/*
 * Closes the given dialog when clicked; RoleListFragment attaches it to the cancel button of the
 * per-model choice dialog, so nothing else changes.
 */
package com.talbedor.facebox.fragment;

import android.app.AlertDialog;
import android.view.View;

final class DismissClickListener implements View.OnClickListener {

    final RoleListFragment owner;
    private final AlertDialog dialog;


    DismissClickListener(RoleListFragment roleListFragment, AlertDialog dialog2) {
    owner=roleListFragment;
    dialog=dialog2;
	}

	@Override
		public void onClick(View v) {
			dialog.dismiss();
			
		}
	}
