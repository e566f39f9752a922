/*
 * Builds the qryDistinguishCall query, which carries only the header code and no body fields.
 * getResponse posts once and parses the reply into an XhQryDistinguishCallResponse.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.XhQryDistinguishCallResponse;

public class XhqryDistinguishCallRequest extends Request<XhQryDistinguishCallResponse> {

    public XhqryDistinguishCallRequest() {
        getHeaderInfos().setCode("qryDistinguishCall");
    }

    @Override
    public XhQryDistinguishCallResponse getResponse() {
        XhQryDistinguishCallResponse response = new XhQryDistinguishCallResponse();
        String responseStr = this.httpPost();
        response.parseXML(responseStr);
        return response;
    }
}
