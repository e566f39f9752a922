/*
 * Holds the avatar upload reply, whose data returns the stored image URL as headImgUrl. The field
 * is non-null by default when the key is absent.
 */
package com.evlevio.mihao.communication.json.response;

import java.io.Serializable;

public class MHUpLoadHeadImgResponse  extends MHHearderInfo {
  public MHUpLoadHeadImgResponseData responseData;
  public static class MHUpLoadHeadImgResponseData extends RetData implements Serializable {
    public MHUpLoadHeadImgResponseInfo data;
  }

  public static class MHUpLoadHeadImgResponseInfo implements Serializable {
    public String headImgUrl = "";
  }
}
