/*
 * Builds the pointCosumeHistory call from a phone number, a condition value and an account type,
 * then parses the httpPost result into a PointCosumeHistoryResponse.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.ApiConfig;
import com.evlevio.mihao.communication.response.PointCosumeHistoryResponse;

/**
 * 积分消费历史
 * 
 */
public class PointCosumeHistoryRequest extends Request<PointCosumeHistoryResponse>
{

    /** 实例化PointCosumeHistoryRequest. */
    public PointCosumeHistoryRequest()
    {
        super();
        getHeaderInfos().setCode("pointCosumeHistory");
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
     * Set the CondItemValue
     * @param value：验证码/客户密码
     */
    public void setCondItemValue(String value)
    {
        // Whatever is passed goes to put as it is, and this class neither checks nor changes it.
        put("CondItemValue", value);
    }

    /**
     * Set the CodeType
     * @param value：账号类型
     */
    public void setCodeType(ApiConfig.CodeType value)
    {
        // Unlike the String setters, this one passes an ApiConfig.CodeType value, so put receives
        // the enum value itself rather than text.
        put("CodeType", value);
    }

    @Override
    public PointCosumeHistoryResponse getResponse()
    {
        PointCosumeHistoryResponse response = new PointCosumeHistoryResponse();
        response.parseXML(httpPost());
        return response;
    }

}
