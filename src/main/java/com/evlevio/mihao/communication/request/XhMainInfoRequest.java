/*
 * Sends the "xhMainInfo" call, which carries the user id read at construction plus region, phone
 * and account type values, and parses the reply into an XhMainInfoResponse.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.communication.response.XhMainInfoResponse;

public class XhMainInfoRequest extends Request<XhMainInfoResponse> {
    public String provinceCode;
    public String cityCode;

    public XhMainInfoRequest() {
        getHeaderInfos().setCode("xhMainInfo");
        // userId is read from MyApplication.communicationManager when the request is built.
        // communicationManager must therefore be non-null at that moment, and a later change to
        // userId does not reach this request.
        put("userId", MyApplication.communicationManager.userId);
    }

    public void setProvinceCode(String provinceCode) {
        put("provinceCode", provinceCode);
    }

    public void setCityCode(String cityCode) {
        put("cityCode", cityCode);
    }

    public void setPhoneNum(String phoneNum) {
        put("PhoneNum", phoneNum);
    }

    public void setAccountType(String accountType) {
        put("accountType", accountType);

    }

    @Override
    public XhMainInfoResponse getResponse() {
        XhMainInfoResponse response = new XhMainInfoResponse();
        response.parseXML(httpPost());
        return response;
    }

}
