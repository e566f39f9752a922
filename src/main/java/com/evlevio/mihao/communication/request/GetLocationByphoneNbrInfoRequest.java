/*
 * Looks up a phone number through the getLocationByphoneNbrInfo call: setPhoneNbr records
 * PhoneNbr, and getResponse posts once and parses the returned XML into a new response object.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.GetLocationByphoneNbrInfoResponse;

/**
 * Title: GetLocationByphoneNbrInfoRequest<br/>
 * Description: 号码归属地查询<br/>
 */
public class GetLocationByphoneNbrInfoRequest extends Request<GetLocationByphoneNbrInfoResponse> {

    public GetLocationByphoneNbrInfoRequest() {
        super();
        getHeaderInfos().setCode("getLocationByphoneNbrInfo");
    }

    /**
     * 设置手机号
     *
     * @param phoneNbr 手机号
     */
    public void setPhoneNbr(String phoneNbr) {
        // No format check is done here; whatever string is given is passed to put unchanged.
        put("PhoneNbr", phoneNbr);
    }


    @Override
    public GetLocationByphoneNbrInfoResponse getResponse() {
        GetLocationByphoneNbrInfoResponse response = new GetLocationByphoneNbrInfoResponse();
        String xml = httpPost();
        response.parseXML(xml);
        return response;
    }
}
