/*
 * Queries a user's coupon list with status, time range, sorting and paging under the header code
 * queryCouponList; each setter stores one key, and getResponse calls httpPost and parses its XML.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.ApiConfig;
import com.evlevio.mihao.communication.response.QueryCouponListResponse;

/**查询优惠券列表
 */
public class QueryCouponListRequest extends Request<QueryCouponListResponse>{

    public QueryCouponListRequest(){getHeaderInfos().setCode("queryCouponList");}
    public void setUserName(String userName){
        this.put("UserName",userName);
    }
    public void setUserId(String userId){
        this.put("UserId",userId);
    }
    public void setSalesId(String salesId){
        this.put("SalesId",salesId);
    }
    /**
     * Stores the CouponStatus2 enum constant itself, not a string.
     */
    public void setCouponStatus(ApiConfig.CouponStatus2 couponStatus){
        this.put("CouponStatus",couponStatus);
    }
    /**
     * Paging uses PageNum here, while QueryShareInfoRequest uses PageNo and the ad and app lists
     * use Index.
     */
    public void setPageNum(String pageNum){this.put("PageNum",pageNum);}
    public void setPageSize(String pageSize){this.put("PageSize",pageSize);}
    /**
     * Start and end times are stored as given strings; nothing here checks their format or order.
     */
    public void setCouponStartTime(String couponStartTime){this.put("CouponStartTime",couponStartTime);}
    public void setCouponEndTime(String couponEndTime){ this.put("CouponEndTime",couponEndTime);}
    public void setSortType(String sortType){this.put("SortType",sortType);}
    @Override
    public QueryCouponListResponse getResponse() {
        QueryCouponListResponse response=new QueryCouponListResponse();
        response.parseXML(httpPost());
        return response;
    }
}
