/*
 * Queries a user's information under the header code queryPpaccuInfo; setPhoneNum stores PhoneNum,
 * and getResponse parses the httpPost result into a fresh QueryPpaccuInfoResponse.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.QueryPpaccuInfoResponse;

/**
 * 查询用户的信息的请求
 */
public class QueryPpaccuInfoRequest extends Request<QueryPpaccuInfoResponse>{
    public QueryPpaccuInfoRequest(){
        getHeaderInfos().setCode("queryPpaccuInfo");
    }

    /**
     * QuaryPpaccuInfoRequest sends this same header code and key.
     */
    public void setPhoneNum(String Num){
        this.put("PhoneNum",Num);
    }

    @Override
    public QueryPpaccuInfoResponse getResponse() {
        QueryPpaccuInfoResponse response=new QueryPpaccuInfoResponse();
        response.parseXML(httpPost());
        return response;
    }
}
