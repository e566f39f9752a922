/*
 * Sends the "authVerifica" call with a phone number, a certificate number and a customer name, and
 * parses the reply into an XhAuthQryResponse.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.XhAuthQryResponse;

public class XhAuthQryRequest extends Request<XhAuthQryResponse> {
    public XhAuthQryRequest() {
        getHeaderInfos().setCode("authVerifica");
    }

    public void setPhoneNum(String phonenum) {
        // Keys in this class are all lower case ("phonenum", "certnumber", "custname"), unlike the
        // setter names.
        put("phonenum", phonenum);
    }

    public void setCertNumber(String certnumber) {
        put("certnumber", certnumber);
    }

    public void setCustName(String custname) {
        put("custname", custname);
    }

    @Override
    public XhAuthQryResponse getResponse() {
        XhAuthQryResponse response = new XhAuthQryResponse();
        response.parseXML(httpPost());
        return response;
    }
}
