/*
 * Builds an SMS-code login: it sends the same ywUserLogin operation code as the password login,
 * with PhoneNum and RandomCode in place of a password. getResponse posts once and parses the reply
 * into a YwUseSmsLoginResponse.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.request.model.HeaderInfos;
import com.evlevio.mihao.communication.response.YwUseSmsLoginResponse;

public class YwUseSmsLoginRequest extends Request<YwUseSmsLoginResponse> {

    public YwUseSmsLoginRequest() {
        getHeaderInfos().setCode("ywUserLogin");
        // setToken is called on the HeaderInfos class, so it changes the token for every request,
        // not just this one, and stores the four-letter text "null" rather than a null reference.
        HeaderInfos.setToken("null");
    }

    public void setPhoneNum(String PhoneNum) {
        put("PhoneNum", PhoneNum);
    }

    public void setRandomCode(String RandomCode) {
        put("RandomCode", RandomCode);
    }


    @Override
    public YwUseSmsLoginResponse getResponse() {
        YwUseSmsLoginResponse response = new YwUseSmsLoginResponse();
        String responseStr = httpPost();
        response.parseXML(responseStr);
        return response;
    }
}
