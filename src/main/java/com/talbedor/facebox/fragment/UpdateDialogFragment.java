package com.talbedor.facebox.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.talbedor.facebox.R;

/**
 * Show pop up to update apps
 */
public final class UpdateDialogFragment extends DialogFragment {

	String type; // 类型，告知是否强制更新。
	String versionId; // 版本包ID。
	String downloadUrl; // 下载链接
	String desc; // 更新语句描述

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// All four strings come from the arguments bundle, so the caller must supply type,
		// versionId, downloadUrl and desc before the dialog is shown.
		type = getArguments().getString("type");
		versionId = getArguments().getString("versionId");
		downloadUrl = getArguments().getString("downloadUrl");
		desc = getArguments().getString("desc");
		// Double bars mark line breaks in the description; for example, "fix||speed" becomes two
		// lines.
		desc = desc.replace("||", "\n");

		String curVersion = getVersionName(getActivity()) + "\n";
		String newVersion = versionId + "\n";
		String des = desc + "";

		// Use the Builder class for convenient dialog construction
		setCancelable(false);
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("有新版本了啦!");
		builder.setMessage("当前版本:" + curVersion + "最新版本:" + newVersion
				+ "更新内容:\n" + des);
		builder.setPositiveButton("来一发", new UpdateConfirmListener(this));
		// Only type "0" adds a cancel button. For any other type the dialog offers just the update
		// button and, being non-cancelable, cannot be closed by back or an outside touch.
		if (type.equals("0")) {
			builder.setNegativeButton(R.string.cancel, new UpdateCancelListener(
					this));
		}
		// Create the AlertDialog object and return it
		return builder.create();
	}

	/**
	 * 获取版本名称
	 */
	private static String getVersionName(Context context) {
		// Stays empty when the package lookup fails, so the dialog then shows a blank current
		// version.
		String versionName = "";
		try {
			// ---get the package info---
			PackageManager pm = context.getPackageManager();
			PackageInfo pi;

			pi = pm.getPackageInfo(context.getPackageName(), 0);

			versionName = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return versionName;
	}
}
