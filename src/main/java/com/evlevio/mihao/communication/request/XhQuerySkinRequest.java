/*
 * Sends the "querySkin" call, which sets no parameters here, and parses the reply into an
 * XhQuerySkinResponse each time getResponse() is called.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.XhQuerySkinResponse;

public class XhQuerySkinRequest extends Request<XhQuerySkinResponse> {
    public XhQuerySkinRequest() {
        getHeaderInfos().setCode("querySkin");
    }

    @Override
    public XhQuerySkinResponse getResponse() {
        XhQuerySkinResponse response = new XhQuerySkinResponse();
        response.parseXML(httpPost());
        return response;
    }
}
