/*
 * Holds the unread message details reply. responseData pairs RetData's status with data, whose
 * unreadlist carries ReadList entries, the same item type the unread list reply uses.
 */
package com.evlevio.mihao.communication.json.response;

import com.evlevio.mihao.communication.response.ReadList;

import java.io.Serializable;
import java.util.List;

public class MHUnreadDetailsResponse extends MHHearderInfo {
  public MHUnreadDetailsResponseData responseData;

  public static class MHUnreadDetailsResponseData extends RetData implements Serializable {
    public MHUnreadDetailsResponseInfo data;
  }

  public static class MHUnreadDetailsResponseInfo implements Serializable {
    public List<ReadList> unreadlist;
  }
}
