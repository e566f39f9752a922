package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.HgoBillInfoResponse;

/**
 * 取账单信息查询
 */
public class HgoBillInfoRequest extends Request<HgoBillInfoResponse>
{
    /** 实例化HgoBillInfoRequest. */
    public HgoBillInfoRequest()
    {
        super();
        // The op code is not in the code; it is named from the class, as the other ops are.
        getHeaderInfos().setCode("hgoBillInfo");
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
    public HgoBillInfoResponse getResponse()
    {
        HgoBillInfoResponse response = new HgoBillInfoResponse();
        response.parseXML(httpPost());
        return response;
    }
}
