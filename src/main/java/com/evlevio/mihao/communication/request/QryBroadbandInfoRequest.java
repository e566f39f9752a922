package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.QryBroadbandInfoResponse;

/**
 * 宽带信息列表查询
 * 
 */
public class QryBroadbandInfoRequest extends Request<QryBroadbandInfoResponse>
{

    /** 实例化QryBroadbandInfoRequest. */
    public QryBroadbandInfoRequest()
    {
        super();
        // Header code qryBroadbandInfo identifies this query to the server.
        getHeaderInfos().setCode("qryBroadbandInfo");
    }

    /**
     * Set the AreaId
     * @param value：区域id
     */
    public void setAreaId(String value)
    {
        put("AreaId", value);
    }

    /**
     * Set the ComName
     * @param value：宽带名称
     */
    public void setComName(String value)
    {
        put("ComName", value);
    }

    /**
     * Set the PageIndex
     * @param value：分页参数
     */
    public void setPageIndex(String value)
    {
        // PageIndex and PageSize are passed as strings and sent unchanged.
        put("PageIndex", value);
    }

    /**
     * Set the PageSize
     * @param value：分页参数
     */
    public void setPageSize(String value)
    {
        put("PageSize", value);
    }

    /**
     * Each call posts the fields set so far and parses a new reply.
     */
    @Override
    public QryBroadbandInfoResponse getResponse()
    {
        QryBroadbandInfoResponse response = new QryBroadbandInfoResponse();
        response.parseXML(httpPost());
        return response;
    }

}
