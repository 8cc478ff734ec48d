/*
 * Starts CreateHeadActivity when the neutral button of MineFragment's non-square avatar prompt is
 * pressed. It uses the fragment's activity as the intent's context and launches through the
 * fragment itself.
 */
package com.talbedor.facebox.fragment;

import android.content.DialogInterface;
import android.content.Intent;

import com.talbedor.facebox.CreateHeadActivity;

// 打开头像生成指南
final class OpenCreateHeadListener implements DialogInterface.OnClickListener
{
	final MineFragment fragment;
	
	OpenCreateHeadListener(MineFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		Intent intent = new Intent(fragment.getActivity(), CreateHeadActivity.class);
		fragment.startActivity(intent);
	}
}
