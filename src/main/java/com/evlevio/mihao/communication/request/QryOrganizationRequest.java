package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.ApiConfig;
import com.evlevio.mihao.communication.response.QryOrganizationResponse;

/**
 * 机构查询
 */
public class QryOrganizationRequest extends Request<QryOrganizationResponse>
{
    /** 实例化QryOrganizationRequest. */
    public QryOrganizationRequest()
    {
        super();
        // Same op and lowercase body keys as LocalCityRequest.
        getHeaderInfos().setCode("qryOrganization");
    }

    public void setType(ApiConfig.OrganizationType value)
    {
        put("type", value);
    }

    public void setProvinceCode(String value)
    {
        put("provinceCode", value);
    }

    public void setCityCode(String value)
    {
        put("cityCode", value);
    }

    @Override
    public QryOrganizationResponse getResponse()
    {
        QryOrganizationResponse response = new QryOrganizationResponse();
        response.parseXML(httpPost());
        return response;
    }
}
