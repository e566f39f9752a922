package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.Hgo4GLevelResponse;

/**
 * 4g优惠档次查询
 */
public class Hgo4GLevelRequest extends Request<Hgo4GLevelResponse>
{
    /** 实例化Hgo4GLevelRequest. */
    public Hgo4GLevelRequest()
    {
        super();
        // The op code is not in the code; it is named from the class, as the other ops are.
        getHeaderInfos().setCode("hgo4GLevel");
    }

    public void setPhoneNbr(String value)
    {
        put("PhoneNbr", value);
    }

    @Override
    public Hgo4GLevelResponse getResponse()
    {
        Hgo4GLevelResponse response = new Hgo4GLevelResponse();
        response.parseXML(httpPost());
        return response;
    }
}
