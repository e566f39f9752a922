/*
 * Sends the "xhDial" call with a PhoneNum, a XiaoHao and a Target number, and parses the reply
 * into an XhDialResponse built fresh on every getResponse() call.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.XhDialResponse;

public class XhDialRequest extends Request<XhDialResponse> {
    public XhDialRequest() {
        getHeaderInfos().setCode("xhDial");
    }

    public void setPhoneNum(String phoneNum) {
        put("PhoneNum", phoneNum);
    }
    public void setXiaoHao(String xiaoHao){
        put("XiaoHao",xiaoHao);
    }
    public void setTarget(String target) {
        put("Target", target);
    }


    @Override
    public XhDialResponse getResponse() {
        XhDialResponse response = new XhDialResponse();
        response.parseXML(httpPost());
        return response;
    }
}
