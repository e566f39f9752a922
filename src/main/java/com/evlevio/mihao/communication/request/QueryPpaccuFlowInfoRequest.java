/*
 * Queries data-usage information under the header code ppaccuFlowInfo, which has no query prefix;
 * setters store PhoneNum and IsDirectCon, and getResponse calls httpPost and parses the reply.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.QueryPpaccuFlowInfoResponse;

//查询流量信息
public class QueryPpaccuFlowInfoRequest extends Request<QueryPpaccuFlowInfoResponse>{
    public QueryPpaccuFlowInfoRequest(){
        getHeaderInfos().setCode("ppaccuFlowInfo");
    }
    public void setPhoneNum(String phoneNum){
        this.put("PhoneNum",phoneNum);
    }
    public void setIsDirectCon(String isDirectCon){
        this.put("IsDirectCon",isDirectCon);
    }
    @Override
    public QueryPpaccuFlowInfoResponse getResponse() {
        // Each call builds a new response and calls httpPost again.
        QueryPpaccuFlowInfoResponse response=new QueryPpaccuFlowInfoResponse();
        response.parseXML(httpPost());
        return response;
    }
}
