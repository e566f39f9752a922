/*
 * Builds the payOrder call: PhoneNumber and OrderId are recorded with put, and getResponse parses
 * the httpPost result into a new PayOrderResponse.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.PayOrderResponse;

/**
 * 购物车支付接口<br>
 * 
 */
public class PayOrderRequest extends Request<PayOrderResponse> {

    /**
     * 实例化PayOrderRequest.
     */
    public PayOrderRequest() {
        super();
        // Shares the OrderId key with the payOrderAli request, so only this header code and the
        // extra PhoneNumber key tell the two apart.
        getHeaderInfos().setCode("payOrder");
    }

    /**
     * Set the PhoneNumber
     * 
     * @param value
     *            ：联系电话
     */
    public void setPhoneNumber(String value) {
        put("PhoneNumber", value);
    }

    /**
     * Set the OrderId
     * 
     * @param value
     *            ：订单编号
     */
    public void setOrderId(String value) {
        put("OrderId", value);
    }

    @Override
    public PayOrderResponse getResponse() {
        PayOrderResponse response = new PayOrderResponse();
        response.parseXML(httpPost());
        return response;
    }

}
