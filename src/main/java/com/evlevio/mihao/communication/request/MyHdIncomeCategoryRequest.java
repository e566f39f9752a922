/*
 * Builds the myHdIncomeCategory call from a phone number, a shop id, a user id, a date range with
 * its time type, and an income status; each setter stores one field, and getResponse posts them
 * and parses the reply.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.ApiConfig;
import com.evlevio.mihao.communication.response.MyHdIncomeCategoryResponse;

/**
 * 个人收入分类列表
 */
public class MyHdIncomeCategoryRequest extends Request<MyHdIncomeCategoryResponse> {

    public MyHdIncomeCategoryRequest() {

        this.getHeaderInfos().setCode("myHdIncomeCategory");
    }

    /**
     * @param phoneNum
     *            手机号
     */
    public void setPhoneNum(String phoneNum) {
        this.put("PhoneNum", phoneNum);
    }

    /**
     * @param shopId
     *            店铺 id
     */
    public void setShopId(String shopId) {
        this.put("ShopId", shopId);
    }

    /**
     * @param userId
     *            用户 ID
     */
    public void setUserId(String userId) {
        this.put("UserId", userId);
    }

    /**
     * @param startTime
     *            查询开始日期
     */
    public void setStartTime(String startTime) {
        // Start and end dates are plain strings; nothing here checks their format or that the
        // start comes before the end.
        this.put("StartTime", startTime);
    }

    /**
     * @param endTime
     *            查询结束日期
     */
    public void setEndTime(String endTime) {
        this.put("EndTime", endTime);
    }

    /**
     * @param timeType
     *            查询时间类型
     */
    public void setTimeType(String timeType) {
        this.put("TimeType", timeType);
    }

    /**
     * @param status
     *            查询状态
     */
    public void setStatus(ApiConfig.IncomeStatus status) {
        // The status enum is passed to put as an object, not a string.
        this.put("Status", status);
    }

    @Override
    public MyHdIncomeCategoryResponse getResponse() {
        MyHdIncomeCategoryResponse response = new MyHdIncomeCategoryResponse();
        // Each call posts again with the stored fields.
        response.parseXML(this.httpPost());

        return response;
    }

}
