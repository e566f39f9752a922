package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.QryAwardsResponse;

/**
 * 中奖记录查询
 * 
 */
public class QryAwardsRequest extends Request<QryAwardsResponse>
{

    /** 实例化QryAwardsRequest. */
    public QryAwardsRequest()
    {
        super();
        // Header code qryAwards identifies this query to the server.
        getHeaderInfos().setCode("qryAwards");
    }

    /**
     * Set the PhoneNbr
     * @param value：手机号码
     */
    public void setPhoneNbr(String value)
    {
        put("PhoneNbr", value);
    }

    /**
     * Set the ShopId
     * @param value：渠道商编码
     */
    public void setShopId(String value)
    {
        put("ShopId", value);
    }

    /**
     * Set the PageIndex
     * @param value：记录页号
     */
    public void setPageIndex(String value)
    {
        // PageIndex is a page number, paired with PageSize for the items per page.
        put("PageIndex", value);
    }

    /**
     * Set the PageSize
     * @param value：每页显示条数
     */
    public void setPageSize(String value)
    {
        put("PageSize", value);
    }

    /**
     * Each call posts the fields set so far and parses a new reply.
     */
    @Override
    public QryAwardsResponse getResponse()
    {
        QryAwardsResponse response = new QryAwardsResponse();
        response.parseXML(httpPost());
        return response;
    }
}
