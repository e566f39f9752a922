/*
 * Builds the myHdIncome call, which takes the same identity, date and status fields as
 * MyHdIncomeCategoryRequest plus a page number, a page size and a type; each setter stores one
 * field, and getResponse posts them and parses the reply.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.ApiConfig;
import com.evlevio.mihao.communication.response.MyHdIncomeResponse;

/**
 * 收入列表
 */
public class MyHdIncomeRequest extends Request<MyHdIncomeResponse> {

    public MyHdIncomeRequest() {

        this.getHeaderInfos().setCode("myHdIncome");
    }

    /**
     * @param phoneNum
     *            手机号码
     */
    public void setPhoneNum(String phoneNum) {
        put("PhoneNum", phoneNum);
    }

    /**
     * 店铺 id
     * 
     * @param shopId
     */
    public void setShopId(String shopId) {
        put("ShopId", shopId);
    }

    /**
     * 设置用户id
     * 
     * @param userId
     */
    public void setUserId(String userId) {
        put("UserId", userId);
    }

    /**
     * 设置页码
     * 
     * @param pageNo
     */
    public void setPageNo(String pageNo) {
        // Page number and size are strings; the caller formats them, and nothing here checks that
        // they are positive.
        put("PageNo", pageNo);
    }

    /**
     * 设置页码大小
     * 
     * @param pageSize
     */
    public void setPageSize(String pageSize) {
        put("PageSize", pageSize);
    }

    /**
     * 设置查询开始日期
     * 
     * @param startTime
     */
    public void setStartTime(String startTime) {
        // Dates are plain strings, with no format or order check here.
        put("StartTime", startTime);
    }

    /**
     * 设置查询结束日期
     * 
     * @param endTime
     */
    public void setEndTime(String endTime) {
        put("EndTime", endTime);
    }

    /**
     * 设置查询时间类型
     * 
     * @param timeType
     */
    public void setTimeType(String timeType) {
        put("TimeType", timeType);
    }

    /**
     * 设置查询类型
     * 
     * @param type
     */
    public void setType(String type) {
        put("Type", type);
    }

    /**
     * 设置查询状态
     * 
     * @param status
     */
    public void setStatus(ApiConfig.IncomeStatus status) {
        // The enum constant is passed to put as is, like the other status setters.
        put("Status", status);
    }

    @Override
    public MyHdIncomeResponse getResponse() {
        MyHdIncomeResponse response = new MyHdIncomeResponse();
        // Each call posts again and returns a new response.
        response.parseXML(httpPost());

        return response;
    }
}
