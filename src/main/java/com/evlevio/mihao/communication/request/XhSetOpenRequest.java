/*
 * Builds the xhSetOpen call with PhoneNum, XiaoHao and Status keys. getResponse performs one post
 * and parses the reply into an XhSetOpenResponse.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.XhSetOpenResponse;

public class XhSetOpenRequest extends Request<XhSetOpenResponse> {

    public XhSetOpenRequest() {
        getHeaderInfos().setCode("xhSetOpen");
    }

    public void setPhoneNum(String PhoneNum) {
        put("PhoneNum", PhoneNum);
    }

    public void setXiaoHao(String XiaoHao) {
        put("XiaoHao", XiaoHao);
    }

    public void setStatus(String Status) {
        put("Status", Status);
    }

    @Override
    public XhSetOpenResponse getResponse() {
        XhSetOpenResponse response = new XhSetOpenResponse();
        String responseStr = httpPost();
        // The parse result is not checked here; the response object carries success, code and
        // description.
        response.parseXML(responseStr);
        return response;
    }
}
