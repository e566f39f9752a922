/*
 * Sends the "udbRedirectUrl" call carrying a phone number, an access token and a redirect type,
 * and parses the reply into an UdbRedirectUrlResponse.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.ApiConfig;
import com.evlevio.mihao.communication.response.UdbRedirectUrlResponse;

public class UdbRedirectUrlRequest extends Request<UdbRedirectUrlResponse> {
    public UdbRedirectUrlRequest() {
        getHeaderInfos().setCode("udbRedirectUrl");
    }

    public void setPhoneNbr(String phoneNbr) {
        put("PhoneNbr", phoneNbr);
    }

    public void setAccessToken(String accessToken) {
        put("AccessToken", accessToken);
    }

    public void setType(ApiConfig.RedirectUrlType type) {
        // The enum constant itself is passed to put, not its name as a string, so how it appears
        // in the request is left to the inherited put.
        put("Type", type);
    }

    @Override
    public UdbRedirectUrlResponse getResponse() {
        UdbRedirectUrlResponse response = new UdbRedirectUrlResponse();
        response.parseXML(httpPost());
        return response;
    }
}
