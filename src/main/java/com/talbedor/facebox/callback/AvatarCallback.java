/*
 * Receives the outcome of the QQ avatar request as an IUiListener and, for each of the three
 * outcomes, shows a toast on the stored Activity and then closes the dialog through
 * ModelHelper.dismissDialog.
 */
package com.talbedor.facebox.callback;

import android.app.Activity;

import com.talbedor.facebox.utils.ModelHelper;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * 设置QQ头像的回调: tells how setting the capture as the QQ avatar ended.
 */
public class AvatarCallback implements IUiListener {

	private final Activity activity;

	public AvatarCallback(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onComplete(Object response) {
		ModelHelper.showToast(activity, "设置头像成功");
		ModelHelper.dismissDialog();
	}

	@Override
	public void onError(UiError e) {
		// Appends the SDK's errorMessage to the failure text, so the user sees the reason the SDK
		// reports.
		ModelHelper.showToast(activity, "设置头像失败: " + e.errorMessage);
		ModelHelper.dismissDialog();
	}

	@Override
	public void onCancel() {
		ModelHelper.showToast(activity, "取消设置头像");
		ModelHelper.dismissDialog();
	}
}
