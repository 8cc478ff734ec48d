// Stand-in for ShareSDK's error for a missing WeChat app (the app matches it by name).
package cn.sharesdk.wechat.friends;

public class WechatClientNotExistException extends Exception {
}
