/*
 * Holds one income record as strings plus a status taken from ApiConfig.IncomeStatus.
 */
package com.evlevio.mihao.communication.response.model;

import com.evlevio.mihao.communication.ApiConfig;

public class MyHdIncomeItem
{
    public String id = "";
    public String orderId = "";// 订单Id
    public String phoneNumber = "";
    public String type = "";
    public String name = "";
    public String operation = "";// 交易内容
    public String point = "";// 变更话费券
    /**
     * This is the only field that starts null; every string field starts empty.
     */
    public ApiConfig.IncomeStatus status = null;// 状态
    public String orderTime = "";// 交易时间
    public String billTime = "";// 入账时间
    public String errorMessage = "";
}
