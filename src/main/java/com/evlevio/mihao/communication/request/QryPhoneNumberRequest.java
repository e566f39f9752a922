package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.Response;

/**
 * 分页查询号码列表：the fields the number-list queries (QryPhoneNumberBd/Card/JKRequest) share.
 */
public abstract class QryPhoneNumberRequest<T extends Response> extends Request<T>
{
    public void setShopId(String value)
    {
        put("ShopId", value);
    }

    public void setProvinceCode(String value)
    {
        put("ProvinceCode", value);
    }

    public void setAreaCode(String value)
    {
        put("AreaCode", value);
    }

    public void setSalesproductId(String value)
    {
        put("SalesproductId", value);
    }

    public void setPageIndex(String value)
    {
        put("PageIndex", value);
    }

    public void setPageSize(String value)
    {
        put("PageSize", value);
    }

    public void setMinPay(String value)
    {
        put("MinPay", value);
    }

    public void setMaxPay(String value)
    {
        put("MaxPay", value);
    }

    public void setHeadnumber(String value)
    {
        put("Headnumber", value);
    }

    public void setIsLast(String value)
    {
        put("IsLast", value);
    }

    public void setContNumber(String value)
    {
        put("ContNumber", value);
    }

    public void setInNumber(String value)
    {
        put("InNumber", value);
    }

    public void setInFlag(String value)
    {
        put("InFlag", value);
    }
}
