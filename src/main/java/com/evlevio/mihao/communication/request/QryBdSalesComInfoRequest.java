/*
 * Builds the qryBdSalesComInfo call from an Id and a ShopId and parses the httpPost result into a
 * QryBdSalesComInfoResponse.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.QryBdSalesComInfoResponse;

/**
 * 宽带商品信息
 * 
 */
public class QryBdSalesComInfoRequest extends Request<QryBdSalesComInfoResponse>
{

    /** 实例化QryBdSalesComInfoRequest. */
    public QryBdSalesComInfoRequest()
    {
        super();
        getHeaderInfos().setCode("qryBdSalesComInfo");
    }

    /**
     * Set the Id
     * @param value：销售品id
     */
    public void setId(String value)
    {
        // The key is the bare name Id, and the qryBdSpec request uses the same key for a
        // specification id, so its meaning depends on the header code.
        put("Id", value);
    }

    /**
     * Set the ShopId
     * @param value：渠道商ID
     */
    public void setShopId(String value)
    {
        put("ShopId", value);
    }

    @Override
    public QryBdSalesComInfoResponse getResponse()
    {
        QryBdSalesComInfoResponse response = new QryBdSalesComInfoResponse();
        response.parseXML(httpPost());
        return response;
    }

}
