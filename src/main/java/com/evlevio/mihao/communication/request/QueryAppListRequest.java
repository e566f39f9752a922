/*
 * Lists applications page by page under the header code queryapplist; setters add phone, shop,
 * type and paging parameters, and getResponse calls httpPost and parses the reply.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.ApiConfig;
import com.evlevio.mihao.communication.response.QueryAppListResponse;

/**
 * 列举应用软件的接口实现类
 */
public class QueryAppListRequest extends Request<QueryAppListResponse>{
    public QueryAppListRequest(){
        getHeaderInfos().setCode("queryapplist");
    }
    public void setPhoneNbr(String phoneNbr){
        this.put("PhoneNbr",phoneNbr);
    }
    public void setShopId(String shopId) {
        this.put("ShopId",shopId);
    }
    /**
     * Stores the AppType enum constant itself, not its string form.
     */
    public void setAppType(ApiConfig.AppType appType){
        this.put("AppType",appType);
    }
    /**
     * Index and page size are passed as strings, not numbers.
     */
    public void setIndex(String index){
        this.put("Index",index);
    }
    public void setPageSize(String pageSize){ this.put("PageSize",pageSize);}
    @Override
    public QueryAppListResponse getResponse() {
        QueryAppListResponse response=new QueryAppListResponse();
        response.parseXML(httpPost());
        return response;
    }
}
