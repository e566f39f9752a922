/*
 * Sends the "unsubcribeVirtualNo" call with a single "UserNo" value and parses the reply into an
 * UnsubcribeVirtualNoResponse; the header code is spelled exactly as in the class name.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.UnsubcribeVirtualNoResponse;

public class UnsubcribeVirtualNoRequest extends Request<UnsubcribeVirtualNoResponse> {
    public UnsubcribeVirtualNoRequest() {
        getHeaderInfos().setCode("unsubcribeVirtualNo");
    }

    public void setUserNo(String userNo) {
        put("UserNo", userNo);
    }

    @Override
    public UnsubcribeVirtualNoResponse getResponse() {
        UnsubcribeVirtualNoResponse response = new UnsubcribeVirtualNoResponse();
        response.parseXML(httpPost());
        return response;
    }
}
