// Stand-in for the obfuscated WeChat SDK factory: makes the API object for an app id.
package com.tencent.mm.sdk.a;

import android.content.Context;

public class b {

	public static a_2 a(Context context, String appId) {
		return new a_2(context.getApplicationContext());
	}
}
