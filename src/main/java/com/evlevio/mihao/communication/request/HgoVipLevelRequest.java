package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.HgoVipLevelResponse;

/**
 * VIP 等级查询
 */
public class HgoVipLevelRequest extends Request<HgoVipLevelResponse>
{
    /** 实例化HgoVipLevelRequest. */
    public HgoVipLevelRequest()
    {
        super();
        // The op code is not in the code; it is named from the class, as the other ops are.
        getHeaderInfos().setCode("hgoVipLevel");
    }

    public void setPhoneNbr(String value)
    {
        put("PhoneNbr", value);
    }

    @Override
    public HgoVipLevelResponse getResponse()
    {
        HgoVipLevelResponse response = new HgoVipLevelResponse();
        response.parseXML(httpPost());
        return response;
    }
}
