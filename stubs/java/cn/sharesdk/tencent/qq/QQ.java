// Stand-in for ShareSDK's QQ platform: shares through the QQ app, if installed.
package cn.sharesdk.tencent.qq;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {
	public static final String NAME = "QQ";

	public QQ(Context context) {
		super(context, NAME);
	}

	@Override
	protected String clientPackage() {
		return "com.tencent.mobileqq";
	}

	@Override
	protected Throwable clientMissingError() {
		return new NullPointerException();
	}

	public static class ShareParams extends Platform.ShareParams {
	}
}
