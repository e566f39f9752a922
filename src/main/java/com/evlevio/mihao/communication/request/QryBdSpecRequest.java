/*
 * Builds the qryBdSpec call for one specification Id and parses the httpPost result into a
 * QryBdSpecResponse.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.QryBdSpecResponse;

/**
 * 宽带商品规格信息查询
 * 
 */
public class QryBdSpecRequest extends Request<QryBdSpecResponse>
{

    /** 实例化QryBdSpecRequest. */
    public QryBdSpecRequest()
    {
        super();
        getHeaderInfos().setCode("qryBdSpec");
    }

    /**
     * Set the Id
     * @param value：商品规格ID
     */
    public void setId(String value)
    {
        put("Id", value);
    }

    @Override
    public QryBdSpecResponse getResponse()
    {
        QryBdSpecResponse response = new QryBdSpecResponse();
        // A new response object is made on each call, so earlier results are not reused.
        response.parseXML(httpPost());
        return response;
    }

}
