/*
 * Sends the "xh6MonthUsedInfo" call with the keys "PhoneNum" and "XiaoHao" and parses the reply
 * into an Xh6MonthUsedInfoResponse. UseInfoRequest shares this header code, but it sends
 * lower-case keys and parses into UserInfoResponse instead.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.Xh6MonthUsedInfoResponse;

/**
 * 小号6个月使用信息
 */
public class Xh6MonthUsedInfoRequest extends Request<Xh6MonthUsedInfoResponse> {
    public Xh6MonthUsedInfoRequest() {
        getHeaderInfos().setCode("xh6MonthUsedInfo");
    }

    public void setPhoneNum(String PhoneNum) {
        // 登录手机号
        put("PhoneNum", PhoneNum);
    }

    public void setXiaoHao(String Xiaohao) {
        // 用户小号
        put("XiaoHao", Xiaohao);
    }

    @Override
    public Xh6MonthUsedInfoResponse getResponse() {
        Xh6MonthUsedInfoResponse response = new Xh6MonthUsedInfoResponse();
        response.parseXML(httpPost());
        return response;
    }
}
