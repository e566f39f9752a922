package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.QryOrderInfoResponse;

/**
 * 订单详情查询
 */
public class QryOrderInfoRequest extends Request<QryOrderInfoResponse>
{
    /** 实例化QryOrderInfoRequest. */
    public QryOrderInfoRequest()
    {
        super();
        // Same op and body keys as XihaoInvoiceRequset; getUrl sends qryOrderInfo to the order path.
        getHeaderInfos().setCode("qryOrderInfo");
    }

    public void setOrderId(String value)
    {
        put("orderId", value);
    }

    public void setUserId(String value)
    {
        put("userId", value);
    }

    @Override
    public QryOrderInfoResponse getResponse()
    {
        QryOrderInfoResponse response = new QryOrderInfoResponse();
        response.parseXML(httpPost());
        return response;
    }
}
