// Stand-in for the obfuscated WeChat SDK API object: a() tells whether WeChat is installed, from the device's package list.
package com.tencent.mm.sdk.a;

import android.content.Context;
import android.content.pm.PackageManager;

public class a_2 {
	private final Context context;

	a_2(Context context) {
		this.context = context;
	}

	/** Whether the WeChat app is installed. */
	public boolean a() {
		try {
			context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
