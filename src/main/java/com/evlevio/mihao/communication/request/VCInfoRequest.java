/*
 * Sends the "VCInfo" call with a phone number, a voucher PIN and a request serial, and parses the
 * reply into a VCInfoResponse.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.VCInfoResponse;

public class VCInfoRequest extends Request<VCInfoResponse> {
    public VCInfoRequest() {
        getHeaderInfos().setCode("VCInfo");
    }

    public void setPhoneNbr(String phoneNbr) {
        put("PhoneNbr", phoneNbr);
    }

    public void setVoucherPin(String voucherPin) {
        // Values pass through unchanged; none of the setters here check their input.
        put("VoucherPin", voucherPin);
    }

    public void setVCReqSerial(String VCReqSerial) {
        put("VCReqSerial", VCReqSerial);
    }


    @Override
    public VCInfoResponse getResponse() {
        VCInfoResponse response = new VCInfoResponse();
        response.parseXML(httpPost());
        return response;
    }
}
