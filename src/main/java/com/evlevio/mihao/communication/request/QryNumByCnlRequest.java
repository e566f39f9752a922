package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.ApiConfig;
import com.evlevio.mihao.communication.response.QryNumByCnlResponse;

/**
 * 电子渠道号码查询
 */
public class QryNumByCnlRequest extends Request<QryNumByCnlResponse>
{
    /** 实例化QryNumByCnlRequest. */
    public QryNumByCnlRequest()
    {
        super();
        // The op code is not in the code; it is named from the class, as the other ops are.
        getHeaderInfos().setCode("qryNumByCnl");
    }

    public void setShopId(String value)
    {
        put("ShopId", value);
    }

    public void setType(ApiConfig.ChannelType value)
    {
        put("Type", value);
    }

    public void setProvinceCode(String value)
    {
        put("ProvinceCode", value);
    }

    public void setAreaCode(String value)
    {
        put("AreaCode", value);
    }

    public void setPageIndex(String value)
    {
        put("PageIndex", value);
    }

    public void setPageSize(String value)
    {
        put("PageSize", value);
    }

    public void setContNumber(String value)
    {
        put("ContNumber", value);
    }

    public void setIsLast(boolean value)
    {
        // Sent as "1" or "0", as the other number queries send IsLast.
        put("IsLast", value ? "1" : "0");
    }

    public void setSortInc(boolean value)
    {
        put("SortInc", value ? "1" : "0");
    }

    public void setFor4g(String value)
    {
        put("For4g", value);
    }

    public void setHeadNumber(String value)
    {
        put("HeadNumber", value);
    }

    public void setMinPay(String value)
    {
        put("MinPay", value);
    }

    public void setMaxPay(String value)
    {
        put("MaxPay", value);
    }

    public void setInNumber(String value)
    {
        put("InNumber", value);
    }

    public void setInFlag(String value)
    {
        put("InFlag", value);
    }

    public void setUserId(String value)
    {
        put("UserId", value);
    }

    @Override
    public QryNumByCnlResponse getResponse()
    {
        QryNumByCnlResponse response = new QryNumByCnlResponse();
        response.parseXML(httpPost());
        return response;
    }
}
