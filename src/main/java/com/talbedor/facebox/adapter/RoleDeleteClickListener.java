/*
 * Click handler for a role's delete icon: it opens a confirmation dialog whose 确定 button runs
 * RoleDeleteConfirmListener for the same grid position, while 取消 only closes it.
 */
package com.talbedor.facebox.adapter;

import android.app.AlertDialog;
import android.view.View;

/**
 * Asks for confirmation before the role at position is deleted.
 */
final class RoleDeleteClickListener implements View.OnClickListener {
	final ModelGridAdapter adapter;
	private final int position;

	RoleDeleteClickListener(ModelGridAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// adapter.context becomes the dialog's context, so it must be an Activity context for the
		// dialog to show.
		new AlertDialog.Builder(adapter.context).setTitle("删除")
				.setMessage("是否确定删除?")
				.setNegativeButton("确定", new RoleDeleteConfirmListener(adapter, position))
				.setPositiveButton("取消", null).show();
	}
}
