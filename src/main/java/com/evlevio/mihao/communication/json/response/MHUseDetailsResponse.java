/*
 * Holds one page of call usage details. data gives the month's call and called totals as strings,
 * the phoneDetails rows, and currentPageNumber and totalPageNumber for the page position.
 */
package com.evlevio.mihao.communication.json.response;

import com.evlevio.mihao.communication.response.model.XhUseDetailsItem;

import java.io.Serializable;
import java.util.List;

public class MHUseDetailsResponse  extends MHHearderInfo {
  public MHUseDetailsResponseData responseData;

  public static class MHUseDetailsResponseData extends RetData implements Serializable {
    public MHUseDetailsResponseInfo data;
  }

  public static class MHUseDetailsResponseInfo implements Serializable {
    /**
     * phoneDetails has no default and is null when absent, unlike the string fields below, which
     * start non-null.
     */
    public List<XhUseDetailsItem> phoneDetails;
    public String month = "";
    public String callMinute = "";
    public String callTimes = "";
    public String calledMinute = "";
    public String calledTimes = "";
    public String phoneNote = "";
    public String currentPageNumber = "";
    public String totalPageNumber = "";
  }
}
