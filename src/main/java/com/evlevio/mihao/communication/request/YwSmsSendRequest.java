/*
 * Builds the ywSmsSend call from a phone number and a type string. getResponse posts once and
 * parses the reply into a YwSmsSendResponse.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.YwSmsSendResponse;

public class YwSmsSendRequest extends Request<YwSmsSendResponse> {

    public YwSmsSendRequest() {
        getHeaderInfos().setCode("ywSmsSend");
    }

    public void setPhoneNum(String PhoneNum) {
        put("PhoneNum", PhoneNum);
    }

    public void setType(String Type) {
        put("Type", Type);
    }

    @Override
    public YwSmsSendResponse getResponse() {
        YwSmsSendResponse response = new YwSmsSendResponse();
        String responseStr = httpPost();
        response.parseXML(responseStr);
        return response;
    }
}
