// Stand-in for ShareSDK's WeChat app-extension content (cn.sharesdk.wechat.utils).
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject {

    public String extInfo;
}
