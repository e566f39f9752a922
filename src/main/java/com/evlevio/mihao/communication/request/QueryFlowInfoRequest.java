/*
 * Queries data-usage information for a phone number: the header code is queryFlowInfo, setPhoneNum
 * stores PhoneNum, and getResponse parses the httpPost result into a fresh response.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.QueryFlowInfoResponse;

/**
 * 查询流量信息
 */
public class QueryFlowInfoRequest extends Request<QueryFlowInfoResponse>{
    public QueryFlowInfoRequest(){
        getHeaderInfos().setCode("queryFlowInfo");
    }
    public void setPhoneNum(String phoneNum){
        this.put("PhoneNum",phoneNum);
    }
    @Override
    public QueryFlowInfoResponse getResponse() {
        QueryFlowInfoResponse response=new QueryFlowInfoResponse();
        response.parseXML(httpPost());
        return response;
    }
}
