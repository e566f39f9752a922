/*
 * Queries the usable balance under the header code queryCanuse, spelled with a lowercase u;
 * setPhoneNum and setIsDirectCon store parameters, and getResponse calls httpPost and parses the
 * reply.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.QueryCanUseResponse;

/**
 * 查询余额
 */
public class QueryCanUseRequest extends Request<QueryCanUseResponse>{
    public QueryCanUseRequest(){
        getHeaderInfos().setCode("queryCanuse");
    }
    public void setPhoneNum(String Num){
        this.put("PhoneNum",Num);
    }
    public void setIsDirectCon(String isDirectCon){
        this.put("IsDirectCon",isDirectCon);
    }

    @Override
    public QueryCanUseResponse getResponse() {
        QueryCanUseResponse response=new QueryCanUseResponse();
        response.parseXML(httpPost());
        return response;
    }
}
