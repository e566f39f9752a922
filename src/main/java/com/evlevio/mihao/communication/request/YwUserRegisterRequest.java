/*
 * Builds the ywUserRegister call from a phone number, password and email. getResponse posts once
 * and parses the reply into a YwUserRegisterResponse.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.YwUserRegisterResponse;

public class YwUserRegisterRequest extends Request<YwUserRegisterResponse> {

    public YwUserRegisterRequest() {
        getHeaderInfos().setCode("ywUserRegister");
    }

    public void setPhoneNum(String PhoneNum) {
        put("PhoneNum", PhoneNum);
    }

    public void setPassword(String Password) {
        put("Password", Password);
    }

    /**
     * The key is "UserEmail", while the invoice request uses lower-case "email".
     */
    public void setUserEmail(String UserEmail) {
        put("UserEmail", UserEmail);
    }

    @Override
    public YwUserRegisterResponse getResponse() {
        YwUserRegisterResponse response = new YwUserRegisterResponse();
        String responseStr = httpPost();
        response.parseXML(responseStr);
        return response;
    }
}
