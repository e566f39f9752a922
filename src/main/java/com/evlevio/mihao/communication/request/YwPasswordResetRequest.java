/*
 * Builds the ywPasswordReset call from a phone number, a new password and a random code.
 * getResponse posts once and parses the reply into a YwPasswordResetResponse.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.YwPasswordResetResponse;

public class YwPasswordResetRequest extends Request<YwPasswordResetResponse> {

    public YwPasswordResetRequest() {
        getHeaderInfos().setCode("ywPasswordReset");
    }

    public void setPhoneNum(String PhoneNum) {
        put("PhoneNum", PhoneNum);
    }

    public void setPassword(String Password) {
        put("Password", Password);
    }

    /**
     * RandomCode goes in as the caller gives it; nothing here checks or formats it.
     */
    public void setRandomCode(String RandomCode) {
        put("RandomCode", RandomCode);
    }

    @Override
    public YwPasswordResetResponse getResponse() {
        YwPasswordResetResponse response = new YwPasswordResetResponse();
        String responseStr = httpPost();
        response.parseXML(responseStr);
        return response;
    }
}
