/*
 * Requests a login code through getRandomInfo for a phone number and an account type; the setters
 * record PhoneNbr and AccountType, and getResponse posts them and parses the reply XML.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.ApiConfig;
import com.evlevio.mihao.communication.response.GetRandomInfoResponse;

/**
 * Title: GetRandomInfoRequest<br>
 * Description: 获取登录验证码<br>
 */
public class GetRandomInfoRequest extends Request<GetRandomInfoResponse> {
    public GetRandomInfoRequest() {
        super();
        getHeaderInfos().setCode("getRandomInfo");
    }

    /**
     * 手机号码
     *
     * @param phoneNbr 手机号码
     */
    public void setPhoneNbr(String phoneNbr) {
        put("PhoneNbr", phoneNbr);
    }

    /**
     * 帐号类型
     *
     * @param accountType 帐号类型
     * @see ApiConfig.AccountType
     */
    public void setAccountType(ApiConfig.AccountType accountType) {
        // AccountType is put as the ApiConfig.AccountType constant, not a String;
        // GetShoppingCartRequest puts the same enum under the same key.
        put("AccountType", accountType);
    }

    @Override
    public GetRandomInfoResponse getResponse() {
        GetRandomInfoResponse response = new GetRandomInfoResponse();
        response.parseXML(httpPost());
        return response;
    }
}
