package com.evlevio.mihao.communication.json.response;

import com.evlevio.mihao.communication.response.model.AdItem;

import java.io.Serializable;

public class MHQueryAdListResponse extends MHHearderInfo {
  public MHQueryAdListResponseData responseData;

  public static class MHQueryAdListResponseData extends RetData implements Serializable {
    public MHQueryAdListResponseInfo data;
  }

  public static class MHQueryAdListResponseInfo implements Serializable {
    public String totalCount;
    /**
     * A single AdItem, not a list, even though totalCount is also sent.
     */
    public AdItem adItem;
  }

}
