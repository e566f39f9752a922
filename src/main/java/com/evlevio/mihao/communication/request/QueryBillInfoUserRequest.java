/*
 * Queries a user's bill for a month under the header code queryBillInfoUser; setters store
 * PhoneNum, Month and IsDirectCon, and getResponse calls httpPost and parses the reply.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.QueryBillInfoUserResponse;

/**
 * 查询用户账单信息
 */
public class QueryBillInfoUserRequest extends Request<QueryBillInfoUserResponse>{
    public QueryBillInfoUserRequest(){
        getHeaderInfos().setCode("queryBillInfoUser");
    }

    public void setPhoneNum(String phoneNum){
        this.put("PhoneNum",phoneNum);
    }
    public void setMonth(String month){
        this.put("Month",month);
    }
    /**
     * IsDirectCon is a free string; this class puts no restriction on its value.
     */
    public void setIsDirectCon(String isDirectCon){
        this.put("IsDirectCon",isDirectCon);
    }

    @Override
    public QueryBillInfoUserResponse getResponse() {
        QueryBillInfoUserResponse response=new QueryBillInfoUserResponse();
        response.parseXML(httpPost());
        return response;
    }
}
