/*
 * Builds the myHdExpense call from a phone number, a shop id, a user id, a page number, a page
 * size and a query type; each setter stores one field, and getResponse posts them and parses the
 * reply.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.MyHdExpenseResponse;

/**
 * 支出查询请求
 */
public class MyHdExpenseRequest extends Request<MyHdExpenseResponse> {

    public MyHdExpenseRequest() {

        this.getHeaderInfos().setCode("myHdExpense");
    }

    /**
     * 设置 手机号
     * 
     * @param phoneNum
     */
    public void setPhoneNum(String phoneNum) {
        this.put("PhoneNum", phoneNum);
    }

    /**
     * 设置 店铺id
     * 
     * @param shopId
     */
    public void setShopId(String shopId) {
        this.put("ShopId", shopId);
    }

    /**
     * 设置 用户id
     * 
     * @param userId
     */
    public void setUserId(String userId) {
        this.put("UserId", userId);
    }

    /**
     * 设置 页码
     * 
     * @param pageNo
     */
    public void setPageNo(String pageNo) {
        // Paging values are strings, so the caller formats them; nothing here checks that they are
        // positive.
        this.put("PageNo", pageNo);
    }

    /**
     * 设置 页码大小
     * 
     * @param pageSize
     */
    public void setPageSize(String pageSize) {
        this.put("PageSize", pageSize);
    }

    /**
     * 设置 查询类型
     * 
     * @param qytype
     */
    public void setQytype(String qytype) {
        this.put("Qytype", qytype);
    }

    @Override
    public MyHdExpenseResponse getResponse() {
        MyHdExpenseResponse response = new MyHdExpenseResponse();
        // Each call posts again and returns a new response.
        response.parseXML(this.httpPost());

        return response;
    }

}
