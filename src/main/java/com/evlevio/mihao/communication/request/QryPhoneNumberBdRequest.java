package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.QryPhoneNumberBdResponse;

/**
 * 分页查询号码列表
 */
public class QryPhoneNumberBdRequest extends QryPhoneNumberRequest<QryPhoneNumberBdResponse>
{
    /** 实例化QryPhoneNumberBdRequest. */
    public QryPhoneNumberBdRequest()
    {
        super();
        // The op code is not in the code; it is named from the class, as the other ops are.
        getHeaderInfos().setCode("qryPhoneNumberBd");
    }

    @Override
    public QryPhoneNumberBdResponse getResponse()
    {
        QryPhoneNumberBdResponse response = new QryPhoneNumberBdResponse();
        response.parseXML(httpPost());
        return response;
    }
}
