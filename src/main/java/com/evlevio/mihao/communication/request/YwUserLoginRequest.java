/*
 * Builds the password login: the ywUserLogin operation code with PhoneNum and Password.
 * getResponse posts once and parses the reply into a YwUserLoginResponse.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.request.model.HeaderInfos;
import com.evlevio.mihao.communication.response.YwUserLoginResponse;

public class YwUserLoginRequest extends Request<YwUserLoginResponse> {

    public YwUserLoginRequest() {
        getHeaderInfos().setCode("ywUserLogin");
        // This static call resets the token on the HeaderInfos class to the text "null", which
        // affects every later request until something sets it again.
        HeaderInfos.setToken("null");
    }

    public void setPhoneNum(String PhoneNum) {
        put("PhoneNum", PhoneNum);
    }

    public void setPassword(String Password) {
        put("Password", Password);
    }

    @Override
    public YwUserLoginResponse getResponse() {
        YwUserLoginResponse response = new YwUserLoginResponse();
        String responseStr = httpPost();
        response.parseXML(responseStr);
        return response;
    }
}
