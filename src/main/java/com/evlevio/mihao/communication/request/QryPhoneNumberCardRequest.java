package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.QryPhoneNumberCardResponse;

/**
 * 分页查询号码列表
 */
public class QryPhoneNumberCardRequest extends QryPhoneNumberRequest<QryPhoneNumberCardResponse>
{
    /** 实例化QryPhoneNumberCardRequest. */
    public QryPhoneNumberCardRequest()
    {
        super();
        // The op code is not in the code; it is named from the class, as the other ops are.
        getHeaderInfos().setCode("qryPhoneNumberCard");
    }

    @Override
    public QryPhoneNumberCardResponse getResponse()
    {
        QryPhoneNumberCardResponse response = new QryPhoneNumberCardResponse();
        response.parseXML(httpPost());
        return response;
    }
}
