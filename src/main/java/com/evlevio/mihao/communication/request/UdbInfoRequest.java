/*
 * Sends the "udbInfo" call with a phone number and phone type under the keys "PhoneNbr" and
 * "PhoneType", then parses the posted reply into a new UdbInfoResponse each time getResponse()
 * runs.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.UdbInfoResponse;

public class UdbInfoRequest extends Request<UdbInfoResponse> {
    public UdbInfoRequest() {
        getHeaderInfos().setCode("udbInfo");
    }

    public void setPhoneNbr(String phoneNbr) {
        put("PhoneNbr", phoneNbr);
    }

    public void setPhoneType(String phoneType) {
        put("PhoneType", phoneType);
    }

    @Override
    public UdbInfoResponse getResponse() {
        UdbInfoResponse response = new UdbInfoResponse();
        response.parseXML(httpPost());
        return response;
    }
}
