/*
 * Builds the unReadDetail call for one phone number, XiaoHao and receiveno. getResponse posts once
 * and parses the reply into an XhUnreadDetailsResponse.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.XhUnreadDetailsResponse;

public class XhUnreadDetailsRequest extends Request<XhUnreadDetailsResponse> {

    public XhUnreadDetailsRequest() {
        getHeaderInfos().setCode("unReadDetail");
    }

    public void setPhoneNum(String phoneNum) {
        // These keys start lower-case ("phoneNum", "xiaoHao"), while several other requests use
        // capitals.
        put("phoneNum", phoneNum);
    }

    public void setXiaoHao(String xiaoHao) {
        put("xiaoHao", xiaoHao);
    }

    public void setReceiveno(String receiveno) {
        put("receiveno", receiveno);
    }

    @Override
    public XhUnreadDetailsResponse getResponse() {
        XhUnreadDetailsResponse response = new XhUnreadDetailsResponse();
        String responseStr = httpPost();
        response.parseXML(responseStr);
        return response;
    }
}
