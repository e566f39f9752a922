/*
 * Sends the "readed" call with lower-case keys for the number pair, a receiveno, a lasttime and an
 * smsid, and parses the reply into an XhReadedResponse.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.XhReadedResponse;

public class XhReadedRequest extends Request<XhReadedResponse>{
    public XhReadedRequest(){
        getHeaderInfos().setCode("readed");
    }

    public void setPhoneNum(String phoneNum){put("phoneNum",phoneNum);}

    public void setXiaoHao(String xiaoHao){put("xiaoHao",xiaoHao);}

    public void setReceiveno(String receiveno){put("receiveno",receiveno);}

    /**
     * lasttime is sent as the caller's string, with no parsing or formatting here.
     */
    public void setLasttime(String lasttime){put("lasttime",lasttime);}

    public void setSmsid(String smsid){put("smsid",smsid);}

    @Override
    public XhReadedResponse getResponse() {
        XhReadedResponse response= new XhReadedResponse();
        response.parseXML(httpPost());
        return response;
    }
}
