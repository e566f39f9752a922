package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.QryPackageUniResponse;

/**
 * 套餐查询
 */
public class QryPackageUniRequest extends Request<QryPackageUniResponse>
{
    /** 实例化QryPackageUniRequest. */
    public QryPackageUniRequest()
    {
        super();
        // The op code is not in the code; it is named from the class, as the other ops are.
        getHeaderInfos().setCode("qryPackageUni");
    }

    public void setShopId(String value)
    {
        put("ShopId", value);
    }

    public void setConvertColumn(String value)
    {
        put("ConvertColumn", value);
    }

    public void setPhoneNumber(String value)
    {
        put("PhoneNumber", value);
    }

    public void setSalesproductId(String value)
    {
        put("SalesproductId", value);
    }

    public void setProvince(String value)
    {
        put("Province", value);
    }

    @Override
    public QryPackageUniResponse getResponse()
    {
        QryPackageUniResponse response = new QryPackageUniResponse();
        response.parseXML(httpPost());
        return response;
    }
}
