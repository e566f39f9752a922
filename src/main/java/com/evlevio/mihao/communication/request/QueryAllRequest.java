/*
 * Queries all information for one phone number: the header code is queryAll, setPhoneNum adds
 * PhoneNum, and getResponse parses the httpPost result into a new response.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.QueryAllResponse;

/**
 * 查询全部信息请求
 */
public class QueryAllRequest extends Request<QueryAllResponse>{
    public QueryAllRequest(){getHeaderInfos().setCode("queryAll");}

    public void setPhoneNum(String num){
        this.put("PhoneNum",num);
    }
    @Override
    public QueryAllResponse getResponse() {
        QueryAllResponse response=new QueryAllResponse();
        response.parseXML(httpPost());
        return response;
    }
}
