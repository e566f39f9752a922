/*
 * Requests a virtual number via getVirtualNo from the caller's number and a wanted tail; the
 * setters store UserNo and PhoneTail, and getResponse posts once and parses the XML reply.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.GetVirtualNoResponse;

/**
 * Title: GetVirtualNoRequest<br/>
 * Description: 获取虚拟号码<br/>
 */
public class GetVirtualNoRequest extends Request<GetVirtualNoResponse> {

    public GetVirtualNoRequest() {
        super();
        getHeaderInfos().setCode("getVirtualNo");
    }

    /**
     * 设置手机号
     *
     * @param userNo 手机号
     */
    public void setUserNo(String userNo) {
        put("UserNo", userNo);
    }

    /**
     * 设置尾号
     *
     * @param phoneTail 尾号
     */
    public void setPhoneTail(String phoneTail) {
        // PhoneTail is passed as given, with no length or digit check.
        put("PhoneTail", phoneTail);
    }

    @Override
    public GetVirtualNoResponse getResponse() {
        GetVirtualNoResponse response = new GetVirtualNoResponse();
        String xml = httpPost();
        response.parseXML(xml);
        return response;
    }
}
