// Stand-in for ShareSDK's WeChat message (cn.sharesdk.wechat.utils): a message WeChat hands the app.
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {

    public Object mediaObject;
}
