/*
 * Sends the "xhQueryOffAndOnSections" query for one PhoneNum and XiaoHao pair and parses the reply
 * into an XhQueryOffAndOnSectionsResponse. XhDelOffAndOnSectionsRequest uses the same two keys and
 * adds time and type values.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.XhQueryOffAndOnSectionsResponse;

public class XhQueryOffAndOnSectionsRequest extends Request<XhQueryOffAndOnSectionsResponse>{
    public XhQueryOffAndOnSectionsRequest(){
        getHeaderInfos().setCode("xhQueryOffAndOnSections");
    }

    public void setPhoneNum(String phoneNum){
        put("PhoneNum",phoneNum);
    }

    public void setXiaoHao(String xiaoHao){
        put("XiaoHao",xiaoHao);
    }
    @Override
    public XhQueryOffAndOnSectionsResponse getResponse() {
        XhQueryOffAndOnSectionsResponse response = new XhQueryOffAndOnSectionsResponse();
        response.parseXML(httpPost());
        return response;
    }
}
