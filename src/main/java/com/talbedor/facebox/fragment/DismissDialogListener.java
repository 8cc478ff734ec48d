/*
 * Dialog button listener that closes MineFragment's headDialog, which is the prompt shown when a
 * picked avatar is not square.
 */
package com.talbedor.facebox.fragment;

import android.content.DialogInterface;

// 头像设置不符合时，关闭对话框
final class DismissDialogListener implements DialogInterface.OnClickListener
{
	final MineFragment fragment;
	
	DismissDialogListener(MineFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		fragment.headDialog.dismiss();
	}

}
