/*
 * Holds the reply to a query of a time window setting: RetData's status plus one data object of
 * five string fields.
 */
package com.evlevio.mihao.communication.json.response;

import java.io.Serializable;

public class MHQueryOffAndOnSectionsResponse extends MHHearderInfo {
  public MHQueryOffAndOnSectionsResponseData responseData;
  public static class MHQueryOffAndOnSectionsResponseData extends RetData implements Serializable {
    public MHQueryOffAndOnSectionsResponseInfo data;
  }

  public static class MHQueryOffAndOnSectionsResponseInfo implements Serializable {
    /**
     * Each field starts non-null, and Gson keeps a field's initial value when its key is absent.
     */
    public String startTime = "";
    public String endTime = "";
    public String distubType = "";
    public String customer = "";
    public String isOpen = "";
  }
}
