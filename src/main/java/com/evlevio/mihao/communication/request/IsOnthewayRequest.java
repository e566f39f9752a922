package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.IsOnthewayResponse;

/**
 * 在途订单查询
 */
public class IsOnthewayRequest extends Request<IsOnthewayResponse>
{
    /** 实例化IsOnthewayRequest. */
    public IsOnthewayRequest()
    {
        super();
        // The op code is not in the code; it is named from the class, as the other ops are.
        getHeaderInfos().setCode("isOntheway");
    }

    public void setPhoneNbr(String value)
    {
        put("PhoneNbr", value);
    }

    @Override
    public IsOnthewayResponse getResponse()
    {
        IsOnthewayResponse response = new IsOnthewayResponse();
        response.parseXML(httpPost());
        return response;
    }
}
