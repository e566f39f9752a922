/*
 * Header plus an MHQryPayment2ResponseData payload, read through responseData.
 */
package com.evlevio.mihao.communication.json.response;

public class MHQryPayment2Response extends MHHearderInfo {
  public MHQryPayment2ResponseData responseData;
}
