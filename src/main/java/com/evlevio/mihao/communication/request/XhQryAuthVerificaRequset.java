/*
 * Sends the "qryAuthVerifica" call with no body values of its own, only the header code, and
 * parses the reply into an XhQryAuthVerificaResponse.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.XhQryAuthVerificaResponse;

public class XhQryAuthVerificaRequset extends Request<XhQryAuthVerificaResponse> {
    public XhQryAuthVerificaRequset(){ getHeaderInfos().setCode("qryAuthVerifica");}

    @Override
    public XhQryAuthVerificaResponse getResponse() {
        XhQryAuthVerificaResponse response = new XhQryAuthVerificaResponse();
        response.parseXML(httpPost());
        return response;
    }
}
