/*
 * Builds the qryShareUrl call from a user id and an isOther flag; getResponse posts them and
 * parses the reply into an MHWeixinUrlResponse.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.MHWeixinUrlResponse;

/**
 * 获取微信请求
 */
public class MHWeixinUrlRequest extends Request<MHWeixinUrlResponse> {

    public String type;// 请求的链接的类型

    public MHWeixinUrlRequest() {

        this.getHeaderInfos().setCode("qryShareUrl");
    }

    /**
     * 设置用户 id
     * 
     * @param userid
     */
    public void setUserid(String userid) {
        this.put("userid", userid);
    }

    /**
     * 是否为其他
     * 
     * @param isOther
     */
    public void setIsOther(String isOther) {
        // The flag is a string, so the caller chooses its exact text.
        this.put("isOther", isOther);
    }

    @Override
    public MHWeixinUrlResponse getResponse() {
        MHWeixinUrlResponse response = new MHWeixinUrlResponse();
        response.parseXML(this.httpPost());

        return response;
    }

}
