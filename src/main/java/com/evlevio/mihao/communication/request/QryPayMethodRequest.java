package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.QryPayMethodResponse;

/**
 * 查询支付方式
 */
public class QryPayMethodRequest extends Request<QryPayMethodResponse>
{
    /** 实例化QryPayMethodRequest. */
    public QryPayMethodRequest()
    {
        super();
        // The op code is not in the code; it is named from the class, as the other ops are.
        getHeaderInfos().setCode("qryPayMethod");
    }

    public void setShopId(String value)
    {
        put("ShopId", value);
    }

    public void setId(String value)
    {
        put("Id", value);
    }

    @Override
    public QryPayMethodResponse getResponse()
    {
        QryPayMethodResponse response = new QryPayMethodResponse();
        response.parseXML(httpPost());
        return response;
    }
}
