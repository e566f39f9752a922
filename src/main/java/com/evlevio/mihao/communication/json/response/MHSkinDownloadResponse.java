/*
 * Reply to a skin download request. Its data type declares no fields, so Gson skips any keys under
 * data and only RetData's status is kept.
 */
package com.evlevio.mihao.communication.json.response;

import java.io.Serializable;

public class MHSkinDownloadResponse extends MHHearderInfo {
  public MHSkinDownloadResponseData responseData;

  public static class MHSkinDownloadResponseData extends RetData implements Serializable {
    public MHSkinDownloadResponseInfo data;
  }

  public static class MHSkinDownloadResponseInfo implements Serializable {

  }
}
