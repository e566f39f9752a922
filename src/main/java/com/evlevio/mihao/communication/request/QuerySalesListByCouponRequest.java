/*
 * Queries usage records of a coupon under the header code querySalesListByCoupon; setters store
 * UserName, UserId and DetailId, and getResponse calls httpPost and parses the XML into a new
 * response.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.QuerySalesListByCouponResponse;

/**查询优惠券使用记录
 */
public class QuerySalesListByCouponRequest extends Request<QuerySalesListByCouponResponse>{
    public QuerySalesListByCouponRequest(){
        getHeaderInfos().setCode("querySalesListByCoupon");
    }
    public void setUserName(String userName){
        this.put("UserName",userName);
    }
    public void setUserId(String userId){
        this.put("UserId",userId);
    }
    public void setDetailId(String detailId){
        this.put("DetailId",detailId);
    }

    @Override
    public QuerySalesListByCouponResponse getResponse() {
        // Each call builds a new response and calls httpPost again.
        QuerySalesListByCouponResponse response =new QuerySalesListByCouponResponse();
        response.parseXML(httpPost());
        return response;
    }
}
