/*
 * Queries incoming-call information for one user number: the header code is queryCallIn, setUserNo
 * stores UserNo, and getResponse parses the httpPost result into a new response.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.QueryCallInResponse;

/**
 * 查询呼入信息
 */
public class QueryCallInRequest extends Request<QueryCallInResponse>{
    public QueryCallInRequest(){getHeaderInfos().setCode("queryCallIn");}

    public void setUserNo(String userNo){
        this.put("UserNo",userNo);
    }

    @Override
    public QueryCallInResponse getResponse() {
        QueryCallInResponse response=new QueryCallInResponse();
        response.parseXML(httpPost());
        return response;
    }
}
