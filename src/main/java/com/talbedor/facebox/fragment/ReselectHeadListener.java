/*
 * Dialog button listener on MineFragment that reopens the gallery picker after a chosen avatar is
 * rejected; which is ignored, so any button it is attached to starts a new pick.
 */
package com.talbedor.facebox.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;

// 头像不符合时，重新打开系统相册
final class ReselectHeadListener implements DialogInterface.OnClickListener
{
	final MineFragment fragment;
	
	ReselectHeadListener(MineFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// Same request code as the avatar click, so onActivityResult checks the new pick.
		fragment.startActivityForResult(new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1);
	}
}
