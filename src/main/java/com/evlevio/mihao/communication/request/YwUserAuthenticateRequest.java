/*
 * Builds the ywUserAuthenticate call from phone number, id card number, user name, user id and
 * order id. getResponse posts once and parses the reply into a YwUserAuthenticateResponse.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.YwUserAuthenticateResponse;

public class YwUserAuthenticateRequest extends Request<YwUserAuthenticateResponse> {

    public YwUserAuthenticateRequest() {
        getHeaderInfos().setCode("ywUserAuthenticate");
    }

    public void setPhoneNum(String PhoneNum) {
        put("PhoneNum", PhoneNum);
    }

    /**
     * The keys start with capitals ("IdCardNumber", "UserName"), unlike the lower-case keys of the
     * upLoadIdLiving request.
     */
    public void setIdCardNumber(String IdCardNumber) {
        put("IdCardNumber", IdCardNumber);
    }

    public void setUserName(String UserName) {
        put("UserName", UserName);
    }

    public void setUserId(String UserId) {
        put("UserId", UserId);
    }

    public void setOrderId(String OrderId) {
        put("OrderId", OrderId);
    }

    @Override
    public YwUserAuthenticateResponse getResponse() {
        YwUserAuthenticateResponse response = new YwUserAuthenticateResponse();
        String responseStr = httpPost();
        response.parseXML(responseStr);
        return response;
    }
}
