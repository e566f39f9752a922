/*
 * Holds one points-redemption order record as nineteen private strings, each with a plain getter
 * and setter. Every field starts as an empty string. Each setter stores the given reference as is,
 * so a null passed in is what the getter later returns. Amounts, counts, times and status codes
 * are all kept as text, and nothing here parses or checks them. Callers that compute with
 * IntegralPrice, BuyNum or TotalPrice must parse them and handle empty or non-numeric values
 * themselves.
 */
package com.evlevio.mihao.communication.response.model;

public class OrderPointInfo {
    private String OrderId = ""; // 订单号
    private String CommodityName = ""; // 商品名称
    private String IntegralPrice = ""; // 积分兑换数量
    private String MoneyPrice = ""; // 金额
    private String BuyNum = ""; // 兑换数量
    /**
     * Stored independently of IntegralPrice and BuyNum. No code here keeps it equal to their
     * product, so setting one does not update the others.
     */
    private String TotalPrice = ""; // 总积分
    private String Status = ""; // 状态
    private String CreateTime = ""; // 创建时间
    private String PayTime = ""; // 付款时间
    private String LoginName = ""; // 用户手机号
    /**
     * ExPressStatus, EmsNO and EmsCompany are set and read independently; nothing here requires a
     * tracking number when a status is set.
     */
    private String ExPressStatus = ""; // 快递状态
    private String EmsNO = ""; // 快递单号
    private String EmsCompany = ""; // 快递公司
    private String UserName = ""; // 收货人姓名
    private String UserTelNo = ""; // 收货人电话
    private String Address = ""; // 配送地址
    private String Email = ""; // 邮箱
    private String SmsPhone = ""; // 卡商品充值号码
    private String TypeId = ""; // 商品类型

    public void setOrderId(String orderId) {
        OrderId = orderId;
    }

    public String getOrderId() {
        return OrderId;
    }

    public void setCommodityName(String commodityName) {
        CommodityName = commodityName;
    }

    public String getCommodityName() {
        return CommodityName;
    }

    public void setIntegralPrice(String integralPrice) {
        IntegralPrice = integralPrice;
    }

    public String getIntegralPrice() {
        return IntegralPrice;
    }

    public void setMoneyPrice(String moneyPrice) {
        MoneyPrice = moneyPrice;
    }

    public String getMoneyPrice() {
        return MoneyPrice;
    }

    public void setBuyNum(String buyNum) {
        BuyNum = buyNum;
    }

    public String getBuyNum() {
        return BuyNum;
    }

    public void setTotalPrice(String totalPrice) {
        TotalPrice = totalPrice;
    }

    public String getTotalPrice() {
        return TotalPrice;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getStatus() {
        return Status;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setPayTime(String payTime) {
        PayTime = payTime;
    }

    public String getPayTime() {
        return PayTime;
    }

    public void setLoginName(String loginName) {
        LoginName = loginName;
    }

    public String getLoginName() {
        return LoginName;
    }

    /**
     * Assigns through this because the parameter shares the field's name. Without this, the
     * assignment would hit the parameter and leave the field unchanged.
     */
    public void setExPressStatus(String ExPressStatus) {
        this.ExPressStatus = ExPressStatus;
    }

    public String getExPressStatus() {
        return ExPressStatus;
    }

    public void setEmsNO(String emsNO) {
        EmsNO = emsNO;
    }

    public String getEmsNO() {
        return EmsNO;
    }

    public void setEmsCompany(String emsCompany) {
        EmsCompany = emsCompany;
    }

    public String getEmsCompany() {
        return EmsCompany;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserTelNo(String userTelNo) {
        UserTelNo = userTelNo;
    }

    public String getUserTelNo() {
        return UserTelNo;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getAddress() {
        return Address;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getEmail() {
        return Email;
    }

    public void setSmsPhone(String smsPhone) {
        SmsPhone = smsPhone;
    }

    public String getSmsPhone() {
        return SmsPhone;
    }

    public String getTypeId() {
        return TypeId;
    }

    public void setTypeId(String typeId) {
        TypeId = typeId;
    }
}
