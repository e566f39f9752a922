/*
 * Builds the qryOrderInfo call with userId and orderId in the body. getResponse posts once and
 * parses the reply into a XihaoInvoiceResponse.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.XihaoInvoiceResponse;

/**
 * 电子发票请求类
 */
public class XihaoInvoiceRequset extends Request<XihaoInvoiceResponse> {
    /**
     * The operation code is qryOrderInfo, so the server treats this as an order-info query.
     */
    public XihaoInvoiceRequset() {
        getHeaderInfos().setCode("qryOrderInfo");
    }

    public void setUserId(String userId){
        put("userId",userId);
    }

    public void setOrderId(String orderId){
        put("orderId",orderId);
    }

    @Override
    public XihaoInvoiceResponse getResponse() {
        XihaoInvoiceResponse response = new XihaoInvoiceResponse();
        String responseStr = httpPost();
        response.parseXML(responseStr);
        return response;
    }
}
