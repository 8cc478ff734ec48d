// Stand-in for the WeChat SDK's WXAPIFactory: the API answers "is WeChat installed" from the device's package list.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.pm.PackageManager;

public class WXAPIFactory {

	public static IWXAPI createWXAPI(Context context, String appId) {
		final Context appContext = context.getApplicationContext();
		return new IWXAPI() {
			public boolean isWXAppInstalled() {
				try {
					appContext.getPackageManager().getPackageInfo("com.tencent.mm", 0);
					return true;
				} catch (PackageManager.NameNotFoundException e) {
					return false;
				}
			}
		};
	}

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return createWXAPI(context, appId);
	}
}
