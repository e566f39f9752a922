// Stand-in for the WeChat open SDK (com.tencent.mm.sdk.modelmsg): a share message with its
// content object, title, description and thumbnail.
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {

    public Object mediaObject;
    public String title;
    public String description;
    public byte[] thumbData;

    public WXMediaMessage(WXWebpageObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}
