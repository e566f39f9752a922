/*
 * Reply to saving a time window setting. Only RetData's status is typed, and data holds Gson's
 * generic values.
 */
package com.evlevio.mihao.communication.json.response;

import java.io.Serializable;

public class MHSetOffAndOnSectionsResponse extends MHHearderInfo {
  public MHSetOffAndOnSectionsResponseData responseData;
  public static class MHSetOffAndOnSectionsResponseData extends RetData implements Serializable {
    public Object data;
  }
}
