// Stand-in for the WeChat SDK's WXAPIFactory: the API answers "is WeChat installed" from the device's package list.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {

	public static IWXAPI createWXAPI(Context context, String appId) {
		final com.tencent.mm.sdk.a.a_2 api = com.tencent.mm.sdk.a.b.a(context, appId);
		return new IWXAPI() {
			public boolean isWXAppInstalled() {
				return api.a();
			}
		};
	}

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return createWXAPI(context, appId);
	}
}
