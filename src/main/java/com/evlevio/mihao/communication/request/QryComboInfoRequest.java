/*
 * Builds the qryComboInfo call from a Type and a ShopId and parses the httpPost result into a
 * QryComboInfoResponse.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.QryComboInfoResponse;

/**
 * 套餐信息查询
 * 
 */
public class QryComboInfoRequest extends Request<QryComboInfoResponse>
{

    /** 实例化QryComboInfoRequest. */
    public QryComboInfoRequest()
    {
        super();
        getHeaderInfos().setCode("qryComboInfo");
    }

    /**
     * Set the Type
     * @param value：类型
     */
    public void setType(String value)
    {
        // Type is a free string, and no value is checked here, so callers must pass what the
        // server accepts.
        put("Type", value);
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
    public QryComboInfoResponse getResponse()
    {
        QryComboInfoResponse response = new QryComboInfoResponse();
        response.parseXML(httpPost());
        return response;
    }

}
