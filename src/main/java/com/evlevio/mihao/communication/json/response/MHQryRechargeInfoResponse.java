/*
 * Holds the reply to an order query as nested JSON holders. responseData pairs RetData's status
 * with one order in data, and that order lists its line items. Every value stays a string, prices
 * and counts included, so callers parse numbers themselves.
 */
package com.evlevio.mihao.communication.json.response;

import java.io.Serializable;
import java.util.List;

public class MHQryRechargeInfoResponse extends MHHearderInfo {
    public MHQryRechargeInfoResponseData responseData;


  public static class MHQryRechargeInfoResponseData extends RetData implements Serializable {
    public MHQryRechargeInfo data;
  }

  public static class MHQryRechargeInfo implements Serializable {
    public String orderId;
    public String shopId;
    public String orderStatusCode;
    public String orderStatusDescription;
    public String orderPrice;
    public String orderCreatedDate;
    public String orderPayedDate;
    public String orderRemark;

    /**
     * Holds one Info per item in the order. It has no initial value, so it is null when the key is
     * absent.
     */
    public List<Info> items;
  }


  public static class Info implements Serializable {

    public String provinceCode;
    public String areaCode;
    public String newPhoneNumber;
    public String phoneNumber;
    public String phoneNumberPrestoreAmount;

    public String salesProId;
    public String salesProName;
    public String salesProIconUrl;
    public String salesProdType;
    public String price;
    public String realPrice;
    public String count;//购买数量
    public String remark;//备注信息

    public String contractDescription;
    public String comboDescription;
    /**
     * Gift entries are untyped, so Gson fills them with its generic maps, lists, strings, numbers
     * or booleans.
     */
    public List<Object> gifts;
  }
}
