/*
 * Builds the xhQueryOnOrOff call from a phone number and a XiaoHao. getResponse posts once and
 * parses the reply into an XhqrydistrubResponse, whose name is used exactly as spelled.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.XhqrydistrubResponse;

public class XhqrydisturbRequest extends Request<XhqrydistrubResponse> {

    public XhqrydisturbRequest() {
        getHeaderInfos().setCode("xhQueryOnOrOff");
    }

    public void setPhoneNum(String phoneNum) {
        put("PhoneNum", phoneNum);
    }

    public void setXiaoHao(String xiaoHao) {
        put("XiaoHao", xiaoHao);
    }

    @Override
    public XhqrydistrubResponse getResponse() {
        XhqrydistrubResponse response = new XhqrydistrubResponse();
        String responseStr = httpPost();
        response.parseXML(responseStr);
        return response;
    }
}
