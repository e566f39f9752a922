package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.QryRechargeInfoResponse;

/**
 * 查询充值信息
 */
public class QryRechargeInfoRequest extends Request<QryRechargeInfoResponse>
{
    /** 实例化QryRechargeInfoRequest. */
    public QryRechargeInfoRequest()
    {
        super();
        // The op code is not in the code; it is named from the class, as the other ops are.
        getHeaderInfos().setCode("qryRechargeInfo");
    }

    public void setOrderId(String value)
    {
        put("OrderId", value);
    }

    public void setUserId(String value)
    {
        put("UserId", value);
    }

    @Override
    public QryRechargeInfoResponse getResponse()
    {
        QryRechargeInfoResponse response = new QryRechargeInfoResponse();
        response.parseXML(httpPost());
        return response;
    }
}
