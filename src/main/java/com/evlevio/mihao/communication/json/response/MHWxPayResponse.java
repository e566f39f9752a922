/*
 * Payment reply wrapper; its status and payment fields live in MHWxPayResponseData.
 */
package com.evlevio.mihao.communication.json.response;

public class MHWxPayResponse extends MHHearderInfo {
  public MHWxPayResponseData responseData;
}
