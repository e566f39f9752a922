package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.ApiConfig;
import com.evlevio.mihao.communication.response.QryOrderListResponse;

/**
 * 用户订单查询
 */
public class QryOrderListRequest extends Request<QryOrderListResponse>
{
    /** 实例化QryOrderListRequest. */
    public QryOrderListRequest()
    {
        super();
        // The op code is not in the code; it is named from the class, as the other ops are.
        getHeaderInfos().setCode("qryOrderList");
    }

    public void setUserId(String value)
    {
        put("UserId", value);
    }

    public void setPageIndex(String value)
    {
        put("PageIndex", value);
    }

    public void setPageSize(String value)
    {
        put("PageSize", value);
    }

    public void setType(ApiConfig.OrderType value)
    {
        put("Type", value);
    }

    public void setStartTime(String value)
    {
        put("StartTime", value);
    }

    public void setEndTime(String value)
    {
        put("EndTime", value);
    }

    @Override
    public QryOrderListResponse getResponse()
    {
        QryOrderListResponse response = new QryOrderListResponse();
        response.parseXML(httpPost());
        return response;
    }
}
