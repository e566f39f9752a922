/*
 * Sends the "distinguishCall" call with "type" and "isCheck" values, both under lower-case keys,
 * and parses the reply into an XhEditDistinguishCallResponse. The setters come after getResponse()
 * in the file but must still be called before it.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.XhEditDistinguishCallResponse;

public class XhEditDistinguishCallRequest extends Request<XhEditDistinguishCallResponse> {
    public XhEditDistinguishCallRequest(){getHeaderInfos().setCode("distinguishCall");}

    @Override
    public XhEditDistinguishCallResponse getResponse() {
        XhEditDistinguishCallResponse response = new XhEditDistinguishCallResponse();
        response.parseXML(httpPost());
        return response;
    }

    public void setType (String type){
        put("type",type);
    }
    public void setIsCheck (String isCheck){
        put("isCheck",isCheck);
    }
}
