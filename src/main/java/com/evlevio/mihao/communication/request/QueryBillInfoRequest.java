/*
 * Queries a bill for one phone number and month under the header code queryBillInfo; getResponse
 * calls httpPost and parses its XML into a fresh QueryBillInfoResponse.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.QueryBillInfoResponse;

/**
 * 查询账单
 */
public class QueryBillInfoRequest extends Request<QueryBillInfoResponse>{
    public QueryBillInfoRequest(){
        getHeaderInfos().setCode("queryBillInfo");
    }
    public void setPhoneNum(String Num){
        this.put("PhoneNum",Num);
    }
    public void setMonth(String month){
        this.put("Month",month);
    }

    @Override
    public QueryBillInfoResponse getResponse() {
        // Each call builds a new response and calls httpPost again.
        QueryBillInfoResponse response=new QueryBillInfoResponse();
        response.parseXML(httpPost());
        return response;
    }
}
