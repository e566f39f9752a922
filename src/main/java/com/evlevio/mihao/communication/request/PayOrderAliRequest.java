/*
 * Builds the payOrderAli call with a single OrderId parameter and parses the httpPost result into
 * a PayOrderAliResponse.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.PayOrderAliResponse;

/**
 * 购物车订单支付宝支付接口
 * 
 */
public class PayOrderAliRequest extends Request<PayOrderAliResponse>
{

    /** 实例化PayOrderAliRequest. */
    public PayOrderAliRequest()
    {
        super();
        getHeaderInfos().setCode("payOrderAli");
    }

    /**
     * Set the OrderId
     * @param value：订单编号
     */
    public void setOrderId(String value)
    {
        // The order id goes to put unchecked, so an empty or null value is passed as it is.
        put("OrderId", value);
    }

    @Override
    public PayOrderAliResponse getResponse()
    {
        PayOrderAliResponse response = new PayOrderAliResponse();
        response.parseXML(httpPost());
        return response;
    }

}
