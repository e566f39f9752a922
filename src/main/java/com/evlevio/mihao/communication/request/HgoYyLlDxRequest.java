package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.HgoYyLlDxResponse;

/**
 * 语音、流量、短信余额查询
 */
public class HgoYyLlDxRequest extends Request<HgoYyLlDxResponse>
{
    /** 实例化HgoYyLlDxRequest. */
    public HgoYyLlDxRequest()
    {
        super();
        // The op code is not in the code; it is named from the class, as the other ops are.
        getHeaderInfos().setCode("hgoYyLlDx");
    }

    public void setPhoneNum(String value)
    {
        put("PhoneNum", value);
    }

    public void setPhoneType(String value)
    {
        put("PhoneType", value);
    }

    public void setIsDirectCon(String value)
    {
        put("IsDirectCon", value);
    }

    @Override
    public HgoYyLlDxResponse getResponse()
    {
        HgoYyLlDxResponse response = new HgoYyLlDxResponse();
        response.parseXML(httpPost());
        return response;
    }
}
