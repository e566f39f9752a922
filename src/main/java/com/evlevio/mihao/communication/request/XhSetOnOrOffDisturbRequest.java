/*
 * Builds the xhSetOnOrOff call from a phone number, a XiaoHao and a status. getResponse posts once
 * and parses the reply into an XhSetOnOrOffDisturbResponse.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.XhSetOnOrOffDisturbResponse;

public class XhSetOnOrOffDisturbRequest extends Request<XhSetOnOrOffDisturbResponse> {
    public XhSetOnOrOffDisturbRequest() {
        getHeaderInfos().setCode("xhSetOnOrOff");
    }

    public void setPhoneNum(String phoneNum) {
        put("PhoneNum", phoneNum);
    }

    public void setXiaoHao(String xiaoHao) {
        put("XiaoHao", xiaoHao);
    }

    public void setStatus(String status) {
        put("Status", status);
    }

    @Override
    public XhSetOnOrOffDisturbResponse getResponse() {
        XhSetOnOrOffDisturbResponse response = new XhSetOnOrOffDisturbResponse();
        String responseStr = httpPost();
        // The boolean from parseXML is dropped, so callers read the outcome from the returned
        // response object.
        response.parseXML(responseStr);
        return response;
    }
}
