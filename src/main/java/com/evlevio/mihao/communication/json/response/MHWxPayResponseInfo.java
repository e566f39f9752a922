/*
 * Maps the lowercase keys of the payment parameters onto camelCase fields through Gson's
 * SerializedName. Each field is non-null by default.
 */
package com.evlevio.mihao.communication.json.response;

import com.google.gson.annotations.SerializedName;

public class MHWxPayResponseInfo {
  @SerializedName("prepayid")
  public String prepayId = "";
  @SerializedName("appid")
  public String appId = "";
  @SerializedName("partnerid")
  public String partnerId = "";
  @SerializedName("noncestr")
  public String nonceStr = "";
  @SerializedName("sign")
  public String sign = "";
  /**
   * package is a Java keyword, so the field is named Package and mapped back to the key here.
   */
  @SerializedName("package")
  public String Package = "";
  @SerializedName("timestamp")
  public String timestamp = "";

}
