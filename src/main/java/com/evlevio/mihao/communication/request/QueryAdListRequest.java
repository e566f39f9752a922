/*
 * Requests a paged ad list under the header code queryadlist; each setter stores one parameter,
 * and getResponse calls httpPost and parses its XML into a new QueryAdListResponse, so set
 * parameters first.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.ApiConfig;
import com.evlevio.mihao.communication.response.QueryAdListResponse;

public class QueryAdListRequest extends Request<QueryAdListResponse> {
    public QueryAdListRequest(){getHeaderInfos().setCode("queryadlist");}

    /**
     * Uses the key PhoneNbr, not the PhoneNum key used by the account queries.
     */
    public void setPhoneNbr(String phoneNbr) {
        this.put("PhoneNbr",phoneNbr);
    }

    public void setShopId(String shopId){this.put("ShopId",shopId);}

    /**
     * Stores the AdPosition enum constant itself rather than a string.
     */
    public void setType(ApiConfig.AdPosition position){this.put("Type",position);}

    public void setIndex(String index) {
        this.put("Index",index);
    }
    public void setPageSize(String size){ this.put("PageSize",size);}
    public void setPhoneType(String phoneType){ this.put("PhoneType",phoneType);}
    @Override
    public QueryAdListResponse getResponse() {
        QueryAdListResponse response = new QueryAdListResponse();
        response.parseXML(httpPost());
        return response;
    }

}
