/*
 * Holds a paged ad list reply. responseData pairs RetData's status with data, which gives the
 * total count as a string beside the AdItem entries.
 */
package com.evlevio.mihao.communication.json.response;

import com.evlevio.mihao.communication.response.model.AdItem;

import java.io.Serializable;
import java.util.List;

public class MHQueryAdListResponse extends MHHearderInfo {
  public MHQueryAdListResponseData responseData;

  public static class MHQueryAdListResponseData extends RetData implements Serializable {
    public MHQueryAdListResponseInfo data;
  }

  public static class MHQueryAdListResponseInfo implements Serializable {
    public String totalCount;
    /** The ads of the asked page. */
    public List<AdItem> adItem;
  }

}
