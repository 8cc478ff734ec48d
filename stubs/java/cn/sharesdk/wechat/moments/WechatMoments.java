// Stand-in for ShareSDK's WechatMoments platform: shares through the WeChat app, if installed.
package cn.sharesdk.wechat.moments;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.wechat.friends.WechatClientNotExistException;

public class WechatMoments extends Platform {
	public static final String NAME = "WechatMoments";

	public WechatMoments(Context context) {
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
