package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.QryPhoneNumberJKResponse;

/**
 * 分页查询号码列表
 */
public class QryPhoneNumberJKRequest extends QryPhoneNumberRequest<QryPhoneNumberJKResponse>
{
    /** 实例化QryPhoneNumberJKRequest. */
    public QryPhoneNumberJKRequest()
    {
        super();
        // The op code is not in the code; it is named from the class, as the other ops are.
        getHeaderInfos().setCode("qryPhoneNumberJK");
    }

    @Override
    public QryPhoneNumberJKResponse getResponse()
    {
        QryPhoneNumberJKResponse response = new QryPhoneNumberJKResponse();
        response.parseXML(httpPost());
        return response;
    }
}
