/*
 * Asks for the unread notice count of one phone number using header code getUnreadNoticeCount; set
 * PhoneNbr, then getResponse posts and parses.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.GetNoreadNoticesCountResponse;

/**
 * Title: GetNoreadNoticesCountRequest<br>
 * Description: 查询未读通知数量</br>
 */
public class GetNoreadNoticesCountRequest extends Request<GetNoreadNoticesCountResponse> {
    public GetNoreadNoticesCountRequest() {
        super();
        // The header code spells Unread, not the class's Noread, and differs from the
        // getUnreadNotice code of GetNoreadNoticesRequest only by its Count suffix.
        getHeaderInfos().setCode("getUnreadNoticeCount");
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
    public GetNoreadNoticesCountResponse getResponse() {
        GetNoreadNoticesCountResponse response = new GetNoreadNoticesCountResponse();
        response.parseXML(httpPost());
        return response;
    }
}
