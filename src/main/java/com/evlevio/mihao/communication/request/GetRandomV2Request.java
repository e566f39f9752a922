/*
 * Requests a login code with header code getRandom. Unlike the other requests here, it also
 * overwrites the header token before any parameter is set.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.GetRandomV2Response;

/**
 * Title: GetRandomV2Request<br/>
 * Description: 获取登录验证码<br/>
 */
public class GetRandomV2Request extends Request<GetRandomV2Response> {

    public GetRandomV2Request() {
        super();
        getHeaderInfos().setCode("getRandom");
        // The token is the four-letter text null, not a Java null reference; replacing it with a
        // real null would change what the header carries.
        getHeaderInfos().setToken("null");
    }

    /**
     * 设置手机号码
     *
     * @param phoneNbr 手机号码
     */
    public void setPhoneNbr(String phoneNbr) {
        put("PhoneNbr", phoneNbr);
    }

    @Override
    public GetRandomV2Response getResponse() {
        GetRandomV2Response response = new GetRandomV2Response();
        response.parseXML(httpPost());
        return response;
    }
}
