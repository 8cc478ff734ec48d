/*
 * Confirmation handler that maps the grid position back to the model list and deletes that role by
 * its full name.
 */
package com.talbedor.facebox.adapter;

import android.content.DialogInterface;

/**
 * Deletes the role's row and reloads the grid, still in edit mode.
 */
final class RoleDeleteConfirmListener implements DialogInterface.OnClickListener {
	final ModelGridAdapter adapter;
	private final int position;

	RoleDeleteConfirmListener(ModelGridAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Grid position 1 is models.get(0), because position 0 is the add-role tile.
		String fullName = adapter.models.get(position - 1).getFullName();
		// Reloads only when at least one row was deleted; a count of 0 leaves the grid as it is.
		if (adapter.modelDao.deleteModel(fullName) > 0) {
			adapter.owner.reloadModels();
		}
	}
}
