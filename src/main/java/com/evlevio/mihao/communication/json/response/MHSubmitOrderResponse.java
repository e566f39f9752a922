/*
 * Carries the order ID returned for a submitted order. MHSubmitOrderResponseData is still
 * Serializable through RetData without declaring it.
 */
package com.evlevio.mihao.communication.json.response;

import java.io.Serializable;

//新建订单应答
public class MHSubmitOrderResponse extends MHHearderInfo {
  public MHSubmitOrderResponseData responseData;


  public static class MHSubmitOrderResponseData extends RetData{
    public MHSubmitOrderResponseInfo data;
  }

  public static class MHSubmitOrderResponseInfo implements Serializable{
    public String orderId;//订单号
  }
}
