// Stand-in for the WeChat SDK's IWXAPI: only the "is WeChat installed" question.
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {

	boolean isWXAppInstalled();
}
