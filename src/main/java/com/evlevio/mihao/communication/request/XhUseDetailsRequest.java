/*
 * Builds the xhUseDetails call for a phone number, call type, XiaoHao, page number, page size and
 * month, all passed as strings. getResponse posts once and parses the reply into an
 * XhUseDetailsResponse.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.XhUseDetailsResponse;

public class XhUseDetailsRequest extends Request<XhUseDetailsResponse> {

    public XhUseDetailsRequest() {
        getHeaderInfos().setCode("xhUseDetails");
    }

    public void setPhoneNum(String phoneNumber) {
        // setPhoneNum stores its value under "phoneNumber", not "phoneNum".
        put("phoneNumber", phoneNumber);
    }

    /**
     * The setter name starts lower-case but the key is "CallType".
     */
    public void setcallType(String CallType) {
        put("CallType", CallType);
    }

    public void setXiaoHao(String XiaoHao) {
        put("XiaoHao", XiaoHao);
    }

    public void setPageNo(String PageNo) {
        put("PageNo", PageNo);
    }

    public void setPageSize(String PageSize) {
        put("PageSize", PageSize);
    }

    public void setMonth(String Month) {
        put("Month", Month);
    }

    @Override
    public XhUseDetailsResponse getResponse() {
        XhUseDetailsResponse response = new XhUseDetailsResponse();
        String responseStr = httpPost();
        response.parseXML(responseStr);
        return response;
    }
}
