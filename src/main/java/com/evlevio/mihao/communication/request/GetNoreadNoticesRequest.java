/*
 * Pulls unread notices for one phone number with header code getUnreadNotice; setPhoneNbr records
 * PhoneNbr, and getResponse posts the request and parses the XML reply.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.GetNoreadNoticesResponse;

/**
 * Title: GetNoreadNoticesRequest<br>
 * Description: 拉取未读通知<br>
 */
public class GetNoreadNoticesRequest extends Request<GetNoreadNoticesResponse> {
    public GetNoreadNoticesRequest() {
        super();
        // Pairs with GetNoreadNoticesCountRequest, which takes the same PhoneNbr key but asks only
        // for a count.
        getHeaderInfos().setCode("getUnreadNotice");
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
    public GetNoreadNoticesResponse getResponse() {
        GetNoreadNoticesResponse response = new GetNoreadNoticesResponse();
        response.parseXML(httpPost());
        return response;
    }
}
