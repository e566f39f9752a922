/*
 * Builds the getLocationByphoneNbrInfo call for one phone number and parses the reply into a
 * PhoneFromResponse from the sax package.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.sax.PhoneFromResponse;

public class MHPhoneFromRequest extends Request<PhoneFromResponse> {

    public MHPhoneFromRequest() {
        this.getHeaderInfos().setCode("getLocationByphoneNbrInfo");
    }

    public void setPhoneNum(String phone) {
        // The setter is named setPhoneNum, but the key sent is phoneNbr.
        this.put("phoneNbr", phone);
    }

    @Override
    public PhoneFromResponse getResponse() {
        PhoneFromResponse response = new PhoneFromResponse();
        response.parseXML(this.httpPost());

        return response;
    }

}
