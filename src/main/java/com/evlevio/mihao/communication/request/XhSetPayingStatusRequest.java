/*
 * Builds the payingStatus call from an order id and a pay platform id. getResponse posts once and
 * parses the reply into an XhSetPayingStatusResponse.
 */
package com.evlevio.mihao.communication.request;

/**
 * The response type sits in this same package, so it needs no import.
 */
public class XhSetPayingStatusRequest extends Request<XhSetPayingStatusResponse> {

    public XhSetPayingStatusRequest() {
        getHeaderInfos().setCode("payingStatus");
    }


    public void setOrderId(String orderId) {
        put("orderid", orderId);
    }

    public void setPayplatformid(String payplatformid) {
        put("payplatformid", payplatformid);
    }

    @Override
    public XhSetPayingStatusResponse getResponse() {
        XhSetPayingStatusResponse response = new XhSetPayingStatusResponse();
        String responseStr = httpPost();
        response.parseXML(responseStr);
        return response;
    }
}
