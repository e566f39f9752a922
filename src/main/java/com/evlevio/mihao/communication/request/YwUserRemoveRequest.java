/*
 * Builds the ywUserRemove call from a phone number, user id and password. getResponse posts once
 * and parses the reply into a YwUserRemoveResponse.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.YwUserRemoveResponse;

public class YwUserRemoveRequest extends Request<YwUserRemoveResponse> {

    public YwUserRemoveRequest() {
        getHeaderInfos().setCode("ywUserRemove");
    }

    public void setPhoneNum(String PhoneNum) {
        put("PhoneNum", PhoneNum);
    }

    public void setUserId(String UserId) {
        put("UserId", UserId);
    }

    /**
     * The password travels in the body alongside the ids, under the key "Password".
     */
    public void setPassword(String Password) {
        put("Password", Password);
    }

    @Override
    public YwUserRemoveResponse getResponse() {
        YwUserRemoveResponse response = new YwUserRemoveResponse();
        String responseStr = httpPost();
        response.parseXML(responseStr);
        return response;
    }
}
