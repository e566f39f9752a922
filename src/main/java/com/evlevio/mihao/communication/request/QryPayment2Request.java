package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.QryPayment2Response;

/**
 * 获取支付信息
 */
public class QryPayment2Request extends Request<QryPayment2Response>
{
    /** 实例化QryPayment2Request. */
    public QryPayment2Request()
    {
        super();
        // The op code is not in the code; it is named from the class, as the other ops are.
        getHeaderInfos().setCode("qryPayment2");
    }

    public void setOrderId(String value)
    {
        put("OrderId", value);
    }

    public void setShopId(String value)
    {
        put("ShopId", value);
    }

    public void setPayScene(String value)
    {
        put("PayScene", value);
    }

    public void setUserId(String value)
    {
        put("UserId", value);
    }

    @Override
    public QryPayment2Response getResponse()
    {
        QryPayment2Response response = new QryPayment2Response();
        response.parseXML(httpPost());
        return response;
    }
}
