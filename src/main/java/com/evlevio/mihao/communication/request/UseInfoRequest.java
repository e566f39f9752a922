/*
 * Sends the "xh6MonthUsedInfo" call with the lower-case keys "phoneNum" and "xiaoHao" and parses
 * the reply into a UserInfoResponse. Xh6MonthUsedInfoRequest uses the same code with capitalised
 * keys.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.UserInfoResponse;

public class UseInfoRequest extends Request<UserInfoResponse> {
    public UseInfoRequest() {
        getHeaderInfos().setCode("xh6MonthUsedInfo");
    }

    public void setPhoneNum(String phoneNum) {
        put("phoneNum", phoneNum);
    }

    public void setXiaoHao(String xiaoHao) {
        put("xiaoHao", xiaoHao);
    }


    @Override
    public UserInfoResponse getResponse() {
        UserInfoResponse response = new UserInfoResponse();
        response.parseXML(httpPost());
        return response;
    }
}
