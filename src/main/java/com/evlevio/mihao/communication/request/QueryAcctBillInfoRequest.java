/*
 * Queries balance and other account data: the constructor sets the header code queryAcctBillInfo,
 * setPhoneNum adds PhoneNum, and getResponse parses the httpPost result into a new response.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.QueryAcctBillInfoResponse;

//查询余额等账户信息
public class QueryAcctBillInfoRequest extends Request<QueryAcctBillInfoResponse> {

    public QueryAcctBillInfoRequest(){
        getHeaderInfos().setCode("queryAcctBillInfo");
    }

    public void setPhoneNum(String phondNum){
        this.put("PhoneNum",phondNum);
    }


    @Override
    public QueryAcctBillInfoResponse getResponse() {
        // Each call builds a new response object and calls httpPost again.
        QueryAcctBillInfoResponse response = new QueryAcctBillInfoResponse();
        response.parseXML(httpPost());
        return response;
    }
}
