/*
 * Builds the myHdBonus call from a phone number, a shop id and a user id; getResponse posts them
 * and parses the reply into a MyHdBonusResponse.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.MyHdBonusResponse;

/**
 * 奖金查询请求
 */
public class MyHdBonusRequest extends Request<MyHdBonusResponse> {

    public MyHdBonusRequest() {

        this.getHeaderInfos().setCode("myHdBonus");
    }

    /**
     * 设置 手机号
     * 
     * @param phoneNum
     */
    public void setPhoneNum(String phoneNum) {
        this.put("PhoneNum", phoneNum);
    }

    /**
     * 设置 店铺 id
     * 
     * @param shopId
     */
    public void setShopId(String shopId) {
        // Uses the same three keys as MyHdExpenseRequest, which adds paging and a query type.
        this.put("ShopId", shopId);
    }

    /**
     * 设置 用户 id
     * 
     * @param userId
     */
    public void setUserId(String userId) {
        this.put("UserId", userId);
    }

    @Override
    public MyHdBonusResponse getResponse() {
        MyHdBonusResponse response = new MyHdBonusResponse();
        // Each call posts again and returns a new response.
        response.parseXML(this.httpPost());

        return response;
    }

}
