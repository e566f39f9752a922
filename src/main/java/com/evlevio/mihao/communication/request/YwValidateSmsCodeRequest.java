/*
 * Builds the ywValidateSmsCode call from a phone number, a type and the SMS code. getResponse
 * posts once and parses the reply into a YwValidateSmsCodeResponse.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.YwValidateSmsCodeResponse;

public class YwValidateSmsCodeRequest extends Request<YwValidateSmsCodeResponse> {

    public YwValidateSmsCodeRequest() {
        getHeaderInfos().setCode("ywValidateSmsCode");
    }

    public void setPhoneNum(String PhoneNum) {
        put("PhoneNum", PhoneNum);
    }

    /**
     * Type is passed through as a free string; this class does not check its value.
     */
    public void setType(String Type) {
        put("Type", Type);
    }

    public void setSmsCode(String SmsCode) {
        put("SmsCode", SmsCode);
    }

    @Override
    public YwValidateSmsCodeResponse getResponse() {
        YwValidateSmsCodeResponse response = new YwValidateSmsCodeResponse();
        String responseStr = httpPost();
        response.parseXML(responseStr);
        return response;
    }
}
