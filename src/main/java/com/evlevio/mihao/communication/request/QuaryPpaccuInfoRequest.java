/*
 * Sends the queryPpaccuInfo call: the constructor sets the header code, setPhoneNbr stores the
 * number, and getResponse passes httpPost's result to parseXML on a fresh QueryPpaccuInfoResponse.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.QueryPpaccuInfoResponse;

/**
 * 查询当前流量信息请求
 */
public class QuaryPpaccuInfoRequest extends Request<QueryPpaccuInfoResponse> {
    public QuaryPpaccuInfoRequest(){
        getHeaderInfos().setCode("queryPpaccuInfo");
    }

    /**
     * Despite its name, stores the value under the key PhoneNum, the same key and header code
     * QueryPpaccuInfoRequest uses.
     */
    public void setPhoneNbr(String phoneNum){
        this.put("PhoneNum",phoneNum);
    }

    @Override
    public QueryPpaccuInfoResponse getResponse() {

        QueryPpaccuInfoResponse response = new QueryPpaccuInfoResponse();
        response.parseXML(httpPost());
        return response;
    }
}
