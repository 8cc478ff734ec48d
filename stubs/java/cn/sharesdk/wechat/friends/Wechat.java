// Stand-in for ShareSDK's Wechat platform: shares through the WeChat app, if installed.
package cn.sharesdk.wechat.friends;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {
	public static final String NAME = "Wechat";

	public Wechat(Context context) {
		super(context, NAME);
	}

	@Override
	protected String clientPackage() {
		return "com.tencent.mm";
	}

	@Override
	protected Throwable clientMissingError() {
		return new WechatClientNotExistException();
	}

	public static class ShareParams extends Platform.ShareParams {
	}
}
