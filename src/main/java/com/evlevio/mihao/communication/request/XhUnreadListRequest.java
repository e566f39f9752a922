/*
 * Builds the unReadList call from a caller number and a virtual number. getResponse posts once and
 * parses the reply into an XhUnreadListResponse.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.XhUnreadListResponse;

public class XhUnreadListRequest extends Request<XhUnreadListResponse> {

    public XhUnreadListRequest() {
        getHeaderInfos().setCode("unReadList");
    }

    /*主叫号码*/
    public void setPhoneNo(String phoneNo) {
        // The key "PhoneNo" is capitalised while "virtualNo" below is not, and both are kept as
        // written.
        put("PhoneNo", phoneNo);
    }

    /*小号*/
    public void setVirtualNo(String virtualNo) {
        put("virtualNo", virtualNo);
    }

    @Override
    public XhUnreadListResponse getResponse() {
        XhUnreadListResponse response = new XhUnreadListResponse();
        String responseStr = httpPost();
        response.parseXML(responseStr);
        return response;
    }
}
