/*
 * Builds the upLoadIdLiving call from phone, name, id card, order id, user id and picture data.
 * getResponse posts once and parses the reply into an XhUpLoadIdLivingResponse.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.XhUpLoadIdLivingResponse;

public class XhUpLoadIdLivingRequest extends Request<XhUpLoadIdLivingResponse> {

    public XhUpLoadIdLivingRequest() {
        getHeaderInfos().setCode("upLoadIdLiving");
    }

    public void setPhoneNum(String phoneNum) {
        put("phoneNum", phoneNum);
    }

    public void setUserName(String userName) {
        put("userName", userName);
    }

    public void setIdCard(String idCard) {
        put("idCard", idCard);
    }

    public void setOrderId(String orderId) {
        put("orderId", orderId);
    }

    public void setUserId(String userId) {
        put("userId", userId);
    }

    /**
     * The picture travels as a String, so the caller must supply it already in text form.
     */
    public void setPicData(String picData) {
        put("picData", picData);
    }

    @Override
    public XhUpLoadIdLivingResponse getResponse() {
        XhUpLoadIdLivingResponse response = new XhUpLoadIdLivingResponse();
        String responseStr = httpPost();
        response.parseXML(responseStr);
        return response;
    }
}
