/*
 * Builds the pointInfo call from a phone number and an account type and parses the httpPost result
 * into a PointInfoResponse.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.ApiConfig;
import com.evlevio.mihao.communication.response.PointInfoResponse;

/**
 * 积分信息
 * 
 */  
public class PointInfoRequest extends Request<PointInfoResponse>
{

    /** 实例化PointInfoRequest. */
    public PointInfoRequest()
    {
        super();
        getHeaderInfos().setCode("pointInfo");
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
     * Set the CodeType
     * @param value：账号类型
     */
    public void setCodeType(ApiConfig.CodeType value)
    {
        // put receives the ApiConfig.CodeType value itself rather than a String, and no
        // CondItemValue key is set, unlike the points history request.
        put("CodeType", value);
    }

    @Override
    public PointInfoResponse getResponse()
    {
        PointInfoResponse response = new PointInfoResponse();
        response.parseXML(httpPost());
        return response;
    }

}
