/*
 * Dialog button listener that starts a ClearCacheTask on a new thread and passes itself, whose
 * fragment field links the task to MineFragment.
 */
package com.talbedor.facebox.fragment;

import android.content.DialogInterface;

// 清理缓存
final class ClearCacheClickListener implements DialogInterface.OnClickListener
{
	final MineFragment fragment;
	
	ClearCacheClickListener(MineFragment fragment)
	{
		this.fragment = fragment;
	}
	
	public final void onClick(DialogInterface dialog, int which)
	{
		new Thread(new ClearCacheTask(this)).start();
	}
}
