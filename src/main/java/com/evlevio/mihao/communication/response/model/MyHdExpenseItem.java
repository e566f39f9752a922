/*
 * Plain holder of ten string fields for one expense record, each defaulting to empty rather than
 * null.
 */
package com.evlevio.mihao.communication.response.model;

public class MyHdExpenseItem
{
    public String orderId = "";
    public String offerName = "";
    public String offerCount = "";
    public String offerPrice = "";
    public String offerValue = "";
    public String offerBz = "";
    public String offerTime = "";
    public String sendCount = "";
    public String qrderType = "";
    public String targetNumber = "";
}
