/*
 * Dialog confirm handler that removes the last child view of the editor's picture container and,
 * if one was there, refreshes the add and delete buttons and panel sizes.
 */
package com.talbedor.facebox.fragment;

import android.content.DialogInterface;

final class DeleteLastPanelListener implements DialogInterface.OnClickListener {
	final PictureEditorFragment fragment;

	DeleteLastPanelListener(PictureEditorFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		int childCount = fragment.picContainer.getChildCount();
		if (childCount > 0) {
			fragment.picContainer.removeViewAt(childCount - 1);
			fragment.refreshPanelControls();
		}
	}
}
