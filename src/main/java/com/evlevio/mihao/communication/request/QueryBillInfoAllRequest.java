/*
 * Queries all bill details for a phone number and month; the header code is queryBillInfoAll, and
 * getResponse calls httpPost with the stored PhoneNum and Month and parses the reply.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.QueryBillInfoAllResponse;

/**
 * 查询全部账单信息的请求
 */
public class QueryBillInfoAllRequest extends Request<QueryBillInfoAllResponse>{
    public  QueryBillInfoAllRequest(){getHeaderInfos().setCode("queryBillInfoAll");}

    public void setPhoneNum(String Num){
        this.put("PhoneNum",Num);
    }
    /**
     * The month is stored exactly as given, with no format check here.
     */
    public void setMonth(String month){
        this.put("Month",month);
    }

    @Override
    public QueryBillInfoAllResponse getResponse() {
        QueryBillInfoAllResponse response=new QueryBillInfoAllResponse();
        response.parseXML(httpPost());
        return response;
    }
}
