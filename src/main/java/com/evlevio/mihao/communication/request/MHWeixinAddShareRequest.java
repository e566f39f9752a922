/*
 * Builds the addShareInfo call from the phone number, the user id and the shared item's title,
 * content, introduction, link, source type, source id and destination name; each setter stores one
 * field, and getResponse posts them and parses the reply.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.MHWeixinAddShareResponse;

/**
 * 微信添加请求
 */
public class MHWeixinAddShareRequest extends Request<MHWeixinAddShareResponse> {

    public String type;// 请求的链接的类型

    public MHWeixinAddShareRequest() {

        this.getHeaderInfos().setCode("addShareInfo");
    }

    // 设置手机号
    public void setPhoneNum(String phoneNum) {
        this.put("phoneNum", phoneNum);
    }

    // 设置用户 id
    public void setUserid(String userid) {
        this.put("userid", userid);
    }

    // 设置标题
    public void setTitle(String title) {
        this.put("title", title);
    }

    // 设置内容
    public void setContent(String content) {
        this.put("content", content);
    }

    // 设置简介
    public void setIntroduct(String introduct) {
        this.put("introduct", introduct);
    }

    // 设置分享链接
    public void setLink(String link) {
        // The link is stored as given; nothing here encodes or validates it.
        this.put("link", link);
    }

    // 设置来源类型
    public void setSourceType(String sourceType) {
        this.put("sourceType", sourceType);
    }

    // 设置来源 id
    public void setSourceId(String sourceId) {
        // sourceType and sourceId are separate strings, with nothing here tying one to the other.
        this.put("sourceId", sourceId);
    }

    // 设置目标名称
    public void setDestinationname(String destinationname) {
        this.put("destinationname", destinationname);
    }

    @Override
    public MHWeixinAddShareResponse getResponse() {
        MHWeixinAddShareResponse response = new MHWeixinAddShareResponse();
        // Each call posts again.
        response.parseXML(this.httpPost());

        return response;
    }

}
