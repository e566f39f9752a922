/*
 * Sends the "xhSendSms" call with a PhoneNum, a XiaoHao, a CalledNo and the Content, and parses
 * the reply into an XhSendSmsResponse.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.XhSendSmsResponse;

public class XhSendSmsRequest extends Request<XhSendSmsResponse> {
    public XhSendSmsRequest(){
        getHeaderInfos().setCode("xhSendSms");
    }

    public void setPhoneNum(String phoneNum){
        put("PhoneNum",phoneNum);
    }
    public void setXiaoHao(String xiaoHao){
        put("XiaoHao",xiaoHao);
    }
    public void setCalledNo(String calledNo){put("CalledNo",calledNo);}
    public void setContent (String content){
        // The message text goes in as given; this class applies no length limit or splitting.
        put("Content",content);
    }
    @Override
    public XhSendSmsResponse getResponse() {
        XhSendSmsResponse response = new XhSendSmsResponse();
        response.parseXML(httpPost());
        return response;
    }
}
