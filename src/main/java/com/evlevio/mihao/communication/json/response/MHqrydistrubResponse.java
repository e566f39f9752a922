/*
 * Holds a reply whose data carries a single isOpen string. It is kept as text rather than a
 * boolean, so callers compare its value.
 */
package com.evlevio.mihao.communication.json.response;

import java.io.Serializable;

public class MHqrydistrubResponse extends MHHearderInfo  {
  public MHqrydistrubResponseData responseData;
  public static class MHqrydistrubResponseData extends RetData implements Serializable {
    public MHqrydistrubResponseInfo data;
  }

  public static class MHqrydistrubResponseInfo implements Serializable {
    public String isOpen;
  }
}
