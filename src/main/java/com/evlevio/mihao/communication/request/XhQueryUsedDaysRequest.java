/*
 * Sends the "xhQueryUsedDays" call for one PhoneNum and XiaoHao pair and parses the reply into an
 * XhQueryUsedDaysResponse; getResponse() posts again on each call rather than reusing an earlier
 * reply.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.XhQueryUsedDaysResponse;

/**
 * 获取使用天数
 */
public class XhQueryUsedDaysRequest extends Request<XhQueryUsedDaysResponse>{

    public XhQueryUsedDaysRequest(){getHeaderInfos().setCode("xhQueryUsedDays");}

    public void setPhoneNum (String phoneNum){put("PhoneNum",phoneNum);}

    public void setXiaoHao (String xiaoHao){put("XiaoHao",xiaoHao);}


    @Override
    public XhQueryUsedDaysResponse getResponse() {
        XhQueryUsedDaysResponse response = new XhQueryUsedDaysResponse();
        response.parseXML(httpPost());
        return response;
    }
}
