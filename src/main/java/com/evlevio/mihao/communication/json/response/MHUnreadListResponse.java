/*
 * Holds the unread list reply. data gives the unread count as a string beside the ReadList
 * entries. The count is read on its own and is not checked against the list size.
 */
package com.evlevio.mihao.communication.json.response;

import com.evlevio.mihao.communication.response.ReadList;

import java.io.Serializable;
import java.util.List;

public class MHUnreadListResponse extends MHHearderInfo {
  public MHUnreadListResponseData responseData;
  public static class MHUnreadListResponseData extends RetData implements Serializable {
    public MHUnreadListResponseInfo data;
  }

  public static class MHUnreadListResponseInfo implements Serializable {
    public String unreadcount;
    public List<ReadList> unreadlist;
  }
}
