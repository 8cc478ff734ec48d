package com.talbedor.facebox.callback;

import android.app.Activity;

import com.talbedor.facebox.utils.ModelHelper;

/**
 * 设置QQ头像的回调: tells how setting the capture as the QQ avatar ended.
 */
public class AvatarCallback implements com.tencent.tauth.b {

	private final Activity activity;

	public AvatarCallback(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void a(Object response) {
		ModelHelper.showToast(activity, "设置头像成功");
		ModelHelper.dismissDialog();
	}

	@Override
	public void a(com.tencent.tauth.d e) {
		ModelHelper.showToast(activity, "设置头像失败: " + e.c);
		ModelHelper.dismissDialog();
	}

	@Override
	public void a() {
		ModelHelper.showToast(activity, "取消设置头像");
		ModelHelper.dismissDialog();
	}
}
