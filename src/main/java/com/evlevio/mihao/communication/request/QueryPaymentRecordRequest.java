/*
 * Queries transaction records for a phone number and month under the header code
 * queryPaymentRecord; getResponse calls httpPost with the stored PhoneNum and Month and parses the
 * XML.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.QueryPaymentRecordResponse;

/**
 * 查询交易记录
 */
public class QueryPaymentRecordRequest extends  Request<QueryPaymentRecordResponse>{
    public QueryPaymentRecordRequest(){
        getHeaderInfos().setCode("queryPaymentRecord");
    }

    public void setPhoneNum(String phoneNum){
        this.put("PhoneNum",phoneNum);
    }

    /**
     * Month is passed as a string with no check here.
     */
    public void setMonth(String month){
        this.put("Month",month);
    }

    @Override
    public QueryPaymentRecordResponse getResponse() {
        QueryPaymentRecordResponse response=new QueryPaymentRecordResponse();
        response.parseXML(httpPost());
        return response;
    }
}
