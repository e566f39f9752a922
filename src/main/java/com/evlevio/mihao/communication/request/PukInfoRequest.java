/*
 * Builds the pukInfo call for one phone number and parses the httpPost result into a new
 * PukInfoResponse.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.PukInfoResponse;

/**
 * pukkey查询<br>
 * 
 */
public class PukInfoRequest extends Request<PukInfoResponse> {

    /**
     * 实例化PukInfoRequest.
     */
    public PukInfoRequest() {
        super();
        getHeaderInfos().setCode("pukInfo");
    }

    /**
     * Set the PhoneNbr
     * 
     * @param value
     *            ：手机号码
     */
    public void setPhoneNbr(String value) {
        put("PhoneNbr", value);

    }

    @Override
    public PukInfoResponse getResponse() {
        PukInfoResponse response = new PukInfoResponse();
        // parseXML is given whatever httpPost returns, and this class adds no handling of its own
        // if the call fails.
        response.parseXML(httpPost());
        return response;
    }

}
