/*
 * Shows a "cache cleared" toast when a message reaches this handler, and skips the toast once
 * MineFragment no longer has an activity to use as its context.
 */
package com.talbedor.facebox.fragment;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

// 清除缓存后，弹出提示
final class CacheClearHandler extends Handler
{
	final MineFragment fragment;
	
	CacheClearHandler(MineFragment fragment)
	{
		this.fragment = fragment;
	}
	
	public final void handleMessage(Message message)
	{
		// The message can arrive after the fragment has been detached, and then there is no
		// context for the toast.
		if (fragment.getActivity() == null)
		{
			return;
		}
		Toast toast = Toast.makeText(fragment.getActivity(), "缓存已清除", 2000);
		toast.show();
	}
}
