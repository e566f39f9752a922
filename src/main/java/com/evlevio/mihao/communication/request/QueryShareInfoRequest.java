/*
 * Queries share information page by page under the header code queryShareInfo; setters store
 * PhoneNum, PageNo and PageSize, and getResponse calls httpPost and parses the reply.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.QueryShareInfoResponse;

public class QueryShareInfoRequest extends Request<QueryShareInfoResponse>{
    public QueryShareInfoRequest(){
        getHeaderInfos().setCode("queryShareInfo");
    }
    public void setPhoneNum(String phoneNum){
        this.put("PhoneNum",phoneNum);
    }
    /**
     * Page number and size are strings; nothing here checks that they hold digits.
     */
    public void setPageNo(String pageNo){
        this.put("PageNo",pageNo);
    }
    public void setPageSize(String pageSize){
        this.put("PageSize",pageSize);
    }

    @Override
    public QueryShareInfoResponse getResponse() {
        QueryShareInfoResponse response=new QueryShareInfoResponse();
        response.parseXML(httpPost());
        return response;
    }
}
