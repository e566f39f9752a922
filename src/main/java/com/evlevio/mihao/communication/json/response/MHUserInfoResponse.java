/*
 * Reply wrapper whose responseData type comes from the communication.response package rather than
 * this one.
 */
package com.evlevio.mihao.communication.json.response;

import com.evlevio.mihao.communication.response.MHUserInfoResponseData;

public class MHUserInfoResponse extends MHHearderInfo {
  public MHUserInfoResponseData responseData;
}
