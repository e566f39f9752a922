/*
 * Queries the system menu under the header code querySystemMenu; setters store PhoneNum, ShopId,
 * PhoneType and Type, and getResponse calls httpPost and parses the XML reply.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.QuerySystemMenuResponse;

//查询系统菜单
public class QuerySystemMenuRequest extends Request<QuerySystemMenuResponse> {
    public QuerySystemMenuRequest(){
        getHeaderInfos().setCode("querySystemMenu");
    }
    public void setPhoneNum(String phoneNum){
        this.put("PhoneNum",phoneNum);
    }
    public void setShopId(String shopId){
        this.put("ShopId",shopId);
    }
    public void setPhoneType(String phoneType){
        this.put("PhoneType",phoneType);
    }
    /**
     * Unlike QueryAdListRequest, Type here takes a plain string rather than an enum.
     */
    public void setType(String type){
        this.put("Type",type);
    }

    @Override
    public QuerySystemMenuResponse getResponse() {
        QuerySystemMenuResponse response=new QuerySystemMenuResponse();
        response.parseXML(httpPost());
        return response;
    }
}
