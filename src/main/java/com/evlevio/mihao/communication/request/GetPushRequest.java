/*
 * Fetches push information for one phone number via getPush: set PhoneNbr, then getResponse posts
 * and parses the reply.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.GetPushResponse;

/**
 * Title: GetPushRequest<br>
 * Description: 获取PUSH信息<br>
 */
public class GetPushRequest extends Request<GetPushResponse> {
    public GetPushRequest() {
        super();
        getHeaderInfos().setCode("getPush");
    }

    /**
     * 手机号码
     *
     * @param phoneNbr 手机号码
     */
    public void setPhoneNbr(String phoneNbr) {
        put("PhoneNbr", phoneNbr);
    }

    @Override
    public GetPushResponse getResponse() {
        GetPushResponse response = new GetPushResponse();
        // The post runs inside parseXML's argument, so the network call completes before parsing
        // starts.
        response.parseXML(httpPost());
        return response;
    }
}
